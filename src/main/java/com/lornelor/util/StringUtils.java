package com.lornelor.util;

import org.apache.oro.text.perl.Perl5Util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.BreakIterator;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import javax.servlet.http.Cookie;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * StringUtils is a supplemental class of java.lang.String that provides
 * methods for manipulating and converting strings
 *
 */
public class StringUtils {
	protected static final Logger log = LoggerFactory
			.getLogger("com.lornelor.b2c.util.StringUtils");

	public static final int FILL_TYPE_LEFT = 0;
	public static final int FILL_TYPE_RIGHT = 1;
	public static final int FILL_TYPE_LEFT_AND_RIGHT = 2;

	private static final char[] QUOT_ENTITY = "&quot;".toCharArray();
	private static final char[] AMP_ENTITY = "&amp;".toCharArray();
	private static final char[] LT_ENTITY = "&lt;".toCharArray();
	private static final char[] GT_ENTITY = "&gt;".toCharArray();
	private static String UNICODE_ESCAPE_PREFIX = "\\u";

	private static byte[] LOCK = new byte[0];

	/**
	 * 日期+时间 的常用格式，按顺序逐个尝试解析
	 */
	private static final String[] DATE_PATTERNS = new String[] {
			"yyyy-M-d H:m:s.S", // yyyy-M-d H:m:s.S (1999-2-15 8:12:46.2)
			"yyyy-M-d H:m:s", // yyyy-M-d H:m:s (1999-2-15 8:12:46)
			"yyyy-M-d H:m", // yyyy-M-d H:m (1999-2-15 8:12)
			"yyyy-M-d H", // yyyy-M-d H (1999-2-15 8)
			"yyyy-M-d", // yyyy-M-d (1999-2-15)

			"yyyy年M月d日 H时m分s秒", // yyyy年M月d日 H时m分s秒(2006年02月15日 17时36分38秒)
			"yyyy年M月d日 H时m分", // yyyy年M月d日 H时m分(2006年02月15日 17时36分)
			"yyyy年M月d日 H时", // yyyy年M月d日 H时(2006年02月15日 17时)
			"yyyy年M月d日", // yyyy年M月d日(2006年02月15日)
			"EEE MMM dd HH:mm:ss zzz yyyy", // 英文时间格式
			"M/d/yyyy H:m:s.S", "M/d/yyyy HH:mm:ss", "M/d/yyyy HH:mm",
			"M/d/yyyy", "d-MMM-yy", "d-M月 -yy" };

	/**
	 * 各日期字符串的数值型格式的长度：<br>
	 * 由长至短，对应ISO_DATE_PATTERNS数组中同一索引的格式串 <br>
	 */
	private static final int[] DATE_PATTERN_LENGTHS = new int[] { 24, 23, 19,
			14, 10, 8, 7, 6 };

	/**
	 * 日期+时间 的ISO数值型格式，按字符串长度选取
	 */
	private static final String[] ISO_DATE_PATTERNS = new String[] {
			"yyyy-MM-dd'T'HH:mm:ss.S", // yyyy-MM-dd'T'HH:mm:ss.S(2005-02-15T08:12:46.200Z)
			"yyyy-MM-dd HH:mm:ss.S", // yyyy-MM-dd HH:mm:ss.S(2005-02-15 08:12:46.200)
			"yyyy-MM-dd HH:mm:ss", // yyyy-MM-dd HH:mm:ss(2005-02-15 08:12:46)
			"yyyyMMddHHmmss", // yyyyMMddHHmmss(20050215081246)
			"yyyy-MM-dd", // yyyy-MM-dd(2005-02-15)
			"yyyyMMdd", // yyyyMMdd(20050215)
			"yyyyMd", // yyyyMd(2005215)
			"yyyyMd" // yyyyMd(200525)
	};

	/**
	 * GMT格式时间的格式
	 */
	private static final String[] GMT_DATE_PATTERNS = new String[] { "EEE MMM dd HH:mm:ss zzz yyyy", };

	/**
	 * 中文数字汉字符号
	 */
	private static final char[] CHINESE_DIGITS = { '零', '一', '二', '三', '四', '五',
			'六', '七', '八', '九' };

