/*
 * Re-encodes text from one character set to another, either a whole stream (convert) or a single
 * string (convertStr), and can be run from the command line. Both methods decode the input with
 * the source charset and encode the characters with the target charset, copying through a
 * 4096-char buffer. A null charset falls back to the file.encoding system property.
 */
package com.lornelor.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class convcharset{
   	/**
   	 * With four or more arguments, runs convert on source file, target file, input charset and
   	 * output charset. With fewer, prints convertStr of the first three arguments, and any
   	 * exception in that branch is ignored.
   	 */
   	public static void main(String args[]){
    	
		if(args.length<4) {
	    	try {
	    		System.out.println("Input: "+args[0]);
	    		System.out.println(convertStr(args[0],args[1],args[2]));
	     	}catch(Exception e) {
	     		
	     	}
	  		return;
    	}

    	try {
	    	convert(args[0],args[1],args[2],args[3]);
    	} catch(Exception e){
    		System.out.print(e.getMessage());
    		System.exit(1);
    	}
    }
	//srcfile=null,destfile=null
	public static void convert(String srcfile,String destfile,String sCharsetIn,String sCharsetOut)
			throws IOException, UnsupportedEncodingException{
    	// Set up streams for reading and writing
    	InputStream in;
    	OutputStream out;
    	if (srcfile != null) {
    		in = new FileInputStream(srcfile);
    	} else {
			in = System.in;
		}
    	if (destfile != null) {
	    	out = new FileOutputStream(destfile);
		}else {
			out = System.out;
		}
    	// Use the specified encoding to read and write the streams
    	if (sCharsetIn == null) {
			sCharsetIn = System.getProperty("file.encoding");
		}
	    if (sCharsetOut == null) {
	    		sCharsetOut = System.getProperty("file.encoding");
		}
	    Reader r = new BufferedReader(new InputStreamReader(in, sCharsetIn));
	    Writer w = new BufferedWriter(new OutputStreamWriter(out, sCharsetOut));
	    // Read the stream, convert it, and write it
	    char[] buffer = new char[4096];
	    int len;
    	while((len = r.read(buffer)) != -1) {
    		w.write(buffer, 0, len);
    	}
	    r.close();
		w.flush();
	    w.close();
	}
	/**
	 * Round trip through bytes: strSource is encoded with the platform default charset, decoded as
	 * sCharsetIn, re-encoded as sCharsetOut, and out.toString() decodes those bytes with the
	 * default charset again. The result therefore shows how the target bytes read in the default
	 * charset. Any exception returns null.
	 */
	public static String convertStr(String strSource,String sCharsetIn,String sCharsetOut){
		try{
	    	// Set up streams for reading and writing
	    	InputStream in;
	    	ByteArrayOutputStream out;
	    	if (strSource != null) {
	    		in = new ByteArrayInputStream(strSource.getBytes());
	    	} else {
				in = System.in;
			}
	    	out = new ByteArrayOutputStream();
	    	// Use the specified encoding to read and write the streams
	    	if (sCharsetIn == null)
				sCharsetIn = System.getProperty("file.encoding");
		    if (sCharsetOut==null)
		    	sCharsetOut = System.getProperty("file.encoding");
		    Reader r = new BufferedReader(new InputStreamReader(in, sCharsetIn));
		    Writer w = new BufferedWriter(new OutputStreamWriter(out, sCharsetOut));
		    // Read the stream, convert it, and write it
		    char[] buffer = new char[4096];
		    int len;
	    	while((len = r.read(buffer)) != -1){
	    		w.write(buffer, 0, len);
	    	}
		    r.close();
			w.flush();
		    w.close();
		    return out.toString();
	    }catch(Exception e){
	    	return null;
	    }
	}
	
}
