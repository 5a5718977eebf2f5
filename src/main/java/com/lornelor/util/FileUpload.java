/*
 * Parses a multipart/form-data request body one line at a time from a ServletInputStream. Plain
 * form fields become strings in parameters and in the parallel totalstr/totalvalue arrays. Each
 * uploaded file is written to the upload directory, and its path relative to that directory is
 * kept in fileFields. When a name repeats, the values are joined with commas, which is why every
 * getter splits on commas. Callers set the directories first, then call uploadFile(request), and
 * then may call renameFile and one of the saveFile overloads to move files into the save
 * directory. Errors are collected in strErrorMsg instead of being thrown.
 */
package com.lornelor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to parse a request from an HTML file upload form.
 * Form fields are read into parameters, uploaded files are written to the
 * upload directory and can be moved to the save directory afterwards.
 */
public class FileUpload{
	/**
	 * Collects the separator and boundary lines read around each plain form field, each followed
	 * by an HTML line break.
	 */
	public String info;
	/**
	 * Parallel with totalvalue: index i holds the name of the i-th plain form field in arrival
	 * order, and uploadFile doubles both arrays when they fill up.
	 */
	public String[] totalstr = new String[50];
	public String[] totalvalue = new String[50];
    public String[] FileNames = new String[20];
    /**
     * Its length of 1 makes uploadFile use bufsize 2, so it trims two bytes (CR and LF) from the
     * last body line of a file.
     */
    private static String lineBreak = "\n";
    /** Directory to which files should be written */
    private String uploadDirectory = ".";
    /** Directory to which files are moved */
    private String saveDirectory = ".";
    /** Content type passed in by the servlet environment */
    private String contentType = "";
    /** Character encoding passed in by the servlet environment */
    private String characterEncoding = "";
    /** Properties of parameters contains only strings */
    private Properties parameters = new Properties();
    /** Properties in which keys represent field names where the file is located on disk */
    private Properties fileFields = new Properties();
	/**
	 * Some methods append to this message and others overwrite it, so after several calls it may
	 * hold only the latest failure.
	 */
	public String strErrorMsg="";
    
	/** File renames in which the keys are the field names and the value is the new name */
    private Properties renamedFiles = new Properties();
    
    private static Logger logger = LoggerFactory.getLogger("com.lornelor.b2c.util.FileUpload");
    
    /**
     * Keeps only the part after the last backslash, or else after the last slash; a separator in
     * the final position is ignored. For example, "a\\b/c" has a backslash at index 1, so it
     * returns "b/c", while "dir/" is returned unchanged.
     */
    public static String getFileNameFromStr(String filename) {
        int slash = filename.lastIndexOf('\\');
        if(slash == -1 || slash >= filename.length() -1) {
            slash = filename.lastIndexOf('/');
            if(slash == -1 || slash >= filename.length() -1) return filename;
        }
        return filename.substring(slash+1);
    }
    
    public String getErrorMessage(){
	  return strErrorMsg;
	}

