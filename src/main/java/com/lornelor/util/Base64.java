/*
 * Wraps the standard java.util.Base64 encoder and decoder; decode works only on the slice from off
 * to off+len.
 */
package com.lornelor.util;

/**
 * 标准Base64编码和解码（不换行）。
 */
public class Base64 {

	public static String encodeBytes(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(byte[] data, int off, int len) {
		return java.util.Base64.getDecoder().decode(java.util.Arrays.copyOfRange(data, off, off + len));
	}
}
