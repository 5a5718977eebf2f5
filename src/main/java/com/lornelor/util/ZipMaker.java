/*
 * Writes files and directory trees into a ZIP archive through a single ZipOutputStream held by the
 * instance. init opens the target file, allocates the copy buffer and builds the stream chain via
 * getZipStream. putFile then adds entries and close finishes the archive, so the calls must come
 * in that order.
 */
package com.lornelor.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZipMaker
{
	private static final Logger log = LoggerFactory.getLogger("com.lornelor.util.ZipMaker");
	private static final int BUFFER_SIZE=2048;
	private ZipOutputStream zipStream;
	private byte[] buffer;
	

	/**
	 * Must be called before putFile, which uses buffer and zipStream.
	 */
	public void init(String fileName)  throws FileNotFoundException  {
		buffer=new byte[BUFFER_SIZE];
		getZipStream(new FileOutputStream(fileName));
	}

	/**
	 * Wraps the raw file stream in an Adler32 CheckedOutputStream, then a BufferedOutputStream,
	 * then the ZipOutputStream, and stores the result in zipStream.
	 */
	public  ZipOutputStream getZipStream(FileOutputStream rawStream) {

      // Compressed output so we'll need the
      // Checksum to ensure data integrity.
      CheckedOutputStream cos=null;

      cos = new CheckedOutputStream(rawStream, new Adler32());

      // Create the Zip output stream.
      zipStream= new ZipOutputStream(new BufferedOutputStream(cos));

      return zipStream;
   }

   /**
    * Adds one file as an entry named outputFileName, or the name from
    * FileOperation.getFileNameFromStr when that is null or empty, and copies it in BUFFER_SIZE
    * chunks. The input is closed even on failure, while the archive stream stays open.
    */
   public  void putFile(String filePath, String outputFileName) throws IOException {
   	BufferedInputStream bis=null;
      try {
	 // Open the file, read into buffer and
	 // closing when empty.
	 FileInputStream fis = new FileInputStream(filePath);
	 //初始化缓冲.
	 bis = new BufferedInputStream(fis, BUFFER_SIZE);

	  //过滤文件名.
	  // Create an Entry and put it in the Zip Stream.
	  if(outputFileName==null||outputFileName.length()==0)
	  	outputFileName=FileOperation.getFileNameFromStr(filePath);
	  ZipEntry entry = new ZipEntry(outputFileName);

	  zipStream.putNextEntry(entry);

	 // Apply the read buffer to the Zip Stream.
	 int count;
	 while((count = bis.read(buffer, 0, BUFFER_SIZE)) != -1)
	 	zipStream.write(buffer, 0, count);


    } finally {
		if(bis!=null) {
			try {
				bis.close();
			} catch(Exception e1) {
	   	}
		}
  	}
    return;
   }

	/**
	 * Recurses into directories, naming each entry by joining outputFileName and the child names
	 * with File.separatorChar. Empty directories add nothing, and a path that is neither a file
	 * nor a directory throws FileNotFoundException.
	 */
	public  void putFile(File zfile,String outputFileName) throws IOException {
		if(zfile==null)
			return;
		if(zfile.isFile()){
			putFile(zfile.getAbsolutePath(),outputFileName);
			return;
		}else if(zfile.isDirectory()){
			File [] paths=zfile.listFiles();
			if(paths==null||paths.length==0)
				return;
			for(int i=0;i<paths.length;i++){
				if(paths[i].isFile()){
					putFile(paths[i].getAbsolutePath(),outputFileName+File.separatorChar+paths[i].getName());
				}else if(paths[i].isDirectory())
					putFile(paths[i],outputFileName+File.separatorChar+paths[i].getName());
			}
		}else
			throw new FileNotFoundException(zfile.getPath());

   }

   /**
    * Closing the ZipOutputStream writes the archive's trailing data; any IOException from it is
    * ignored.
    */
   public void close() {

      try {

	 if(zipStream != null) zipStream.close();
      } catch(IOException e) {

      }

   }




}
