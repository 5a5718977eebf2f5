/*
 * Servlet that handles GET and POST the same way. It builds a one-element XML fragment from the
 * par1 request parameter and passes it, with the "Demo" name and the demo.xsl path and file, to
 * XMLUtil.ProcXMLRequest.
 */
package com.lornelor.util;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Demo extends HttpServlet
{
  public static String defaultxslPath = "/demo.xsl";
  public static String defaultxslFile = "demo.xsl";
  public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    String xml = makeXMLData(request,response);
    XMLUtil.ProcXMLRequest(request,response,xml,"Demo",defaultxslPath,defaultxslFile);
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    doPost(request,response);
  }

  public String makeXMLData(HttpServletRequest request, HttpServletResponse response)
  {
    String xml="";
    try
    {
      String par1=request.getParameter("par1");
      
      // A missing par1 is concatenated as the text "null", giving <Par1>null</Par1>; a present
      // value goes through Util.XMLEncode first.
      xml+="<Par1>"+(par1 == null ? par1 : Util.XMLEncode(par1))+"</Par1>\r\n";
    }
    catch(Exception e)
    {
      System.out.println("Error!");
      e.printStackTrace();
      
      // The fragment still returns normally, with an Error element appended.
      xml+="<Error>"+Util.XMLEncode(e.getMessage())+"</Error>";
    }
    return xml;
  }
}
