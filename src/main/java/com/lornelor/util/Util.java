/*
 * Provides static helpers: date and time checks and arithmetic, charset conversion, HTML and XML
 * escaping, IP allow-list checks, shell command execution, reflective calls, native library and
 * resource lookup, ID number length conversion and boxing of primitive arrays. Most work only on
 * their arguments, but some share static state: many methods write strErrorMsg, SetCharSet loads
 * the charset names and flags at class load for toSysStr and toShowStr, and getAllIP, getPidName
 * and toArray fill caches on first use. strErrorMsg is one field for all threads, so read it right
 * after the call that set it.
 */
package com.lornelor.util;

import com.lornelor.model.util.Globals;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/// <summary>
/// Util 公共函数类
/// </summary>
public class Util
{
  private static final Logger log = LoggerFactory.getLogger(Util.class.getName());

	/**
	 * Validators store their last error text here, while toUnicode, toUni, toChinese, CStr(Date)
	 * and execCmd store their result or output here too; Init and the constructor reset it to "".
	 */
	public static String strErrorMsg;			//错误信息
	/**
	 * The GBK values are only starting points: SetCharSet() replaces them at class load from the
	 * settings file, and they also act as fallbacks when a property there is missing or empty.
	 */
	public static String NativeCharSet = "GBK";	//原生态字符集，该字符集为应用程序数据库和其它应用程序的字符集
	public static String SysCharSet = "GBK";	//系统字符集，该字符集为系统字符集
	public static String ShowCharSet = "GBK";	//输出字符集，该字符集为输出用的字符集
	/**
	 * Both flags are recomputed by SetCharSet(String, String, String); while a flag is false,
	 * toSysStr or toShowStr returns its input untouched instead of re-decoding it.
	 */
	public static boolean bChangeStr = false;	//是否需要改变字符串的字符集编码到系统字符集编码
	public static boolean bChangeShowStr = false;//是否需要改变字符串的字符集编码到到输出字符集编码
	/**
	 * Set by the first constructor call only; the static initializer does not set it, so the
	 * settings file is read once at class load and once more when the first instance is created.
	 */
	public static boolean bHaveLoad = false;	//构造函数是否已经加载过字符集编码设置

	/**
	 * Filled by the first successful getAllIP call and returned as the same array afterwards; it
	 * is not refreshed while the class stays loaded.
	 */
	private static String[] ipAddresses = null;
	/**
	 * Filled on the first getPidName call and reused afterwards.
	 */
	private static String pidName = null;

	/**
	 * Built once at class load from the trustip setting with the IPv4 and IPv6 loopback forms
	 * appended, comma-separated; the isAllowIP overloads that take no StringList delegate to it.
	 */
	private static IPAddressGroup allowIpGroup = new IPAddressGroup(Globals.getProperty("trustip") + ",127.0.0.1,0:0:0:0:0:0:0:1,0:0:0:0:0:0:0:1%1");

	/**
	 * 运行服务器的操作系统是否是Windows
	 */
	private static final boolean windows;

	static {
		// Static initialization runs in textual order, so the logger, the GBK defaults and
		// allowIpGroup above already exist when this block calls SetCharSet(), which reads the
		// defaults as fallbacks and logs through log.
		String os = System.getProperty("os.name");
		// The trailing space in "windows " matches names of the form "Windows <edition>"; a
		// missing os.name property counts as not Windows.
		windows = (os != null ? os.toLowerCase().startsWith("windows ") : false);

		//设置字符编码
		SetCharSet();
	}

	/**
	 * Clears strErrorMsg on every construction; the first construction also reloads the charset
	 * settings, so edits to the properties file made after class load take effect at that point.
	 */
	public Util()
	{
		//初始化并设置字符编码
		Init();

		if (bHaveLoad == false)
		{
			SetCharSet();
			bHaveLoad = true;
		}
	}

	/**
	 * Assigns all three names only if none is null; with any null argument it returns false and
	 * leaves the names and flags as they were.
	 */
	public static boolean SetCharSet(String strNativeCharSet, String strSysCharSet, String strShowCharSet)
	{
			if ((strNativeCharSet == null) || (strSysCharSet == null) || (strShowCharSet == null))
			{
				return false;
			}
			NativeCharSet = strNativeCharSet;
			SysCharSet = strSysCharSet;
			ShowCharSet = strShowCharSet;

			// Names are compared with case-sensitive equals; for example Native "GBK" with Sys
			// "UTF-8" sets bChangeStr true, while Native "GBK" with Show "GBK" leaves
			// bChangeShowStr false.
			if (NativeCharSet.equals(SysCharSet))
				bChangeStr = false;
			else
				bChangeStr = true;

			if (NativeCharSet.equals(ShowCharSet))
				bChangeShowStr = false;
			else
				bChangeShowStr = true;
		return true;
	}
	
	/**
	 * Reads NativeCharSet, ShowCharSet and SysCharSet from the /com/lornelor/setting.properties
	 * resource via PropertyManager and passes them on; a missing or empty property is replaced by
	 * a value already held in the static fields, so the three-argument call receives no null and
	 * returns true.
	 */
	public static boolean SetCharSet()
	{
		PropertyManager pm = new PropertyManager("/com/lornelor/setting.properties");

		String strNativeCharSet = pm.getProperty("NativeCharSet");
		String strShowCharSet = pm.getProperty("ShowCharSet");
		String strSysCharSet = pm.getProperty("SysCharSet");

		if ((strNativeCharSet == null) || (strNativeCharSet.length() == 0))
		{
			log.debug("Can Not Load NativeCharSet="+strNativeCharSet);
			strNativeCharSet = NativeCharSet;
		}

		// Fallbacks cross over: an empty ShowCharSet takes the current SysCharSet, an empty
		// SysCharSet takes the current ShowCharSet, and NativeCharSet keeps its own; with all
		// three properties missing every name stays GBK.
		if ((strShowCharSet == null) || (strShowCharSet.length() == 0))
		{
			log.debug("Can Not Load SysCharSet=" + strShowCharSet);
			strShowCharSet = SysCharSet;
		}

		if ((strSysCharSet == null) || (strSysCharSet.length() == 0))
		{
			log.debug("Can Not Load ShowCharSet=" + strSysCharSet);
			strSysCharSet = ShowCharSet;
		}

		log.debug("NativeCharSet="+strNativeCharSet + ", ShowCharSet=" + strShowCharSet + ", SysCharSet=" + strSysCharSet);

		return SetCharSet(strNativeCharSet,strSysCharSet,strShowCharSet);
	}

	/// <summary>
	/// 本类初始化函数
	/// </summary>
	public static boolean Init()
	{
		strErrorMsg = "";
		return true;
	}

	/**
	 * 当前运行的操作系统是否Windows
	 *
	 * @return true表示Windows操作系统，否则为其它操作系统。
	 */
	public static final boolean isWindows()
	{
		return windows;
	}

	/**
	 * 判断字符串是否是日期
	 *
	 * @param strDate 字符串
	 * @return true 字符串是日期
	 */
	public static final boolean isDate(String strDate)
	{
		// Accepts only yyyy-MM-dd dates, allowing a one-digit month or day: the text is parsed,
		// the parsed date is formatted back, and the zero-padded input must equal that text. A
		// null argument throws inside the try and yields false with the exception message in
		// strErrorMsg.
		Date date = new Date();
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String strFormat;

		try
		{
			// Eight characters is the shortest accepted form, as in "2024-3-5".
			if(strDate.length() < 8)
			{
				strErrorMsg = "长度有误。";
				return false;
			}
			else
			{
				// SimpleDateFormat is lenient by default, so out-of-range parts roll over
				// ("2024-02-30" parses as 1 March); the round-trip comparison below is what
				// rejects such input.
				date = format.parse(strDate);
				strFormat = format.format(date);
			}
		}
		catch(Exception e)
		{
			strErrorMsg = e.getMessage();
			return false;
		}

		if(date == null)
		{
			strErrorMsg = "日期" + strDate + "非法。";
			return false;
		}
		else
		{
			// Padding mirrors what format produces: for "2024-3-5" a '-' at index 6 means a
			// one-digit month, giving "2024-03-5", and a length under 10 then means a one-digit
			// day, giving "2024-03-05", which equals the formatted text.
			String strTmp = strDate.trim();
			if(strTmp.charAt(6) == '-')
				strTmp = strTmp.substring(0, 5) + "0" + strTmp.substring(5);
			if(strTmp.length() < 10)
				strTmp = strTmp.substring(0, 8) + "0" + strTmp.substring(8);
			// Any rollover or trailing text makes the strings differ; "2024-02-30" formats as
			// "2024-03-01" and fails here.
			if(!strTmp.equals(strFormat))
			{
				strErrorMsg = "日期" + strTmp + "不合法。";
				return false;
			}
		}

		return true;
	}

	/**
	 * 判断字符串是否是时间
	 *
	 * @param strDateTime 字符串
	 * @return true 字符串是时间
	 */
	public static final boolean isDateTime(String strDateTime)
	{
		// Same parse, format and compare scheme as isDate, with pattern yyyy-MM-dd HH:mm:ss; 14
		// characters is the shortest accepted form, where month, day, hour, minute and second each
		// have one digit. Null input is caught and returns false.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		String strFormat;

		try
		{
			if(strDateTime.length() < 14)
			{
				strErrorMsg = "长度有误。";
				return false;
			}
			else
			{
				date = format.parse(strDateTime);
				strFormat = format.format(date);
			}
		}
		catch(Exception e)
		{
			strErrorMsg = e.getMessage();
			return false;
		}

		if(date == null)
		{
			strErrorMsg = "时间" + strDateTime + "非法。";
			return false;
		}
		else
		{
			// Each check finds a separator one position early, meaning the part before it has one
			// digit, and inserts a '0': "2024-3-5 7:8:9" becomes "2024-03-5 7:8:9", then
			// "2024-03-05 7:8:9", "2024-03-05 07:8:9", "2024-03-05 07:08:9" and finally
			// "2024-03-05 07:08:09".
			String strTmp = strDateTime.trim();
			if(strTmp.charAt(6) == '-')
				strTmp = strTmp.substring(0, 5) + "0" + strTmp.substring(5);
			if(strTmp.charAt(9) == ' ')
				strTmp = strTmp.substring(0, 8) + "0" + strTmp.substring(8);
			if(strTmp.charAt(12) == ':')
				strTmp = strTmp.substring(0, 11) + "0" + strTmp.substring(11);
			if(strTmp.charAt(15) == ':')
				strTmp = strTmp.substring(0, 14) + "0" + strTmp.substring(14);
			if(strTmp.length() < 19)
				strTmp = strTmp.substring(0, 17) + "0" + strTmp.substring(17);

			if(!strTmp.equals(strFormat))
			{
				strErrorMsg = "时间" + strTmp + "不合法。";
				return false;
			}
		}

		return true;
	}