    /**
     * Set the upload directory -- where files are initially stored
     */
    public void setUploadDirectory(String uploadDirectory) {
        // A null argument keeps the previous directory, which defaults to ".".
        if(uploadDirectory != null) {
            this.uploadDirectory = uploadDirectory;
            //根据需要创建上传目录 
            new FileOperation().createDir(this.uploadDirectory + '/');
        }
    }
    /**
     * Set the save directory -- where uploaded files are moved by saveFile().
     * If the source and destination are the same, files are not moved.
     */
    public void setSaveDirectory(String saveDirectory) {
        // A null argument keeps the previous directory, which defaults to "."; equal strings for
        // both directories turn moving off.
        if(saveDirectory != null) {
            this.saveDirectory = saveDirectory;
            //根据需要创建保存目录
        	new FileOperation().createDir(this.saveDirectory + '/');
        }
    }
    /**
     * Move all files to the save directory, using the new names
     * set by renameFile().
     */
    public boolean saveFile() {
    	boolean rt = true;
    	// The directories are compared as text, so "./up" and "up" count as different and the
    	// files are moved.
    	if(!uploadDirectory.equals(saveDirectory)){
    		FileOperation operator = new FileOperation();
    	    Enumeration enumfields = fileFields.propertyNames();
    	    try {
                while(enumfields.hasMoreElements()) {
                	//a form field
                	String key = String.valueOf(enumfields.nextElement());
                	//multiple file
                	String filename = fileFields.getProperty(key);
                	// Each token is a path relative to uploadDirectory and may include a numbered
                	// subdirectory, such as "1/a.txt".
                	StringTokenizer st = new StringTokenizer(filename,",");
                	int index = 0;
                	while (st.hasMoreTokens()){
                		String file = st.nextToken();
                		// With no rename, the relative path is kept, so "1/a.txt" goes to
                		// saveDirectory/1/a.txt. With a rename to "b.txt", the files get "b.txt",
                		// then "1/b.txt", then "2/b.txt".
                		String newname = file;
                        //同一字段的多个文件：第一个用新名，其余放在编号目录中
                        if(renamedFiles.containsKey(key)) newname = (index > 0 ? index +"/" : "") + renamedFiles.getProperty(key);
                        index++;
                        // A failed move adds to the message and the loop goes on with the
                        // remaining files, but the result becomes false.
                        if(!operator.moveFile(uploadDirectory +'/'+ file, saveDirectory +'/'+ newname)){
        		          strErrorMsg +="\u66f4\u540d\u5931\u8d25\uff1a"+file+" "+operator.getErrorMessage();
        		          rt=false;
        		        }
                    } 
                }
            }
            catch(Exception e) {
            	// Any exception ends all remaining moves at once.
            	strErrorMsg += e.getMessage();
            	rt=false;
            }
    	}
    	return rt;
    }
    
    /**
     * Moves every file of one field under its unchanged relative path; renames set by renameFile
     * are not applied here.
     */
    public boolean saveFile(String fieldname) {
     	String[] filenames = getFileNames(fieldname);
     	// getFileNames returns an empty array, not null, for a field with no files.
     	if(filenames == null || filenames.length < 1){
     		strErrorMsg ="\u6ca1\u6709\u8be5\u6587\u4ef6";
     		return false;
     	}
     	// Returns success but also overwrites strErrorMsg, so a caller that reads the message
     	// after true will see it.
     	if(uploadDirectory.equals(saveDirectory)){
     		strErrorMsg ="\u76ee\u5f55\u76f8\u540c";
     		return true;
     	} 
     	FileOperation operator = new FileOperation();
     	boolean ok = true;
        for(int i=0;i<filenames.length;i++){ 
        	if(!operator.moveFile(uploadDirectory +'/'+ filenames[i], saveDirectory +'/'+ filenames[i])){
			  strErrorMsg +=operator.getErrorMessage();
			  ok=false;
			}
        }
        return ok;
    }
    
    /**
     * Moves only the first file of the field, and newpath is the complete destination path. The
     * paths are compared after making them absolute and normalizing them, so "./up/a.txt" and
     * "up/a.txt" count as the same file.
     */
    public boolean saveFile(String fieldname,String newpath) {
    	String filename = getFileOneName(fieldname);
     	if(filename == null){
     		strErrorMsg ="\u6ca1\u6709\u8be5\u6587\u4ef6";
     		return false;
     	}
     	//已在指定位置
     	if(new File(uploadDirectory, filename).getAbsoluteFile().toPath().normalize().equals(new File(newpath).getAbsoluteFile().toPath().normalize())){
     		strErrorMsg ="\u76ee\u5f55\u76f8\u540c";
     		return true;
     	} 
     	FileOperation operator = new FileOperation();
        if(!operator.moveFile(uploadDirectory +'/'+ filename, newpath)){
		  strErrorMsg =operator.getErrorMessage();
		  return false;
		}
        return true;
    }
    
    /**
     * Returns null when the field has no file.
     */
    public String getFileOneName(String fieldname) {
    	String name=null;
    	String[] filenames = getFileNames(fieldname);
    	if(filenames.length>0) name = filenames[0];	
    	return name;
    }
    
