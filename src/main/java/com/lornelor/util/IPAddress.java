/*
 * Turns IPv4 or IPv6 text, byte arrays or InetAddress values into a family code and network-order
 * bytes, plus an unsigned 32-bit start and end for complete IPv4 input, so one object can be an
 * address, a range, a base/prefix block or a partial pattern. Text goes through parseInfo, which
 * uses parseIpv4 and extractMappedIpv4, and the constructors copy its IpInfo result into the
 * fields. isMatch checks a candidate against the int range or, when startIp is 0, against the
 * bytes before the first 0xFF. equals, compareTo and hashCode use family and bytes, and getIps
 * walks the int range.
 */
package com.lornelor.util;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.Iterator;

public class IPAddress implements Comparable<Object>, Serializable {
	public static final long serialVersionUID = 1L;
	public static final int IPv4 = 1;
	public static final int IPv6 = 2;
	private static final int BYTES_IPV4 = 4;
	private static final int BYTES_IPV6 = 16;
	public static final int IPInvalid = 3;
	private static final int IPV6_FLAG = 2;
	protected int m_family = IPInvalid;
	protected byte[] m_ipAddressBytes;

	// 以下起始ip和结束ip只适合ipv4地址，不能用于ipv6
	private int startIp = 0;
	/**
	 * startIp stays 0 for partial IPv4, IPv6 and invalid input, and isMatch, getIpTotal and getIps
	 * read 0 as "no range"; both values compare unsigned.
	 */
	private int endIp;

	public IPAddress() {
	}

	public IPAddress(String ipBegin, String ipEnd) {
		initRange(ipBegin, ipEnd);
	}

	public IPAddress(String ipAddress) {
		// 判断是否是ip网段方法
		int pos;
		// A "/" after the first character means base/prefix: IPAddressGroup.getEndIp derives the
		// last address and the pair becomes a range. A "/" at index 0 falls through to parseInfo,
		// a null argument throws NullPointerException, and a non-numeric prefix throws
		// NumberFormatException.
		if ((pos = ipAddress.indexOf('/')) > 0) {
			String ipBegin = ipAddress.substring(0, pos);
			String ipEnd = IPAddressGroup.getEndIp(ipBegin, Integer
					.parseInt(ipAddress.substring(pos + 1)));
			initRange(ipBegin, ipEnd);
		}
		// 判断是否是ip范围方法
		else if (ipAddress.indexOf('-') > 0 || ipAddress.indexOf('－') > 0
				|| ipAddress.indexOf('~') > 0) {
			String[] ips = ipAddress.split("-|－|~");
			if (ips.length > 1) {
				initRange(ips[0], ips[1]);
			} else {
				initRange(ips[0], ips[0]);
			}
		} else {
			IpInfo info = parseInfo(ipAddress);
			m_family = info.family;
			m_ipAddressBytes = info.bytes;
			startIp = info.ip;
			endIp = startIp;
		}
	}

	/**
	 * Family and bytes come only from the start address; the end contributes just its int, and its
	 * family is not checked.
	 */
	private void initRange(String ipBegin, String ipEnd) {
		IpInfo info1 = parseInfo(ipBegin); // 解析起始ip地址
		IpInfo info2 = parseInfo(ipEnd); // 解析结束ip地址
		m_family = info1.family;
		m_ipAddressBytes = info1.bytes;
		startIp = info1.ip;
		endIp = info2.ip;
	}