	/**
	 * 判断电子邮件地址的格式是否有效
	 *
	 * @param email 电子邮件地址
	 * @param maxlength 电子邮件地址允许的最大长度
	 * @param supportNone true表示电子邮件地址不可以是空字符串，否则可以是空字符串
	 * @return true 电子邮件地址的格式有效
	 */
	public static final boolean isEmail(String email, int maxlength, boolean supportNone)
	{
		// Checks only shape: after trimming, the address may not contain single or double quotes,
		// and a non-empty address needs an '@' after at least one character, a '.' after the '@'
		// with at least one character between them, and at least one character after that '.'.
		char cbuf[];
		int iPointPos;
		int iAtPos;
		boolean bOK = true;
		boolean bTotalOK = false;
		boolean bIsNull = false;

		// trim is called before any check, so a null email throws NullPointerException rather than
		// returning false.
		String strEmail = email.trim();
		cbuf = strEmail.toCharArray();
		iAtPos = strEmail.indexOf("@");
		// With no '@', iAtPos is -1 and indexOf searches from the start, but the iAtPos >= 1 test
		// below still rejects the address.
		iPointPos = strEmail.indexOf(".", iAtPos);
		int len = strEmail.length();
		// A maxlength of 0 or less disables the length check; the length is counted after
		// trimming.
		if((maxlength > 0) && (len > maxlength))
		{
			strErrorMsg = "电子邮件地址大于" + maxlength + "字符（" + len + "字符）。";
			return false;
		}
		for(int i = 0; i < len; i++)
		{
			if((cbuf[i] == '"') || (cbuf[i] == '\''))
			{
				bOK = false;
				break;
			}
		}
		if(len < 1)
			bIsNull = true;
		bTotalOK = ((bOK) && ((bIsNull == false) || (supportNone == false)) && ((bIsNull) || ((iAtPos >= 1) && (iPointPos >= 1) && ((iPointPos - iAtPos) >= 2) && ((len - iPointPos) >= 2))));
		if(bTotalOK == false)
			strErrorMsg = "电子邮件地址：" + email + "是无效的。";
		return bTotalOK;
	}

	public static final boolean isEmail(String email)
	{
		// Applies no length limit and, with supportNone true, rejects an empty address.
		return isEmail(email, 0, true);
	}

	//判断是否可以登录
	public static final boolean isAllowIP(String ip)
	{
		return allowIpGroup.isAllowIP(ip);
	}

	public static final boolean isAllowIP(IPAddress iPAddress)
	{
		return allowIpGroup.isAllowIP(iPAddress, null);
	}

	public static final boolean isAllowIP(String ip, String lastip)
	{
		return allowIpGroup.isAllowIP(ip, lastip);
	}

	public static final boolean isAllowIP(String ip, IPAddress last)
	{
		return allowIpGroup.isAllowIP(ip, last);
	}

	public static final boolean isAllowIP(IPAddress current, IPAddress last)
	{
		return allowIpGroup.isAllowIP(current, last);
	}

	public static final boolean isAllowIP(HttpServletRequest request)
	{
		// A null request is refused; otherwise the peer address reported by getRemoteAddr is
		// checked against allowIpGroup.
		return (request != null ? allowIpGroup.isAllowIP(request.getRemoteAddr()) : false);
	}

	public static final boolean isBoolean(Object obj, boolean[] value)
	{
		// Tells whether obj can be read as a boolean and, when it can and value has at least one
		// slot, writes the reading to value[0]; value may be null when only the check is wanted.
		boolean st;
		boolean sf;
		boolean isOK;

		if (obj instanceof Boolean)
		{
			if (value != null && value.length > 0)
			{
				value[0] = ((Boolean)obj).booleanValue();
			}
			return true;
		}

		if (obj instanceof String)
		{
			String tmp = (String)obj;

			// Strings "1", "y", "true" and "enable" read as true and "0", "n", "false" and
			// "disable" as false; the words ignore case but nothing is trimmed, so " 1" or "yes"
			// are not recognized.
			st = "1".equals(tmp) || "y".equalsIgnoreCase(tmp) || "true".equalsIgnoreCase(tmp) || "enable".equalsIgnoreCase(tmp);
			sf = "0".equals(tmp) || "n".equalsIgnoreCase(tmp) || "false".equalsIgnoreCase(tmp) || "disable".equalsIgnoreCase(tmp);
		}
		else if (obj instanceof Integer)
		{
			Integer v = (Integer)obj;
			st = v.intValue() == 1;
			sf = v.intValue() == 0;
		}
		else if (obj instanceof Long)
		{
			long v = (Long)obj;
			st = v == 1;
			sf = v == 0;
		}
		else
		{
			st = false;
			sf = false;
		}

		isOK = st || sf;
		// For unrecognized input such as Integer 2 or "maybe", value[0] keeps whatever the caller
		// put there and false is returned.
		if (isOK && value != null && value.length > 0)
		{
			value[0] = st;
		}
		return isOK;
	}

	public static final boolean isTrue(Object obj)
	{
		// Returns true only for the true-readings accepted by isBoolean; everything else,
		// including null and unrecognized strings, yields false.
		if (obj instanceof Boolean)
		{
			return ((Boolean)obj).booleanValue();
		}

		if (obj instanceof String)
		{
			String tmp = (String)obj;
			return "1".equals(tmp) || "y".equalsIgnoreCase(tmp) || "true".equalsIgnoreCase(tmp) || "enable".equalsIgnoreCase(tmp);
		}

		if (obj instanceof Integer)
		{
			return ((Integer)obj).intValue() == 1;
		}

		if (obj instanceof Long)
		{
			return ((Long)obj).longValue() == 1;
		}

		return false;
	}

	public static final boolean isFalse(Object obj)
	{
		// Not the negation of isTrue: for unrecognized input such as "maybe", Integer 5 or null,
		// both isTrue and isFalse return false.
		if (obj instanceof Boolean)
		{
			return !((Boolean)obj).booleanValue();
		}

		if (obj instanceof String)
		{
			String tmp = (String)obj;
			return "0".equals(tmp) || "n".equalsIgnoreCase(tmp) || "false".equalsIgnoreCase(tmp) || "disable".equalsIgnoreCase(tmp);
		}

		if (obj instanceof Integer)
		{
			return ((Integer)obj).intValue() == 0;
		}

		if (obj instanceof Long)
		{
			return ((Long)obj).longValue() == 0;
		}

		return false;
	}

	public static boolean isArray(Class<?> type)
	{
		// Treats Collection types as arrays too, so List.class and int[].class both return true.
		return (type != null && (type.isArray() || Collection.class.isAssignableFrom(type)));
	}

	public static boolean isArray(Object obj)
	{
		// A null obj gives false because instanceof is false for null.
		return ((obj != null && obj.getClass().isArray()) || obj instanceof Collection);
	}

