/*
 * Builds an XML document from an HTTP request plus caller data, then either writes that XML raw or
 * runs it through an XSL stylesheet and writes the resulting HTML to the servlet response.
 * ProcXMLRequest calls MakeXMLData to build the document. It then resolves the xslPath request
 * parameter against the default stylesheet, limits it with checkXSLPath, and passes both to
 * XMLToHtml, which retries stylesheet compilation and transformation up to iMaxTry times. All
 * methods are static and share the mutable fields strErrorMsg, NativeCharSet and iMaxTry, so a
 * message in strErrorMsg may come from any earlier call on any thread. Replace, XMLEncode and
 * ConvertData1 are standalone string helpers.
 */
package com.lornelor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XMLUtil {
	private static final Logger log=LoggerFactory.getLogger("com.lornelor.util.XMLUtil");
	/**
	 * Last error text set by XMLToHtml or ProcXMLRequest; nothing ever clears it, so a successful
	 * call leaves the previous message in place.
	 */
	public static String strErrorMsg=null;
	/**
	 * Copied from Util.NativeCharSet when the class initializes; used to read stylesheet files, in
	 * the XML declaration, as the transform output encoding and in the response content type.
	 */
	public static String NativeCharSet=Util.NativeCharSet;
	/**
	 * Number of attempts for both stylesheet compilation and transformation; it must be at least
	 * 1, because with 0 neither loop runs and transformer is still null when setOutputProperty is
	 * reached.
	 */
	public static int iMaxTry=5; 
	static{
		System.err.println("XSL File NativeCharSet="+NativeCharSet);
	}
	/**
	 * Replaces non-overlapping matches of sub from left to right: at each index it tries to match
	 * sub in full, then either appends repl and skips past the match or copies one char. Example:
	 * Replace("aaa","aa","b") matches at 0, jumps i to 1 and then 2, finds no full match there,
	 * copies 'a' and returns "ba".
	 */
	public static String Replace(String str,String sub,String repl){
		String strTmp="",strTmp2;
		char ch;
		int i,j,k,iLength,iLength2;
		
		iLength=str.length();
		iLength2=sub.length();
		for(i=0;i<iLength;i++){
			j=0;
			k=i;
			while(j<iLength2&&k<iLength&&str.charAt(k)==sub.charAt(j)){
				j++;
				k++;
			}
			if(j<iLength2){
				ch=str.charAt(i);
				strTmp=strTmp+ch;
			}else{
				strTmp2=strTmp;
				strTmp=strTmp2+repl;
				// Leaves i on the last matched char so that the loop's i++ moves just past the
				// match.
				i=i+iLength2-1;
			}
		}
		return strTmp;
	}
	
	
	/**
	 * Escapes the five XML special characters and copies every other char unchanged; null or empty
	 * input returns "". Example: a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
	 */
	public static String XMLEncode(String str){
		if(str==null||str.length()==0)
			return "";
		StringBuffer sb = new StringBuffer(str.length());
	    char c = 32;

	    for (int j = 0; j < str.length(); j++) {
	      c = str.charAt(j);
		  if (c == '<') {
			  sb.append("&lt;");
		  }else if (c=='>'){
			  sb.append("&gt;");
		  }else if (c=='&'){
			  sb.append("&amp;");
		  }else if (c=='\''){
			  sb.append("&apos;");
		  }else if (c=='"'){
			  sb.append("&quot;");
		  }else{
	  		sb.append(c);
		  }
	    }
	    return sb.toString();
	}
	

	/**
	 * When flag is true, sXSLFile holds the stylesheet text; when false, it is a file path read in
	 * NativeCharSet. Empty xml returns "" and an empty stylesheet returns xml unchanged, and both
	 * set strErrorMsg. Every failure returns the collected error and stack-trace text instead of
	 * throwing, so callers receive it as if it were output.
	 */
	public static String XMLToHtml(String xml,String sXSLFile,boolean flag){
		TransformerFactory tFactory=null;
		Transformer transformer=null;
		StreamSource   streamSource=null;
		StringReader xmlStringR=null;
		StringWriter xmlWriter=null;
		Reader reader=null;
		String result="";
		int i;
		
		try
		{
			 if(xml==null||xml.length()==0){
				strErrorMsg="没有指定XML";
				return "";
			}
			if(sXSLFile==null||sXSLFile.length()==0){
				strErrorMsg="没有指定XSL";
				return xml;
			}
			// For a file, the system id lets relative imports and includes inside the stylesheet
			// resolve against the file's location.
			if(flag){
				reader = new StringReader(sXSLFile);
				streamSource = new StreamSource(reader);
			}else{
				reader = new InputStreamReader(new FileInputStream(sXSLFile),NativeCharSet);
				streamSource = new StreamSource(reader);
				streamSource.setSystemId(sXSLFile);
			}
		}catch(Exception e1){
			// Opening the file or using the charset failed; returns the stack trace as text and
			// closes the reader if it was created.
			System.out.print(" StreamSourceXSL Error!！"+sXSLFile);
			try{
				 StringWriter sw = new StringWriter();
		         e1.printStackTrace(new PrintWriter(sw));
		         result=result+sw.toString();
		         if(reader!=null)
						reader.close();
		         return result;
			}catch(Exception e7){
				return result;
			}
				
		}
 		tFactory = TransformerFactory.newInstance();
 		// Compiles the stylesheet up to iMaxTry times; the last failure returns the error text.
 		for(i=1;i<=iMaxTry;i++){
	 		try{
	 			transformer=tFactory.newTransformer(streamSource);
	 			break;
	 		}catch(Exception e){
	 			if(i>=iMaxTry){
	 				try{
	 					StringWriter sw = new StringWriter();
	 					e.printStackTrace(new PrintWriter(sw));
	 					result=result+"newTransformer失败！\r\n<br>"+sw.toString();
	 					System.out.print(" newTransformer Error Stop!！");
	 					if(reader!=null)
	 						reader.close();
	 					return result;
	 				}catch(Exception e7){
						return result;
					}
	 				
	 			}
	 			// A failed attempt may have consumed the reader, so a fresh reader and
	 			// StreamSource are built before the next try; errors here are ignored and show up
	 			// on the next attempt.
	 			try{
		 			if(reader!=null)
						reader.close();
		 			if(flag){
						reader = new StringReader(sXSLFile);
						streamSource = new StreamSource(reader);
					}else{
						reader = new InputStreamReader(new FileInputStream(sXSLFile),NativeCharSet);
						streamSource = new StreamSource(reader);
						streamSource.setSystemId(sXSLFile);
					}
	 			}catch(Exception e1){
	 					
				}
	 				
	 		}
	 	}
 		xmlStringR=new StringReader(xml);
 		xmlWriter = new StringWriter();
		
		// Output encoding matches the charset named in the content type set by ProcXMLRequest.
		transformer.setOutputProperty(OutputKeys.ENCODING, NativeCharSet);
		// Each retry throws away partial output and rereads xml from the start, so a failed
		// attempt leaves nothing behind in the result.
		for(i=1;i<=iMaxTry;i++){
	 		try{
	 			transformer.transform(new StreamSource(xmlStringR),new StreamResult(xmlWriter));
	 			break;
	 		}catch(Exception e){
	 			if(i>=iMaxTry){
	 				try{
	 					StringWriter sw = new StringWriter();
	 					e.printStackTrace(new PrintWriter(sw));
	 					result=result+"transform失败！\r\n"+sw.toString();
	 					System.out.print(" transform Error!！"+i);
	 					xmlWriter.close();
	 					if(reader!=null)
	 						reader.close();
	 					return result;
	 				}catch(Exception e7){
						return result;
					}
	 				
	 			}
	 			try{
	 				if(xmlWriter!=null)
	 					xmlWriter.close();
	 				xmlWriter = new StringWriter();
	 				if(xmlStringR!=null)
	 					xmlStringR.close();
	 				xmlStringR=new StringReader(xml);
	 			}catch(Exception e1){
	 					
				}
	 				
	 		}
	 	}
		
		try{
			// Takes the transformed text and then closes the stylesheet reader and the string
			// streams.
			result=xmlWriter.toString();
			if(reader!=null)
				reader.close();
	 		xmlWriter.close();
	 		xmlStringR.close();
 		}catch(Exception e)  {
 			strErrorMsg="Error: "+e.getMessage();
 			log.error("Error: "+e.getMessage(),e);
 			
 			try{
 				if(reader!=null)
					reader.close();
 				StringWriter sw = new StringWriter();
 				e.printStackTrace(new PrintWriter(sw));
 				result=result+sw.toString();
	 			xmlWriter.close();
 			}catch(Exception e2){
				
			}
 			
 		}
		
		return result;
	}
	
	/**
	 * Treats sXSLFile as a file path.
	 */
	public static String XMLToHtml(String xml,String sXSLFile){
		return XMLToHtml(xml,sXSLFile,false);
	}
	
	/**
	 * Builds the XML with flag false, which keeps the leading slash and the $HOME expansion in the
	 * stylesheet href.
	 */
	public static String ProcXMLRequest(HttpServletRequest request, HttpServletResponse response,
	        String sData, String sTop,String sSilbFile,String htmlfile){
		return ProcXMLRequest(request, response, sData, sTop,sSilbFile,htmlfile,false);
	}
	
	/**
	 * showXML=true sends the generated XML raw; any other value sends the HTML from XMLToHtml.
	 * Returns null after writing, or the stack trace text on an exception, including the
	 * FileNotFoundException thrown by checkXSLPath.
	 */
	public static String ProcXMLRequest(HttpServletRequest request, HttpServletResponse response,
	        String sData, String sTop,String sSilbFile,String htmlfile,boolean flag){
		String xmlString = MakeXMLData(request,sData,sTop,sSilbFile,flag);
		try{
			if("true".equals(request.getParameter("showXML"))){
				response.setContentType("text/xml; charset="+NativeCharSet);
				PrintWriter out = response.getWriter();
				out.print(xmlString);
			}else{
				response.setContentType("text/html; charset="+NativeCharSet);
				PrintWriter out = response.getWriter();
				String xslPath=request.getParameter("xslPath"),id=request.getParameter("id");
				String firPath;
				
				// Resolves xslPath. Paths starting with '.' stay as given. $DEFAULT becomes
				// htmlfile's directory, so $DEFAULT/list.xsl with /web/app/main.xsl gives
				// /web/app/list.xsl. With id u1, $HOME/a.xsl becomes /home/u1/a.xsl. Anything else
				// gets a leading /. With no parameter, htmlfile is used.
				if(xslPath!=null&&xslPath.length()!=0){
					//以“.”打头的路径保持原样
					if(xslPath.charAt(0)!='.'){
						if(xslPath.startsWith("$DEFAULT")&&htmlfile!=null){
							int j=htmlfile.lastIndexOf('/');
							if(j<0)
								j=htmlfile.lastIndexOf('\\');
							if(j>0)
								firPath=htmlfile.substring(0,j+1);
							else
								firPath="";
							//替换$DEFALT
							if(xslPath.length()>8&&(xslPath.charAt(8)=='/'||xslPath.charAt(8)=='\\'))
								xslPath=firPath+xslPath.substring(9);
							else
								xslPath=firPath+xslPath.substring(8);
						}else if((id!=null&&id.length()>0)&&(xslPath.length()>5)){
							if("$HOME".equals(xslPath.substring(0, 5)))
								xslPath="/home/"+id+xslPath.substring(5);
							else
								xslPath="/"+xslPath;
						}else
							xslPath="/"+xslPath;
					}
				}else
					xslPath=htmlfile;
				// checkXSLPath throws unless the resolved path lies under htmlfile's directory,
				// and the exception goes to the catch below.
				out.print(XMLToHtml(xmlString,checkXSLPath(xslPath,htmlfile),false));
			}
		}
		catch(Exception e)
		{
			log.error("Error: "+e.getMessage(),e);
                	StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			strErrorMsg=sw.toString();
                	return sw.toString();
			
		}
		return null;
	}
	
	/**
	 * Resolves the path the same way as the boolean overload but always builds the XML with flag
	 * false. It then post-processes the HTML by iFlag: 1 turns &lt; and &gt; back into < and >,
	 * and any other value prints the HTML unchanged.
	 */
	public static String ProcXMLRequest(HttpServletRequest request, HttpServletResponse response,
	        String sData, String sTop,String sSilbFile,String htmlfile,int iFlag){
		String xmlString = MakeXMLData(request,sData,sTop,sSilbFile);
		log.debug("ProcXMLRequest now");
		try{
			if("true".equals(request.getParameter("showXML"))){
				response.setContentType("text/xml; charset="+NativeCharSet);
				PrintWriter out = response.getWriter();
				out.print(xmlString);
			}else{
				response.setContentType("text/html; charset="+NativeCharSet);
				PrintWriter out = response.getWriter();
				String xslPath=request.getParameter("xslPath"),id=request.getParameter("id");
				String firPath;
				
				if(xslPath!=null&&xslPath.length()!=0){
					//以“.”打头的路径保持原样
					if(xslPath.charAt(0)!='.'){
						if(xslPath.startsWith("$DEFAULT")&&htmlfile!=null){
							int j=htmlfile.lastIndexOf('/');
							if(j<0)
								j=htmlfile.lastIndexOf('\\');
							if(j>0)
								firPath=htmlfile.substring(0,j+1);
							else
								firPath="";
							//替换$DEFALT
							if(xslPath.length()>8&&(xslPath.charAt(8)=='/'||xslPath.charAt(8)=='\\'))
								xslPath=firPath+xslPath.substring(9);
							else
								xslPath=firPath+xslPath.substring(8);
						}else if((id!=null&&id.length()>0)&&(xslPath.length()>5)){
							if("$HOME".equals(xslPath.substring(0, 5)))
								xslPath="/home/"+id+xslPath.substring(5);
							else
								xslPath="/"+xslPath;
						}else
							xslPath="/"+xslPath;
					}
				}else
					xslPath=htmlfile;
				String strResult=XMLToHtml(xmlString,checkXSLPath(xslPath,htmlfile),false);
				switch(iFlag){
					case 1:
							out.print(ConvertData1(strResult));
							break;
					default:
							out.print(strResult);
				}
			}
		}
		catch(Exception e)
		{
			log.error("Error: "+e.getMessage(),e);
                	StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			strErrorMsg=sw.toString();
                	return sw.toString();
			
		}
		return null;
	}
		
	public static String MakeXMLData(HttpServletRequest request,String sData,String sTop,String sSilbFile){
		return MakeXMLData(request,sData,sTop,sSilbFile,false);
	}
	
	/**
	 * 请求指定的xsl文件须在缺省xsl文件(htmlfile)所在目录之内，没有缺省文件时为当前目录
	 */
	private static String checkXSLPath(String xslPath,String htmlfile) throws IOException{
		// The allowed root is the canonical parent directory of htmlfile, or the canonical working
		// directory when htmlfile is null; canonical forms resolve .. and symbolic links before
		// the comparison.
		File folder=(htmlfile==null?new File("."):new File(htmlfile).getAbsoluteFile().getParentFile()).getCanonicalFile();
		// Path.startsWith compares whole name elements, so /web/app/sub/a.xsl passes for root
		// /web/app but /web/appx/a.xsl does not. A null xslPath passes through.
		if(xslPath!=null&&!new File(xslPath).getCanonicalFile().toPath().startsWith(folder.toPath()))
			throw new FileNotFoundException("xsl文件不在目录"+folder+"内："+xslPath);
		return xslPath;
	}
	
	/**
	 * Builds the document as one string: an XML declaration in NativeCharSet, an optional
	 * xml-stylesheet instruction, then an sTop root holding a Query block with headers, client IP,
	 * server URL and every parameter, followed by sData. With flag true, a non-$DEFAULT xslPath is
	 * used as the href without a leading slash and $HOME is not expanded.
	 */
	public static String MakeXMLData(HttpServletRequest request,String sData,String sTop,String sSilbFile,boolean flag){
		String reString = "",xmlString = null;
		
		// Both parameters go through Util.XMLEncode first, so the href is built from the encoded
		// values.
		String xslPath=Util.XMLEncode(request.getParameter("xslPath")),id=Util.XMLEncode(request.getParameter("id"));
		xmlString="<?xml version=\"1.0\" encoding=\""+NativeCharSet+"\" ?>\r\n";
		if(xslPath!=null&&xslPath.length()!=0){
			// Uses sSilbFile's directory as the $DEFAULT prefix, the same way ProcXMLRequest uses
			// htmlfile.
			if(xslPath.startsWith("$DEFAULT")&&sSilbFile!=null){
				int j=sSilbFile.lastIndexOf('/');
				if(j<0)
					j=sSilbFile.lastIndexOf('\\');
				String firPath;
				if(j>0)
					firPath=sSilbFile.substring(0,j+1);
				else
					firPath="";
				//替换$DEFALT
				if(xslPath.length()>8&&(xslPath.charAt(8)=='/'||xslPath.charAt(8)=='\\'))
					xslPath=firPath+xslPath.substring(9);
				else
					xslPath=firPath+xslPath.substring(8);
				xmlString=xmlString+"<?xml-stylesheet type=\"text/xsl\" href=\""+xslPath+"\"?>\r\n";
			}else if((id!=null&&id.length()>0)&&(xslPath.length()>5)&&(!flag)){
				if("$HOME".equals(xslPath.substring(0, 5)))
					xmlString=xmlString+"<?xml-stylesheet type=\"text/xsl\" href=\"/home/"+id+xslPath.substring(5)+"\"?>\r\n";
				else
					xmlString=xmlString+"<?xml-stylesheet type=\"text/xsl\" href=\"/"+xslPath+"\"?>\r\n";
			}else{
				if(flag)
					xmlString=xmlString+"<?xml-stylesheet type=\"text/xsl\" href=\""+xslPath+"\"?>\r\n";
				else
					xmlString=xmlString+"<?xml-stylesheet type=\"text/xsl\" href=\"/"+xslPath+"\"?>\r\n";
			}
		}else if(!"T".equals(id)){
			// With no xslPath, the default stylesheet sSilbFile is referenced unless id is "T".
			xmlString=xmlString+"<?xml-stylesheet type=\"text/xsl\" href=\""+sSilbFile+"\"?>\r\n";
		}
		reString=xmlString+"<"+Util.XMLEncode(sTop)+">\r\n";
		reString=reString+"<Query>\r\n";
		reString=reString+"<Refrence>"+Util.XMLEncode(request.getHeader("Referer"))+"</Refrence>\r\n";
		reString=reString+"<User-Agent>"+Util.XMLEncode(request.getHeader("User-Agent"))+"</User-Agent>\r\n";
		reString=reString+"<IP>"+request.getRemoteAddr()+"</IP>\r\n";
		// Port 80 is left out of the URL and every other port is written; the scheme is always
		// http.
		if(request.getServerPort()!=80)
			reString=reString+"<ServletPath>"+Util.XMLEncode("http://"+request.getServerName()+":"+request.getServerPort()+request.getServletPath())+"</ServletPath>\r\n";
		else
			reString=reString+"<ServletPath>"+Util.XMLEncode("http://"+request.getServerName()+request.getServletPath())+"</ServletPath>\r\n";
		reString=reString+"\r\n<Parameter>\r\n";
		// Each value of a multi-valued parameter becomes its own element named after the
		// parameter.
		Enumeration paramNames=request.getParameterNames();
		while(paramNames.hasMoreElements()){
			String sName=String.valueOf(paramNames.nextElement());
			if(sName!=null&&sName.length()>0){
				String otherValue[]=request.getParameterValues(sName);
				if(otherValue!=null){
					for(int j=0;j<otherValue.length;j++){
						reString=reString+"<"+Util.XMLEncode(sName)+">"+Util.XMLEncode(otherValue[j])+"</"+Util.XMLEncode(sName)+">\r\n";
					}
				}else{
					String paramValue=request.getParameter(sName);
					if(paramValue!=null)
						reString=reString+"<"+Util.XMLEncode(sName)+">"+Util.XMLEncode(paramValue)+"</"+Util.XMLEncode(sName)+">\r\n";
				}
			}
		}
		reString=reString+"</Parameter>\r\n";
		reString=reString+"</Query>\r\n\r\n";
		// sData is appended without encoding, so it must already be well-formed XML content.
		reString=reString+sData+"</"+Util.XMLEncode(sTop)+">";
		
		return reString;
	}
	
	/**
	 * Undoes &lt; and &gt; escapes while leaving other entities such as &amp; as they are.
	 * Example: for a&lt;b it matches at 1, sets i to 4, and the loop's i++ makes i 5, past the
	 * limit 2, so the loop ends; the tail "b" is then appended, giving a<b.
	 */
	public static String ConvertData1(String ss){
		if(ss==null)
			return null;
		String strTemp="&lt;";
		int i,j=strTemp.length();
		char sArray[]=ss.toCharArray();
		StringBuffer result=new StringBuffer(sArray.length);
		// The bound length-4 keeps i+3 inside the array; the last chars, up to three, are copied
		// after the loop.
		for(i=0;i<=sArray.length-j;i++){
			// Any other &?t; keeps its '&' and the scan continues at the next char.
			if(sArray[i]=='&'&&sArray[i+2]=='t'&&sArray[i+3]==';'){
				if(sArray[i+1]=='l'){
					result.append('<');
					i=i+j-1;
				}else if(sArray[i+1]=='g'){
					result.append('>');
					i=i+j-1;
				}else{
					result.append(sArray[i]);
				}
			}else
				result.append(sArray[i]);
				
		}
		log.debug("iLength="+(sArray.length-j)+"  i="+i);
		log.debug("iLength="+sArray.length);
		// append the tail too short to hold an entity
		if(i<sArray.length)
			result.append(sArray, i, sArray.length-i);
		return result.toString();
	}

}