	/**
	 * Invalid input leaves bytes null and ip 0. IPv6 text becomes 16 bytes, but a dotted tail or
	 * an IPv4-mapped result is returned as IPv4.
	 */
	private static IpInfo parseInfo(String ipAddress) {
		IpInfo info = new IpInfo();

		// 参数检验
		if (ipAddress == null || ipAddress.length() <= 0) {
			info.family = IPInvalid;
			return info;
		}

		// 预处理ipAddress
		int[] ip = new int[1];
		{
			int pos;
			if (ipAddress.charAt(0) == '/'
					&& (pos = ipAddress.lastIndexOf(':')) > 0)
				ipAddress = ipAddress.substring(1, pos);
		}
		char[] charIp = ipAddress.toCharArray();

		// 判断是否为IPv4
		int pos = 0;
		while (pos < charIp.length) {
			char c = charIp[pos++];
			if (c == '.') {
				info.family = IPv4;
				break;
			}
			if (c == ':') {
				info.family = IPv6;
				break;
			}
		}
		// The family is chosen by whichever of '.' or ':' appears first. Text with no separator,
		// or with one only as the last character, is invalid, as in "1234" or "10.".
		if (pos >= charIp.length) {
			info.family = IPInvalid;
			return info;
		}

		// 解析ipv4地址
		if (info.family == IPv4) {
			info.bytes = parseIpv4(charIp, ip);
			info.ip = ip[0];
			return info;
		}

		// 解析ipv6地址
		int ostart = 0;
		byte[] newAddress = new byte[BYTES_IPV6];
		int bcnt = 0, current = 0, start, i, j, n;
		int byte0 = -1;

		// ipv6 starts with double colon, jump over them
		start = 0;
		// A leading colon must begin "::"; the check above guarantees that a second character
		// exists.
		if (charIp[start] == ':') {
			start++;
			if (charIp[start] != ':') {
				info.family = IPInvalid;
				return info;
			}
		}
		// Hex digits build current, and ostart marks a pending group. A colon after digits stores
		// the group big-endian. A colon with no digits records the "::" position in byte0, and a
		// second "::" ends parsing. j tracks where the current group began.
		for (i = start, j = i, n = 0, current = 0; i < charIp.length; i++) {
			if ((n = Character.digit(charIp[i], 16)) != -1) {
				current = (current << 4) | n;

				// FFFF is max 16 bit number
				if (current > 0xffff) {
					break;
				}
				ostart = 1;
				continue;
			}
			if (charIp[i] == ':') {
				j = i + 1;
				if (ostart == 0) {
					// "::" found, remember where the zero run starts
					if (byte0 == -1) {
						byte0 = bcnt;
						continue;
					}
				} else if (i + 1 == charIp.length
						|| !(bcnt + 1 < newAddress.length)) {
					// trailing colon or buffer full
					break;
				} else {
					// WORD should have a big-endian byte ordering
					newAddress[bcnt++] = (byte) ((current >> 8) & 0xff);
					newAddress[bcnt++] = (byte) (current & 0xff);

					// Reset current and start buf
					ostart = 0;
					current = 0;
					continue;
				}
			} else if (charIp[i] == '.' && bcnt + BYTES_IPV4 <= newAddress.length) {
				byte[] bipv4 = parseIpv4(ipAddress.substring(j)
						.toCharArray(), ip);
				if (bipv4 != null) {
					info.family = IPv4;
					info.bytes = bipv4;
					info.ip = ip[0];
					return info;
				}
			}
			break;
		}
		// 未解析的部分填充为0xFF，"::"省略的部分为0
		for (i = bcnt; i < newAddress.length; i++) {
			newAddress[i] = (byte) (byte0 != -1 ? 0 : 0xFF);
		}
		if (ostart != 0 && bcnt + 2 <= newAddress.length) {
			newAddress[bcnt++] = (byte) ((current >> 8) & 0xff);
			newAddress[bcnt++] = (byte) (current & 0xff);
		}
		// Now if byte0 isn't -1, we created a "::", and the bytes after
		// byte0 are moved to the end of the buffer
		if (byte0 != -1) {
			// Moves the nn bytes written after byte0 to the end, copying from the last one down so
			// overlapping sources are read before being overwritten; for "fe80::1", the 00 01 at
			// positions 2–3 moves to 14–15. At bcnt 16 there is no gap to open.
			int nn = bcnt - byte0;
			if (bcnt != BYTES_IPV6) {
				for (i = 1; i <= nn; i++) {
					newAddress[BYTES_IPV6 - i] = newAddress[byte0 + nn - i];
					newAddress[byte0 + nn - i] = 0;
				}
			}
		}
		// A result of ten zero bytes and ff ff, such as "::ffff:a00:1", comes back as IPv4
		// 10.0.0.1.
		byte[] mapped = extractMappedIpv4(newAddress, ip);
		if (mapped != null) {
			info.family = IPv4;
			info.bytes = mapped;
			info.ip = ip[0];
			return info;
		}

		info.bytes = newAddress;
		info.ip = 0;
		return info;
	}

	/**
	 * Four bytes make IPv4, with an int start unless some byte is 0xFF; sixteen bytes make IPv6,
	 * and any other length or null is IPInvalid. endIp is not set here and stays 0.
	 */
	public IPAddress(byte[] ipAddressBytes) {
		if (ipAddressBytes != null) {
			m_ipAddressBytes = ipAddressBytes.clone();
			if (ipAddressBytes.length == BYTES_IPV4) {
				m_family = IPv4;
				int i = 0;
				for (i = 0; i < BYTES_IPV4; i++) {
					if (m_ipAddressBytes[i] == (byte) 0xFF)
						break;
				}
				if (i < BYTES_IPV4) {
					startIp = 0;
				} else {
					startIp = m_ipAddressBytes[3] & 0xFF;
					startIp |= ((m_ipAddressBytes[2] << 8) & 0xFF00);
					startIp |= ((m_ipAddressBytes[1] << 16) & 0xFF0000);
					startIp |= ((m_ipAddressBytes[0] << 24) & 0xFF000000);
				}
			} else if (ipAddressBytes.length == BYTES_IPV6) {
				m_family = IPv6;
				startIp = 0;
			} else {
				m_family = IPInvalid;
				startIp = 0;
			}
		} else {
			m_family = IPInvalid;
			startIp = 0;
		}
	}

