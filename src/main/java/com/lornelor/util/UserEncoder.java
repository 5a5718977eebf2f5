/*
 * Command-line tool that applies a reversible per-character shift to a user name and password and
 * prints the results. Input comes from the first two arguments or, with fewer, from prompts on
 * standard input. It prints the encoded strings, their form after Util.XMLEncode, and a decode
 * round trip. With three or more arguments it also reads two lines and prints them decoded. The
 * shift works in groups of three chars, -3,+3,+4 for users and -2,+4,+2 for passwords, and each
 * decoder undoes its encoder.
 */
package com.lornelor.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

class UserEncoder {

    public static void main(String[] args) {
        // The usage line is only a hint; with fewer than two arguments the tool goes on to prompt.
        if (args.length < 2) {
            System.out.println("Usage: UserEncode UserString PWDString");
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
        String userEncode = null;
        String pwdEncode = null;
        if (args.length < 2) {
            try {
                System.out.print("请输入姓名：");
                userEncode = encodeUser(br.readLine());
                System.out.print("请输入密码：");
                pwdEncode = encodePwd(br.readLine());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            userEncode = encodeUser(args[0]);
            pwdEncode = encodePwd(args[1]);
            System.out.println("UserEncode " + args[0] + " " + args[1]);
        }
        System.out.println("UserStr: " + userEncode + "\r\n PWDStr: " +
                           pwdEncode);
        System.out.println("XML UserStr: " + Util.XMLEncode(userEncode) +
                           "\r\nXML  PWDStr: " + Util.XMLEncode(pwdEncode));

        System.out.println("ShowIt \tUser: " + decodeUser(userEncode) +
                           "\r\n\tPass: " + decodePwd(pwdEncode));

        // A third argument of any value turns on decoding of two further typed lines.
        if (args.length >= 3) {
            String userStr = null;
            String pwdStr = null;
            try {
                System.out.print("请输入姓名：");
                userStr = br.readLine();
                System.out.print("请输入密码：");
                pwdStr = br.readLine();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
            userStr = decodeUser(userStr);
            pwdStr = decodePwd(pwdStr);
            System.out.println("UserStr: " + userStr + "  PWDStr: " + pwdStr);
        }
    }

    /**
     * The two extra increments make each pass handle positions i, i+1 and i+2. Example: "abc"
     * encodes to "^eg" ('a'-3, 'b'+3, 'c'+4). The char cast wraps modulo 65536, so shifts below
     * zero still decode back.
     */
    private static String encodeUser(String userStr) {
        int i = 0;
        int n = 0;
        n = userStr.length();
        StringBuffer sb = new StringBuffer(n);
        for (i = 0; i < n; i++) {
            sb.append((char) (userStr.charAt(i) -
                              3));
            i++;
            if (i < n) {
                sb.append((char) (userStr.charAt(i) +
                                  3));
            }
            i++;
            if (i < n) {
                sb.append((char) (userStr.charAt(i) +
                                  4));
            }
        }
        return sb.toString();
    }

    /**
     * Exact inverse of encodeUser on the same positions: "^eg" gives back "abc".
     */
    private static String decodeUser(String userStr) {
        int i = 0;
        int n = 0;
        n = userStr.length();
        StringBuffer sb = new StringBuffer(n);
        for (i = 0; i < n; i++) {
            sb.append((char) (userStr.charAt(i) +
                              3));
            i++;
            if (i < n) {
                sb.append((char) (userStr.charAt(i) -
                                  3));
            }
            i++;
            if (i < n) {
                sb.append((char) (userStr.charAt(i) -
                                  4));
            }
        }
        return sb.toString();
    }

    /**
     * Same grouping as encodeUser with shifts -2, +4, +2, so "abc" becomes "_fe".
     */
    private static String encodePwd(String pwdStr) {
        int i = 0;
        int n = 0;
        n = pwdStr.length();
        StringBuffer sb = new StringBuffer(n);
        for (i = 0; i < n; i++) {
            sb.append((char) (pwdStr.charAt(i) - 2));
            i++;
            if (i < n) {
                sb.append((char) (pwdStr.charAt(i) +
                                  4));
            }
            i++;
            if (i < n) {
                sb.append((char) (pwdStr.charAt(i) +
                                  2));
            }
        }
        return sb.toString();
    }

    /**
     * Inverse of encodePwd: "_fe" decodes to "abc".
     */
    private static String decodePwd(String pwdStr) {
        int i = 0;
        int n = 0;
        n = pwdStr.length();
        StringBuffer sb = new StringBuffer(n);
        for (i = 0; i < n; i++) {
            sb.append((char) (pwdStr.charAt(i) + 2));
            i++;
            if (i < n) {
                sb.append((char) (pwdStr.charAt(i) -
                                  4));
            }
            i++;
            if (i < n) {
                sb.append((char) (pwdStr.charAt(i) -
                                  2));
            }
        }
        return sb.toString();
    }
}
