/*
 * Holds a list of allowed addresses parsed from a comma-separated string and tests a client
 * address against it. The String overloads convert through IPAddress.get and end at the IPAddress
 * overload. That overload first compares the address with the last address given, through
 * Util.isAllowIP, and then tries each parsed entry in turn. getEndIp is a standalone helper for
 * the end of an IPv4 block.
 */
package com.lornelor.util;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 允许的IP地址组：逗号分隔的IP、a-b范围、a/n网段或前缀。
 */
public class IPAddressGroup {
	private static final Logger log = LoggerFactory.getLogger(IPAddressGroup.class);

	private List<IPAddress> ipAddresses = new ArrayList<IPAddress>();

	/**
	 * 不能解析的项被忽略。
	 */
	public IPAddressGroup(String ips) {
		if (ips == null) {
			return;
		}
		for (String ip : ips.split(",")) {
			IPAddress address = null;
			try {
				// Blank entries are skipped. An entry that throws or yields null is dropped, so
				// one bad item never stops the rest from loading.
				address = (ip = ip.trim()).length() > 0 ? IPAddress.get(ip) : null;
			} catch (Exception e) {
				log.debug("IP地址{}无效：{}", ip, e.getMessage());
			}
			if (address != null) {
				ipAddresses.add(address);
			}
		}
	}

	public boolean isAllowIP(String ip) {
		return isAllowIP(ip, (IPAddress) null);
	}

	public boolean isAllowIP(String ip, String last) {
		return isAllowIP(ip, last != null ? IPAddress.get(last) : null);
	}

	public boolean isAllowIP(String ip, IPAddress last) {
		return isAllowIP(ip != null ? IPAddress.get(ip) : null, last);
	}

	/**
	 * 与上次登录的IP相同或前段相同且最后一段相差小于10时允许，否则在地址组中匹配。
	 */
	public boolean isAllowIP(IPAddress cur, IPAddress last) {
		if (cur == null) {
			return false;
		}
		// Only runs when a last address is given, and it passes an empty StringList; a match here
		// returns before the group is checked.
		if (last != null && Util.isAllowIP(new StringList(0), cur.getHostAddress(), last.getHostAddress())) {
			return true;
		}
		for (IPAddress address : ipAddresses) {
			if (address.isMatch(cur)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 网段的最后一个地址，例如192.168.1.0/24为192.168.1.255。
	 */
	public static String getEndIp(String ipBegin, int prefixBits) {
		long begin = 0;
		for (String part : ipBegin.trim().split("\\.")) {
			begin = (begin << 8) | Integer.parseInt(part.trim());
		}
		long host = prefixBits >= 32 ? 0 : (1L << (32 - Math.max(prefixBits, 0))) - 1;
		return IPAddress.ipv4AddressToString((int) (begin | host));
	}
}