	private static final byte[] ENCODE_TABLE = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', // [48]-[57]
			'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
			'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', // [97]-[122]
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
			'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', // [65]-[90]
			'-', '_' // [45], [95]
	};

	private static final int BASE64_PAD_CHAR = '=';
	private static final String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	private static final String[] COMMON_WORDS = { "a", "and", "as", "at", "be",
			"do", "i", "if", "in", "is", "it", "so", "the", "to" };

	/** 时间单位（大写）及其替换后的单字单位 */
	private static final String[] TIME_UNITS_FROM = new String[] { "W", "D", "H",
			"小时", "分钟", "S", "秒钟", "毫秒", };
	private static final String[] TIME_UNITS_TO = new String[] { "周", "日", "时",
			"时", "分", "秒", "秒", "毫", };

	/** 流量单位（大写）及其替换后的单字母单位 */
	private static final String[] FLOW_UNITS_FROM = new String[] { "TB", "GB",
			"MB", "KB", "BYTE" };
	private static final String[] FLOW_UNITS_TO = new String[] { "T", "G", "M",
			"K", "B" };

	private static Map<String, String> commonWordSet = null;
	private static Random random = null;
	private static char[] randomChars = null;
	private static Perl5Util perl = null;
	private static final char[] ZEROS = "0000000000000000".toCharArray();
	private static final char[] HEX_DIGITS = new char[] { '0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
			'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
			'u', 'v', 'w', 'x', 'y', 'z', };
	/** MessageDigest for hash method. */
	private static MessageDigest md5Digest = null;

	/**
	 * Replaces all instances of <tt>oldString</tt> with <tt>newString</tt> in
	 * <tt>source</tt>.
	 *
	 * @param source
	 *            the String to replace characters in.
	 * @param oldString
	 *            the String that should be replaced in <tt>source</tt>.
	 * @param newString
	 *            the String that will replace all instances of
	 *            <tt>oldString</tt> in <tt>source</tt>.
	 * @return a new String will all instances of <tt>oldString</tt> replaced
	 *         with <tt>newString</tt>.
	 */
	public static final String replace(String source, String target,
			String replacement) {

		if (source == null)
			return null;
		int i = 0;
		if ((i = source.indexOf(target, 0)) >= 0) {
			char[] oriStr = source.toCharArray();
			char[] newStr = replacement.toCharArray();
			int tlength = target.length();
			StringBuffer buf = new StringBuffer(oriStr.length + newStr.length);
			buf.append(oriStr, 0, i).append(newStr);
			i += tlength;
			int j = i;
			// Anything following start index up to the next occurrence of oldString?
			while ((i = source.indexOf(target, i)) > 0) {
				buf.append(oriStr, j, i - j).append(newStr);
				i += tlength;
				j = i;

			}

			int rest = oriStr.length - j;
			if (rest > 0)
				buf.append(oriStr, j, rest);

			return buf.toString();
		}
		return source;
	}

	public static final String replaceIgnoreCase(String source, String target,
			String replacement) {

		if (source == null)
			return null;
		String sourceLC = source.toLowerCase();
		String targetLC = target.toLowerCase();
		int i = 0;
		if ((i = sourceLC.indexOf(targetLC, 0)) >= 0) {
			char[] oriStr = source.toCharArray();
			char[] newStr = replacement.toCharArray();
			int tlength = target.length();
			StringBuffer buf = new StringBuffer(oriStr.length);
			buf.append(oriStr, 0, i).append(newStr);
			i += tlength;
			int j = i;
			// Anything following start index up to the next occurrence of oldString?
			while ((i = sourceLC.indexOf(targetLC, i)) > 0) {
				buf.append(oriStr, j, i - j).append(newStr);
				i += tlength;
				j = i;

			}

			// There's always at least one instance of newString, so we don't
			// need to check boundary condition.
			buf.append(oriStr, j, oriStr.length - j);

			return buf.toString();
		}
		// Nothing to replace!
		return source;
	}

	/**
	 * Replaces all instances of <tt>oldString</tt> with <tt>newString</tt> in
	 * <tt>source</tt>, and gives the number of replacements done.
	 *
	 * @param source
	 *            the String to replace characters in.
	 * @param oldString
	 *            the String that should be replaced in <tt>source</tt>.
	 * @param newString
	 *            the String that will replace all instances of
	 *            <tt>oldString</tt> in <tt>source</tt>.
	 * @param counter
	 *            int array in which replacement counter is returned in the
	 *            first position.
	 * @return a new String will all instances of <tt>oldString</tt> replaced
	 *         with <tt>newString</tt>.
	 */
	public static final String replaceIgnoreCase(String source, String target,
			String replacement, int counter[]) {

		if (source == null)
			return null;
		String sourceLC = source.toLowerCase();
		String targetLC = target.toLowerCase();
		int i = 0;
		if ((i = sourceLC.indexOf(targetLC, 0)) >= 0) {
			counter[0] = 0;
			counter[0]++;
			char[] oriStr = source.toCharArray();
			char[] newStr = replacement.toCharArray();
			int tlength = target.length();
			StringBuffer buf = new StringBuffer(oriStr.length);
			buf.append(oriStr, 0, i).append(newStr);
			i += tlength;
			int j = i;
			// Anything following start index up to the next occurrence of oldString?
			while ((i = sourceLC.indexOf(targetLC, i)) > 0) {
				counter[0]++;
				buf.append(oriStr, j, i - j).append(newStr);
				i += tlength;
				j = i;

			}

			// There's always at least one instance of newString, so we don't
			// need to check boundary condition.
			buf.append(oriStr, j, oriStr.length - j);

			return buf.toString();
		}
		// Nothing to replace!
		return source;
	}

	// Case-sensitive replace that also returns the number of replacements
	// in the first position of counter.
	public static final String replace(String source, String target,
			String replacement, int counter[]) {

		if (source == null)
			return null;
		int i = 0;
		if ((i = source.indexOf(target, 0)) >= 0) {
			counter[0] = 0;
			counter[0]++;
			char[] oriStr = source.toCharArray();
			char[] newStr = replacement.toCharArray();
			int tlength = target.length();
			StringBuffer buf = new StringBuffer(oriStr.length);
			buf.append(oriStr, 0, i).append(newStr);
			i += tlength;
			int j = i;
			// Anything following start index up to the next occurrence of oldString?
			while ((i = source.indexOf(target, i)) > 0) {
				counter[0]++;
				buf.append(oriStr, j, i - j).append(newStr);
				i += tlength;
				j = i;

			}

			// There's always at least one instance of newString, so we don't
			// need to check boundary condition.
			buf.append(oriStr, j, oriStr.length - j);

			return buf.toString();
		}
		return source;
	}

	/**
	 * Replaces all instances of each string in the <tt>oldStrings</tt> array
	 * with the corresponding indexed string in the <tt>newStrings</tt> string.
	 *
	 * @param source
	 *            A string with their substrings to replace.
	 * @param oldStrings
	 *            the old substrings.
	 * @param newStrings
	 *            the new substrings.
	 * @return the resulting string.
	 */
	public static final String replace(String source, String[] oldStrings,
			String[] newStrings) {
		return replace(source, oldStrings, newStrings, null, null);
	}

	/**
	 * Replaces all instances of each string in the <tt>oldStrings</tt> array
	 * with the corresponding indexed string in the <tt>newStrings</tt> string.
	 *
	 * Case-insensitive replacement is done for each string corresponding to
	 * true value in <tt>caseInsensitive</tt> array with the same index.
	 *
	 * @param source
	 *            A string with their substrings to replace.
	 * @param oldStrings
	 *            the old substrings.
	 * @param newStrings
	 *            the new substrings.
	 * @param caseInsensitive
	 *            flags for the case-insensitive replacements.
	 * @return the resulting string.
	 */
	public static final String replace(String source, String[] oldStrings,
			String[] newStrings, boolean[] caseInsensitive) {
		return replace(source, oldStrings, newStrings, caseInsensitive, null);
	}

	/**
	 * Replaces all instances of each string in the <tt>oldStrings</tt> array
	 * with the corresponding indexed string in the <tt>newStrings</tt> string.
	 *
	 * Case-insensitive replacement is done for each string corresponding to
	 * true value in <tt>caseInsensitive</tt> array with the same index.
	 *
	 * If the replacement counter <tt>counter</tt> is <tt>null</tt> calling this
	 * method is equivalent to a regular replace method.
	 *
	 * If the size of the replacement counter is one then the number of
	 * occurrences of all <tt>oldStrings</tt> strings in the source will be
	 * stored there. Otherwise the occurrences of every <tt>oldStrings</tt> in
	 * the source will be stored at the corresponding index positions.
	 *
	 * @param source
	 *            A string with their substrings to replace.
	 * @param oldStrings
	 *            the old substrings.
	 * @param newStrings
	 *            the new substrings.
	 * @param caseInsensitive
	 *            flags for the case-insensitive replacements.
	 * @param counter
	 *            the replacement statistics.
	 *
	 * @return the resulting string.
	 */
	public static final String replace(String source, String[] oldStrings,
			String[] newStrings, boolean[] caseInsensitive, int counter[]) {
		if (source == null || oldStrings == null || oldStrings.length == 0 || newStrings == null
				|| newStrings.length == 0) {
			return source;
		}

		// Some pre-processing in order to avoid special cases later
		// We first calculate the correct replacement sizes
		int validsize = 0;
		for (int i = 0; i < oldStrings.length && newStrings.length >= i; i++)
			if (oldStrings[i] == null || oldStrings[i].length() <= 0)
				continue;
			else
				validsize++;
		if (validsize == 0)
			return source;

		// Then we compact substitution arrays
		char[][] oldStr = new char[validsize][];
		String[] newStr = new String[validsize];
		int j = 0;
		for (int i = 0; i < validsize; i++) {
			while (oldStrings[j] == null || oldStrings[j].length() == 0)
				j++;
			oldStr[i] = oldStrings[j].toCharArray();
			if (newStrings[j] != null && newStrings[j].length() > 0)
				newStr[i] = newStrings[j];
			j++;
		}

		char[] wholeStr = source.toCharArray();
		// Generating new boolean array
		boolean[] caseInsensitiveReplacements;
		if (caseInsensitive == null || validsize != oldStrings.length
				|| validsize != caseInsensitive.length) {
			caseInsensitiveReplacements = new boolean[validsize];
			for (int i = 0; i < validsize; i++) {
				if (caseInsensitive == null || i >= caseInsensitive.length) {
					caseInsensitiveReplacements[i] = false;
				} else {
					caseInsensitiveReplacements[i] = caseInsensitive[i];
				}
			}
		} else {
			caseInsensitiveReplacements = caseInsensitive;
		}

		boolean found;
		boolean wasTruncated;
		int matchIndex = -1;
		int[] matches = new int[validsize];
		int[] replacementCounters = new int[validsize];
		int replacements = 0;
		// Zeroing the matches array
		for (int i = 0; i < matches.length; i++) {
			matches[i] = 0;
		}
		for (int i = 0; i < replacementCounters.length; i++) {
			replacementCounters[i] = 0;
		}

		StringBuffer res = new StringBuffer(source.length() + 100);
		// Temporary buffer to store eventually created candidate strings
		StringBuffer tmp = new StringBuffer();
		char ch;
		char[] inStr;
		boolean cInsensitive;
		int i = 0;
		int wholeStrlength = wholeStr.length;
		while (i < wholeStrlength) {
			found = false;
			wasTruncated = false;
			ch = wholeStr[i];

			// Checking the existence of substitution strings
			for (j = 0; j < oldStr.length; j++) {
				inStr = oldStr[j];
				if (ch == (inStr[matches[j]]))
					cInsensitive = false;
				else if (!caseInsensitiveReplacements[j])
					cInsensitive = false;
				else {
					cInsensitive = false;
					if (ch >= 'A' && ch <= 'Z') {
						if (((int) ch + ((int) 'a' - (int) 'A')) == inStr[matches[j]])
							cInsensitive = true;
						else
							cInsensitive = false;
					} else if (ch >= 'a' && ch <= 'z') {
						if (((int) ch - ((int) 'a' - (int) 'A')) == inStr[matches[j]])
							cInsensitive = true;
						else
							cInsensitive = false;
					}
				}
				if (ch == (inStr[matches[j]]) || cInsensitive) {
					found = true;
					// Checking if this could be a candidate for a substitution
					(matches[j])++;
					if ((matches[j]) >= inStr.length) {
						matchIndex = j;
						wasTruncated = true;
						break;
					}
				} else {
					matches[j] = 0;
				}
			}
			if (wasTruncated) // There is one substitution
			{
				replacementCounters[matchIndex]++;
				replacements++;
				if (newStr[matchIndex] != null) {
					res.append(newStr[matchIndex]);
				}
				// Clearing temporary buffer
				tmp.delete(0, tmp.length());
				// Zeroing the matches array
				for (int k = 0; k < matches.length; k++) {
					matches[k] = 0;
				}
			} else if (found) // A substring was found but it is not yet a whole
								// substitution
			{
				tmp.append(ch);
			} else // No substring was found
			{
				// Adding temporary buffer contents to the result and emptying
				// it
				res.append(tmp);
				tmp.delete(0, tmp.length());
				res.append(ch);
			}
			i++;
		}
		if (counter != null) {
			if (counter.length == 1) {
				counter[0] = replacements;
			} else {
				for (i = 0; i < counter.length && i < replacementCounters.length; i++) {
					counter[i] = replacementCounters[i];
				}
			}
		}
		if (replacements > 0) {
			if (tmp.length() > 0) {
				res.append(tmp);
			}
			return res.toString();
		} else {
			return source;
		}
	}

	/**
	 * Returns a string representing a given input string in which all reserved
	 * Hypertext characters (&lt; and &gt;) are represented by their HTML
	 * escaped equivalent.
	 *
	 * @param source
	 *            the string to escape for Hypertext.
	 * @return a string with all occurrences of '<' and '>' replaced by:
	 *         '&amp;lt;' and '&amp;gt;'.
	 */
	public static final String escapeHTMLTags(String source) {
		// Check if the string is null -- if so, return what was sent in.
		if (source == null) {
			return null;
		}

		int i = 0;
		int last = 0;
		char[] input = source.toCharArray();
		int len = input.length;
		StringBuffer out = new StringBuffer((int) (len * 1.3));
		for (; i < len; i++) {
			char ch = input[i];
			if (ch > '>') {
			} else if (ch == '<') {
				if (i > last) {
					out.append(input, last, i - last);
				}
				last = i + 1;
				out.append(LT_ENTITY);
			} else if (ch == '>') {
				if (i > last) {
					out.append(input, last, i - last);
				}
				last = i + 1;
				out.append(GT_ENTITY);
			}
		}
		if (last == 0) {
			return source;
		}
		if (i > last) {
			out.append(input, last, i - last);
		}
		return out.toString();
	}

	/**
	 * Hashes a String using the MD5 algorithm and returns the result as a
	 * String of hexadecimal numbers. This method is synchronized because the
	 * MessageDigest object is shared.
	 *
	 * @param data
	 *            the String to compute the hash of.
	 * @return a hashed version of the passed-in String
	 */
	public synchronized static final String hash(String data) {
		if (data == null)
			return "";
		if (md5Digest == null) {
			try {
				md5Digest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException nsae) {
				System.err
						.println("Failed to load the MD5 MessageDigest. it will be unable to function normally.");
				nsae.printStackTrace();
			}
		}
		// Now, compute hash.
		md5Digest.update(data.getBytes());
		return encodeHex(md5Digest.digest());
	}

	/**
	 * 删除查询字符串中参数
	 *
	 * 删除'&'，'?'问题在最前或最后或'&''?'相邻的情况
	 *
	 * 结果:http://host.example/v1/files.php?rand=574 ===>http://host.example/v1/files.php
	 *
	 * @param queryString
	 * @param parameter
	 * @return
	 */
	public final static String delParameterFromQueryString(String queryString,
			String parameter) {
		String parameterEquals = parameter + '=';
		final int parameterEqualsLength = parameterEquals.length();
		char ch;
		int slen;
		int firstEqualsIdex = queryString.indexOf(parameterEquals);
		while (firstEqualsIdex >= 0) {
			// 名称以该参数名结尾的其他参数：跳过
			if (firstEqualsIdex > 0
					&& (ch = queryString.charAt(firstEqualsIdex - 1)) != '&' && ch != '?') {
				firstEqualsIdex = queryString.indexOf(parameterEquals, firstEqualsIdex + 1);
				continue;
			}
			int idex = queryString.indexOf('&', firstEqualsIdex
					+ parameterEqualsLength);
			if (firstEqualsIdex == 0) {// '?'后面
				queryString = idex > 0 ? queryString.substring(idex + 1) : "";
			} else {// '&'或字符串中间，或末尾
				queryString = idex > 0 ? queryString.substring(0,
						firstEqualsIdex) + queryString.substring(idex + 1)
						: queryString.substring(0, firstEqualsIdex);
			}

			if ((slen = queryString.length()) > 0) {
				if (queryString.charAt(slen - 1) == '?') {// 去除字符串末尾'?'
					queryString = queryString.substring(0, slen - 1);
				}
			}
			// 从删除位置继续查找下一个同名参数
			firstEqualsIdex = queryString.indexOf(parameterEquals, firstEqualsIdex);

		}
		queryString = replace(queryString, "&&", "&");
		if ((slen = queryString.length()) != 0
				&& queryString.charAt(slen - 1) == '&') {
			queryString = queryString.substring(0, slen - 1);
		}
		return queryString;
	}

	/**
	 * Turns an array of bytes into a String representing each byte as an
	 * unsigned hex number.
	 *
	 * @param bytes
	 *            an array of bytes to convert to a hex-string
	 * @return generated hex string
	 */
	public final static String encodeHex(byte bytes[]) {
		StringBuffer buf = new StringBuffer(bytes.length * 2);
		int i;
		for (i = 0; i < bytes.length; i++) {
			if (((int) bytes[i] & 0xff) < 0x10) {
				buf.append("0");
			}
			buf.append(Long.toString((int) bytes[i] & 0xff, 16));
		}
		return buf.toString();
	}

	/**
	 * Decodes a string of hexadecimal numbers into a byte array. Each 2 digits
	 * of the hex string corresponds to one byte.
	 *
	 * @param hex
	 *            the string to convert to a byte array.
	 * @return the converted byte array.
	 */
	public final static byte[] decodeHex(String hex) {
		char[] chars = hex.toCharArray();
		byte[] bytes = new byte[chars.length / 2];
		int byteCount = 0;
		for (int i = 0; i < chars.length; i += 2) {
			byte newByte = 0x00;
			newByte |= hexValue(chars[i]);
			newByte <<= 4;
			newByte |= hexValue(chars[i + 1]);
			bytes[byteCount] = newByte;
			byteCount++;
		}
		return bytes;
	}

	public static String encodeJsUnicode(String source) {
		StringBuilder buffer = new StringBuilder(source.length() * 3);
		for (char c : source.toCharArray()) {
			if (c < 256) {
				buffer.append(c);
			} else {
				buffer.append("\\u");
				buffer.append(Character.forDigit((c >>> 12) & 0x0F, 16));
				buffer.append(Character.forDigit((c >>> 8) & 0x0F, 16));
				buffer.append(Character.forDigit((c >>> 4) & 0x0F, 16));
				buffer.append(Character.forDigit((c >>> 0) & 0x0F, 16));
			}
		}
		return buffer.toString();
	}

	// 将js unicode转码
	public static String decodeJsUnicode(String source) {
		StringBuilder buffer = new StringBuilder(source.length());
		char[] chs = source.toCharArray();
		for (int i = 0; i < chs.length; i++) {
			char ch = chs[i];
			if (ch == '\\' && chs[i + 1] == 'u') {
				char codePoint = 0;
				for (int oft = 0; oft < 4; ++oft) {
					char c = Character.toLowerCase(chs[i + 2 + oft]);
					if ('0' <= c && c <= '9' || 'a' <= c && c <= 'f') {
						codePoint |= (Character.digit(c, 16) << (3 - oft) * 4);
					} else {
						codePoint = 0;
						break;
					}
				}
				if (codePoint > 0) {
					i += 5;
					ch = codePoint;
				}
			}
			buffer.append(ch);
		}
		return buffer.toString();
	}

	/**
	 * 将16进制数转换为byte数
	 *
	 * @param c
	 *            the hex char 0-f 如果不在0-f中，把其当做0来转换
	 */
	private final static byte hexValue(char c) {
		byte b = 0;
		switch (c) {
		case '0':
			b = 0;
			break;
		case '1':
			b = 1;
			break;
		case '2':
			b = 2;
			break;
		case '3':
			b = 3;
			break;
		case '4':
			b = 4;
			break;
		case '5':
			b = 5;
			break;
		case '6':
			b = 6;
			break;
		case '7':
			b = 7;
			break;
		case '8':
			b = 8;
			break;
		case '9':
			b = 9;
			break;
		case 'a':
			b = 10;
			break;
		case 'b':
			b = 11;
			break;
		case 'c':
			b = 12;
			break;
		case 'd':
			b = 13;
			break;
		case 'e':
			b = 14;
			break;
		case 'f':
			b = 15;
			break;
		default:
			break;
		}

		return b;
	}

	/**
	 * 用 BASE64 编码一个字符串.
	 *
	 * @param data
	 *            输入串
	 * @return BASE64 示例
	 */
	public final static String encodeBase64(String data) {
		return encodeBase64(data.getBytes());
	}

	/**
	 * 用 BASE64 编码一个字符串.
	 *
	 * @param data
	 *            输入串
	 * @return BASE64 示例
	 */
	public final static String encodeBase64(byte[] data) {
		int len = data.length;
		StringBuffer buf = new StringBuffer(((len / 3) + 1) * 4);
		int d = 0;
		for (int i = 0; i < len; ++i) {
			int c = 0;
			d = (data[i] >> 2) & 0x3f;
			buf.append(BASE64_ALPHABET.charAt(d));
			c = (data[i] << 4) & 0x3f;
			if (++i < len) {
				d = (data[i] >> 4) & 0x0f;
				c |= d;
			}
			buf.append(BASE64_ALPHABET.charAt(c));
			if (i < len) {
				c = (data[i] << 2) & 0x3f;
				if (++i < len) {
					d = (data[i] >> 6) & 0x03;
					c |= d;
				}
				buf.append(BASE64_ALPHABET.charAt(c));
			} else {
				++i;
				buf.append((char) BASE64_PAD_CHAR);
			}
			if (i < len) {
				d = (data[i]) & 0x3f;
				buf.append(BASE64_ALPHABET.charAt(d));
			} else {
				buf.append((char) BASE64_PAD_CHAR);
			}
		}
		return buf.toString();
	}

	/**
	 * 对一个 BASE64 编码后的数据进行解码.
	 *
	 * @param data
	 *            BASE64 示例
	 * @return string with the decoded value.
	 */
	public final static String decodeBase64(String data) {
		return decodeBase64(data.getBytes());
	}

	/**
	 * 对一个 BASE64 编码后的数据进行解码.
	 *
	 * @param data
	 *            BASE64 示例
	 * @return string with the decoded value.
	 */
	public final static String decodeBase64(byte[] data) {
		int len = data.length;
		StringBuffer buf = new StringBuffer((len * 3) / 4);

		int z = 0;
		for (int i = 0; i < len; ++i) {
			int z0 = BASE64_ALPHABET.indexOf(data[i]);
			++i;
			int z1 = BASE64_ALPHABET.indexOf(data[i]);
			z = (z0 << 2) | ((z1 >> 4) & 0x03);
			buf.append((char) z);
			if (++i < len) {
				byte b = data[i];
				if (BASE64_PAD_CHAR == b)
					break;
				z0 = z1;
				z1 = BASE64_ALPHABET.indexOf((char) b);
				z = ((z0 << 4) & 0xf0) | ((z1 >> 2) & 0x0f);
				buf.append((char) z);
			}
			if (++i < len) {
				byte b = data[i];
				if (BASE64_PAD_CHAR == b)
					break;
				z0 = z1;
				z1 = BASE64_ALPHABET.indexOf((char) b);
				z = ((z0 << 6) & 0xc0) | z1;
				buf.append((char) z);
			}
		}
		// 解出的字节按 encodeBase64(String) 所用的缺省字符集还原
		return new String(buf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	/**
	 * Converts a line of text into an array of words by splitting according
	 * to word boundries defined in java.text.BreakIterator
	 *
	 * @param text
	 *            a String of text to convert into an array of words
	 * @return text broken up into an array words
	 */
	public final static String[] toLowerCaseWordArray(String text) {
		if (text == null || text.length() == 0) {
			return new String[0];
		}

		List<String> wordList = new ArrayList<String>();
		BreakIterator boundary = BreakIterator.getWordInstance();
		boundary.setText(text);

		int start = 0;
		for (int end = boundary.next(); end != BreakIterator.DONE; start = end, end = boundary
				.next()) {
			String tmp = text.substring(start, end).trim().toLowerCase();
			// Remove characters that we don't want to index.
			tmp = replace(tmp, "+", "");
			tmp = replace(tmp, "/", "");
			tmp = replace(tmp, "\\", "");
			tmp = replace(tmp, "#", "");
			tmp = replace(tmp, "*", "");
			tmp = replace(tmp, ")", "");
			tmp = replace(tmp, "(", "");
			tmp = replace(tmp, "&", "");
			if (tmp.length() > 0) {
				wordList.add(tmp);
			}
		}

		// Create a string for each word in the input line
		return wordList.toArray(new String[wordList.size()]);
	}

	/**
	 * Removes stop words (often words that are 'uninteresting' from an
	 * indexing/search standpoint) from an array of words. Examples of these
	 * kinds of words in English are: "a", "and", "the", etc.
	 *
	 * @param words
	 *            an array of words.
	 * @return the words array with uninteresting words removed.
	 */
	public final static String[] removeCommonWords(String[] words) {
		// Build the lookup map of common words once.
		if (commonWordSet == null) {
			synchronized (LOCK) {
				if (commonWordSet == null) {
					commonWordSet = new HashMap<String, String>();
					for (int i = 0; i < COMMON_WORDS.length; i++) {
						commonWordSet.put(COMMON_WORDS[i], COMMON_WORDS[i]);
					}
				}
			}
		}
		List<String> wordList = new ArrayList<String>(words.length);
		for (int i = 0; i < words.length; i++) {
			if (!commonWordSet.containsKey(words[i])) {
				wordList.add(words[i]);
			}
		}
		return wordList.toArray(new String[wordList.size()]);
	}

	/**
	 * 返回由随机数字及大小写字母组成的字符串.
	 *
	 * @param length
	 *            最小长度为1
	 * @return the random String
	 */
	public final static String randomString(int length) {
		if (length < 1)
			return null;

		// Init the random object and our random string if needed.
		if (random == null) {
			synchronized (LOCK) {
				if (random == null) {
					random = new SecureRandom();
					randomChars = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
							.toCharArray();
				}
			}
		}

		char[] randomString = new char[length];
		for (int i = 0; i < randomString.length; i++) {
			randomString[i] = randomChars[random.nextInt(randomChars.length)];
		}

		return new String(randomString);
	}

	/**
	 * Chops a string of text at a word boundary as close to chopAt as possible.
	 * A line break before chopAt ends the text there. If a word boundary
	 * cannot be found, the text is cut at chopAt.
	 *
	 * @param text
	 *            the block of text to chop.
	 * @param chopAt
	 *            the location in the text to chop.
	 * @return the text chopped at <tt>chopAt</tt> chopped at a word boundary if
	 *         possible.
	 */
	public final static String chopAtWord(String text, int chopAt) {
		if (text == null)
			return text;
		char[] chars = text.toCharArray();
		int tlength = text.length();
		int length = (tlength < chopAt ? tlength : chopAt);
		for (int i = 0; i < length - 1; i++) {
			if (chars[i] == '\r' && chars[i + 1] == '\n')
				return text.substring(0, i + 1);
			else if (chars[i] == '\n')
				return text.substring(0, i);
		}
		if (length > 0 && chars[length - 1] == '\n')
			return text.substring(0, length - 1);
		if (text.length() < chopAt)
			return text;
		for (int i = chopAt - 1; i > 0; i--) {
			if (chars[i] == ' ')
				return text.substring(0, i).trim();
		}
		// Unable to find a sensible place to chop. Return the string chopped
		// at chopAt
		return text.substring(0, chopAt);
	}

	/**
	 * <p>
	 * Surrounds whole-word occurrences of the terms in a block of text with
	 * the given open and close tags. Highlighting is not case sensitive.
	 * </p>
	 *
	 * @param text
	 *            the text to highlight each term in.
	 * @param terms
	 *            an array of terms to bracket in the text.
	 * @param openTag
	 *            the tag to open highlight.
	 * @param closeTag
	 *            the tag to close highlight.
	 * @return the text with terms highlighted
	 */
	public final static String highlightWords(String text, String[] terms,
			String openTag, String closeTag) {
		if (text == null || terms == null || openTag == null || closeTag == null)
			return null;

		// =============================================================
		// BEGIN Perl emulation, regex highlighting
		// =============================================================
		StringBuffer buf = new StringBuffer();

		if (perl == null) {
			perl = new Perl5Util();
		}

		for (int i = 0; i < terms.length; i++) {

			terms[i] = perl.substitute("s#(\\W)#\\\\$1#g", terms[i]);

			if (buf.length() > 0) {
				buf.append("|");
			}
			buf.append(terms[i]);
		}

		final String ot = perl.substitute("s#\\/#\\\\/#g", openTag);
		final String ct = perl.substitute("s#\\/#\\\\/#g", closeTag);

		// Surround all the terms with highlight tags
		buf.insert(0, "s/\\b(");
		buf.append(")\\b/");
		buf.append(ot);
		buf.append("$1");
		buf.append(ct);
		buf.append("/igm");
		final String pattern = buf.toString();

		text = perl.substitute(pattern, text);

		return text;
	}

	/**
	 * <p>
	 * 参数obj经过其toString()方法之后再由escapeForJSON(String)进行转义。
	 *
	 * @param obj
	 *            要转义的对象。
	 * @return 转义后的字符串，obj为null时返回空串
	 */
	public final static String escapeForJSON(Object obj) {
		if (obj == null) {
			return "";
		}

		return escapeForJSON(obj.toString());
	}

	/**
	 * <p>
	 * 特殊字符转义
	 * <p>
	 * 转义的字符是："\" ", "\\", "/", "\b", "\f", "\n", "\r", "\t" 。
	 *
	 * @param obj
	 *            要转义的字符串。
	 * @return 转义后的字符串
	 */
	public final static String escapeForJSON(String obj) {
		return replace(obj, new String[] { "\"", "\\", "/", "\b", "\f", "\n",
				"\r", "\t" }, new String[] { "\\\"", "\\\\", "\\/", "\\b",
				"\\f", "\\n", "\\r", "\\t" }, null, null);
	}

	/**
	 * 判断字符串是否含有非ascii字符
	 *
	 * @param str
	 *            要判断的字符串
	 * @return 如果有非ascii，返回true; 空参数返回false
	 */
	public final static boolean isContainNotAscii(String str) {
		if (str == null)
			return false;
		char[] chars = null;
		byte[] temp = null;
		for (int i = 0; i < str.length(); i++) {
			chars = new char[1];
			chars[0] = str.charAt(i);
			temp = new String(chars).getBytes();
			if (temp[0] >= 128 || temp[0] <= 0)
				return true;
		}
		return false;
	}

	/**
	 * Escapes all necessary characters in the String so that it can be used in
	 * an XML doc.
	 *
	 * <p>
	 * 参数obj经过其toString()方法之后再由escapeForXML(String)进行转义。
	 * <p>
	 *
	 * @param obj
	 *            the object to escape.
	 * @return the string with appropriate characters escaped, or an empty
	 *         string for null.
	 */
	public final static String escapeForXML(Object obj) {
		if (obj == null) {
			return "";
		}

		return escapeForXML(obj.toString());
	}

	/**
	 * Escapes all necessary characters in the String so that it can be used in
	 * an XML doc.
	 *
	 * @param string
	 *            the String to escape.
	 * @return the string with appropriate characters escaped.
	 */
	public final static String escapeForXML(String string) {
		if (string == null) {
			return null;
		}
		char ch;
		int i = 0;
		int last = 0;
		char[] input = string.toCharArray();
		int len = input.length;
		StringBuffer out = new StringBuffer((int) (len * 1.3));
		for (; i < len; i++) {
			ch = input[i];
			if (ch > '>') {
			} else if (ch == '<') {
				if (i > last) {
					out.append(input, last, i - last);
				}
				last = i + 1;
				out.append(LT_ENTITY);
			} else if (ch == '&') {
				if (i > last) {
					out.append(input, last, i - last);
				}
				last = i + 1;
				out.append(AMP_ENTITY);
			} else if (ch == '\"') {
				if (i > last) {
					out.append(input, last, i - last);
				}
				last = i + 1;
				out.append(QUOT_ENTITY);
			}
		}
		if (last == 0) {
			return string;
		}
		if (i > last) {
			out.append(input, last, i - last);
		}
		return out.toString();
	}

	/**
	 * Unescapes the String by converting XML escape sequences back into normal
	 * characters.
	 *
	 * @param string
	 *            the string to unescape.
	 * @return the unescaped string.
	 */
	public final static String unescapeFromXML(String string) {
		string = replace(string, "&lt;", "<");
		string = replace(string, "&gt;", ">");
		string = replace(string, "&quot;", "\"");
		return replace(string, "&amp;", "&");
	}

	/**
	 * Zero-pads a string.
	 *
	 * @param string
	 *            the string to pad.
	 * @param length
	 *            the desired length of the string.
	 * @return the new zero-padded string.
	 */
	public final static String zeroPadString(String string, int length) {
		StringBuffer buf = new StringBuffer(length);
		buf.append(ZEROS, 0, length - string.length()).append(string);
		return buf.toString();
	}

	/**
	 * 对日期进行加/减天数或时间,如要减分钟直接用负数即可
	 *
	 * @param source
	 *            日期字符串
	 * @param type
	 *            日期的类型：Y/y年, M/m月, W/w周, H/h时, N/n分, 其他按天
	 * @param unitCount
	 *            对日期加/减的单位数
	 * @return 计算后的日期 参数为空返回null
	 */
	public static Date addDate(String source, char type, int unitCount) {
		return addDate(toDate(source), type, unitCount);
	}

	/**
	 * 对日期进行加/减天数或时间,如要减分钟直接用负数即可
	 *
	 * @param source
	 *            Date类型
	 * @param type
	 *            日期的类型：Y/y年, M/m月, W/w周, H/h时, N/n分, 其他按天
	 * @param unitCount
	 *            对日期加/减的单位数
	 * @return 计算后的日期 参数为空返回null
	 */
	public static Date addDate(Date source, char type, int unitCount) {
		long MAX_DAYS = 24 * 3600000;
		if (source != null) {
			int field = Calendar.DAY_OF_MONTH;
			switch (type) {
			case '\u0002':
			case 'M':
			case 'm':
				field = Calendar.MONTH;
				break;
			case '\u0003':
			case '\u0004':
			case 'W':
			case 'w':
				return new Date(source.getTime() + unitCount * MAX_DAYS * 7);
			case '\u0001':
			case 'Y':
			case 'y':
				field = Calendar.YEAR;
				break;
			case '\n':
			case 'H':
			case 'h':
				return new Date(source.getTime() + unitCount * 3600000l);
			case '\f':
			case 'N':
			case 'n':
				return new Date(source.getTime() + unitCount * 60000l);
			case '\r':
				return new Date(source.getTime() + unitCount * 1000l);
			case '\u000E':
				return new Date(source.getTime() + unitCount);
			default:
				return new Date(source.getTime() + unitCount * MAX_DAYS);
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(source);
			cal.add(field, unitCount);
			return cal.getTime();
		}
		return null;
	}

	public final static String dateToMillis(Date date) {
		return zeroPadString(Long.toString(date.getTime()), 15);
	}

	public final static long strToNumber(String s, long defVal,
			String radixString) {
		if (s == null || s.equals("")) {
			return defVal;
		}

		String v[] = null;
		if (radixString != null && radixString.length() > 0) {
			v = radixString.split(",|;|，|；");
		} else {
			v = new String[] { "10", "16" };
		}

		for (String vv : v) {
			try {
				int i = Integer.parseInt(vv.trim());
				return Long.parseLong(s.trim(), i);
			} catch (NumberFormatException e) {
				continue;
			}
		}
		return defVal;
	}

	public final static int strToNumber(String s, int defVal,
			String radixString) {
		if (s == null || s.equals("")) {
			return defVal;
		}

		String vv[] = null;
		if (radixString != null && radixString.length() > 0) {
			vv = radixString.split(",|;|，|；");
		} else {
			vv = new String[] { "10", "16" };
		}
		for (String v : vv) {
			int i = 0;
			try {
				i = Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				continue;
			}
			try {

				return Integer.parseInt(s.trim(), i);
			} catch (NumberFormatException e) {
				System.err.println("字符串：" + s + "转整型失败：" + e.getMessage());
			}
		}
		return defVal;
	}

	public final static String timeFormat(long mms, String format) {
		if (format == null || format.length() == 0) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(new Date(mms));
	}

	public final static String timeFormat(Date date, String format) {
		if (date != null) {
			if (format == null || format.length() == 0) {
				format = "yyyy-MM-dd HH:mm:ss";
			}
			SimpleDateFormat df = new SimpleDateFormat(format);
			return df.format(date);
		} else {
			return "";
		}
	}

	/**
	 * 数值转换为字符串，如 0周1天2小时3分钟4秒5毫秒
	 *
	 * @param mms
	 *            毫秒数
	 * @return 时间字符串
	 * */
	public final static String timeToStr(long mms) {
		long w = mms / 604800000;
		long d = (mms % 604800000) / 86400000;
		long h = (mms % 86400000) / 3600000;
		long m = (mms % 3600000) / 60000;
		long s = (mms % 60000) / 1000;
		long mm = mms % 1000;
		StringBuffer sb = new StringBuffer();
		if (w > 0)
			sb.append(w).append('周');
		if (d > 0)
			sb.append(d).append('天');
		if (h > 0)
			sb.append(h).append("小时");
		if (m > 0)
			sb.append(m).append("分钟");
		if (s > 0)
			sb.append(s).append('秒');
		if (mm > 0)
			sb.append(mm).append("毫秒");
		return sb.toString();
	}

	/**
	 * 时间字符串转换为毫秒数，如0w1d2h3分钟4s5毫秒，中文单位也可识别：0周1日2时3分4秒5毫
	 *
	 * @param timeString
	 *            时间字符串
	 * @return 毫秒数
	 * */
	public final static long strToTime(String timeString) {
		long mms = 0l;
		timeString = replace(timeString.toUpperCase().trim(), TIME_UNITS_FROM,
				TIME_UNITS_TO);
		int start = 0;
		int end = timeString.indexOf('周');
		if (end >= start) {
			mms += toLong(timeString.substring(start, end).trim(), 0) * 604800000;
			start = end + 1;
		}
		end = timeString.indexOf('日');
		if (end >= start) {
			mms += toLong(timeString.substring(start, end).trim(), 0) * 86400000;
			start = end + 1;
		}
		end = timeString.indexOf('时');
		if (end >= start) {
			mms += toLong(timeString.substring(start, end).trim(), 0) * 3600000;
			start = end + 1;
		}
		end = timeString.indexOf('分');
		if (end >= start) {
			mms += toLong(timeString.substring(start, end).trim(), 0) * 60000;
			start = end + 1;
		}
		end = timeString.indexOf('秒');
		if (end >= start) {
			mms += toLong(timeString.substring(start, end).trim(), 0) * 1000;
			start = end + 1;
		}
		end = timeString.indexOf('毫');
		if (end >= start) {
			mms += toLong(timeString.substring(start, end).trim(), 0);
			start = end + 1;
		} else {
			if (end < 0 && start < timeString.length())
				mms += toLong(timeString.substring(start).trim(), 0);
		}
		return mms;
	}

	/**
	 * 流量字符串转换为数值，如0T1G2M3K4B 或 0TB1GB2MB3KB4BYTE
	 *
	 * @param flowString
	 *            流量字符串
	 * @param base
	 *            进制，小于等于0时按1024
	 * @return 流量
	 * */
	public final static long strToFlow(String flowString, long base) {
		long flow = 0l;
		if (base <= 0) {
			base = 1024;
		}
		flowString = replace(flowString.toUpperCase().trim(), FLOW_UNITS_FROM,
				FLOW_UNITS_TO);
		int start = 0;
		int end = flowString.indexOf('T');
		if (end >= start) {
			flow += toLong(flowString.substring(start, end).trim(), 0) * base
					* base * base * base;
			start = end + 1;
		}
		end = flowString.indexOf('G');
		if (end >= start) {
			flow += toLong(flowString.substring(start, end).trim(), 0) * base
					* base * base;
			start = end + 1;
		}
		end = flowString.indexOf('M');
		if (end >= start) {
			flow += toLong(flowString.substring(start, end).trim(), 0) * base
					* base;
			start = end + 1;
		}
		end = flowString.indexOf('K');
		if (end >= start) {
			flow += toLong(flowString.substring(start, end).trim(), 0) * base;
			start = end + 1;
		}
		end = flowString.indexOf('B');
		if (end >= start) {
			flow += toLong(flowString.substring(start, end).trim(), 0);
			start = end + 1;
		} else {
			if (end < 0 && start < flowString.length())
				flow += toLong(flowString.substring(start).trim(), 0);
		}
		return flow;
	}

	/**
	 * boolean 转换
	 *
	 * @param boolString
	 *            boolean类型的字符串
	 * @param def
	 *            无法识别时返回的默认值
	 * @return boolean
	 */
	public static boolean toBool(String boolString, boolean def) {
		if (boolString != null && (boolString = boolString.trim()).length() != 0) {
			if (boolString.compareToIgnoreCase("true") == 0
					|| boolString.compareTo("1") == 0
					|| boolString.compareToIgnoreCase("Y") == 0
					|| boolString.compareToIgnoreCase("enable") == 0) {
				return true;
			} else if (boolString.compareToIgnoreCase("false") == 0
					|| boolString.compareTo("0") == 0
					|| boolString.compareToIgnoreCase("N") == 0
					|| boolString.compareToIgnoreCase("disable") == 0) {
				return false;
			}
		}
		return def;
	}

	/**
	 * double 转换
	 *
	 * @param doubleString
	 *            double型的数字型字符串
	 * @param def
	 *            默认值
	 * @return double
	 */
	public static double toDouble(String doubleString, double def) {
		try {

			if (doubleString == null || doubleString.length() <= 0) {
				return def;
			}
			return Double.parseDouble(doubleString.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * float 转换
	 *
	 * @param floatString
	 *            float 型的数字型字符串
	 * @param def
	 *            默认值
	 * @return float
	 */
	public static float toFloat(String floatString, float def) {
		try {
			return Float.parseFloat(floatString.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * int 转换
	 *
	 * @param intString
	 *            int型的数字型字符串
	 * @param def
	 *            默认值
	 * @return int
	 */
	public static int toInt(String intString, int def) {
		String temp;
		try {
			if (intString == null || (temp = intString.trim()).length() <= 0) {

				return def;
			}
			int i = temp.indexOf('.');
			if (i > 0) {

				return Integer.parseInt(temp.substring(0, i));
			}
			return Integer.parseInt(temp);

		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * long 转换
	 *
	 * @param longString
	 *            long 型的数字型字符串
	 * @param def
	 *            默认值
	 * @return long
	 */
	public static long toLong(String longString, long def) {
		String temp;
		try {
			if (longString == null || (temp = longString.trim()).length() <= 0) {

				return def;
			}
			int i = temp.indexOf('.');
			if (i > 0) {
				return Long.parseLong(temp.substring(0, i));
			}
			return Long.parseLong(temp);

		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * 日期字符串 转换为Date 只要不是一个日期，返回null
	 *
	 * @param dateStr
	 *            String型的日期字符串
	 * @return Date
	 */
	public final static Date toDate(Object dateStr) {
		if (dateStr instanceof Date) {
			return (Date) dateStr;
		} else if (dateStr instanceof java.sql.Date) {
			java.sql.Date sqlDate = (java.sql.Date) dateStr;
			return new Date(sqlDate.getTime());
		} else if (dateStr != null) {
			return toDate(dateStr.toString());
		}
		return null;
	}

	/**
	 * 日期字符串 转换为Date 只要不是一个日期，返回null
	 *
	 * @param dateStr
	 *            String型的日期字符串
	 * @return Date
	 */
	public final static Date toDate(String dateStr) {
		if (dateStr != null && (dateStr = dateStr.trim()).length() != 0) {
			String tempStr = replace(dateStr, new String[] { "：", "　" },
					new String[] { ":", " " });
			int lastCharIndex = tempStr.length() - 1;
			char isoChar = tempStr.charAt(lastCharIndex);
			boolean isISO = (isoChar == 'Z' || isoChar == 'z');

			int index = 0;
			while (index < DATE_PATTERN_LENGTHS.length) {
				if (DATE_PATTERN_LENGTHS[index] == tempStr.length()) {
					try {
						SimpleDateFormat df = new SimpleDateFormat(
								ISO_DATE_PATTERNS[index]);
						if (isISO) {
							df.setTimeZone(TimeZone.getTimeZone("GMT"));
						}
						return df.parse(tempStr.trim());
					} catch (Exception e) {
						break;
					}
				}
				index++;
			}

			index = 0;
			while (index < DATE_PATTERNS.length) {
				try {
					SimpleDateFormat df = new SimpleDateFormat(
							DATE_PATTERNS[index]);
					return df.parse(tempStr.trim());
				} catch (Exception e) {
				}
				index++;
			}

			index = 0;
			while (index < GMT_DATE_PATTERNS.length) {
				try {
					SimpleDateFormat df = new SimpleDateFormat(
							GMT_DATE_PATTERNS[index], Locale.CHINESE);
					return df.parse(tempStr.trim());
				} catch (Exception e) {
					try {
						SimpleDateFormat df = new SimpleDateFormat(
								GMT_DATE_PATTERNS[index], Locale.US);
						return df.parse(tempStr.trim());
					} catch (Exception e1) {
					}
				}
				index++;
			}

			return null;
		} else {
			return null;
		}
	}

	/**
	 * 日期字符串 按formatString格式 转换为Date 转换失败返回null，不返回任何默认或当前日期
	 *
	 * @param dateStr
	 *            String型的日期字符串
	 * @return Date
	 */
	public final static Date toDate(String dateStr, String formatString,
			FixTime fix) {
		Date result = null;
		if (dateStr != null && (dateStr = dateStr.trim()).length() > 0) {

			if (formatString == null || (formatString = formatString.trim())
					.length() == 0) {
				result = toDate(dateStr);
			} else {
				boolean isISO = (dateStr.charAt(dateStr.length() - 1)) == 'Z'
						|| (dateStr.charAt(dateStr.length() - 1)) == 'z';

				SimpleDateFormat df = new SimpleDateFormat(formatString);
				if (isISO) {
					df.setTimeZone(TimeZone.getTimeZone("GMT"));
				}
				try {
					result = df.parse(dateStr.trim());
				} catch (ParseException e) {
					log.debug("字符串：{} 按格式：{} 转换为日期失败：{}", dateStr, formatString,
							e.getMessage());
					return null;
				}
			}
			if (fix != null) {
				return fix.fix(result);
			} else {
				return result;
			}
		} else {
			return null;
		}
	}

	/**
	 * Date转换
	 *
	 * @param dateStr
	 *            日期字符串，如：2005-02-15 8:12:46.2
	 * @return Date转换
	 */
	public final static long toDateLong(String dateStr) {
		Date d = toDate(dateStr);
		if (d == null) {
			return 0;
		} else {
			return d.getTime();
		}
	}

	/**
	 * 返回对象的类名（简写）,防止抛异常
	 *
	 * @param object
	 * @return 类名字符串
	 */
	public static final String getSimpleName(Object object) {
		String result = null;
		Class<?> clazz = null;

		try {
			clazz = object.getClass();
			result = clazz.getSimpleName();
		} catch (Throwable tt) {

			try {
				result = clazz.getName();

				result.substring(result.lastIndexOf(".") + 1);
			} catch (Throwable t) {
				result = "无效类名";
			}
		}

		return result;
	}

	/**
	 * 返回类名简写,防止抛异常
	 *
	 * @param clazz
	 * @return 类名字符串
	 */
	public static final String getSimpleName(Class<?> clazz) {
		String result = null;
		try {

			result = clazz.getSimpleName();
		} catch (Throwable tt) {

			try {
				result = clazz.getName();

				result.substring(result.lastIndexOf(".") + 1);
			} catch (Throwable t) {
				result = "无效类名";
			}
		}

		return result;
	}

	/**
	 * 返回字符串.<br>
	 * 把数组、集合、Map等类型逐项转换为可读字符串，防止打印为哈希之类的地址。
	 *
	 * @param obj
	 *            对象
	 *
	 * @return
	 */
	public final static String toString(Object obj) {

		if (obj == null) {
			return "";
		} else if (StringUtils.getSimpleName(obj).equals("BasicDBObject")) {
			return obj.toString();
		} else if (obj.getClass().isArray()) {
			Object[] list = Util.toArray(obj);
			StringBuffer arrayString = new StringBuffer();
			arrayString.append('[');
			int lenth = list.length;
			Object t = null;
			for (int i = 0; i < lenth; i++) {
				t = list[i];
				if (i > 0) {
					arrayString.append(", ");
				}
				if (t instanceof String) {
					arrayString.append('\"').append(t).append('\"');
				} else if (t instanceof Byte) {
					arrayString.append(byteToUnsignedString((Byte) t, 4));
				} else {
					arrayString.append(toString(t));
				}
			}
			arrayString.append(']');
			return arrayString.toString();
		} else if (obj instanceof Collection<?>) {
			Collection<?> list = (Collection<?>) obj;
			int index = 0;
			StringBuffer arrayString = new StringBuffer();
			arrayString.append('[');
			for (Object t : list) {
				if (index > 0) {
					arrayString.append(", ");
				}
				if (t instanceof String) {
					arrayString.append('\"').append(t).append('\"');
				} else if (t instanceof Byte) {
					arrayString.append(byteToUnsignedString((Byte) t, 4));
				} else {
					arrayString.append(toString(t));
				}
				index++;
			}
			arrayString.append(']');
			return arrayString.toString();
		} else if (obj instanceof Enumeration<?>) {
			Enumeration<?> list = (Enumeration<?>) obj;
			int index = 0;
			StringBuffer arrayString = new StringBuffer();
			arrayString.append('[');
			while (list.hasMoreElements()) {
				Object t = list.nextElement();
				if (index > 0) {
					arrayString.append(", ");
				}
				if (t instanceof String) {
					arrayString.append('\"').append(t).append('\"');
				} else if (t instanceof Byte) {
					arrayString.append(byteToUnsignedString((Byte) t, 4));
				} else {
					arrayString.append(toString(t));
				}
				index++;
			}

			arrayString.append(']');

			return arrayString.toString();
		} else if (obj instanceof List<?>) {
			List<?> list = (List<?>) obj;
			StringBuffer arrayString = new StringBuffer();
			arrayString.append('[');
			int lenth = list.size();
			Object t = null;
			for (int i = 0; i < lenth; i++) {
				t = list.get(i);
				if (i > 0) {
					arrayString.append(", ");
				}
				if (t instanceof String) {
					arrayString.append('\"').append(t).append('\"');
				} else if (t instanceof Byte) {
					arrayString.append(byteToUnsignedString((Byte) t, 4));
				} else {
					arrayString.append(toString(t));
				}
			}
			arrayString.append(']');
			return arrayString.toString();
		} else if (obj instanceof Map) {
			Map<?, ?> list = (Map<?, ?>) obj;
			int index = 0;
			StringBuffer arrayString = new StringBuffer();
			arrayString.append('{');
			Object value = null;
			for (Object t : list.keySet()) {
				value = list.get(t);
				if (index > 0) {
					arrayString.append(", ");
				}
				if (t instanceof String) {
					arrayString.append('\"').append(t).append('\"');
				} else {
					arrayString.append(toString(t));
				}
				arrayString.append('=');
				if (value instanceof String) {
					arrayString.append('\"').append(value).append('\"');
				} else if (value instanceof Byte) {
					arrayString.append(byteToUnsignedString((Byte) value, 4));
				} else {
					arrayString.append(toString(value));
				}
				index++;
			}
			arrayString.append('}');
			return arrayString.toString();
		} else if (obj instanceof java.sql.Date) {
			return timeFormat(((java.sql.Date) obj).getTime(),
					"yyyy-MM-dd HH:mm:ss.S");
		} else if (obj instanceof Date) {
			return timeFormat((Date) obj, "yyyy-MM-dd HH:mm:ss.S");
		} else if (obj instanceof Byte) {
			return byteToUnsignedString((Byte) obj, 4);
		} else if (obj instanceof Number) {
			return BigDecimal.valueOf(((Number) obj).doubleValue()).stripTrailingZeros().toPlainString();
		} else if (obj instanceof Cookie) {
			Cookie cookie = (Cookie) obj;
			return String.format("%s:%s", cookie.getName(), cookie.getValue());
		} else {
			return String.valueOf(obj);
		}

	}

	/**
	 * 打印callstack, 依次把调用者的 类名 方法名
	 *
	 * @param stes
	 *            栈对象
	 * @return 字符串
	 */
	public final static String toString(StackTraceElement[] stes) {
		if (stes != null) {
			StringBuffer sb = new StringBuffer();
			String fileName = null;
			int length = stes.length;
			StackTraceElement ste = null;
			for (int i = 0; i < length; i++) {
				ste = stes[i];
				if (ste != null) {
					if (i > 0) {
						sb.append("<-");
					}
					sb.append(ste.getClassName()).append('.')
							.append(ste.getMethodName());
					if ((fileName = ste.getFileName()) != null) {
						sb.append('(').append(fileName).append(':')
								.append(ste.getLineNumber()).append(')');
					}
				}
			}
			return sb.toString();
		}
		return "";
	}

	/**
	 * 空字符串判断
	 *
	 * @param v
	 * @return boolean
	 */
	public final static boolean isEmpty(String v) {
		return (v == null || v.trim().length() == 0 || v.trim()
				.equalsIgnoreCase("null"));
	}

	/**
	 * 多个空字符串判断
	 *
	 * @param v
	 * @return boolean
	 */
	public final static boolean isEmpty(String[] vs) {
		if (vs != null && vs.length > 0) {
			for (String v : vs) {
				if (!isEmpty(v)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 多个空字符串判断
	 *
	 * @param v
	 * @return boolean
	 */
	public final static boolean isEmpty(List<String> vs) {
		if (vs != null && vs.size() > 0) {
			for (String v : vs) {
				if (!isEmpty(v)) {
					return false;
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * Reports whether the <code>csq</code> given is null or an empty string.
	 *
	 * @param csq
	 *            the object to check for null or empty.
	 * @return <code>true</code> if the <code>String</code> is <code>null</code>
	 *         or empty, <code>false</code> otherwise.
	 */
	public static boolean isEmpty(final CharSequence csq) {
		return csq == null || csq.length() == 0;
	}

	/**
	 * Checks the <code>csq</code> given is not an empty string.
	 *
	 * @param csq
	 *            the string to check.
	 * @return true if not an empty string
	 */
	public static boolean isNotEmpty(final CharSequence csq) {
		return !isEmpty(csq);
	}

	/**
	 * 全等比较
	 *
	 * @param v
	 * @return boolean
	 */
	public final static boolean isTrue(String v) {
		return ("1".equals(v) || "y".equalsIgnoreCase(v)
				|| "true".equalsIgnoreCase(v) || "enable".equalsIgnoreCase(v));
	}

	public final static boolean isFalse(String v) {
		return ("0".equals(v) || "n".equalsIgnoreCase(v)
				|| "false".equalsIgnoreCase(v) || "disable".equalsIgnoreCase(v));
	}

	/**
	 * CharSequence 是否为总是由非负数字组成<br>
	 * 数字范围从0开始(0,1,2,3,4,5,6,7,8,9)<br>
	 * 空字符串我们认为是非数字<br>
	 *
	 * @param cs
	 *            要检查的字符串可以为空
	 * @return 如果为空或者不为数字都项返回 false
	 */
	public static boolean isNumeric(final CharSequence cs) {
		if (isEmpty(cs)) {
			return false;
		}
		final int sz = cs.length();
		for (int i = 0; i < sz; i++) {
			if (Character.isDigit(cs.charAt(i)) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 把字符串转换为ascii编码字符串。
	 *
	 * @param str
	 *            the native string to translate into ascii.
	 * @return the ascii encoded version of the string.
	 */
	public final static String native2Ascii(String str) {
		char c;
		char[] C = str.toCharArray();
		StringBuffer asciiStr = new StringBuffer();
		for (int i = 0; i < C.length; i++) {
			c = C[i];
			asciiStr.append(toUnicodeEscape(c));
		}
		return asciiStr.toString();
	}

	/**
	 * 几位小数的英文数值型字符串
	 *
	 * @param v
	 *            double值
	 * @param digits
	 *            小数位数
	 * @return 英文数值型字符串
	 */
	public final static String numberToStr(double v, int digits) {
		return numberToStr(v, digits, ',');
	}

	/**
	 * 几位小数的英文数值型字符串
	 *
	 * @param v
	 *            double值
	 * @param digits
	 *            小数位数
	 * @param sp
	 *            分隔标记，如","或“.”，为'\0'时不分隔
	 * @return 英文数值型字符串
	 */
	public final static String numberToStr(double v, int digits, char sp) {
		StringBuffer sb = new StringBuffer();
		if (digits < 0)
			digits = 0;
		StringBuffer pattern = new StringBuffer(digits + 3);
		pattern.append('0');
		if (digits > 0) {
			pattern.append('.');
			for (int i = 0; i < digits; i++) {
				pattern.append('0');
			}
		}
		sb.append(new DecimalFormat(pattern.toString()).format(v));
		int dotIndex = sb.indexOf(".");
		if (dotIndex < 0) {
			dotIndex = sb.length();
		} else if (dotIndex == sb.length() - 2
				&& sb.charAt(sb.length() - 1) == '0') {
			sb.delete(dotIndex, sb.length());
		}
		if (sb.length() > dotIndex + 2) {
			sb.delete(dotIndex + digits + 1, sb.length());
		}
		if (sp != '\0') {
			int dotEnd = dotIndex / 3 - 1;
			int yu = 0;
			if ((yu = dotIndex % 3) > 0) {
				if (v > 0 || yu > 1) {
					dotEnd++;
				}
			}
			for (int i = 1; i <= dotEnd; i++) {
				sb.insert(dotIndex - i * 3, sp);
			}
		}
		return sb.toString();
	}

	/**
	 * 几位小数的中文数值型字符串
	 *
	 * @param v
	 *            double值
	 * @param digits
	 *            小数位数
	 * @return 中文数值型字符串
	 */
	public final static String numberToStr(double v, int digits, String lang) {
		StringBuffer sb = new StringBuffer(numberToStr(new Double(v).longValue(), lang));
		if (digits > 0) {
			String rev = BigDecimal.valueOf(v).toPlainString();
			int index = rev.indexOf('.');
			if (index > 0) {
				int intLength = sb.length();
				sb.append('点');
				for (int i = index + 1; digits > 0 && i < rev.length(); i++, digits--) {
					int j = rev.charAt(i) - '0';
					sb.append(CHINESE_DIGITS[j]);
				}
				char ch;
				while (sb.length() > intLength && ((ch = sb.charAt(sb.length() - 1)) == CHINESE_DIGITS[0]
						|| ch == '点')) {
					sb.deleteCharAt(sb.length() - 1);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 把长整型转换成三个以一个,分隔的字符串。
	 *
	 * @param v
	 *            the long primitive type value to format.
	 * @return a formatted numeric String.
	 */
	public final static String numberToStr(long v) {
		StringBuffer sb = new StringBuffer();

		sb.append(new BigDecimal(v).toPlainString());
		int lenth = sb.length();
		int dotEnd = lenth / 3 - 1;
		int yu = 0;
		if ((yu = lenth % 3) > 0) {
			if (v > 0 || yu > 1) {
				dotEnd++;
			}
		}
		for (int i = 1; i <= dotEnd; i++) {
			sb.insert(lenth - i * 3, ',');
		}
		return sb.toString();
	}

	/**
	 * 把长整型转换成到长度width的零填充字符串。
	 *
	 * @param v
	 *            the long primitive type value to format.
	 * @param width
	 *            指定长度。
	 * @return a formatted numeric String.
	 */
	public final static String numberToStr(long v, int width) {
		return numberToStr(v, width, '0', FILL_TYPE_LEFT);
	}

	/**
	 * 把长整型转换成到长度width的填充字符串。
	 *
	 * @param v
	 *            the long primitive type value to format.
	 * @param width
	 *            指定长度。
	 * @param c
	 *            指定填充字符。
	 * @return a formatted numeric String.
	 */
	public final static String numberToStr(long v, int width, char c) {
		return numberToStr(v, width, c, FILL_TYPE_LEFT);
	}

	/**
	 * 把长整型转换成到长度width的填充字符串。
	 *
	 * @param v
	 *            the long primitive type value to format.
	 * @param width
	 *            指定长度。
	 * @param c
	 *            指定填充字符。
	 * @param fillType
	 *            填充字符的位置, FILL_TYPE_RIGHT- 右, FILL_TYPE_LEFT- 左,
	 *            FILL_TYPE_LEFT_AND_RIGHT- 左右。
	 * @return a formatted numeric String.
	 */

	public final static String numberToStr(long v, int width, char c,
			int fillType) {
		StringBuffer sb = new StringBuffer();
		boolean flag = true;
		sb.append(new BigDecimal(v).toPlainString());
		while (sb.length() < width) {
			switch (fillType) {
			case FILL_TYPE_RIGHT:
				sb.append(c);
				break;
			case FILL_TYPE_LEFT:
				sb.insert(0, c);
				break;
			case FILL_TYPE_LEFT_AND_RIGHT:
				if (flag) {
					sb.insert(0, c);
				} else {
					sb.append(c);
				}
				flag = !flag;
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * 转换成中文表示的数值型字符串
	 *
	 * @param v
	 *            the long primitive type value to format.
	 * @return a formatted numeric String.
	 */
	public final static String numberToStr(long v, String lang) {
		StringBuffer sb = new StringBuffer();
		long value = Math.abs(v);
		long t = value / 100000000;
		if (t > 0) {
			if (t >= 10) {
				sb.append(t);
			} else {
				sb.append(CHINESE_DIGITS[(int) t]);
			}
			sb.append('亿');
		}
		boolean c = false;
		t = (value % 100000000) / 10000000;
		if (t > 0) {
			sb.append(CHINESE_DIGITS[(int) t]).append('千');
			c = true;
		}
		t = (value % 10000000) / 1000000;
		if (t > 0) {
			sb.append(CHINESE_DIGITS[(int) t]).append('百');
			c = true;
		} else {
			if (((value % 100000000) / 10000000) > 0) {
				if (((value % 1000000) / 100000) > 0) {
					sb.append(CHINESE_DIGITS[0]);
				}
			}
		}
		t = (value % 1000000) / 100000;
		if (t > 0) {
			if (t != 1 || (sb.length() > 0)) {
				sb.append(CHINESE_DIGITS[(int) t]);
			}
			sb.append('十');
			c = true;
		} else {
			if (((value % 100000000) / 10000000) > 0
					|| ((value % 10000000) / 1000000) > 0) {

				if (((value % 100000) / 10000) > 0) {
					sb.append(CHINESE_DIGITS[0]);
				}
			}
		}
		t = (value % 100000) / 10000;
		if (t > 0) {
			sb.append(CHINESE_DIGITS[(int) t]);
			c = true;
		}
		if (c) {
			sb.append('万');
		}
		t = (value % 10000) / 1000;
		if (t > 0) {
			sb.append(CHINESE_DIGITS[(int) t]).append('千');
		}
		t = (value % 1000) / 100;
		if (t > 0) {
			sb.append(CHINESE_DIGITS[(int) t]).append('百');
		} else {
			if (((value % 10000) / 1000) > 0) {
				if (((value % 100) / 10) > 0) {
					sb.append(CHINESE_DIGITS[0]);
				}
			}
		}
		t = (value % 100) / 10;
		if (t > 0) {
			sb.append(CHINESE_DIGITS[(int) t]).append('十');
		} else {
			if (((value % 10000) / 1000) > 0 || ((value % 1000) / 100) > 0) {
				if (((value % 10) > 0)) {
					sb.append(CHINESE_DIGITS[0]);
				}
			}
		}
		t = value % 10;
		if (t > 0) {
			sb.append(CHINESE_DIGITS[(int) t]);
		}
		if (v < 0) {
			sb.insert(0, '负');
		}
		return sb.toString();
	}

	private final static String toUnicodeEscape(char c) {
		if (c > 0xff) {
			StringBuffer sb = new StringBuffer();
			sb.append(UNICODE_ESCAPE_PREFIX);
			int high = c >> 8;
			String s = Integer.toHexString(high);
			if (s.length() == 1) {
				sb.append('0');
			}
			sb.append(s);
			s = Integer.toHexString(c & 0xff);
			if (s.length() == 1) {
				sb.append('0');
			}
			sb.append(s);
			return sb.toString();
		} else {
			return Character.toString(c);
		}
	}

	/**
	 * 把含有Non-ASCII码转义的字符串转换为本地码。
	 *
	 * @param ascii
	 *            the ascii string to translate into a native string.
	 * @return the native language string.
	 */
	public final static String ascii2Native(String ascii) {
		return ascii2Native(ascii, null);
	}

	/**
	 * 将 ascii 码转为本地码
	 *
	 * @param ascii
	 *            要转换的字符串
	 * @param charsetName
	 *            ascii 码的编码，null 则使用默认编码
	 */
	public final static String ascii2Native(String ascii, String charsetName) {
		StringBuffer buffer = new StringBuffer();
		int i;
		int beginIndex = 0;
		int endIndex = 0;
		String hex = null;
		while ((i = ascii.indexOf(UNICODE_ESCAPE_PREFIX, beginIndex)) != -1) {
			buffer.append(ascii.substring(beginIndex, i));
			try {
				hex = ascii.substring(i, i + 6).toLowerCase();
				boolean success = true;
				// Only the four digits after the prefix must be hex
				for (int j = 2; j < hex.length(); j++) {
					int c = hex.charAt(j);
					if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f'))) {
						success = false;
						break;
					}
				}
				if (success) {
					char c = fromUnicodeEscape(hex);
					if (charsetName == null) {
						buffer.append(c);
					} else {
						try {
							buffer.append(new String(String.valueOf(c)
									.getBytes(), charsetName));
						} catch (Exception ex) {
						}
					}
				} else {
					buffer.append(ascii.substring(i, i + 6));
				}
			} catch (NumberFormatException nfe) {
				buffer.append(ascii.substring(i, i + 6));
				System.err.println("数字转换失败不能把\"" + ascii + "\"转为本地代码。");
			} catch (Exception ex) {
				buffer.append(ascii.substring(i, i + 6));
				System.err.println("转换\"" + ascii + "\"为本地代码时异常。");
				ex.printStackTrace();
			}
			endIndex = i + 6;
			beginIndex = i + 6;
		}
		buffer.append(ascii.substring(endIndex));
		return (buffer.toString());
	}

	private final static char fromUnicodeEscape(String s) {
		if (s.length() != 6) {
			throw new IllegalArgumentException(
					"Ascii string of a native character must be 6 character.");
		}
		if (!UNICODE_ESCAPE_PREFIX.equals(s.substring(0, 2))) {
			throw new IllegalArgumentException(
					"Ascii string of a native character must start with \"\\u\".");
		}
		return (char) ((Integer.parseInt(s.substring(2, 4).trim(), 16)
				<< 8) + Integer.parseInt(s.substring(4, 6).trim(), 16));
	}

	/**
	 * 把请求路径格式化成“/foo.xyz”形式。
	 *
	 * @param path
	 *            the path to normalize.
	 * @param replaceBackSlash
	 *            whether the normalized path should have back slashes replaced
	 *            with forward slashes.
	 * @return the normalized version of path or null if the path was invalid.
	 */
	public static String normalizePath(String path, boolean replaceBackSlash) {
		if (path == null) {
			return null;
		}

		String normalized = path;

		// 替换反斜杠
		if (replaceBackSlash && normalized.indexOf('\\') >= 0) {
			normalized = normalized.replace('\\', '/');
		}

		// 变换“/.”到“/”
		if ((normalized.equals("/."))) {
			return "/";
		}

		// 添加前置斜杠：
		if (!normalized.startsWith("/")) {
			normalized = "/" + normalized;
		}

		// 用单个斜杠替换多个连续斜杠
		while (true) {
			int index = normalized.indexOf("//");
			if (index < 0) {
				break;
			}
			normalized = normalized.substring(0, index)
					+ normalized.substring(index + 1);
		}

		// 使用单个斜杠代替斜杠点斜杠“/./”
		while (true) {
			int index = normalized.indexOf("/./");
			if (index < 0) {
				break;
			}
			normalized = normalized.substring(0, index)
					+ normalized.substring(index + 2);
		}

		// 抵消斜杠“/foo/../” 符号
		while (true) {
			int index = normalized.indexOf("/../");
			if (index < 0) {
				break;
			}
			if (index == 0) {
				return null; // 试图越过根目录
			}

			// 找到前一个斜杠
			int index2 = normalized.lastIndexOf('/', index - 1);
			normalized = normalized.substring(0, index2)
					+ normalized.substring(index + 3);
		}

		return normalized;
	}

	private static void encodeGroup(byte[] sArr, int sIndex, int sLen,
			byte[] dArr, int dIndex) {
		// output up to 3 input bytes as up to 4 table characters
		int c;
		int bits = (sLen > 0 ? (sArr[sIndex] << 24) >>> 8 : 0)
				| (sLen > 1 ? (sArr[sIndex + 1] << 24) >>> 16 : 0)
				| (sLen > 2 ? (sArr[sIndex + 2] << 24) >>> 24 : 0);

		switch (sLen) {
		case 3:
			c = bits >>> 18;
			dArr[dIndex++] = ENCODE_TABLE[c];
			c = (bits >>> 12) & 0x0000003F;
			dArr[dIndex++] = ENCODE_TABLE[c];
			c = (bits >>> 6) & 0x0000003F;
			dArr[dIndex++] = ENCODE_TABLE[c];
			c = bits & 0x0000003F;
			dArr[dIndex++] = ENCODE_TABLE[c];
			break;
		case 2:
			c = bits >>> 18;
			dArr[dIndex++] = ENCODE_TABLE[c];
			c = (bits >>> 12) & 0x0000003F;
			dArr[dIndex++] = ENCODE_TABLE[c];
			c = (bits >>> 6) & 0x0000003F;
			dArr[dIndex++] = ENCODE_TABLE[c];
			break;
		case 1:
			c = bits >>> 18;
			dArr[dIndex++] = ENCODE_TABLE[c];
			c = (bits >>> 12) & 0x0000003F;
			dArr[dIndex++] = ENCODE_TABLE[c];
			break;
		}
	}

	/**
	 * 把字节数组按每6位一个字符编码为由数字、字母及'-'、'_'组成的字符串
	 */
	public static String toNumberLetterString(byte input[]) {
		if (input != null) {
			int inputLenth = input.length;
			if (inputLenth > 0) {
				int bits = inputLenth * 8;
				byte output[] = new byte[bits / 6 + (bits % 6 > 0 ? 1 : 0)];
				int sInxex = 0;
				int dInxex = 0;
				int end = inputLenth - 2;
				while (sInxex < end) {
					encodeGroup(input, sInxex, 3, output, dInxex);
					sInxex += 3;
					dInxex += 4;
				}
				if (sInxex < inputLenth) {
					encodeGroup(input, sInxex, inputLenth - sInxex, output,
							dInxex);
					dInxex += 4;
				}
				return new String(output);
			}
		}
		return "";
	}

	/**
	 * 返回true说明含有控制字符或非ASCII字符（如中文）
	 *
	 * @param src
	 *            源字符串
	 *
	 * @return boolean
	 */
	public static boolean hasNoASCII(String src) {
		boolean r = false;
		if (src != null && src.length() > 0) {
			for (int i = 0; i < src.length(); i++) {
				char c = src.charAt(i);
				if (c < ' ' || c >= 127) {
					r = true;
					break;
				}
			}
		}
		return r;
	}

	public static void main(String[] args) {
		String strData = "<test \r\nTest/>\r";

		long srcTime = System.currentTimeMillis() + 25806550;
		System.out.println("Long: " + srcTime + "Hex: "
				+ Long.toHexString(srcTime)
				+ (srcTime == strToNumber(Long.toHexString(srcTime), -1L, "16") ? "相等"
						: "不同:" + strToNumber(Long.toHexString(srcTime), -1L, "16"))
				+ (srcTime > System.currentTimeMillis() ? (" 大于当前时间值："
						+ System.currentTimeMillis() + "Hex: " + Long
							.toHexString(412904800L))
						: " 有问题！") + " 最大值："
				+ Long.toHexString(Long.MAX_VALUE));

		System.out.println("numberToStr(100)\t=" + numberToStr(100));
		System.out.println("numberToStr(1000)\t=" + numberToStr(1000));
		System.out.println("numberToStr(10000)\t=" + numberToStr(10000));
		System.out.println("numberToStr(100000)\t=" + numberToStr(100000));
		System.out.println("numberToStr(1000000)\t=" + numberToStr(1000000));
		// 试试几位小数点的函数
		System.out.println("numberToStr(100.0)\t=" + numberToStr(100.00111, 2));
		System.out.println("numberToStr(1000)\t=" + numberToStr(6787, 2));
		System.out.println("numberToStr(10000)\t=" + numberToStr(10000.33, 2));
		System.out
				.println("numberToStr(100000)\t=" + numberToStr(100000.456, 2));
		System.out.println("numberToStr(1000000)\t="
				+ numberToStr(1.0000007891E06, 3));

		System.out.println("numberToStr(100)\t=" + numberToStr(100, "cn"));
		System.out.println("numberToStr(1000)\t=" + numberToStr(1000, "cn"));
		System.out.println("numberToStr(10000)\t=" + numberToStr(10000, "cn"));
		System.out.println("numberToStr(100000)\t="
				+ numberToStr(100000, "cn"));
		System.out.println("numberToStr(1000000)\t="
				+ numberToStr(1000000, "cn"));
		System.out.println("numberToStr(10000000)\t="
				+ numberToStr(10000000, "cn"));
		System.out.println("numberToStr(100000000)\t="
				+ numberToStr(100000000, "cn"));
		System.out.println("numberToStr(1000000000)\t="
				+ numberToStr(1000000000, "cn"));
		System.out.println("numberToStr(10000000000)\t="
				+ numberToStr((int) 10000000000l, "cn"));
		System.out.println("numberToStr(100000000000)\t="
				+ numberToStr((int) 100000000000l, "cn"));
		// 试试几位小数点的函数
		System.out.println("numberToStr(100.0)\t=" + numberToStr(100.00111, 2,
				"cn"));
		System.out.println("numberToStr(1000)\t=" + numberToStr(6787.0, 2, "cn"));
		System.out.println("numberToStr(10000)\t="
				+ numberToStr(10000.33, 2, "cn"));
		System.out.println("numberToStr(100000)\t="
				+ numberToStr(100000.456, 2, "cn"));
		System.out.println("numberToStr(1000000)\t="
				+ numberToStr(1.0000007891E06, 3, "cn"));

		// 试试字符处理中的相关判断的功能
		System.out.println("strData=" + strData + "\r\n" + "escapeHTMLTags="
				+ StringUtils.escapeHTMLTags(strData));

		System.out.println("escapeForXML="
				+ StringUtils.escapeForXML(strData));

		long lData = System.currentTimeMillis();
		System.out.println("lData=" + lData);
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-M-d H:m:s");
		String strData2 = df1.format(new Date(lData));
		System.out.println("String: " + strData2);

		df1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
		strData2 = df1.format(new Date(lData));
		System.out.println("String: " + strData2);
		lData = StringUtils.toDateLong(strData2);
		System.out.println("lData=" + lData);
		strData2 = "20060215";
		lData = StringUtils.toDateLong(strData2);

		System.out.println("原始日期：" + strData2 + " lData=" + lData);
		df1 = new SimpleDateFormat("yyyy-M-d H:m:s.S");
		strData2 = df1.format(new Date(lData));
		System.out.println("String: " + strData2);

	}

	public static String byteToUnsignedString(byte t, int shift) {
		char[] buf = new char[8];
		int charPos = 8;
		int i = t & 0xff;
		int radix = 1 << shift;
		int mask = radix - 1;
		int count = 8 / shift + (8 % shift > 0 ? 1 : 0);
		do {
			buf[--charPos] = HEX_DIGITS[i & mask];
			i >>>= shift;
		} while (i != 0);
		while (8 - charPos < count) {
			buf[--charPos] = '0';
		}
		return new String(buf, charPos, (8 - charPos));
	}

	/**
	 * Constructs a new <code>String</code> by decoding the specified array of
	 * bytes using the specified charset.
	 * <p>
	 * Any exception is logged and <code>null</code> is returned.
	 *
	 * @param bytes
	 *            The bytes to be decoded into characters
	 * @param charsetName
	 *            The name of a supported charset
	 */
	public static String newString(byte[] bytes, String charsetName) {
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, charsetName);
		} catch (Exception e) {
			log.error("{}转为字符串异常：{}", toString(bytes), e.getMessage(), e);
		}
		return null;

	}

	/**
	 * Constructs a new <code>String</code> by decoding the specified array of
	 * bytes using the UTF-8 charset.
	 *
	 * @param bytes
	 *            The bytes to be decoded into characters
	 *
	 */
	public static String newStringUtf8(byte[] bytes) {
		return newString(bytes, "UTF-8");
	}

	/**
	 * Encodes the specified <code>String</code> into a sequence of bytes using
	 * the given {@link Charset}, storing the result into a new byte array.
	 * <p>
	 * An {@link UnsupportedEncodingException} is logged and <code>null</code>
	 * is returned.
	 * </p>
	 *
	 * @param string
	 *            The String to encode, may be <code>null</code>
	 * @param charset
	 *            The Charset to encode the <code>String</code> with, not
	 *            <code>null</code>
	 * @return the encoded bytes, or <code>null</code> if the input string was
	 *         <code>null</code>
	 */

	private static byte[] getBytes(String string, Charset charset) {
		if (string == null) {
			return null;
		} else {
			try {
				return string.getBytes(charset.name());
			} catch (UnsupportedEncodingException e) {
				log.error("获取字符串：{} 字节异常：{}", string, e.getMessage(), e);
			}
		}
		return null;

	}

	/**
	 * 将字符串编码 UTF-8.
	 *
	 * @param toString
	 *            要操作的字符串
	 */
	public static byte[] getBytesUtf8(String toString) {
		return getBytes(toString, Charset.forName("UTF-8"));
	}

}
