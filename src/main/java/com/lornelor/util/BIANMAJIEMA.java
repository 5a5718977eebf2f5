/*
 * Reversibly shifts the characters of user and password strings. Each method walks the text in
 * groups of three and adds a fixed offset to each position in the group. Each decode method
 * applies the opposite offsets of its encode partner. Because char arithmetic wraps modulo 65536,
 * decoding an encoded string always returns the input.
 */
package com.lornelor.util;

public class BIANMAJIEMA {
	// 用户数据加密算法
	public static String UserEncode(String geshi) {
		int strlen = geshi.length();
		StringBuffer sb = new StringBuffer(strlen);
		// Each pass consumes three characters: the loop increment plus two guarded pre-increments,
		// so a trailing group of one or two is still shifted. Example: "ABC" becomes ">EG".
		for (int i = 0; i < strlen; i++) {
			sb.append((char) (geshi.charAt(i) - 3));
			if (++i < strlen) {
				sb.append((char) (geshi.charAt(i) + 3));
			}
			if (++i < strlen) {
				sb.append((char) (geshi.charAt(i) + 4));
			}
		}
		return sb.toString();
	}

	// 用户数据解密算法
	public static String UserDecode(String geshi) {
		int strlen = geshi.length();
		StringBuffer sb = new StringBuffer(strlen);
		for (int i = 0; i < strlen; i++) {
			sb.append((char) (geshi.charAt(i) + 3));
			if (++i < strlen) {
				sb.append((char) (geshi.charAt(i) - 3));
			}
			if (++i < strlen) {
				sb.append((char) (geshi.charAt(i) - 4));
			}
		}
		return sb.toString();
	}

	// 密码数据加密算法
	public static String PWDEncode(String geshi) {
		int strlen = geshi.length();
		StringBuffer sb = new StringBuffer(strlen);
		// Example: "abc" gives 'a'-2 '_', 'b'+4 'f', 'c'+2 'e', so "_fe".
		for (int i = 0; i < strlen; i++) {
			sb.append((char) (geshi.charAt(i) - 2));
			if (++i < strlen) {
				sb.append((char) (geshi.charAt(i) + 4));
			}
			if (++i < strlen) {
				sb.append((char) (geshi.charAt(i) + 2));
			}
		}
		return sb.toString();
	}

	// 密码数据解密算法
	public static String PWDDecode(String geshi) {
		int strlen = geshi.length();
		StringBuffer sb = new StringBuffer(strlen);
		for (int i = 0; i < strlen; i++) {
			sb.append((char) (geshi.charAt(i) + 2));
			if (++i < strlen) {
				sb.append((char) (geshi.charAt(i) - 4));
			}
			if (++i < strlen) {
				sb.append((char) (geshi.charAt(i) - 2));
			}
		}
		return sb.toString();
	}
}
