/*
 * Adds nothing to RandomAccessFile beyond a constructor that passes the file and mode straight
 * through.
 */
package com.lornelor.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * 随机访问文件。
 */
public class BufferedRandomAccessFile extends RandomAccessFile {

	public BufferedRandomAccessFile(File file, String mode) throws FileNotFoundException {
		super(file, mode);
	}
}
