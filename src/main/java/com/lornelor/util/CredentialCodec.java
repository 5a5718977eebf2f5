/*
 * Shifts each character by an offset that repeats every three characters, with one set of offsets
 * for user strings and another for passwords, and subtracts the same offsets to decode; main
 * encodes two arguments and prints them raw, XML-encoded and decoded back.
 */
package com.lornelor.util;

class CredentialCodec {

	public static void main(String[] argv) {
		if (argv.length < 2) {
			System.out.println("Usage: UserEncode UserString PWDString");
			return;
		}
		String userStr = encodeUser(argv[0]);
		String pwdStr = encodePassword(argv[1]);
		System.out.println("UserEncode " + argv[0] + " " + argv[1]);
		System.out.println("UserStr: " + userStr + "  PWDStr: " + pwdStr);
		System.out.println("XML UserStr: " + Util.XMLEncode(userStr)
				+ "  PWDStr: " + Util.XMLEncode(pwdStr));
		System.out.println("ShowIt: " + decodeUser(userStr) + "  "
				+ decodePassword(pwdStr));
	}

	private static String encodeUser(String s) {
		int len = s.length();
		StringBuffer sb = new StringBuffer(len);

		// Each pass consumes up to three characters, since the header's i++ and the two ++i
		// advance together, and the ++i < len checks end a short last group; "abcd" encodes to
		// "heik".
		for (int i = 0; i < len; i++) {
			sb.append((char) (s.charAt(i) + 7));
			if (++i < len) {
				sb.append((char) (s.charAt(i) + 3));
			}
			if (++i < len) {
				sb.append((char) (s.charAt(i) + 6));
			}
		}
		return sb.toString();
	}

	/**
	 * Subtracts the offsets at the same positions, so decodeUser(encodeUser(s)) returns s; the
	 * char casts wrap modulo 65536 in both directions.
	 */
	private static String decodeUser(String s) {
		int len = s.length();
		StringBuffer sb = new StringBuffer(len);

		for (int i = 0; i < len; i++) {
			sb.append((char) (s.charAt(i) - 7));
			if (++i < len) {
				sb.append((char) (s.charAt(i) - 3));
			}
			if (++i < len) {
				sb.append((char) (s.charAt(i) - 6));
			}
		}
		return sb.toString();
	}

	/**
	 * Uses offsets 8, 4 and 2 in the same three-character cycle; decodePassword reverses it.
	 */
	private static String encodePassword(String s) {
		int len = s.length();
		StringBuffer sb = new StringBuffer(len);

		for (int i = 0; i < len; i++) {
			sb.append((char) (s.charAt(i) + 8));
			if (++i < len) {
				sb.append((char) (s.charAt(i) + 4));
			}
			if (++i < len) {
				sb.append((char) (s.charAt(i) + 2));
			}
		}
		return sb.toString();
	}

	private static String decodePassword(String s) {
		int len = s.length();
		StringBuffer sb = new StringBuffer(len);

		for (int i = 0; i < len; i++) {
			sb.append((char) (s.charAt(i) - 8));
			if (++i < len) {
				sb.append((char) (s.charAt(i) - 4));
			}
			if (++i < len) {
				sb.append((char) (s.charAt(i) - 2));
			}
		}
		return sb.toString();
	}

}