	public static boolean isBigDecimal(Number value)
	{
		if (value instanceof BigDecimal)
		{
			return true;
		}

		try
		{
			// Other Number types are judged by whether their decimal text parses: Double NaN or
			// infinity gives "NaN" or "Infinity" and fails, and null becomes "null" and fails.
			new BigDecimal(String.valueOf(value));
			return true;
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
	}

	public static boolean isBigInteger(Number value)
	{
		if (value instanceof BigInteger)
		{
			return true;
		}

		try
		{
			// Only integral text parses, so Long 5 passes while Double 1.0 ("1.0") fails.
			new BigInteger(String.valueOf(value));
			return true;
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
	}

	public static boolean isBoolean(Class<?> type)
	{
		return (type != null && (Boolean.TYPE.isAssignableFrom(type) || Boolean.class.isAssignableFrom(type)));
	}

	public static boolean isBoolean(Object obj)
	{
		return (obj instanceof Boolean || (obj != null && obj.getClass() == Boolean.TYPE));
	}

	public static boolean isDouble(Class<?> type)
	{
		return (type != null && (Double.TYPE.isAssignableFrom(type) || Double.class.isAssignableFrom(type)));
	}

	public static boolean isDouble(Number value)
	{
		if (value instanceof Double)
		{
			return true;
		}

		try
		{
			// Parses the value's text as a double and rejects only infinities, so NaN passes while
			// a BigDecimal of 1E+400 overflows to infinity and fails; null becomes "null" and
			// fails.
			return !Double.isInfinite(Double.parseDouble(String.valueOf(value)));
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
	}

	public static boolean isFloat(Number value)
	{
		// Double instances pass even when too large for float; other numbers are parsed as float,
		// so Long.MAX_VALUE passes (about 9.2E18) while BigDecimal 1E+39 overflows to infinity and
		// fails.
		if (value instanceof Float || value instanceof Double)
		{
			return true;
		}

		try
		{
			return !Float.isInfinite(Float.parseFloat(String.valueOf(value)));
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
	}

	public static boolean isFloat(Object obj)
	{
		if (obj instanceof Float || obj instanceof Double)
		{
			return true;
		}

		try
		{
			// Any object's text is tried, so the String "2.5" passes; parseFloat ignores
			// surrounding whitespace, so " 3 " passes too, while "abc" and null fail.
			return !Float.isInfinite(Float.parseFloat(String.valueOf(obj)));
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
	}

	public static boolean isInteger(Object obj)
	{
		if (obj instanceof Integer || obj instanceof Long)
		{
			return true;
		}

		try
		{
			// Integer and Long pass directly; other objects pass if their text parses as a long,
			// so Short 7 and "42" pass while "4.0" and text beyond the long range fail.
			Long.parseLong(String.valueOf(obj));
			return true;
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
	}

	public static boolean isInteger(Number value)
	{
		if (value instanceof Integer)
		{
			return true;
		}

		try
		{
			// Non-Integer values must fit in int: Long 3000000000 parses as text and fails, Long 5
			// passes.
			Integer.parseInt(String.valueOf(value));
			return true;
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
	}

	public static boolean isLong(Number value)
	{
		if (value instanceof Long)
		{
			return true;
		}

		try
		{
			// Integer and Short values pass through their text; fractional types fail because
			// their text contains a decimal point, as with "1.0".
			Long.parseLong(String.valueOf(value));
			return true;
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
	}

	public static boolean isNumber(Object obj)
	{
		// Any Number subclass counts, including BigDecimal and AtomicInteger; null gives false.
		return ((obj != null && obj.getClass() == Byte.TYPE)
			|| (obj != null && obj.getClass() == Short.TYPE)
			|| (obj != null && obj.getClass() == Integer.TYPE)
			|| (obj != null && obj.getClass() == Long.TYPE)
			|| (obj != null && obj.getClass() == Float.TYPE)
			|| (obj != null && obj.getClass() == Double.TYPE)
			|| obj instanceof Number);
	}

	public static boolean isObject(Object obj)
	{
		// Anything that is not a number, string, character, boolean, array or Collection counts as
		// an object, and so does null, since every check above returns false for null.
		return !(isNumber(obj) || isString(obj) || isBoolean(obj) || isArray(obj));
	}

	public static boolean isString(Class<?> type)
	{
		return (type != null && (String.class.isAssignableFrom(type) || Character.TYPE.isAssignableFrom(type) || Character.class.isAssignableFrom(type)));
	}

	public static boolean isString(Object obj)
	{
		// Character instances count as strings, matching isString(Class), which accepts char and
		// Character.
		return ((obj instanceof String || obj instanceof Character)
			|| (obj != null && (obj.getClass() == Character.TYPE || String.class.isAssignableFrom(obj.getClass()))));
	}

	/// <summary>
	/// 替换字符串
	/// </summary>
	/// <param name="strSrc">源字符串</param>
	/// <param name="strSub">要替代的子字符串</param>
	/// <param name="strDest">替换成的目标字符串</param>
	/// <returns>替换后的字符串</returns>
	public static final String Replace(String strSrc, String strSub, String strDest)
	{
		// Scans left to right and replaces non-overlapping matches: at each position it compares
		// strSub character by character, and on a full match appends strDest and skips past the
		// match, so "aaa" with "aa" replaced by "b" gives "ba". Null arguments throw.
		String strDestination = "";
		int i;
		int srclen = strSrc.length();
		int sublen = strSub.length();
		for(i = 0; i < srclen; i++)
		{
			int j = i;
			int k = 0;
			while((k < sublen) && (j < srclen) && (strSrc.charAt(j) == strSub.charAt(k)))
			{
				j++;
				k++;
			}
			if(k >= sublen)
			{
				strDestination += strDest;
				// Minus one because the loop's i++ then lands on the character right after the
				// match.
				i = i + sublen - 1;
			}
			else
				strDestination += strSrc.charAt(i);
		}
		return strDestination;
	}

	//取当天零点的long
	public static final long getDateLong()
	{
	  // Calendar.getInstance(Locale) uses the JVM default time zone, so the result is local
	  // midnight in that zone; the locale only selects the calendar system.
	  Calendar calendar = Calendar.getInstance(Globals.getLocale());
	  calendar.set(Calendar.HOUR_OF_DAY, 0);
	  calendar.set(Calendar.MINUTE, 0);
	  calendar.set(Calendar.SECOND, 0);
	  calendar.set(Calendar.MILLISECOND, 0);
	  return calendar.getTimeInMillis();
	}

	/// <summary>
	/// 取当前日期时间
	/// </summary>
	public static final String getDateTime()
	{
		// Formats the current time as yyyy-MM-dd HH:mm:ss in the default time zone, for example
		// "2024-03-05 07:08:09".
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance(Globals.getLocale());

		return dateformat.format(calendar.getTime());
	}

	/// <summary>
	/// 返回日期表示的字符串
	/// </summary>
	/// <returns> 日期表示的字符串</returns>
	public static final String getDateStr()
	{
		// Eight digits with no separators, such as "20240305".
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
		return dateformat.format(date);
	}

	/// <summary>
	/// 判断日期时间1是否在日期时间2之前
	/// </summary>
	public static final boolean before(String strDateTime1, String strDateTime2)
	{
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			// strErrorMsg is cleared first, so after a false result an empty message means the
			// first time is simply not earlier, while a parse failure leaves the exception text.
			strErrorMsg = "";
			// Both strings must follow yyyy-MM-dd HH:mm:ss (leniently parsed); equal times return
			// false here and also in after.
			if(format.parse(strDateTime1).before(format.parse(strDateTime2)))
				return true;
			return false;
		}
		catch(Exception e)
		{
			strErrorMsg = e.getMessage();
			return false;
		}
	}

	/// <summary>
	/// 判断日期时间1是否在当前日期之前
	/// </summary>
	public static final boolean before(String strDateTime)
	{
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			strErrorMsg = "";
			// Compares against the current system time; a past time returns true and an
			// unparseable one returns false with the message set.
			if(format.parse(strDateTime).before(new Date(System.currentTimeMillis())))
				return true;
			return false;
		}
		catch(Exception e)
		{
			strErrorMsg = e.getMessage();
			return false;
		}
	}

	/// <summary>
	/// 判断日期时间1是否在日期时间2之后
	/// </summary>
	public static final boolean after(String strDateTime1, String strDateTime2)
	{
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			strErrorMsg = "";
			if(format.parse(strDateTime1).after(format.parse(strDateTime2)))
				return true;
			return false;
		}
		catch(Exception e)
		{
			strErrorMsg = e.getMessage();
			return false;
		}
	}

	/// <summary>
	/// 判断日期时间1是否在当前日期之后
	/// </summary>
	public static final boolean after(String strDateTime)
	{
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			strErrorMsg = "";
			if(format.parse(strDateTime).after(new Date(System.currentTimeMillis())))
				return true;
			return false;
		}
		catch(Exception e)
		{
			strErrorMsg = e.getMessage();
			return false;
		}
	}

	/// <summary>
	/// 修正时间的格式，使之在编程中不产生错误
	/// </summary>
	/// <param name="strDateTime">原始时间字符串</param>
	/// <returns>更改过格式的时间</returns>
	public static final String fixDateTime(String strDateTime)
	{
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strTmpDateTime;
		try
		{
			// Round-trips through the pattern to normalize text: "2024-3-5 7:8:9" becomes
			// "2024-03-05 07:08:09", lenient parsing turns "2024-02-30 10:00:00" into "2024-03-01
			// 10:00:00", and unparseable or null input returns "" with the reason in strErrorMsg.
			strTmpDateTime = format.format(format.parse(strDateTime));
		}
		catch(Exception e)
		{
			strTmpDateTime = "";
			strErrorMsg = "修正时间字符串失败:" + e.getMessage();
		}
		return strTmpDateTime;
	}

	/**
	 * 返回下月的此时
	 *
	 * @param time 此时
	 * @return 下月的此时
	 */
	public static final long getNextMonthTime(long time)
	{
		return getNextTime(time, Calendar.MONTH, 1);
	}

	/**
	 * 返回下一年的此时
	 *
	 * @param time 此时
	 * @return 下一年的此时
	 */
	public static final long getNextYearTime(long time)
	{
		return getNextTime(time, Calendar.YEAR, 1);
	}

	/**
	 * 按给出的时间字段计算下一次时间的毫秒数
	 * @param time 开始时间(毫秒)
	 * @param field 时间字段
	 * @param amount 字段增加的数量，-1 上一次时间
	 * @return 下一次时间的毫秒数
	 * @see <code>java.util.Calendar</code>
	 */
	public static final long getNextTime(long time, int field, int amount)
	{
		// A time of 0 is treated as unset and returns 0 without any arithmetic.
		if (time != 0)
		{
			Calendar cal = Calendar.getInstance();
			long v;

			switch (field)
			{
				// Fields up to a week are added as fixed milliseconds, ignoring time zone and
				// daylight-saving shifts: one day is 86,400,000 ms, so amount 2 with Calendar.DATE
				// (also DAY_OF_MONTH, the same constant) adds 172,800,000.
				case Calendar.MILLISECOND: v = amount; break;
				case Calendar.SECOND: v = 1000L*amount; break;
				case Calendar.MINUTE: v = 60000L*amount; break;
				case Calendar.HOUR: v = 3600000L*amount; break;
				case Calendar.DATE:
				case Calendar.DAY_OF_YEAR:
				case Calendar.DAY_OF_WEEK:
				case Calendar.DAY_OF_WEEK_IN_MONTH: v = 86400000L*amount; break;
				case Calendar.WEEK_OF_MONTH:
				case Calendar.WEEK_OF_YEAR: v = 604800000L*amount; break;
				// Other fields, such as MONTH, YEAR and HOUR_OF_DAY, go through Calendar.add in
				// the zone from Globals, which keeps the day in range: 31 January plus one MONTH
				// gives the last day of February.
				default:
					// Setting the zone after the instant keeps the instant and only changes how
					// its fields are computed, so add works on local calendar fields.
					cal.setTimeInMillis(time);
					cal.setTimeZone(Globals.getTimeZone());
					cal.add(field, amount);
					return cal.getTimeInMillis();
			}

			return time + v;
		}
		return 0;
	}

	/// <summary>
	/// 将字符串转换为Unicode
	/// </summary>
	/// <param name="strText">待转换字符串</param>
	/// <param name="strCharSet">待转换字符串编码</param>
	/// <returns>转换后的字符串，失败返回空字符串</returns>
	public static final String toUnicode(String strText, String strCharSet)
	{
		try
		{
			// Encodes the text to bytes in strCharSet and maps each byte to one ISO-8859-1
			// character, so every result character holds one byte value from 0 to 255 and a
			// two-byte character becomes two characters. An unsupported charset or null text
			// returns "".
			strErrorMsg = new String(strText.getBytes(strCharSet),"ISO8859_1");
			return strErrorMsg;
		}
		catch(Exception e)
		{
			return "";
		}
	}

	/**
	 * 将字符串从NativeCharSet转换为Unicode字符集
	 *
	 * @param text 要转换的字符串
	 * @return 转换后的字符串
	 */
	public static final String toUnicode(String text)
	{
		try
		{
			// Same byte-per-character form using NativeCharSet; toChinese(String) reverses it.
			strErrorMsg = new String(text.getBytes(NativeCharSet),"ISO8859_1");
			return strErrorMsg;
		}
		catch(Exception e)
		{
			return "";
		}
	}

	public static final String toUni(String text)
	{
		try
		{
			// Takes the bytes in the JVM's default charset, so the result depends on that setting.
			strErrorMsg = new String(text.getBytes(),"ISO8859_1");
			return strErrorMsg;
		}
		catch(Exception e)
		{
			return "";
		}
	}

	/// <summary>
	/// 把Unicode转换为一般字符串
	/// </summary>
	/// <param name="text">待转换字符串</param>
	/// <param name="strCharSet">待转换字符编码</param>
	/// <returns>转换后的字符串，失败返回空字符串</returns>
	public static final String toChinese(String text, String strCharSet)
	{
		try
		{
			// Reverses toUnicode: each character is taken back as one ISO-8859-1 byte and the
			// bytes are decoded with strCharSet, so toChinese(toUnicode(s, cs), cs) gives back s
			// when cs can encode s.
			strErrorMsg = new String(text.getBytes("ISO8859_1"), strCharSet);
			return strErrorMsg;
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * 把字符串从Unicode转换为NativeCharSet字符集
	 *
	 * @param text 要转换的字符串
	 * @return 转换后的字符串
	 */
	public static final String toChinese(String text)
	{
		try
		{
			strErrorMsg = new String(text.getBytes("ISO8859_1"), NativeCharSet);
			return strErrorMsg;
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * 转换Object为double
	 *
	 * @param value Object
	 * @param defaultValue 缺省值
	 * @return double
	 */
	public static double toDouble(Object value, double defaultValue)
	{
		// Any Number goes through doubleValue; other values are parsed from their text, so "2.5"
		// gives 2.5 and null or "abc" give defaultValue.
		if (value instanceof Number)
		{
			return ((Number)value).doubleValue();
		}
		else if (value instanceof Integer)
		{
			return ((Integer)value).doubleValue();
		}
		else if (value instanceof Long)
		{
			return ((Long)value).doubleValue();
		}

		try
		{
			return Double.parseDouble(String.valueOf(value));
		}
		catch (NumberFormatException ex)
		{
		}
		return defaultValue;
	}

	/**
	 * 转换Object为int
	 *
	 * @param value Object
	 * @param defaultValue 缺省值
	 * @return int
	 */
	public static int toInteger(Object value, int defaultValue)
	{
		// Numbers narrow through intValue, so Double 3.9 gives 3 and a Long keeps only its low 32
		// bits, as 4294967297 giving 1.
		if (value instanceof Integer)
		{
			return ((Integer)value).intValue();
		}
		else if (value instanceof Long)
		{
			return ((Long)value).intValue();
		}
		else if (value instanceof Number)
		{
			return ((Number)value).intValue();
		}

		try
		{
			// Integer.parseInt does not trim, so " 5" or "5.0" give defaultValue; CInt trims
			// before parsing.
			return Integer.parseInt(String.valueOf(value));
		}
		catch (NumberFormatException ex)
		{
		}
		return defaultValue;
	}

	/**
	 * 转换Object为long
	 *
	 * @param value Object
	 * @param defaultValue 缺省值
	 * @return long
	 */
	public static long toLong(Object value, long defaultValue)
	{
		// Numbers go through longValue, dropping any fraction (Double 2.7 gives 2); text must
		// parse as a whole long, and anything else, including null, gives defaultValue.
		if (value instanceof Number)
		{
			return ((Number)value).longValue();
		}
		else if (value instanceof Integer)
		{
			return ((Integer)value).longValue();
		}
		else if (value instanceof Long)
		{
			return ((Long)value).longValue();
		}

		try
		{
			return Long.parseLong(String.valueOf(value));
		}
		catch (NumberFormatException ex)
		{
		}
		return defaultValue;
	}

	public static long toLong(float value, int accuracy)
	{
		// Scales by accuracy and truncates toward zero; widening to double first keeps the product
		// at double precision, so 1.25f with 100 gives 125 and -1.5f with 10 gives -15.
		return (long)((double)value * accuracy);
	}

	/**
	 * 转成本地字符集
	 *
	 * @param text String
	 * @return String
	 */
	public static final String toLocal(String text)
	{
		return (text == null ? "" : text);
	}

	/**
	 * 将字符串转换为不同的字符编码
	 *
	 * @param text 字符串
	 * @param fromCharset 原字符编码
	 * @param toCharset 目标字符编码
	 * @return 转换编码后的字符串
	 */
	public static final String convertCharset(String text, String fromCharset, String toCharset)
	{
		// Re-decodes the text's bytes in fromCharset as toCharset; null stays null and an
		// unsupported charset name returns null.
		if (text != null)
		{
			try
			{
				text = new String(text.getBytes(fromCharset), toCharset);
			}
			catch (UnsupportedEncodingException ex)
			{
				text = null;
			}
		}
		return text;
	}

	/// <summary>
	/// 原样返回字符串，null返回空字符串
	/// </summary>
	/// <param name="strSource">待解析字符串</param>
	/// <returns>解析后的字符串</returns>
	public static final String ParsePar(String strSource)
	{
		return (strSource == null ? "" : strSource);
	}

	/// <summary>
	/// 原样返回字符串，null返回空字符串
	/// </summary>
	/// <param name="strSource">待解析字符串</param>
	/// <returns>解析后的字符串</returns>
	public static final String ParseStr(String strSource)
	{
		return (strSource == null ? "" : strSource);
	}

	/// <summary>
	/// 解析字符串中的字符，在分隔符(",")两侧添加",",最后得到的字符串的两侧都为","
	/// </summary>
	/// <param name="strSource">待解析字符串</param>
	/// <returns>解析后的字符串</returns>
	public static final String ParseAddComma(String strSource)
	{
		String strTmpSource = "";

		if (strSource == null)
			return strTmpSource;

		// Trims, then makes sure the text starts and ends with a comma: "a,b" becomes ",a,b,", so
		// searching the result for ",b," matches only the whole item; null or blank input gives ""
		// and "," stays ",".
		strTmpSource = strSource.trim();

		if (strTmpSource.equals("")) {
			strTmpSource = "";
		} else {
			if (strTmpSource.charAt(0) != ',')
			{
				strTmpSource = "," + strTmpSource;
			}
			if (strTmpSource.substring(strTmpSource.length() - 1).equals(","))
				;
			else
			{
				strTmpSource += ",";
			}
		}
		return strTmpSource;
	}

	/// <summary>
	/// 将整型转换为指定宽度的字符串
	/// </summary>
	/// <param name="intSource">待转化整形</param>
	/// <param name="intWideness">指定宽度</param>
	/// <returns>转化后字符串</returns>
	public static final String CStr(int intSource, int intWideness)
	{
		// Left-pads with zeros up to intWideness and never truncates: 7 at width 3 gives "007",
		// 12345 at width 3 stays "12345".
		String strDest = String.valueOf(intSource);
		for(int intLen = strDest.length(); intLen < intWideness; intLen++)
			strDest = "0" + strDest;
		return strDest;
	}

	/// <summary>
	/// 返回日期表示的字符串
	/// </summary>
	/// <returns> 日期表示的字符串</returns>
	public static final String CStr(Date sDate)
	{
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The formatted text is also stored in strErrorMsg; a null date throws.
		strErrorMsg = format.format(sDate);
		return strErrorMsg;
	}

	/// <summary>
	/// 字符串转换为整型
	/// </summary>
	/// <param name="strSource">待转换字符串</param>
	/// <returns>转换后整型</returns>
	public static final int CInt(String strSource)
	{
		int intReturn = 0;
		try
		{
			// Trims before parsing; null, blank or non-integer text give 0, which cannot be told
			// apart from a parsed "0", so the two-argument form lets the caller choose another
			// fallback.
			intReturn = Integer.parseInt(strSource.trim());
		}
		catch(Exception e)
		{
		}
		return intReturn;
	}

	/// <summary>
	/// 字符串转换为整型
	/// </summary>
	/// <param name="strSource">待转换字符串</param>
	/// <param name="intDefaultValue">如果字符串没有相应的数字，返回的值</param>
	/// <returns>转换后整型</returns>
	public static final int CInt(String strSource, int intDefaultValue)
	{
		int intReturn = 0;
		try
		{
			intReturn = Integer.parseInt(strSource.trim());
		}
		catch(Exception e)
		{
			intReturn = intDefaultValue;
		}
		return intReturn;
	}

	/// <summary>
	/// 将字符串按照分割符进行分割
	/// </summary>
	/// <param name="source">待分割字符串</param>
	/// <param name="charset">分割字符串中的分割符</param>
	/// <returns>分割后形成的字符串数组</returns>
	public static final String[] Split(String source, String charset)
	{
		String[] result = null;
		try
		{
			// Trims, drops at most one leading and one trailing separator, counts separators to
			// size the array, then cuts items in order; charset is matched one character at a
			// time, so it is expected to be a single character. ",a,,b," gives ["a", "", "b"];
			// empty or null source is caught and returns an empty array.
			String tmp = source.trim();
			int len;
			int count = 0;

			//去掉左侧的分割符
			if (tmp.substring(0, 1).compareTo(charset) == 0)
			{
				tmp = tmp.substring(1);
			}
			//去掉右侧的分割符
			if (tmp.substring(tmp.length() - 1, tmp.length()).compareTo(charset) == 0)
			{
				tmp = tmp.substring(0, tmp.length() - 1);
			}

			//计算分隔符的数量
			len = tmp.length();
			for (int intLen = len, i = 0; i < intLen; i++)
			{
				if (tmp.substring(i, i + 1).compareTo(charset) == 0)
				{
					count++;
				}
			}
			count++;
			result = new String[count];
			// Appending one separator lets every item, including the last, be cut with the same
			// indexOf step.
			tmp = tmp + charset;
			for (int i = 0; i < count; i++)
			{
				result[i] = tmp.substring(0, tmp.indexOf(charset));
				tmp = tmp.substring(tmp.indexOf(charset) + 1);
			}
		}
		catch(Exception e)
		{
			result = new String[0];
			strErrorMsg = e.getMessage();
		}
		return result;
	}

	/**
	 * 将字符串中的HTML代码编码（将HTML标签替换，并将换行符替换为"<br>"）
	 *
	 * @param strText 待编码字符串
	 * @return 编码后的字符串
	 */
	public static final String HtmlEncode(String strText)
	{
		// Escapes everything the two-argument form escapes, with no characters kept as they are.
		return HtmlEncode(strText, null);
	}

	/**
	 * 将字符串中的某些字符转换成HTML标志，以便于HTML的显示
	 *
	 * @param text 将要转换的字符串
	 * @param safeChars 不做转换、原样保留的字符
	 * @return 转换后的字符串
	 */
	public static final String HtmlEncode(String text, String safeChars)
	{
		if ((text == null) || (text.length() == 0))
		{
			return "";
		}

		char ch;
		StringBuffer buf = new StringBuffer(text.length());

		for (int i = 0; i < text.length(); i++)
		{
			ch = text.charAt(i);
			// Safe characters are tested first, so they bypass every rule below, even '&'; passing
			// "<>" keeps tags intact while quotes and spaces are still converted.
			if (safeChars != null && safeChars.indexOf(ch) >= 0)
			{
				buf.append(ch);
			}
			else if (ch == '&')
			{
				buf.append("&amp;");
			}
			else if (ch == '<')
			{
				buf.append("&lt;");
			}
			else if (ch == '>')
			{
				buf.append("&gt;");
			}
			else if (ch == ' ')
			{
				// Every space becomes &nbsp;, so runs of spaces keep their width.
				buf.append("&nbsp;");
			}
			else if (ch == '\r' && (i + 1) < text.length() && text.charAt(i + 1) == '\n')
			{
				// A CR LF or LF CR pair is consumed as one line break, so "a\r\n\nb" gives
				// "a<br><br>b".
				buf.append("<br>");
				i++;
			}
			else if (ch == '\n' && (i + 1) < text.length() && text.charAt(i + 1) == '\r')
			{
				buf.append("<br>");
				i++;
			}
			else if (ch == '\r' || ch == '\n')
			{
				buf.append("<br>");
			}
			else if (ch == '\"')
			{
				buf.append("&quot;");
			}
			else if (ch == '\'')
			{
				buf.append("&#146;");
			}
			else
			{
				buf.append(ch);
			}
		}

		return buf.toString();
	}

	public static final String XMLEncode(String text)
	{
		// Escapes the five characters XML reserves in text and attributes and copies all others
		// unchanged; null or empty input gives "".
		if ((text == null) || (text.length() == 0))
		{
			return "";
		}

		char ch;
		StringBuffer buf = new StringBuffer(text.length());

		for (int i = 0; i < text.length(); i++)
		{
			ch = text.charAt(i);
			if (ch == '<')
			{
				buf.append("&lt;");
			}
			else if (ch == '>')
			{
				buf.append("&gt;");
			}
			else if (ch == '&')
			{
				buf.append("&amp;");
			}
			else if (ch == '\'')
			{
				buf.append("&apos;");
			}
			else if (ch == '\"')
			{
				buf.append("&quot;");
			}
			else
			{
				buf.append(ch);
			}
		}
		return buf.toString();
	}

	/**
	 * 转换字符串为程序中与外部联系的字符集（SysCharSet）
	 *
	 * @param str String 字符串
	 * @return String
	 */
	public static final String toSysStr(String str)
	{
		// When NativeCharSet equals SysCharSet the string is returned as is; otherwise its
		// NativeCharSet bytes are decoded as SysCharSet, and any failure, including a null str,
		// returns the input.
		if (!bChangeStr)
			return str;
		try
		{
			return new String(str.getBytes(NativeCharSet),SysCharSet);
		}
		catch (Exception ex)
		{
		}
		return str;
	}

	/**
	 * 转换字符串为显示的字符集（ShowCharSet）
	 *
	 * @param str String 字符串
	 * @return String
	 */
	public static final String toShowStr(String str)
	{
		// Same scheme as toSysStr, keyed on bChangeShowStr and decoding as ShowCharSet.
		if (!bChangeShowStr)
			return str;
		try
		{
			return new String(str.getBytes(NativeCharSet),ShowCharSet);
		}
		catch (Exception ex)
		{
		}
		return str;
	}

	/**
	 *
	 * @param cmdString String 执行命令
	 * @return String 是否成功(true/false):命令的输出
	 */
	public static final String execCmd(String cmdString)
	{
		Process p = null;
		InputStream is = null;
		BufferedReader br = null;
		InputStream es = null;
		BufferedReader ebr = null;
		StringBuffer sb = new StringBuffer();
		Boolean b;
		String line;

		try
		{
			// On Windows the single-string exec splits the command on whitespace and runs it
			// without a shell; elsewhere sh -c receives the whole string, so pipes, redirection
			// and quoting work.
			if (windows)
			{
				p = Runtime.getRuntime().exec(cmdString);
			}
			else
			{
				p = Runtime.getRuntime().exec(new String[]{"sh", "-c", cmdString});
			}
			is = p.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));
			es = p.getErrorStream();
			ebr = new BufferedReader(new InputStreamReader(es));

			// 标准错误同时在另一线程读取，以免其管道写满后子进程阻塞
			final BufferedReader errReader = ebr;
			final StringBuffer errSb = new StringBuffer();
			Thread errThread = new Thread(() -> {
				String errLine;
				try
				{
					while ((errLine = errReader.readLine()) != null)
					{
						errSb.append("\r\n").append(errLine);
					}
				}
				catch (IOException ex)
				{
				}
			});
			errThread.start();

			// Standard output is read to the end, in the platform default charset; standard
			// error follows it in the result.
			while ((line = br.readLine()) != null)
			{
				sb.append("\r\n").append(line);
			}
			// Joining before appending keeps all standard-error lines after all standard-output
			// lines, in one block.
			errThread.join();
			sb.append(errSb);

			// The exit value is not examined, so a "true" result means only that the process ran
			// and its output was read.
			p.waitFor();

			strErrorMsg = sb.toString();

			b = new Boolean(true);
		}
		catch (Exception ex)
		{
			// The message is appended to whatever strErrorMsg held before this call, and the
			// result becomes "false:" followed by any output collected before the failure.
			strErrorMsg += "Error:" + ex.getMessage();
			log.error(strErrorMsg, ex);
			b = new Boolean(false);
		}
		finally
		{
			// Readers and streams are closed and the process destroyed on every path; close errors
			// are ignored.
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException ex)
				{
				}
			}
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException ex1)
				{
				}
			}
			if (ebr != null)
			{
				try
				{
					ebr.close();
				}
				catch (IOException ex2)
				{
				}
			}
			if (es != null)
			{
				try
				{
					es.close();
				}
				catch (IOException ex3)
				{
				}
			}
			if (p != null)
			{
				p.destroy();
			}
		}

		// The status, a colon, then each output line prefixed by CR LF, e.g. "true:\r\nhello" for
		// a command printing hello.
		return b.toString() + ":" + sb.toString();
	}

	public static final boolean callMethod(String className, String methodName)
	{
		return callMethod(className, methodName, null, null);
	}

	public static final boolean callMethod(String className, String methodName, Class<?>[] types, Object[] args)
	{
		try
		{
			// Each call loads the class, creates a fresh instance through its public no-argument
			// constructor and invokes the named public method; null types and args mean a method
			// with no parameters. The method's return value is discarded, and any failure,
			// including one thrown by the method, is logged and returns false.
			Class<?> cls = Class.forName(className);
			Object obj = cls.newInstance();
			Method method = cls.getMethod(methodName, types);
			method.invoke(obj, args);
			return true;
		}
		catch (Exception ex)
		{
			log.warn("调用类"+className+"的方法"+methodName+"失败："+ex.getMessage(), ex);
		}
		return false;
	}

	public static final boolean callMethodSync(String className, String methodName)
	{
		return callMethodSync(className, methodName, null, null);
	}

	public static synchronized boolean callMethodSync(String className, String methodName, Class<?>[] types, Object[] args)
	{
		// static synchronized locks Util.class, so calls through this overload run one at a time
		// and also wait for toArray's converter setup, which locks the same class object.
		return callMethod(className, methodName, types, args);
	}

	public static final String[] getAllIP()
	{
		// Only a successful scan is cached; after an exception an empty array is returned and the
		// next call scans again.
		if (ipAddresses == null)
		{
			try
			{
				StringList allip = new StringList();
				Enumeration<NetworkInterface> nics = NetworkInterface.getNetworkInterfaces();
				Enumeration<InetAddress> ips;
				InetAddress address;
				String ip;

				while (nics.hasMoreElements())
				{
					ips = nics.nextElement().getInetAddresses();
					while (ips.hasMoreElements())
					{
						address = ips.nextElement();
						ip = address.getHostAddress();
						// Loopback forms and duplicates are skipped; addresses with a dot are put
						// at index 0 and others appended, so IPv4 addresses come before IPv6 ones,
						// with later-found IPv4 addresses first.
						if (!allip.contains(ip) && !"127.0.0.1".equals(ip) && !"0:0:0:0:0:0:0:1".equals(ip) && !"0:0:0:0:0:0:0:1%1".equals(ip))
						{
							if (ip.indexOf('.') > 0)
							{
								allip.insert(0, ip);
							}
							else
							{
								allip.add(ip);
							}
						}
					}
				}
				if (!allip.contains("127.0.0.1"))
				{
					allip.add("127.0.0.1");
				}
				ipAddresses = allip.toStringArray();
			}
			catch (Exception ex)
			{
				log.error("获取服务器IP异常。", ex);
				if (ipAddresses == null)
				{
					return new String[] { };
				}
			}
		}
		return ipAddresses;
	}

	public static final String getPidName()
	{
		if (pidName == null)
		{
			// Computed once from the runtime MXBean name and cached.
			pidName = ManagementFactory.getRuntimeMXBean().getName();
		}
		return pidName;
	}

	/**
	 * Get contenttype from extension name
	 *
	 * @param s Extension name
	 * @return ContentType or ""
	 */
	public static final String getContentType(String s)
	{
		// Expects the bare extension without a dot and compares case-insensitively, so "PNG" gives
		// "image/png" while ".png", null or any unlisted extension gives ""; tests run in order
		// and the first match wins.
		if ("zip".equalsIgnoreCase(s))
		{
			return "application/zip";
		}
		if ("bin".equalsIgnoreCase(s) || "class".equalsIgnoreCase(s) || "dms".equalsIgnoreCase(s) || "exe".equalsIgnoreCase(s) || "com".equalsIgnoreCase(s) || "lha".equalsIgnoreCase(s) || "lzh".equalsIgnoreCase(s) || "rar".equalsIgnoreCase(s))
		{
			return "application/octet-stream";
		}
		if ("ppt".equalsIgnoreCase(s) || "pot".equalsIgnoreCase(s) || "pps".equalsIgnoreCase(s) || "ppz".equalsIgnoreCase(s))
		{
			return "application/mspowerpoint";
		}
		if ("dwg".equalsIgnoreCase(s))
		{
			return "application/acad";
		}
		if ("ez".equalsIgnoreCase(s))
		{
			return "application/andrew-inset";
		}
		if ("ccad".equalsIgnoreCase(s))
		{
			return "application/clariscad";
		}
		if ("drw".equalsIgnoreCase(s))
		{
			return "application/drafting";
		}
		if ("tsp".equalsIgnoreCase(s))
		{
			return "application/dsptype";
		}
		if ("dxf".equalsIgnoreCase(s))
		{
			return "application/dxf";
		}
		if ("unv".equalsIgnoreCase(s))
		{
			return "application/i-deas";
		}
		if ("hqx".equalsIgnoreCase(s))
		{
			return "application/mac-binhex40";
		}
		if ("cpt".equalsIgnoreCase(s))
		{
			return "application/mac-compactpro";
		}
		if ("doc".equalsIgnoreCase(s))
		{
			return "application/msword";
		}
		if ("oda".equalsIgnoreCase(s))
		{
			return "application/oda";
		}
		if ("pdf".equalsIgnoreCase(s))
		{
			return "application/pdf";
		}
		if ("ai".equalsIgnoreCase(s) || "eps".equalsIgnoreCase(s) || "ps".equalsIgnoreCase(s))
		{
			return "application/postscript";
		}
		if ("prt".equalsIgnoreCase(s))
		{
			return "application/pro_eng";
		}
		if ("set".equalsIgnoreCase(s))
		{
			return "application/set";
		}
		if ("stl".equalsIgnoreCase(s))
		{
			return "application/SLA";
		}
		if ("smi".equalsIgnoreCase(s) || "smil".equalsIgnoreCase(s))
		{
			return "application/smil";
		}
		if ("sol".equalsIgnoreCase(s))
		{
			return "application/solids";
		}
		if ("step".equalsIgnoreCase(s) || "stp".equalsIgnoreCase(s))
		{
			return "application/STEP";
		}
		if ("vda".equalsIgnoreCase(s))
		{
			return "application/vda";
		}
		if ("mif".equalsIgnoreCase(s))
		{
			return "application/vnd.mif";
		}
		if ("xls".equalsIgnoreCase(s) || "xlc".equalsIgnoreCase(s) || "xll".equalsIgnoreCase(s) || "xlm".equalsIgnoreCase(s) || "xlw".equalsIgnoreCase(s))
		{
			return "application/vnd.ms-excel";
		}
		if ("bcpio".equalsIgnoreCase(s))
		{
			return "application/x-bcpio";
		}
		if ("vcd".equalsIgnoreCase(s))
		{
			return "application/x-cdlink";
		}
		if ("pgn".equalsIgnoreCase(s))
		{
			return "application/x-chess-pgn";
		}
		if ("cpio".equalsIgnoreCase(s))
		{
			return "application/x-cpio";
		}
		if ("csh".equalsIgnoreCase(s))
		{
			return "application/x-csh";
		}
		if ("dcr".equalsIgnoreCase(s) || "dir".equalsIgnoreCase(s) || "dxr".equalsIgnoreCase(s))
		{
			return "application/x-director";
		}
		if ("dvi".equalsIgnoreCase(s))
		{
			return "application/x-dvi";
		}
		if ("pre".equalsIgnoreCase(s))
		{
			return "application/x-freelance";
		}
		if ("spl".equalsIgnoreCase(s))
		{
			return "application/x-futuresplash";
		}
		if ("gtar".equalsIgnoreCase(s))
		{
			return "application/x-gtar";
		}
		if ("gz".equalsIgnoreCase(s))
		{
			return "application/x-gzip";
		}
		if ("hdf".equalsIgnoreCase(s))
		{
			return "application/x-hdf";
		}
		if ("ipx".equalsIgnoreCase(s))
		{
			return "application/x-ipix";
		}
		if ("ips".equalsIgnoreCase(s))
		{
			return "application/x-ipscript";
		}
		if ("js".equalsIgnoreCase(s))
		{
			return "application/x-javascript";
		}
		if ("skd".equalsIgnoreCase(s) || "skm".equalsIgnoreCase(s) || "skp".equalsIgnoreCase(s) || "skt".equalsIgnoreCase(s))
		{
			return "application/x-koan";
		}
		if ("latex".equalsIgnoreCase(s))
		{
			return "application/x-latex";
		}
		if ("lsp".equalsIgnoreCase(s))
		{
			return "application/x-lisp";
		}
		if ("scm".equalsIgnoreCase(s))
		{
			return "application/x-lotusscreencam";
		}
		if ("cdf".equalsIgnoreCase(s) || "nc".equalsIgnoreCase(s))
		{
			return "application/x-netcdf";
		}
		if ("sh".equalsIgnoreCase(s))
		{
			return "application/x-sh";
		}
		if ("shar".equalsIgnoreCase(s))
		{
			return "application/x-shar";
		}
		if ("swf".equalsIgnoreCase(s))
		{
			return "application/x-shockwave-flash";
		}
		if ("flv".equalsIgnoreCase(s))
		{
			return "flv-application/octet-stream";
		}
		if ("sit".equalsIgnoreCase(s))
		{
			return "application/x-stuffit";
		}
		if ("sv4cpio".equalsIgnoreCase(s))
		{
			return "application/x-sv4cpio";
		}
		if ("sv4crc".equalsIgnoreCase(s))
		{
			return "application/x-sv4crc";
		}
		if ("tar".equalsIgnoreCase(s))
		{
			return "application/x-tar";
		}
		if ("tcl".equalsIgnoreCase(s))
		{
			return "application/x-tcl";
		}
		if ("tex".equalsIgnoreCase(s))
		{
			return "application/x-tex";
		}
		if ("texi".equalsIgnoreCase(s) || "texinfo".equalsIgnoreCase(s))
		{
			return "application/x-texinfo";
		}
		if ("roff".equalsIgnoreCase(s) || "t".equalsIgnoreCase(s) || "tr".equalsIgnoreCase(s))
		{
			return "application/x-troff";
		}
		if ("man".equalsIgnoreCase(s))
		{
			return "application/x-troff-man";
		}
		if ("me".equalsIgnoreCase(s))
		{
			return "application/x-troff-me";
		}
		if ("ms".equalsIgnoreCase(s))
		{
			return "application/x-troff-ms";
		}
		if ("ustar".equalsIgnoreCase(s))
		{
			return "application/x-ustar";
		}
		if ("src".equalsIgnoreCase(s))
		{
			return "application/x-wais-source";
		}
		if ("au".equalsIgnoreCase(s) || "snd".equalsIgnoreCase(s))
		{
			return "audio/basic";
		}
		if ("mid".equalsIgnoreCase(s) || "midi".equalsIgnoreCase(s) || "kar".equalsIgnoreCase(s))
		{
			return "audio/midi";
		}
		if ("mp3".equalsIgnoreCase(s) || "mp2".equalsIgnoreCase(s) || "mpga".equalsIgnoreCase(s))
		{
			return "audio/mpeg";
		}
		if ("tsi".equalsIgnoreCase(s))
		{
			return "audio/TSP-audio";
		}
		if ("aif".equalsIgnoreCase(s) || "aifc".equalsIgnoreCase(s) || "aiff".equalsIgnoreCase(s))
		{
			return "audio/x-aiff";
		}
		if ("rm".equalsIgnoreCase(s) || "ram".equalsIgnoreCase(s))
		{
			return "audio/x-pn-realaudio";
		}
		if ("rpm".equalsIgnoreCase(s))
		{
			return "audio/x-pn-realaudio-plugin";
		}
		if ("ra".equalsIgnoreCase(s))
		{
			return "audio/x-realaudio";
		}
		if ("wav".equalsIgnoreCase(s))
		{
			return "audio/x-wav";
		}
		if ("pdb".equalsIgnoreCase(s) || "xyz".equalsIgnoreCase(s))
		{
			return "audio/x-pdb";
		}
		if ("ras".equalsIgnoreCase(s))
		{
			return "image/cmu-raster";
		}
		if ("gif".equalsIgnoreCase(s))
		{
			return "image/gif";
		}
		if ("ief".equalsIgnoreCase(s))
		{
			return "image/ief";
		}
		if ("jpg".equalsIgnoreCase(s) || "jpeg".equalsIgnoreCase(s) || "jpe".equalsIgnoreCase(s))
		{
			return "image/jpeg";
		}
		if ("png".equalsIgnoreCase(s))
		{
			return "image/png";
		}
		if ("tif".equalsIgnoreCase(s) || "tiff".equalsIgnoreCase(s))
		{
			return "image/tiff";
		}
		if ("pnm".equalsIgnoreCase(s))
		{
			return "image/x-portable-anymap";
		}
		if ("pbm".equalsIgnoreCase(s))
		{
			return "image/x-portable-bitmap";
		}
		if ("pgm".equalsIgnoreCase(s))
		{
			return "image/x-portable-graymap";
		}
		if ("ppm".equalsIgnoreCase(s))
		{
			return "image/x-portable-pixmap";
		}
		if ("rgb".equalsIgnoreCase(s))
		{
			return "image/x-rgb";
		}
		if ("xbm".equalsIgnoreCase(s))
		{
			return "image/x-xbitmap";
		}
		if ("xpm".equalsIgnoreCase(s))
		{
			return "image/x-xpixmap";
		}
		if ("xwd".equalsIgnoreCase(s))
		{
			return "image/x-xwindowdump";
		}
		if ("igs".equalsIgnoreCase(s) || "iges".equalsIgnoreCase(s))
		{
			return "model/iges";
		}
		if ("mesh".equalsIgnoreCase(s) || "msh".equalsIgnoreCase(s) || "silo".equalsIgnoreCase(s))
		{
			return "model/mesh";
		}
		if ("vrml".equalsIgnoreCase(s) || "wrl".equalsIgnoreCase(s))
		{
			return "model/vrml";
		}
		if ("css".equalsIgnoreCase(s))
		{
			return "text/css";
		}
		if ("htm".equalsIgnoreCase(s) || "html".equalsIgnoreCase(s))
		{
			return "text/html";
		}
		if ("txt".equalsIgnoreCase(s) || "asc".equalsIgnoreCase(s) || "c".equalsIgnoreCase(s) || "cc".equalsIgnoreCase(s) || "f".equalsIgnoreCase(s) || "f90".equalsIgnoreCase(s) || "h".equalsIgnoreCase(s) || "hh".equalsIgnoreCase(s) || "m".equalsIgnoreCase(s))
		{
			return "text/plain";
		}
		if ("rtx".equalsIgnoreCase(s))
		{
			return "text/richtext";
		}
		if ("rtf".equalsIgnoreCase(s))
		{
			return "text/rtf";
		}
		if ("sgm".equalsIgnoreCase(s) || "sgml".equalsIgnoreCase(s))
		{
			return "text/sgml";
		}
		if ("tsv".equalsIgnoreCase(s))
		{
			return "text/tab-separated-values";
		}
		if ("xml".equalsIgnoreCase(s))
		{
			return "text/xml";
		}
		if ("etx".equalsIgnoreCase(s))
		{
			return "text/x-setext";
		}
		if ("mpe".equalsIgnoreCase(s) || "mpeg".equalsIgnoreCase(s) || "mpg".equalsIgnoreCase(s))
		{
			return "video/mpeg";
		}
		if ("mov".equalsIgnoreCase(s) || "qt".equalsIgnoreCase(s))
		{
			return "video/quicktime";
		}
		if ("viv".equalsIgnoreCase(s) || "vivo".equalsIgnoreCase(s))
		{
			return "video/vnd.vivo";
		}
		if ("fli".equalsIgnoreCase(s))
		{
			return "video/x-fli";
		}
		if ("movie".equalsIgnoreCase(s))
		{
			return "video/x-sgi-movie";
		}
		if ("avi".equalsIgnoreCase(s))
		{
			return "video/x-msvideo";
		}
		if ("3gp".equalsIgnoreCase(s))
		{
			return "video/3gp";
		}
		if ("mp4".equalsIgnoreCase(s))
		{
			return "video/mp4";
		}
		if ("mpv2".equalsIgnoreCase(s))
		{
			return "video/mpeg2";
		}
		if ("mime".equalsIgnoreCase(s))
		{
			return "www/mime";
		}
		if ("ice".equalsIgnoreCase(s))
		{
			return "x-conference/x-cooltalk";
		}
		return "";
	}

	/**
	 * 根据提供的IP地址格式生成IP地址列表。
	 * 这里主要做IP补全：去掉'*'，不足4段的地址末尾补'.'，作为前缀匹配。
	 *
	 * @param ips IP地址，多个地址之间用逗号分隔
	 * @return IP地址列表，根据ips重新生成，如果ips为null或""，则返回空列表(size=0)
	 */
	public static StringList loadAllowIPList(String ips)
	{
		// Builds the list that isAllowIP(StringList, ...) matches against: entries ending in '.'
		// are prefixes and the rest are exact addresses. Null or empty ips gives an empty list.
		StringList list = new StringList(3);
		if (ips != null && ips.length() > 0)
		{
			String[] allowIP = ips.trim().split(",");
			String ip;
			int idx;
			int c;

			for (int i = 0; i < allowIP.length; i++)
			{
				ip = allowIP[i];
				if (ip.length() > 0)
				{
					// Every '*' is removed: "192.168.*" and "192.168.*.*" become "192.168.".
					if (ip.indexOf("*") >= 0)
					{
						ip = StringUtils.replace(ip, "*", "");
						while (ip.endsWith(".."))
						{
							ip = ip.substring(0, ip.length() - 1);
						}
					}

					// IPv6 entries match only exactly.
					if (!ip.endsWith(".") && ip.indexOf(':') < 0)
					{
						c = 0;
						idx = 0;
						while ((idx = ip.indexOf(".", idx)) >= 0)
						{
							c++;
							idx++;
						}
						if (c < 3)
						{
							ip += ".";
						}
					}

					list.add(ip);
				}
			}
		}

		return list;
	}

	public static boolean isAllowIP(StringList allowedIP, String clientIP)
	{
		return isAllowIP(allowedIP, clientIP, null);
	}

	public static boolean isAllowIP(StringList allowedIP, String clientIP, String lastip)
	{
		int idx;
		int offset;
		String ip;
		int l;

		// Null or empty clientIP is refused before anything else; an exact match with lastip is
		// allowed without consulting the list.
		if (clientIP == null || clientIP.length() <= 0)
		{
			return false;
		}

		if (clientIP.equals(lastip))
		{
			return true;
		}

		//与已登录IP前段一致，最后一段相差小于10的视为允许
		if (lastip != null && lastip.length() > 7)
		{
			l = (idx = lastip.lastIndexOf('.')) > 0 ? idx + 1 : 0;
			if (l > 0 && clientIP.startsWith(lastip.substring(0, l)))
			{
				try
				{
					offset = Integer.parseInt(lastip.substring(l)) - Integer.parseInt(clientIP.substring(l));
					if (offset < 0)
					{
						offset = 0 - offset;
					}
					if (offset < 10)
					{
						log.info("已登录IP"+ lastip + "检查IP" + clientIP);
						return true;
					}
				}
				catch (Exception ex)
				{
				}
			}
		}

		for (int i = 0; i < allowedIP.size(); i++)
		{
			ip = allowedIP.getString(i);
			if (clientIP.equals(ip) || (ip.endsWith(".") && clientIP.startsWith(ip)))
			{
				return true;
			}
		}

		return false;
	}

	//根据指定的库名称取得系统的对应库文件
	public static final File getNativeLibraryFile(String libName)
	{
		// Maps os.name and os.arch to a platform folder under lib/arch and a file name of the form
		// lib<name> plus .so, .dll or .jnilib, then returns the first readable candidate; relative
		// paths resolve against the working directory. Returns null when nothing is readable or
		// either property is missing.
		File osfile = null;

		final String OS = System.getProperty("os.name");
		final String ARCH = System.getProperty("os.arch");

		if (OS != null && ARCH != null)
		{
			final String os = OS.toLowerCase();
			final String arch = ARCH.toLowerCase();
			// Unlisted platforms keep lib and .so and get no platform folder, so only the generic
			// locations are searched.
			String prefix = "lib", suffix = ".so";

			if (os.equals("linux")
				&& (arch.equals("x86")
					|| arch.equals("i386")
					|| arch.equals("i486")
					|| arch.equals("i586")
					|| arch.equals("i686")))
			{
				osfile = new File(new File(new File("lib"), "arch"), "linux_x86");
				prefix = "lib";
				suffix = ".so";
			}
			else if (os.equals("linux")
					 && arch.equals("amd64"))
			{
				osfile = new File(new File(new File("lib"), "arch"), "linux_amd64");
				prefix = "lib";
				suffix = ".so";
			}
			else if (os.startsWith("windows ")
					 && (arch.equals("x86")
						 || arch.equals("i386")
						 || arch.equals("i486")
						 || arch.equals("i586")
						 || arch.equals("i686")))
			{
				osfile = new File(new File(new File("lib"), "arch"), "win32_x86");
				prefix = "lib";
				suffix = ".dll";
			}
			else if (os.startsWith("windows ")
					 && arch.equals("amd64"))
			{
				osfile = new File(new File(new File("lib"), "arch"), "win_amd64");
				prefix = "lib";
				suffix = ".dll";
			}
			else if (os.startsWith("mac os x")
					 && arch.equals("ppc"))
			{
				osfile = new File(new File(new File("lib"), "arch"), "darwin_ppc");
				prefix = "lib";
				suffix = ".jnilib";
			}
			else if (os.startsWith("mac os x")
					 && (arch.equals("x86")
						 || arch.equals("i386")
						 || arch.equals("i486")
						 || arch.equals("i586")
						 || arch.equals("i686")))
			{
				osfile = new File(new File(new File("lib"), "arch"), "darwin_x86");
				prefix = "lib";
				suffix = ".jnilib";
			}
			else if (os.startsWith("mac os x")
					 && arch.equals("x86_64"))
			{
				osfile = new File(new File(new File("lib"), "arch"), "darwin_x86_64");
				prefix = "lib";
				suffix = ".jnilib";
			}
			else if (os.equals("freebsd")
					 && (arch.equals("x86")
						 || arch.equals("i386")
						 || arch.equals("i486")
						 || arch.equals("i586")
						 || arch.equals("i686")))
			{
				osfile = new File(new File(new File("lib"), "arch"), "freebsd_x86");
				prefix = "lib";
				suffix = ".so";
			}
			else if (os.equals("freebsd")
					 && arch.equals("amd64"))
			{
				osfile = new File(new File(new File("lib"), "arch"), "freebsd_amd64");
				prefix = "lib";
				suffix = ".so";
			}


			// The lib prefix is used on Windows too: libName "foo" looks for libfoo.dll there.
			final String liblibname = prefix + libName + suffix;
			File file;
			boolean is64;

			// Search order: the platform folder, then ./lib, then the working directory, then the
			// system library folders below.
			if (osfile != null)
			{
				file = new File(osfile, liblibname);
				if (file.canRead())
				{
					return file;
				}
			}

			file = new File(new File("lib"), liblibname);
			if (file.canRead())
			{
				return file;
			}

			file = new File(liblibname);
			if (file.canRead())
			{
				return file;
			}

			// Architectures whose name contains 64, such as amd64 or x86_64, try /lib64 and
			// /usr/lib64 before /lib and /usr/lib; others try them after.
			is64 = arch.indexOf("64") >= 0;
			if (is64)
			{
				file = new File("/lib64", liblibname);
				if (file.canRead())
				{
					return file;
				}

				file = new File("/usr/lib64", liblibname);
				if (file.canRead())
				{
					return file;
				}
			}
			file = new File("/lib", liblibname);
			if (file.canRead())
			{
				return file;
			}

			file = new File("/usr/lib", liblibname);
			if (file.canRead())
			{
				return file;
			}

			if (!is64)
			{
				file = new File("/lib64", liblibname);
				if (file.canRead())
				{
					return file;
				}

				file = new File("/usr/lib64", liblibname);
				if (file.canRead())
				{
					return file;
				}
			}
		}
		else
		{
			log.error("系统变量中{}，{}",
                (OS == null ? "os.name不存在" : "os.name=" + OS),
                (ARCH == null ? "os.arch不存在" : "os.arch=" + ARCH)
            );
		}

		return null;
	}

	public static URL getResource(String name, Class<?> ref, long delay)
	{
		// Class.getResource resolves a name without a leading '/' against ref's package; the
		// fallbacks use class loaders, which take names from the root.
		URL url = ref.getResource(name);
		if (url == null)
		{
			// The optional pause happens only when the class-relative lookup missed; an interrupt
			// ends it early and the lookup carries on.
			if (delay > 0L)
			{
				try
				{
					Thread.sleep(delay);
				}
				catch (InterruptedException ex)
				{
				}
			}
			url = ref.getClassLoader().getResource(name);
			if (url == null)
			{
				url = ClassLoader.getSystemResource(name);
			}
		}
		return url;
	}

	public static final InputStream getResourceAsStream(String file, Class<?> clz)
	{
		return getResourceAsStream(file, clz, null);
	}

	public static final InputStream getResourceAsStream(String file, Class<?> clz, URL[] outurl)
	{
		// No delay is used here. outurl[0] receives the looked-up URL even when it is null, so
		// callers can see where the stream came from or that none was found.
		final URL url = getResource(file, clz, 0L);

		if (outurl != null && outurl.length > 0)
		{
			outurl[0] = url;
		}

		try
		{
			// The caller owns and must close the returned stream; a missing resource or a failure
			// to open it gives null.
			return (url != null ? url.openStream() : null);
		}
		catch (IOException ex)
		{
		}

		return null;
	}

	public static String identityCardConvertTo18(String card)
	{
		// Converts a 15-character number to 18 characters: "19" is inserted after the first six
		// characters, the resulting 17 characters must all be digits, and a check character
		// computed from them is appended. Any other length, or a non-digit, returns the input
		// unchanged.
		int[] wi = new int[] { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };
		String id15 = card;

		if (card == null || card.length() != 15)
		{
			return card;
		}

		if (card.length() == 15)
		{
			//补出年份
			card = card.substring(0, 6) + "19" + card.substring(6, 15);
		}
		else
		{
			//将小写的x改为大写
			if (card.charAt(17) == 'x')
			{
				card = card.substring(0, 17) + 'X';
			}
		}

		//检查是否都是数字
		for (int i = 0; i < 17; i++)
		{
			// A non-digit anywhere returns the original 15-character input, not the extended one.
			if ((card.charAt(i) < '0') || (card.charAt(i) > '9'))
			{
				return id15;
			}
		}

		//求出业务号码的加权
		int code = 0;

		for (int i = 0; i < 17; i++)
		{
			// Subtracting 48, the code of '0', turns each digit character into its value; each is
			// multiplied by the weight at the same position in wi.
			code += wi[i] * (card.charAt(i) - 48);
		}

		// The remainder, 0 to 10, selects the appended character from xi by index.
		int x = code % 11;

		String xi = "10X98765432";

		if (card.length() == 17)
		{
			card += xi.charAt(x);
		}

		return card;
	}

	public static String identityCardConvertTo15(String card)
	{
		if (card == null || card.length() != 18)
		{
			return card;
		}

		// Drops the two characters at positions 6 and 7 and the final character: 6 + 9 characters
		// give 15. Other lengths and null return the input.
		return card.substring(0, 6) + card.substring(8, 17);
	}

	/**
	 * Chooses the direction by length: 15 goes to 18, 18 goes to 15, and anything else, including
	 * null, is returned unchanged.
	 */
	public static String identityCardConvertAnother(String card) {
		if (card == null) {
			return card;
		} else if (card.length() == 15) {
			return identityCardConvertTo18(card);
		} else if (card.length() == 18) {
			return identityCardConvertTo15(card);
		} else {
			return card;
		}
	}

	public static byte[] randomUUIDByte() {
		// Fills 16 bytes from one shared SecureRandom and then fixes the version and variant bits
		// in bytes 6 and 8, giving the raw bytes of a random version-4 UUID.
		SecureRandom ng = Holder.random;
		byte[] randomBytes = new byte[16];
		ng.nextBytes(randomBytes);
		randomBytes[6]  &= 0x0f;  /* clear version        */
		randomBytes[6]  |= 0x40;  /* set to version 4     */
		randomBytes[8]  &= 0x3f;  /* clear variant        */
		randomBytes[8]  |= 0x80;  /* set to IETF variant  */
		return randomBytes;
	}

	/**
	 * Turns an array object into an Object[] so callers can treat primitive and reference arrays
	 * alike.
	 */
	private interface ArrayConverter
	{
		public Object[] convert(Object array);
	}

	private static class ObjectArrayConverter implements ArrayConverter
	{
		public Object[] convert(Object array)
		{
			// Reference-type arrays are returned by cast, so the result is the caller's own array
			// and writes to it change that array; a non-array is wrapped in a one-element array.
			if (array.getClass().isArray())
			{
				return (Object[])array;
			}
			else
			{
				return new Object[] { array };
			}
		}
	}

	private static class ByteArrayConverter implements ArrayConverter
	{
		public Object[] convert(Object array)
		{
			// Each primitive converter allocates a new Object[] of the same length and boxes every
			// element in order.
			byte[] bas = (byte[])array;
			Object[] bs = new Object[bas.length];
			for (int i = 0, len = bs.length; i < len; i++)
			{
				bs[i] = Byte.valueOf(bas[i]);
			}
			return bs;
		}
	}

	private static class ShortArrayConverter implements ArrayConverter
	{
		public Object[] convert(Object array)
		{
			short[] sss = (short[])array;
			Object[] ss = new Object[sss.length];
			for (int i = 0, len = ss.length; i < len; i++)
			{
				ss[i] = Short.valueOf(sss[i]);
			}
			return ss;
		}
	}

	private static class IntArrayConverter implements ArrayConverter
	{
		public Object[] convert(Object array)
		{
			int[] is = (int[])array;
			Object[] iz = new Object[is.length];
			for (int i = 0, len = iz.length; i < len; i++)
			{
				iz[i] = Integer.valueOf(is[i]);
			}
			return iz;
		}
	}

	private static class LongArrayConverter implements ArrayConverter
	{
		public Object[] convert(Object array)
		{
			long[] ls = (long[])array;
			Object[] lz = new Object[ls.length];
			for (int i = 0, len = lz.length; i < len; i++)
			{
				lz[i] = Long.valueOf(ls[i]);
			}
			return lz;
		}
	}

	private static class FloatArrayConverter implements ArrayConverter
	{
		public Object[] convert(Object array)
		{
			float[] ls = (float[])array;
			Object[] lz = new Object[ls.length];
			for (int i = 0, len = lz.length; i < len; i++)
			{
				lz[i] = Float.valueOf(ls[i]);
			}
			return lz;
		}
	}

	private static class DoubleArrayConverter implements ArrayConverter
	{
		public Object[] convert(Object array)
		{
			double[] ls = (double[])array;
			Object[] lz = new Object[ls.length];
			for (int i = 0, len = lz.length; i < len; i++)
			{
				lz[i] = Double.valueOf(ls[i]);
			}
			return lz;
		}
	}

	private static class BooleanArrayConverter implements ArrayConverter
	{
		public Object[] convert(Object array)
		{
			boolean[] ls = (boolean[])array;
			Object[] lz = new Object[ls.length];
			for (int i = 0, len = lz.length; i < len; i++)
			{
				lz[i] = Boolean.valueOf(ls[i]);
			}
			return lz;
		}
	}

	private static class CharArrayConverter implements ArrayConverter
	{
		public Object[] convert(Object array)
		{
			char[] ls = (char[])array;
			Object[] lz = new Object[ls.length];
			for (int i = 0, len = lz.length; i < len; i++)
			{
				lz[i] = Character.valueOf(ls[i]);
			}
			return lz;
		}
	}

	private static class Holder
	{
		/**
		 * Held in a nested class so the SecureRandom is created on the first randomUUIDByte call,
		 * with class initialization making that creation thread-safe.
		 */
		static final SecureRandom random = new SecureRandom();
	}

	/**
	 * Keyed by the exact runtime array class; filled on the first toArray call with non-null
	 * input.
	 */
	private static Map<Type, ArrayConverter> arrayConverters = null;

	public static final Object[] toArray(Object array)
	{
		ArrayConverter ac;

		if (array != null)
		{
			// The null test is repeated inside the lock so two first callers do not both build the
			// map.
			if (arrayConverters == null)
			{
				synchronized (Util.class)
				{
					if (arrayConverters == null)
					{
						arrayConverters = new HashMap<Type, ArrayConverter>();
						arrayConverters.put(Class.class, new ObjectArrayConverter());
						arrayConverters.put(byte[].class, new ByteArrayConverter());
						arrayConverters.put(short[].class, new ShortArrayConverter());
						arrayConverters.put(int[].class, new IntArrayConverter());
						arrayConverters.put(long[].class, new LongArrayConverter());
						arrayConverters.put(float[].class, new FloatArrayConverter());
						arrayConverters.put(double[].class, new DoubleArrayConverter());
						arrayConverters.put(boolean[].class, new BooleanArrayConverter());
						arrayConverters.put(char[].class, new CharArrayConverter());
						arrayConverters.put(Object[].class, new ObjectArrayConverter());
					}
				}
			}

			// Lookup uses the exact class, so String[] or Integer[] miss and fall back to the
			// Object[] converter; int[]{1,2} gives [1, 2] as Integer objects and "x" gives ["x"].
			if ((ac = arrayConverters.get(array.getClass())) == null)
			{
				ac = arrayConverters.get(Object[].class);
			}

			if (ac != null)
			{
				return ac.convert(array);
			}
		}

		// Null input gives an empty array rather than null.
		return new Object[0];
	}

	public static void main(String[] args) {
		// Expects one argument and logs its converted form; with no argument, args[0] throws.
		log.info("身份证号：" + Util.identityCardConvertAnother(args[0]));
	}
}