	public IPAddress(InetAddress inetAddress) {
		if (inetAddress != null) {
			byte[] ipAddressBytes = inetAddress.getAddress();
			if (ipAddressBytes != null) {
				m_ipAddressBytes = ipAddressBytes.clone();
				if (ipAddressBytes.length == BYTES_IPV4) {
					m_family = IPv4;
					int i = 0;
					for (i = 0; i < BYTES_IPV4; i++) {
						if (m_ipAddressBytes[i] == (byte) 0xFF)
							break;
					}
					if (i < BYTES_IPV4) {
						startIp = 0;
					} else {
						startIp = m_ipAddressBytes[3] & 0xFF;
						startIp |= ((m_ipAddressBytes[2] << 8) & 0xFF00);
						startIp |= ((m_ipAddressBytes[1] << 16) & 0xFF0000);
						startIp |= ((m_ipAddressBytes[0] << 24) & 0xFF000000);
					}
				} else if (ipAddressBytes.length == BYTES_IPV6) {
					m_family = IPv6;
					startIp = 0;
				} else {
					m_family = IPInvalid;
					startIp = 0;
				}
			} else {
				m_family = IPInvalid;
				startIp = 0;
			}
		} else {
			m_family = IPInvalid;
			startIp = 0;
		}
	}

	@Override
	public int hashCode() {
		int hash = 0;
		if (m_ipAddressBytes != null) {
			int i = 0;
			while (i < m_ipAddressBytes.length) {
				int j, part = 0;
				for (j = 0; j < 4; j++) {
					if (i >= m_ipAddressBytes.length)
						break;
					part = (part << 8) + m_ipAddressBytes[i];
					i++;
				}
				hash += part;
			}
		}
		return hash;
	}

