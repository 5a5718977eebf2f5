/*
 * Passes a string to a native lookup method, or asks native code to reload its data, loading the
 * native library on the first call. The static needsLoad flag, shared by search and reloadData, is
 * cleared only after a successful load, so a failed load is retried on the next call. main prints
 * the machine's addresses and runs one lookup from the command line.
 */
package com.lornelor.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IPLocalizer {

	protected static final Logger log = LoggerFactory
			.getLogger("com.lornelor.util.IPLocalizer");
	private static boolean needsLoad = true;

	private static native String LookupAddress(String s);

	private static native void reload();

	public static String[] search(String s) {
		String ipAddrString[] = new String[2];
		if (needsLoad)
			try {
				System.loadLibrary("dllinuxj");
				needsLoad = false;
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				System.err.println("\u4E0D\u80FD\u521D\u59CB\u5316IP\u5730\u5740\u5B9A\u4F4D\u3002");
			}
		try {
			// If the library is missing, the native call throws UnsatisfiedLinkError, which is
			// logged, and the slot stays null.
			ipAddrString[0] = LookupAddress(s);
		} catch (UnsatisfiedLinkError ule) {
			log.error("IP\u5730\u5740\u5B9A\u4F4D\u5F02\u5E38\uFF01");
		} catch (Exception ex) {
			log.error("IP\u5730\u5740\u5B9A\u4F4D\u5F02\u5E38\u3002");
		}
		ipAddrString[1] = "";
		// Callers get two elements, the result and "", on success, and an empty array when the
		// lookup gave null or empty text, so check the length before indexing.
		if (ipAddrString[0] == null || ipAddrString[0].length() <= 0)
			try {
				log.error("\u65e0\u6cd5\u5b9a\u4f4dIP\u3002");
				ipAddrString = new String[0];
			} catch (NoClassDefFoundError cnfe) {
				log.error("\u627E\u4E0D\u5230\u7C7B\uFF1A{}", cnfe);
			} catch (Exception e) {
				log.error("IP\u5B9A\u4F4D\u5F02\u5E38\uFF1A{}", e, e);
			}
		return ipAddrString;
	}

	public static boolean reloadData() {
		if (needsLoad)
			try {
				System.loadLibrary("dllinuxj");
				needsLoad = false;
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				System.err.println("\u4E0D\u80FD\u521D\u59CB\u5316IP\u5730\u5740\u5B9A\u4F4D\u3002");
			}
		try {
			reload();
			return true;
		} catch (UnsatisfiedLinkError ule) {
			log.error("\u91CD\u65B0\u88C5\u8F7DIP\u5730\u5740\u5B9A\u4F4D\u6570\u636E\u5F02\u5E38\uFF01");
		} catch (Exception ex) {
			log.error("\u91CD\u65B0\u88C5\u8F7DIP\u5730\u5740\u5B9A\u4F4D\u6570\u636E\u5F02\u5E38\u3002");
		}
		return false;
	}

	public static void main(String args[]) {
		String localIP[] = Util.getAllIP();
		StringBuffer secret = new StringBuffer();
		for (char ch = 'a'; ch <= 'z'; ch++)
			secret.append(ch);

		for (int i = 0; i < localIP.length; i++)
			System.out.println("IP:" + localIP[i] + " = "
					+ Base64.encodeBytes(localIP[i].getBytes()));

		// A second argument containing "debug" loads the library directly and prints the raw
		// lookup; otherwise search runs, and ip.length > 1 guards against the empty result.
		if (args.length > 1 && args[1].indexOf("debug") >= 0) {
			System.loadLibrary("dllinuxj");
			System.out.println(LookupAddress(args[0]));
		} else if (args.length > 0) {
			String ip[] = search(args[0]);
			log.debug((new StringBuilder())
					.append("IP:")
					.append(args[0])
					.append(" \u6240\u5728\u5730\uFF1A")
					.append(ip.length > 1 ? ip[0] + ip[1] : "")
					.toString());
		}
	}

}
