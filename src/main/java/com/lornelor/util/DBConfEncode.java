/*
 * Command-line tool that shifts a database URL, user name and password character by character and
 * prints them as XML-escaped configuration elements. With fewer than three arguments it prompts on
 * standard input. Otherwise it encodes the arguments and echoes them, and it decodes a fourth
 * argument if one is given. URL and password share PWDEncode, and the user name uses UserEncode;
 * each Decode method subtracts what its encoder added at the same position.
 */
package com.lornelor.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

class DBConfEncode {
	public static void main(String argv[]) {
		// This is only a usage hint. With fewer than three arguments, execution continues into the
		// prompts below.
		if ((argv.length) < 3) {
			System.out.println("Usage: DBConfEncode serverURL username password");
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(
				System.in));
		String strServerURL = null;
		String strEncode = null;
		String strPWD = null;
		if ((argv.length) < 3) {
			try {
				System.out.print("请输入数据库 URL：");
				strServerURL = PWDEncode(in.readLine());
				System.out.print("请输入数据库帐号：");
				strEncode = UserEncode(in.readLine());
				System.out.print("请输入数据库密码：");
				strPWD = PWDEncode(in.readLine());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			strServerURL = PWDEncode(argv[0]);
			strEncode = UserEncode(argv[1]);
			strPWD = PWDEncode(argv[2]);
			System.out.println("DBConfEncode " + argv[0] + " " + argv[1] + " "
					+ argv[2]);
			// A fourth argument is reversed with PWDDecode, so an encoded URL or password can be
			// checked.
			if ((argv.length) > 3)
				System.out.println("=>" + PWDDecode(argv[3]));
		}
		System.out.println("配置数据: ");
		System.out.println("<serverURL>" + Util.XMLEncode(strServerURL)
				+ "</serverURL>"
				+ "\r\n<username>" + Util.XMLEncode(strEncode)
				+ "</username>"
				+ "\r\n<password>" + Util.XMLEncode(strPWD) + "</password>"
				+ "\r\n");
	}

	/**
	 * Shifts the characters by a repeating -3/+3/+4 offset.
	 */
	private static String UserEncode(String strUserName) {
		int iLen = strUserName.length();
		StringBuffer buf = new StringBuffer(iLen);
		int n;
		// Each pass consumes up to three characters because i also advances in both guarded steps.
		// For "abc" the result is "^eg" (97-3, 98+3, 99+4), and a fourth character starts a new
		// group.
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
	/**
	 * Undoes UserEncode position by position, so "^eg" returns to "abc".
	 */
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
	 * Same three-position pattern with the password offsets: "abc" becomes "_fe" (97-2, 98+4,
	 * 99+2).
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

	/**
	 * Subtracts what PWDEncode added at each position, so "_fe" returns to "abc".
	 */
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
