/*
 * Checks the Util, IPAddress, IPAddressGroup, StringList and StringUtils helpers against fixed
 * inputs and their expected outputs. The tests cover date and number parsing, text escaping, shell
 * commands, trusted-IP lists, address ranges and blocks, and text and number formatting in
 * Chinese. Each assertion states the exact result a helper must give, including edge cases such as
 * empty input, null input and ranges that cross a boundary. Only the single command test has a
 * timeout.
 */
package com.lornelor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/**
 * Util, trusted IPs, IPAddress and StringUtils.
 */
public class UtilTest {

	@Test
	public void datesTypesAndConversions() throws Exception {
		assertTrue(Util.isDate("2023-02-28"));
		assertFalse(Util.isDate("2023-2-30"));
		assertEquals("2023-01-05 08:03:07", Util.fixDateTime("2023-1-5 8:3:7"));
		assertEquals("", Util.fixDateTime("not a time"));
		// 5 minutes is 5 × 60000 ms, so 1000 + 300000 gives 301000.
		assertEquals(301000L, Util.getNextTime(1000L, Calendar.MINUTE, 5));
		assertTrue(Util.isInteger("12"));
		assertEquals(7, Util.toInteger("x", 7));
		assertEquals(1.5, Util.toDouble("1.5", 0), 0);
		assertEquals(42, Util.CInt("42"));
		// The GBK bytes are read as ISO-8859-1 to make garbled text, and converting back should
		// recover the original character.
		assertEquals("中", Util.convertCharset(new String("中".getBytes("GBK"), "ISO-8859-1"), "ISO-8859-1", "GBK"));
	}

	@Test(timeout = 60000)
	public void textHelpersContentTypesCommandsAndAddresses() {
		assertEquals("a-b-", Util.Replace("aXbX", "X", "-"));
		// The expected result drops the empty pieces at the ends but keeps the empty piece between
		// the two commas.
		assertArrayEquals(new String[] { "a", "", "b" }, Util.Split(",a,,b,", ","));
		assertEquals("&lt;a&amp;b&gt;", Util.XMLEncode("<a&b>"));
		assertEquals("&lt;b&gt;x&amp;&lt;/b&gt;", Util.HtmlEncode("<b>x&</b>"));
		assertTrue(Util.isEmail("a@b.cn"));
		assertFalse(Util.isEmail("a@b"));
		assertEquals("image/png", Util.getContentType("png"));
		// The expected output shows that the command text is run by a shell, since the second
		// command uses a pipe and a redirect.
		assertTrue(Util.execCmd("echo hello").contains("hello"));
		// much on standard error before standard output ends
		assertTrue(Util.execCmd("head -c 200000 /dev/zero | tr '\\000' x >&2; echo done").contains("done"));
		assertTrue(Arrays.asList(Util.getAllIP()).contains("127.0.0.1"));
	}

	@Test
	public void trustedIpsFromSettingsAndLists() {
		// Loopback in both IPv4 and IPv6 form is trusted without any list.
		assertTrue(Util.isAllowIP("127.0.0.1"));
		assertTrue(Util.isAllowIP("::1"));
		assertFalse(Util.isAllowIP("203.0.113.9"));
		// the same address as last time, or a close one in the same block, is let in
		assertTrue(Util.isAllowIP("203.0.113.9", "203.0.113.9"));
		assertTrue(Util.isAllowIP("203.0.113.9", "203.0.113.5"));
		assertFalse(Util.isAllowIP("203.0.113.90", "203.0.113.5"));

		// An entry ending in .* is stored as a prefix ending in a dot, and plain addresses are
		// stored as they are.
		StringList list = Util.loadAllowIPList("10.1.*,192.168.1.5");
		assertEquals(Arrays.asList("10.1.", "192.168.1.5"), list);
		assertTrue(Util.isAllowIP(list, "10.1.9.9"));
		assertFalse(Util.isAllowIP(list, "192.168.1.6"));
		// Several trailing wildcards also collapse to one prefix, so 172.16.*.* becomes "172.16.".
		list = Util.loadAllowIPList("172.16.*.*,::1");
		assertEquals(Arrays.asList("172.16.", "::1"), list);
		assertTrue(Util.isAllowIP(list, "172.16.3.4"));
		assertTrue(Util.isAllowIP(list, "::1"));

		// The entries "null" and "bad" and the spaces around the block do not stop the valid block
		// and range from matching; the range includes both of its ends.
		IPAddressGroup group = new IPAddressGroup("null, 10.0.0.0/8 ,192.168.1.1-192.168.1.9,bad");
		assertTrue(group.isAllowIP("10.200.3.4"));
		assertTrue(group.isAllowIP("192.168.1.9"));
		assertFalse(group.isAllowIP("192.168.1.10"));
		assertFalse(group.isAllowIP((String) null));
		// A /24 leaves the last 8 bits free, so the end address is .255.
		assertEquals("192.168.1.255", IPAddressGroup.getEndIp("192.168.1.0", 24));
	}