	@Override
	final public boolean equals(Object obj) {
		if (obj == null) {
			return m_family == IPInvalid;
		}
		// Strings and socket addresses are parsed with get, which yields null for unparsable text,
		// so they then fail both instanceof tests and compare unequal.
		if (obj instanceof String || obj instanceof SocketAddress) {
			obj = get(obj.toString());
		}
		if (obj instanceof IPAddress) {
			IPAddress ipAddress = (IPAddress) obj;
			if (m_family != ipAddress.m_family) {
				return false;
			}
			// Any two invalid addresses are equal, whatever their bytes.
			if (m_family == IPInvalid) {
				return true;
			}
			for (int i = 0; i < m_ipAddressBytes.length; i++) {
				if (m_ipAddressBytes[i] != ipAddress.m_ipAddressBytes[i]) {
					return false;
				}
			}
		} else if (obj instanceof InetAddress) {
			// Compares this address's bytes position by position with the raw InetAddress bytes;
			// it is false when this has no bytes or the other array is shorter.
			byte[] b = ((InetAddress) obj).getAddress();
			if (m_ipAddressBytes == null) {
				return false;
			}
			for (int i = 0; i < m_ipAddressBytes.length; i++) {
				if (i >= b.length) {
					return false;
				}
				if (m_ipAddressBytes[i] != b[i]) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	public int compareTo(Object obj1) {
		// An InetAddress or String is converted first; any other type returns -1.
		if (obj1 instanceof IPAddress)
			return compareTo((IPAddress) obj1);
		else if (obj1 instanceof InetAddress)
			return compareTo(new IPAddress((InetAddress) obj1));
		else if (obj1 instanceof String)
			return compareTo(new IPAddress((String) obj1));
		return -1;
	}

	public int compareTo(IPAddress ipAddress) {
		if (ipAddress == null)
			return -1;
		if (m_family != ipAddress.m_family) {
			return (m_family - ipAddress.m_family);
		}
		return java.util.Arrays.compareUnsigned(m_ipAddressBytes, ipAddress.m_ipAddressBytes);
	}

	final public String getHostAddress() {
		if (m_ipAddressBytes != null) {
			switch (m_family) {
			case IPv4:
				return (m_ipAddressBytes[0] & 0xff) + "."
						+ (m_ipAddressBytes[1] & 0xff) + "."
						+ (m_ipAddressBytes[2] & 0xff) + "."
						+ (m_ipAddressBytes[3] & 0xff);
			case IPv6:
				// Prints eight hex groups without leading zeros or "::" shortening, such as
				// fe80:0:0:0:0:0:0:1; null bytes or an invalid family give "".
				StringBuffer sb = new StringBuffer(39);
				for (int i = 0; i < (BYTES_IPV6 / 2); i++) {
					sb.append(Integer.toHexString(((m_ipAddressBytes[i << 1] << 8) & 0xff00)
							| (m_ipAddressBytes[(i << 1) + 1] & 0xff)));
					if (i < (BYTES_IPV6 / 2) - 1)
						sb.append(':');
				}
				return sb.toString();
			}
		}
		return "";
	}

	final public String toString() {
		return getHostAddress();
	}

	final public InetAddress getInetAddress() {
		switch (m_family) {
		case IPv4:
		case IPv6:
			// getByAddress throws only for an illegal length, and that case returns null, as an
			// invalid family does.
			try {
				return InetAddress.getByAddress(m_ipAddressBytes);
			} catch (UnknownHostException e) {
			}
		}
		return null;
	}

	public final static IPAddress get(String ipAddress) {
		IPAddress ip = new IPAddress(ipAddress);
		return ip.m_family != IPInvalid ? ip : null;
	}

	final public int getFamily() {
		return m_family;
	}

	final public boolean isMatch(InetAddress addr) {
		return isMatch(new IPAddress(addr));
	}

	final public boolean isMatch(IPAddress ipAddress) {
		if (ipAddress != null) {
			if (m_family != ipAddress.m_family || m_family == IPInvalid)
				return false;
			if (startIp != 0) {
				return (Integer.compareUnsigned(ipAddress.startIp, startIp) >= 0 && Integer.compareUnsigned(ipAddress.startIp, endIp) <= 0);
			} else {
				// 对目前的情况来说，只有IPv4才可以部分匹配
				for (int i = 0; i < m_ipAddressBytes.length; i++) {
					if (m_ipAddressBytes[i] == (byte) 0xFF) {
						break;
					}
					if (m_ipAddressBytes[i] != ipAddress.m_ipAddressBytes[i]) {
						return false;
					}
				}
				return true;
			}
		} else
			return false;
	}

	final public boolean isMatch(String ipAddress) {
		return isMatch(new IPAddress(ipAddress));
	}

	/**
	 * iterator for the list of IP addresses given by the network mask.
	 * 
	 * @return an Iterable over all IP addresses of the range
	 */
	public Iterable<String> getIps() {
		// The Iterable holds a single iterator, so a second loop over it continues from where the
		// first stopped.
		return new IpList(startIp, endIp);

	}

	/**
	 * ip总数
	 */
	public int getIpTotal() {
		if (startIp == 0)
			return 0;

		return Integer.compareUnsigned(endIp, startIp) < 0 ? (startIp - endIp + 1) : (endIp - startIp + 1);
	}

	/**
	 * ip段起始ip
	 */
	public String getIpStart() {

		return ipv4AddressToString(this.startIp);
	}

	public String getIpEnd() {
		return ipv4AddressToString(this.endIp);
	}

	/**
	 * Reads up to four dotted decimal octets and writes their int into ipValue[0] as an
	 * out-parameter; reading stops at the first character that does not fit, such as a non-digit,
	 * a doubled dot, a fifth octet or a value over 255.
	 */
	private final static byte[] parseIpv4(char[] ipv4, int[] ipValue) {
		int pos = 0, upos = 0;
		boolean posi = false;
		byte[] newAddress = new byte[BYTES_IPV4];
		int bcnt = 0;
		while (pos < ipv4.length) {
			char c = ipv4[pos++];
			if (Character.isDigit(c)) {
				int b = ((newAddress[upos] & 0xFF) * 10);
				b += ((Character.digit(c, 10)) & 0xFF);
				if (b > 255)
					break;
				newAddress[upos] = (byte) (b & 0xFF);
				if (!posi) {
					posi = true;
					bcnt++;
					if (bcnt > BYTES_IPV4)
						break;
				}
			} else if ('.' == c) {
				if (posi) {
					if (bcnt == BYTES_IPV4)
						break;
					newAddress[++upos] = 0;
					posi = false;
				} else
					break;
			} else
				break;
		}
		// Fewer than four octets pads the rest with 0xFF and reports 0, so "10.1" gives 0A 01 FF
		// FF; four octets give the big-endian int, such as 0xC0A8010A for 192.168.1.10.
		if (bcnt < BYTES_IPV4) {
			for (int i = bcnt; i < BYTES_IPV4; i++)
				newAddress[i] = (byte) 0xFF;
			if (ipValue != null && ipValue.length > 0)
				ipValue[0] = 0;
		} else if (ipValue != null && ipValue.length > 0) {
			ipValue[0] = (newAddress[3] & 0xFF);
			ipValue[0] |= ((newAddress[2] << 8) & 0xFF00);
			ipValue[0] |= ((newAddress[1] << 16) & 0xFF0000);
			ipValue[0] |= ((newAddress[0] << 24) & 0xFF000000);
		}
		return newAddress;
	}

	private final static boolean isMappedIpv4(byte[] b) {
		if (b.length < BYTES_IPV6)
			return false;
		if ((b[0] == 0x00) && (b[1] == 0x00) && (b[2] == 0x00) && (b[3] == 0x00)
				&& (b[4] == 0x00) && (b[5] == 0x00) && (b[6] == 0x00)
				&& (b[7] == 0x00) && (b[8] == 0x00) && (b[9] == 0x00)
				&& (b[10] == (byte) 0xff) && (b[11] == (byte) 0xff)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the last four bytes of a mapped address, or null; ipValue gets their int, or 0 when
	 * one of them is 0xFF.
	 */
	private final static byte[] extractMappedIpv4(byte[] ipAddr, int[] ipValue) {
		if (isMappedIpv4(ipAddr)) {
			byte[] ret = new byte[BYTES_IPV4];
			System.arraycopy(ipAddr, 12, ret, 0, BYTES_IPV4);
			if (ipValue != null && ipValue.length > 0) {
				int pos = 0;
				while (pos < ret.length && ret[pos] != (byte) 0xFF) {
					pos++;
				}
				if (pos >= ret.length) {
					ipValue[0] = (ret[3] & 0xFF);
					ipValue[0] |= ((ret[2] << 8) & 0xFF00);
					ipValue[0] |= ((ret[1] << 16) & 0xFF0000);
					ipValue[0] |= ((ret[0] << 24) & 0xFF000000);
				} else {
					ipValue[0] = 0;
				}
			}
			return ret;
		} else {
			return null;
		}
	}

	/**
	 * Shifting before masking with 0xff keeps negative ints correct, so 0xC0A8010A prints as
	 * 192.168.1.10.
	 */
	public static String ipv4AddressToString(int ipAddress) {
		byte[] byAddr = new byte[4];
		byAddr[0] = (byte) ((ipAddress >> 24) & 0xFF);
		byAddr[1] = (byte) ((ipAddress >> 16) & 0xFF);
		byAddr[2] = (byte) ((ipAddress >> 8) & 0xFF);
		byAddr[3] = (byte) ((ipAddress) & 0xFF);

		if (byAddr == null) {
			return new StringBuilder().append(ipAddress >> 24 & 0xff).append(
					'.').append(ipAddress >> 16 & 0xff).append('.').append(
					ipAddress >> 8 & 0xff).append('.').append(ipAddress & 0xff)
					.toString();
		} else {
			return String.format("%s.%s.%s.%s", ipAddress >> 24 & 0xff,
					ipAddress >> 16 & 0xff, ipAddress >> 8 & 0xff,
					ipAddress & 0xff);
		}

	}

	/**
	 * An endIp of 0 is replaced by startIp, so an address built without a range yields only
	 * itself.
	 */
	private class IpList implements Iterable<String> {
		IpIterator iterator;

		public IpList(int startIp, int endIp) {
			iterator = new IpIterator(startIp, endIp != 0 ? endIp : startIp);
		}

		@Override
		public Iterator<String> iterator() {
			return this.iterator;
		}

	}

	private class IpIterator implements Iterator<String> {
		private long first;
		private long last;

		public IpIterator(int startIp, int endIp) {
			first = Integer.toUnsignedLong(startIp);
			last = Math.max(Integer.toUnsignedLong(endIp), first);
		}

		public boolean hasNext() {
			return first <= last;
		}

		/**
		 * Returns null instead of throwing once the range is used up.
		 */
		public String next() {
			if (first > last)
				return null;
			String ip = ipv4AddressToString((int) first);
			first++;
			return ip;
		}

		public void remove() {
		}
	}

	/**
	 * Carries a parseInfo result to the constructors, where ip is 0 unless a complete IPv4 address
	 * was read.
	 */
	private static class IpInfo {
		private int family;
		private byte[] bytes;
		private int ip;
	}

	public static void main(String[] args) {
	}
}
