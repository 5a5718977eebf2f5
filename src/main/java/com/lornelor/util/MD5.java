/*
 * Computes MD5 digests as lowercase hex through StringUtils.encodeHex.
 */
package com.lornelor.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要和十六进制转换。
 */
public class MD5 {

	/**
	 * 每个字节两位小写十六进制。
	 */
	public static String toHex(byte[] data) {
		return StringUtils.encodeHex(data);
	}

	/**
	 * 32位小写十六进制的MD5摘要。
	 */
	public static String hash(byte[] data) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(data));
		} catch (NoSuchAlgorithmException e) {
			// The JDK is required to provide MD5, so this branch turns the checked exception into
			// an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