	@Test
	public void ipAddressRangesBlocksPrefixesAndIpv6() {
		IPAddress block = new IPAddress("192.168.1.0/24");
		assertEquals("192.168.1.0", block.getIpStart());
		assertEquals("192.168.1.255", block.getIpEnd());
		assertEquals(256, block.getIpTotal());
		assertTrue(block.isMatch("192.168.1.77"));
		assertFalse(block.isMatch("192.168.2.1"));
		List<String> ips = new ArrayList<String>();
		for (String ip : new IPAddress("10.0.0.1-10.0.0.3").getIps())
			ips.add(ip);
		assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2", "10.0.0.3"), ips);
		// a range across 128.0.0.0
		IPAddress across = new IPAddress("127.255.255.254-128.0.0.1");
		assertTrue(across.isMatch("128.0.0.0"));
		assertEquals(4, across.getIpTotal());
		ips.clear();
		for (String ip : across.getIps())
			ips.add(ip);
		assertEquals(Arrays.asList("127.255.255.254", "127.255.255.255", "128.0.0.0", "128.0.0.1"), ips);
		// The comparison is by address value, not text order, so .200 comes after .1.
		assertTrue(IPAddress.get("10.0.0.200").compareTo(IPAddress.get("10.0.0.1")) > 0);
		assertFalse(new IPAddress("nonsense").equals(java.net.InetAddress.getLoopbackAddress()));
		// A partial address works as a prefix that covers the rest.
		assertTrue(new IPAddress("192.168").isMatch("192.168.9.9"));
		// IPv6 addresses come back in full form without the :: shortening.
		assertEquals("0:0:0:0:0:0:0:1", IPAddress.get("::1").getHostAddress());
		assertEquals("fe80:0:0:0:0:0:1:2", IPAddress.get("fe80::1:2").getHostAddress());
		assertFalse(IPAddress.get("::1").isMatch(IPAddress.get("::2")));
		assertNull(IPAddress.get("nonsense"));
	}

	@Test
	public void stringUtilsEscapesHashesAndWords() {
		assertEquals("a+b+c", StringUtils.replace("a-b-c", "-", "+"));
		assertEquals("&lt;b&gt;x&lt;/b&gt;", StringUtils.escapeHTMLTags("<b>x</b>"));
		// The expected value shows that only <, & and " are escaped, while > and single quotes
		// stay as they are.
		assertEquals("&lt;a &amp; 'b'>", StringUtils.escapeForXML("<a & 'b'>"));
		assertEquals("a\\\"b\\\\c\\n", StringUtils.escapeForJSON("a\"b\\c\n"));
		assertEquals("\\u4e2da", StringUtils.encodeJsUnicode("中a"));
		assertEquals("中a", StringUtils.decodeJsUnicode("\\u4e2da"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.hash("abc"));
		assertEquals("YWJj", StringUtils.encodeBase64("abc"));
		assertEquals("abc", StringUtils.decodeBase64("YWJj"));
		assertEquals("616263", StringUtils.encodeHex("abc".getBytes()));
		assertEquals("The <b>cat</b> sat on the <b>cat</b> mat", StringUtils.highlightWords("The cat sat on the cat mat", new String[] { "cat" }, "<b>", "</b>"));
		// Words with regex metacharacters such as + and | are matched as plain text.
		assertEquals("is <b>5+3</b> or <b>a|b</b>", StringUtils.highlightWords("is 5+3 or a|b", new String[] { "5+3", "a|b" }, "<b>", "</b>"));
		// The limit of 12 would cut inside "wonderful", so the result goes back to the last whole
		// word.
		assertEquals("hello", StringUtils.chopAtWord("hello wonderful world", 12));
		assertEquals("", StringUtils.chopAtWord("", 5));
		assertEquals("中文abc", StringUtils.decodeBase64(StringUtils.encodeBase64("中文abc")));
		assertNull(StringUtils.escapeForJSON((String) null));
		// Only the parameter named exactly id is removed; xid, whose name only ends in id, stays.
		assertEquals("xid=1&b=3", StringUtils.delParameterFromQueryString("xid=1&id=2&b=3", "id"));
		// The words are lowercased first, then common words such as "the" and "and" are removed.
		assertArrayEquals(new String[] { "quick", "fox", "dog" }, StringUtils.removeCommonWords(StringUtils.toLowerCaseWordArray("The Quick fox and the Dog")));
	}

	@Test
	public void stringUtilsTimesNumbersAndToString() {
		Calendar c = Calendar.getInstance();
		c.setTime(StringUtils.toDate("2026-01-02 03:04:05"));
		assertEquals(2026, c.get(Calendar.YEAR));
		assertEquals(5, c.get(Calendar.SECOND));
		// Unit letters and Chinese units can be mixed: 86400000 + 7200000 + 180000 + 4000 + 5 =
		// 93784005 ms.
		assertEquals(93784005L, StringUtils.strToTime("1d2h3分钟4s5毫秒"));
		assertEquals("1天2小时3分钟4秒5毫秒", StringUtils.timeToStr(93784005L));
		// With base 1024, 1G is 1073741824 and 2M is 2097152, which sum to 1075838976.
		assertEquals(1075838976L, StringUtils.strToFlow("1G2M", 1024));
		assertEquals("1,234,567", StringUtils.numberToStr(1234567L));
		assertEquals("一万二千三百四十五", StringUtils.numberToStr(12345L, "zh"));
		assertEquals("一点五", StringUtils.numberToStr(1.5, 2, "zh"));
		assertEquals("二点三", StringUtils.numberToStr(2.3, 2, "zh"));
		assertEquals("一万点三三", StringUtils.numberToStr(10000.33, 2, "zh"));
		// With 2 decimal places, 0.001 rounds to nothing and the result is an empty string.
		assertEquals("", StringUtils.numberToStr(0.001, 2, "zh"));
		assertEquals("1.1", StringUtils.toString(1.1d));
		assertEquals("42", StringUtils.toString(42));
		assertEquals("[1, 2]", StringUtils.toString(new int[] { 1, 2 }));
	}
}
