/*
 * Encodes a name and password with the same shifts as DBConfEncode and prints the encoded,
 * XML-escaped and decoded forms. With fewer than two arguments it prompts for both values;
 * otherwise it uses the first two arguments. With a third argument it afterwards reads already
 * encoded values from standard input and prints them decoded. The four private methods shift
 * characters in groups of three, and each Decode subtracts what its encoder added.
 */
package com.lornelor.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

class UserEncodeJive {
	public static void main(String argv[]) {
		// This is only a hint and does not return. Execution continues into the prompts.
		if ((argv.length) < 2) {
			System.out.println("Usage: UserEncode UserString PWDString");
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(
				System.in));
		String strEncode = null;
		String strPWD = null;
		if ((argv.length) < 2) {
			try {
				System.out.print("请输入姓名：");
				strEncode = UserEncode(in.readLine());
				System.out.print("请输入密码：");
				strPWD = PWDEncode(in.readLine());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			strEncode = UserEncode(argv[0]);
			strPWD = PWDEncode(argv[1]);
			System.out.println("UserEncode " + argv[0] + " " + argv[1]);
		}
		System.out.println("UserStr: " + strEncode + "\r\n PWDStr: "
				+ strPWD);
		System.out.println("XML UserStr: " + Util.XMLEncode(strEncode)
				+ "\r\nXML  PWDStr: " + Util.XMLEncode(strPWD));
		System.out.println("ShowIt \tUser: " + UserDecode(strEncode)
				+ "\r\n\tPass: " + PWDDecode(strPWD));

		// Only the argument count matters here; the third argument's value is never read. Both
		// prompts read further lines from the same reader.
		if ((argv.length) >= 3) {
			String strDecode = null;
			String strDePWD = null;
			try {
				System.out.print("请输入姓名：");
				strDecode = in.readLine();
				System.out.print("请输入密码：");
				strDePWD = in.readLine();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The typed lines are treated as encoded text and decoded as they are.
			strDecode = UserDecode(strDecode);
			strDePWD = PWDDecode(strDePWD);

			System.out.println("UserStr: " + strDecode + "  PWDStr: "
					+ strDePWD);
		}
	}

	/**
	 * Shifts the characters by a repeating -3/+3/+4 offset.
	 */
	private static String UserEncode(String strUserName) {
		int iLen = strUserName.length();
		StringBuffer buf = new StringBuffer(iLen);
		int n;
		// For "abc" the result is "^eg" (97-3, 98+3, 99+4). i advances three per pass, so a fourth
		// character restarts the pattern.
		for (int i = 0; i < iLen; ++i) {
			n = strUserName.charAt(i) - 3;
			buf.append((char) n);
			if (++i < iLen) {
				n = strUserName.charAt(i) + 3;
				buf.append((char) n);
			}
			if (++i < iLen) {
				n = strUserName.charAt(i) + 4;
				buf.append((char) n);
			}
			
		}

		return buf.toString();
	}
	private static String UserDecode(String strUserName) {
		int iLen = strUserName.length();
		StringBuffer buf = new StringBuffer(iLen);
		int n;
		for (int i = 0; i < iLen; ++i) {
			n = strUserName.charAt(i) + 3;
			buf.append((char) n);
			if (++i < iLen) {
				n = strUserName.charAt(i) - 3;
				buf.append((char) n);
			}
			if (++i < iLen) {
				n = strUserName.charAt(i) - 4;
				buf.append((char) n);
			}
			
		}

		return buf.toString();
	}
	/**
	 * For "abc" the result is "_fe" (97-2, 98+4, 99+2).
	 */
	private static String PWDEncode(String strUserName) {
		int iLen = strUserName.length();
		StringBuffer buf = new StringBuffer(iLen);
		int n;
		for (int i = 0; i < iLen; ++i) {
			n = strUserName.charAt(i) - 2;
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

	private static String PWDDecode(String strUserName) {
		int iLen = strUserName.length();
		StringBuffer buf = new StringBuffer(iLen);
		int n;
		for (int i = 0; i < iLen; ++i) {
			n = strUserName.charAt(i) + 2;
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