    public String[] getFileNames(String fieldname) {
    	// StringTokenizer skips empty tokens, so ",a" gives one name, and a file name that itself
    	// contains a comma is split in two.
    	String name=fileFields.getProperty(fieldname);
    	if(name==null || "".equals(name)) return new String[0];
        StringTokenizer st = new StringTokenizer(name,",");
        String[] filenames = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()){
        	filenames[i] = st.nextToken();
        	i++;
        }
        return filenames;
    }
    
    /**
     * Return a file name of the field (the second one if there are several),
     * relative to uploadDirectory
     */
    public String getFileName(String fieldname) {
    	String[] names = getFileNames(fieldname);
        if(names == null || names.length <=0) return "";
        if(names.length > 1) return names[1];
        return names[0];
    }
    /**
     * Rename the files of a field.  The new name is used when the files
     * are moved by saveFile().  A null or empty newName removes the rename.
     */
    public boolean renameFile(String parameterField, String newName) {
        // Only fields that received a file can be renamed; for any other field renamedFiles stays
        // unchanged and false is returned.
        if(fileFields.containsKey(parameterField)) {
            if(newName==null || "".equals(newName)) renamedFiles.remove(parameterField);
            else renamedFiles.setProperty(parameterField, newName);
            return true;
        }
        return false;
    }    
    /**
     * Convert the parameter value into a double, or a default value
     */
    public double getDoubleParameter(String parameter, double defaultValue) {
        // A missing parameter makes parseDouble throw on null, and a repeated value such as "1,2"
        // fails to parse; both give defaultValue.
        String temp = parameters.getProperty(parameter);
        double value;
        try { value = Double.parseDouble(temp); }
        catch(Exception e) { value = defaultValue; }
        return value;
    }
    /**
     * Convert the parameter value into a boolean, or a default value
     */
    public boolean getBooleanParameter(String parameter, boolean defaultValue) {
        String temp = parameters.getProperty(parameter);
        boolean value;
        try { value = Boolean.valueOf(temp); }
        catch(Exception e) { value = defaultValue; }
        return value;
    }
    /**
     * Convert the parameter value into an integer, or a default value
     */
    public int getIntParameter(String parameter, int defaultValue) {
        String temp = parameters.getProperty(parameter);
        int value;
        // "12.5", values outside the int range, a missing parameter and repeated values like "3,4"
        // all give defaultValue.
        try { value = Integer.parseInt(temp); }
        catch(Exception e) { value = defaultValue; }
        return value;
    }
    /**
     * Convert the parameter value into a long, or a default value
     */
    public long getLongParameter(String parameter, long defaultValue) {
        String temp = parameters.getProperty(parameter);
        long value;
        try { value = Long.parseLong(temp); }
        catch(Exception e) { value = defaultValue; }
        return value;
    }
    /**
     * Return field names through an enumeration of String objects
     * where the string names are file fields in the request
     */
    public Enumeration getFileFieldNames() {
        return fileFields.propertyNames();
    }   
    /**
     * Return parameter names through an enumeration of String objects
     * where the string names are parameter fields in the request
     */
    public Enumeration getParameterNames() {
        return parameters.propertyNames();
    }
    /**
     * Return a parameter value or null
     */
    public String getParameter(String parameter) {
        return getParameter(parameter, false);
    }
    /**
     * Return a parameter value or an empty string
     */
    public String getParameter(String parameter, boolean wantEmptyStrings) {
        String value = parameters.getProperty(parameter);
        // An empty value is treated the same as a missing one.
        if(value != null && !"".equals(value)) return value;
        if(wantEmptyStrings) value = "";
        else value = null;
        return value;
    }

    /**
     * Return multiple parameter value or null
     */
    public String[] getStringParameter(String parameter) {
        return getStringParameter(parameter, false);
    }
    /**
     * Return multiple parameter value or an empty array
     */
    public String[] getStringParameter(String parameter, boolean wantEmptyStrings) {
        // A repeated field comes back split, so "a,b" gives ["a","b"], and so does one value that
        // itself contains a comma.
        String value = parameters.getProperty(parameter);
        if(value == null || "".equals(value)) {
        	if(wantEmptyStrings) return (new String[0]);
        	else return null;
        }
        StringTokenizer st = new StringTokenizer(value,",");
        String[] array = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()){
        	array[i] = st.nextToken();
        	i++;
        }
        return array;
    }
    /**
     * Internal method to set the content type
     */
    public void setContentType(String contentType) {
        // Reduces "multipart/form-data; boundary=XYZ" to "--XYZ", the marker that uploadFile looks
        // for at the start of lines. Without "boundary=", the whole type is kept and the marker is
        // never found at a line start.
        this.contentType = contentType;
        // Check for boundary encoding
        int boundaryIndex;
        if((boundaryIndex = this.contentType.indexOf("boundary=")) != -1) {
            // 9 is the length of "boundary=".
            this.contentType = this.contentType.substring(boundaryIndex + 9);
            this.contentType = "--" + this.contentType;
        }
    }
    /**
     * Set the character (or default) encoding
     */
    public void setCharacterEncoding(String characterEncoding) {
        this.characterEncoding = characterEncoding;
    }
    /**
     * Reads the encoding, content type and body of the request and
     * parses the uploaded parameters and files.
     */
    public void uploadFile(HttpServletRequest request) {    	
    	// The encoding and the boundary must be set before the body is parsed; any failure is
    	// logged and added to strErrorMsg instead of being thrown.
    	try{
	    	setCharacterEncoding(request.getCharacterEncoding());
	        setContentType(request.getContentType());
	        uploadFile(request.getInputStream());
    	}catch(Exception e){
    		strErrorMsg += "\u4e0a\u4f20\u6587\u4ef6\u5931\u8d25\uff1a" + e;
    		logger.error("\u4e0a\u4f20\u6587\u4ef6\u5931\u8d25\uff1a",e);
    	}
    }
    /**
	 * Reads multipart/form-data input from the input stream.
	 * and saved to this.uploadDirectory
	 */
    public void uploadFile(ServletInputStream sin) throws ServletException, IOException {
        // lineBuffer and oldbuf hold two lines in a row, and ret[0] and rt[0] hold their byte
        // counts; a line longer than 4096 bytes arrives in several chunks.
        String fileName = null, line, oldLine = null,fileparapath;
        FileOutputStream fos = null;
        byte lineBuffer[] = new byte[4096];
        byte oldbuf[] = new byte[4096]; 
        int ret[] = new int[1]; 
        int rt[] = new int[1]; 
		int parameterindex = 0;
		String filepath;
        /* Read preliminary stats */
        line = readLine(lineBuffer,ret,sin,characterEncoding);
        //the first line is the boundary
		if(line.endsWith("\r\n")){
			// The boundary without its CRLF; it ends the value of a plain field.
			fileparapath = line.substring(0,line.length() - 2);
        }else  fileparapath = line;
			
        // Each part is handled first by the field loop, which either takes in a plain field or
        // hands a file header to the file loop; both then return here for the next part.
        outer:
        while(line != null) {	
        	while(true){	//form papramters
        		if(line==null) break;
                int pos;
                // Lines without "name=", such as blank lines or Content-Type lines, are skipped
                // until the next part header.
                int nameIndex = line.indexOf("name=");
                if(nameIndex < 0){ //not form paramet
                    line = readLine(lineBuffer,ret,sin,characterEncoding);
                }else{ 
                // this section to get the file name
                line = line.substring(nameIndex+5);
                // After "name=", the opening quote is dropped, so the line begins with the field
                // name.
                if(line.charAt(0)=='"') line = line.substring(1);
                pos = line.indexOf("filename=");
                if(pos < 0) {
                	if ((pos = line.indexOf("\"")) > 0)	line = line.substring(0,pos);
                	fileName = line;
                	// When parameterindex reaches 50, both arrays grow to 100.
                	if(parameterindex >= totalstr.length){ //超过数组大小时扩大
                		totalstr = java.util.Arrays.copyOf(totalstr, parameterindex * 2);
                		totalvalue = java.util.Arrays.copyOf(totalvalue, parameterindex * 2);
                	}
                	totalstr[parameterindex] = line;

                	// The line after the header is the blank line that separates headers from the
                	// value.
                	line = readLine(lineBuffer, ret,sin, characterEncoding);
					info += line + "<br>";
					
					line = readLine(lineBuffer, ret,sin, characterEncoding);	
					//when find the parameter value
		            String fileValue = "";
			        // The value lines are joined with their line breaks kept, up to a line that
			        // contains the boundary; only the final CRLF is removed afterwards.
			        while (line != null) {  //content by lines 
				        if(line.indexOf(fileparapath) >=0) break;
				        fileValue += line;
				        line = readLine(lineBuffer, ret,sin, characterEncoding);
				    }
			        if (fileValue.endsWith("\r\n")) {
                		fileValue = fileValue.substring(0, fileValue.length() - 2);
                	}

			        totalvalue[parameterindex]= fileValue;
			        info += line + "<br>";
			        info += line + "<br>";
			        
			        // This reads the next part's header, which the loop then handles without
			        // another read.
			        line = readLine(lineBuffer, ret, sin, characterEncoding);
			        info += line + "<br>";

		            // Repeated field names collect their values joined with commas.
		            if(parameters.containsKey(fileName)) { //已存在多个同名，值用逗号隔开
		            	String para = parameters.getProperty(fileName);
		            	para = para +","+fileValue; 
		                parameters.setProperty(fileName,para);
	                }else parameters.setProperty(fileName,fileValue);	
					parameterindex++;
					continue; //回到 Header 阶段			
				}
                else {
                	// A file part: the field name is taken here, and the file loop gets the same
                	// line, which still contains filename=.
                	if ((pos = line.indexOf("\"")) > 0)	fileName = line.substring(0,pos);
                	break;
                }
                }
        	}
	        //file section
        	while(true){
        		if(line==null) break outer;
                int pos;
                // The offset of 10 skips `filename="`, leaving the client's file name up to the
                // closing quote.
                int fileIndex = line.indexOf("filename=");
                if(fileIndex > -1) {
                	line = line.substring(fileIndex+10);
	                if ((pos = line.indexOf("\"")) > 0)
	                     line = line.substring(0,pos);
	            }else{ //not file parameter
	            	line = readLine(lineBuffer,ret,sin,characterEncoding);
	            	continue;
	            }
                line = line.trim();
                // For filename="", only a quote is left after trimming. The field loop then skips
                // this part's headers and empty body up to the next name=.
                if("\"".equals(line)){  //empty file field
                	continue outer;
            	}

                if(line.endsWith("\r\n")) line = line.substring(0, line.length() - 2);
                // The client's file name, which may include a path, is also stored as a parameter.
                if(parameters.containsKey(fileName)) {
                	String para = parameters.getProperty(fileName);
                	para = para +","+line;
                	parameters.setProperty(fileName,para);
                }
		        else parameters.setProperty(fileName,line);	
		        
		        filepath = getFileNameFromStr(line);
		        FileOperation operator = new FileOperation();
		        // When the name is taken, the first free numbered slot is used: if "a.txt" and
		        // "1/a.txt" exist, the file goes to "2/a.txt".
		        if(operator.isFile(this.uploadDirectory +'/'+ filepath)){
		        	int index = 1;
		        	while(operator.isFile(this.uploadDirectory +'/'+ index +'/'+ filepath)) ++index;//不能有同名的文件存在
		        	filepath = index +"/"+ filepath;	//文件名相对于上传目录
		        	operator.createDir(this.uploadDirectory +'/'+ filepath);	//创建上传目录下的编号目录
		        }
    				
	        	// fileFields keeps paths relative to uploadDirectory, joined with commas per
	        	// field.
	        	if(fileFields.containsKey(fileName)) {
	                String para = fileFields.getProperty(fileName);
	                para = para +","+filepath; 
	                fileFields.setProperty(fileName,para);
        		}else fileFields.setProperty(fileName,filepath);		

		        String exName = "";
		        if((pos = filepath.indexOf("."))>=0) 
				  	exName = filepath.substring(pos,filepath.length());

	            // If the next header is Content-Type, one more line (the blank line) is read;
	            // otherwise the line just read was the blank line. Either way, the next read
	            // starts the file body.
	            if(readLine(lineBuffer,ret,sin,characterEncoding).indexOf("Content-Type")>=0) line = readLine(lineBuffer,ret,sin,characterEncoding);
                
                File f = new File(this.uploadDirectory,filepath);
                fos = new FileOutputStream(f);
                // Two buffers are used so that a line is written only after the following line is
                // known not to be the boundary. The last line before the boundary ends with the
                // part's CRLF, which does not belong to the file.
                while ((line = readLine(lineBuffer,ret,sin,characterEncoding)) != null) { //content by lines
                  // A line that starts with the boundary and whose first byte is '-' ends the file
                  // body.
                  if(line.indexOf(contentType) == 0 && lineBuffer[0]=='-') break; //the first byte is -, end
                  if(oldLine!=null){ //line is not null
                    fos.write(oldbuf, 0, rt[0]);
                    fos.flush();
                  }
                  oldLine = readLine(oldbuf,rt,sin,characterEncoding);
                  if (oldLine==null || (oldLine.indexOf(contentType) == 0 && oldbuf[0]=='-')){
                	  break; //the first byte is -
                  }
                  //write oldline
                   fos.write(lineBuffer, 0, ret[0]);
                   fos.flush();
                }
                //check whether need write out the rest string
                //如果oldline不是分隔行 把line 最后两个字节去掉 即 \r \n两字符
                int bufsize =1;
                if(lineBreak.length()==1) bufsize =2;
                // Whichever buffer still holds the last unwritten line is written without its
                // final two bytes; for example, "abc\r\n" with a count of 5 writes 3 bytes.
                if(oldLine!=null && !(oldLine.indexOf(contentType) == 0 && oldbuf[0]=='-') && rt[0]> lineBreak.length()*bufsize)
                   fos.write(oldbuf, 0, rt[0]- lineBreak.length()*bufsize);
                if(line!=null && !(line.indexOf(contentType) == 0 && lineBuffer[0]=='-') && ret[0]> lineBreak.length()*bufsize)
                   fos.write(lineBuffer, 0, ret[0]- lineBreak.length()*bufsize);
                fos.close();
                // oldLine still holds the previous file's last line, so zeroing the counts makes
                // the first oldbuf write of the next file write nothing.
                rt[0]=ret[0]=0;
	            // Reads the next part's header for the outer loop.
	            line = readLine(lineBuffer,ret,sin,characterEncoding);
	            continue outer;
	        }//end file
      }
    } //end uploadfile
  
   /**
     * Read a line from the stream; the number of bytes read is stored in ret[0]
     */
    private String readLine(byte[] lineBuffer, int[] ret, ServletInputStream in, String characterEncoding) {
        try {        
	        // ServletInputStream.readLine stops after a newline or when the buffer is full, and
	        // returns -1 at the end of the stream. File bytes are written straight from the
	        // buffer; the decoded String is used only to find the boundary.
	        ret[0] = in.readLine(lineBuffer, 0, lineBuffer.length);
	        if(ret[0] ==-1) return null;
        }catch(IOException e) { return null; }
        try {
      		// A null encoding decodes with the platform's default charset.
      		if(characterEncoding==null) return new String(lineBuffer, 0, ret[0]);
      		return new String(lineBuffer, 0, ret[0], characterEncoding);
        }catch(Exception e) { return null;}
    }
    /**
     * Overrides the finalize function so that the uploaded files left
     * in the upload directory are deleted when it differs from the
     * save directory.
     */
    protected void finalize() throws Throwable {
     try {
      // if source and destination are the same then it is assumed
      // that the filenames are unique already.
      if(!uploadDirectory.equals(saveDirectory)){
    	String filename = null;
        Enumeration enumfields = fileFields.propertyNames();
        
      	while(enumfields.hasMoreElements()){
      		String key = String.valueOf(enumfields.nextElement());
            String files = fileFields.getProperty(key);
            StringTokenizer st = new StringTokenizer(files,",");
            while (st.hasMoreTokens()){
                try {
                    filename = uploadDirectory +'/'+ st.nextToken();
                    File file = new File(filename);      
                    file.delete();
                }
                catch(Exception e) {System.out.println("Delete "+filename+" fail");}
            }
	      }      
        }
            super.finalize();  
        }
        catch (Exception e)
        {
            System.out.println("FileUpload finalize() Exception !");
        }
    }
}
