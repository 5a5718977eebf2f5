/*
 * Command-line tool that encodes a user string and a password string with separate three-position
 * character shifts. It prints the encoded forms, their XML-escaped forms and the decoded round
 * trip. With fewer than two arguments it prints usage and returns. PWDEncode adds 8, 4, 2 by
 * position, and each decoder subtracts what its encoder added.
 */
package com.lornelor.util;

class UserEncode {
	public static void main(String argv[]) {
		if ((argv.length) < 2) {
			System.out.println("Usage: UserEncode UserString PWDString");
			return;
		}
		String strEncode = userEncode(argv[0]);
		String strPWD = PWDEncode(argv[1]);
		System.out.println("UserEncode " + argv[0] + " " + argv[1]);
		System.out.println("UserStr: " + strEncode + "  PWDStr: " + strPWD);
		System.out.println("XML UserStr: " + Util.XMLEncode(strEncode)
				+ "  PWDStr: " + Util.XMLEncode(strPWD));
		// Decoding immediately after encoding should print the original arguments. The char casts
		// wrap modulo 65536 in both directions, so this holds for every character.
		System.out.println("ShowIt: " + userDecode(strEncode)
				+ "  " + PWDDecode(strPWD));
	}

	/**
	 * Shifts the characters by a repeating +7/+3/+6 offset.
	 */
	private static String userEncode(String strUserName) {
		int iLen = strUserName.length();
		StringBuffer buf = new StringBuffer(iLen);
		int n;
		// i advances three per pass through the loop step and the two guarded steps. For "abc" the
		// result is "hei" (97+7, 98+3, 99+6).
		for (int i = 0; i < iLen; ++i) {
			n = strUserName.charAt(i) + 7;
			buf.append((char) n);
			if (++i < iLen) {
				n = strUserName.charAt(i) + 3;
				buf.append((char) n);
			}
			if (++i < iLen) {
				n = strUserName.charAt(i) + 6;
				buf.append((char) n);
			}
			
		}

		return buf.toString();
	}
	private static String userDecode(String strUserName) {
		int iLen = strUserName.length();
		StringBuffer buf = new StringBuffer(iLen);
		int n;
		for (int i = 0; i < iLen; ++i) {
			n = strUserName.charAt(i) - 7;
			buf.append((char) n);
			if (++i < iLen) {
				n = strUserName.charAt(i) - 3;
				buf.append((char) n);
			}
			if (++i < iLen) {
				n = strUserName.charAt(i) - 6;
				buf.append((char) n);
			}
			
		}

		return buf.toString();
	}
	/**
	 * For "abcd" the result is "ifel" (97+8, 98+4, 99+2), and the fourth character starts a new
	 * group at +8.
	 */
	private static String PWDEncode(String strUserName) {
		int iLen = strUserName.length();
		StringBuffer buf = new StringBuffer(iLen);
		int n;
		for (int i = 0; i < iLen; ++i) {
			n = strUserName.charAt(i) + 8;
			buf.append((char) n);
			if (++i < iLen) {
				n = strUserName.charAt(i) + 4;
				buf.append((char) n);
			}
			if (++i < iLen) {
				n = strUserName.charAt(i) + 2;
				buf.append((char) n);
			}
		
		}

		return buf.toString();
	}

	/**
	 * Reverses PWDEncode position by position, so "ifel" returns to "abcd".
	 */
	private static String PWDDecode(String strUserName) {
		int iLen = strUserName.length();
		StringBuffer buf = new StringBuffer(iLen);
		int n;
		for (int i = 0; i < iLen; ++i) {
			n = strUserName.charAt(i) - 8;
			buf.append((char) n);
			if (++i < iLen) {
				n = strUserName.charAt(i) - 4;
				buf.append((char) n);
			}
			if (++i < iLen) {
				n = strUserName.charAt(i) - 2;
				buf.append((char) n);
			}
		
		}

		return buf.toString();
	}
}
