package com.lornelor.util;

/**
 * Shifts each character by an offset that repeats every three positions: +7, +3, +6 for users and
 * +8, +4, +2 for passwords. Decoding subtracts the same offsets. Length is preserved, e.g. user
 * "abc" gives "hei".
 */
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

		Character temp;
		// i advances up to three times per pass, one step per offset.
		for (int i = 0; i < len; i++) {
			temp = new Character(s.charAt(i));
			sb.append((char) (temp.hashCode() + 7));
			if (++i < len) {
				temp = new Character(s.charAt(i));
				sb.append((char) (temp.hashCode() + 3));
			}
			if (++i < len) {
				temp = new Character(s.charAt(i));
				sb.append((char) (temp.hashCode() + 6));
			}
		}
		return sb.toString();
	}

	private static String decodeUser(String s) {
		int len = s.length();
		StringBuffer sb = new StringBuffer(len);

		Character temp;
		for (int i = 0; i < len; i++) {
			temp = new Character(s.charAt(i));
			sb.append((char) (temp.hashCode() - 7));
			if (++i < len) {
				temp = new Character(s.charAt(i));
				sb.append((char) (temp.hashCode() - 3));
			}
			if (++i < len) {
				temp = new Character(s.charAt(i));
				sb.append((char) (temp.hashCode() - 6));
			}
		}
		return sb.toString();
	}

	private static String encodePassword(String s) {
		int len = s.length();
		StringBuffer sb = new StringBuffer(len);

		Character temp;
		for (int i = 0; i < len; i++) {
			temp = new Character(s.charAt(i));
			sb.append((char) (temp.hashCode() + 8));
			if (++i < len) {
				temp = new Character(s.charAt(i));
				sb.append((char) (temp.hashCode() + 4));
			}
			if (++i < len) {
				temp = new Character(s.charAt(i));
				sb.append((char) (temp.hashCode() + 2));
			}
		}
		return sb.toString();
	}

	private static String decodePassword(String s) {
		int len = s.length();
		StringBuffer sb = new StringBuffer(len);

		Character temp;
		for (int i = 0; i < len; i++) {
			temp = new Character(s.charAt(i));
			sb.append((char) (temp.hashCode() - 8));
			if (++i < len) {
				temp = new Character(s.charAt(i));
				sb.append((char) (temp.hashCode() - 4));
			}
			if (++i < len) {
				temp = new Character(s.charAt(i));
				sb.append((char) (temp.hashCode() - 2));
			}
		}
		return sb.toString();
	}

}
