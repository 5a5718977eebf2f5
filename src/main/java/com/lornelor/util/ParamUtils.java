package com.lornelor.util;

import com.oreilly.servlet.MultipartRequest;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used get parameter of JSP page.
 */

public class ParamUtils {

	/** logging class. */
	private static Logger logger = LoggerFactory.getLogger("com.lornelor.util.ParamUtils");

	/** Maps a parameter name suffix to the full parameter names, joined by '&'. */
	private Hashtable nameMap = null;

	/** Separator between the prefix and the suffix of a parameter name. */
	private char separator = ':';

	/**
	 * 请求的字符集，由setting.properties中的参数InputCharSet[或InputCharset]指定
	 */
	private static String inputCharset = "UTF-8";

	/**
	 * 初始化静态变量
	 */
	static {
		// This runs once when the class loads. If neither property is set, inputCharset stays
		// "UTF-8". The boolean result is not used.
		initCharset();
	}
	

	/**
	 * The constructor.
	 */
	public ParamUtils() {
	}

	/**
	 * The constructor.
	 * 
	 * @param separator char - the separator
	 */
	public ParamUtils(char separator) {
		// The separator is used only by the EndsWith methods, through nameMap.
		this.separator = separator;
	}

	/**
	 * 初始化静态变量
	 */
	private static boolean initCharset() {
		PropertyManager propertyManager = new PropertyManager("/com/lornelor/setting.properties");
		String tempCharset = propertyManager.getProperty("InputCharSet");
		// Both spellings of the key are tried, "InputCharSet" first, and an empty value counts as
		// missing.
		if (tempCharset == null || tempCharset.length() == 0) tempCharset = propertyManager.getProperty("InputCharset");
		if (tempCharset == null || tempCharset.length() == 0) {
			return false;
		}
		// The value is trimmed and upper-cased, so " gbk " becomes "GBK". The comparison in
		// adjustCharset ignores case anyway.
		inputCharset = tempCharset.trim().toUpperCase();

		logger.debug("inputCharset=" + inputCharset);
		return true;
	}

	/**
	 * 调整字符集
	 * 
	 * @param request HttpServletRequest
	 */
	private final static boolean adjustCharset(HttpServletRequest request) {
		String userAgent = request.getHeader("User-Agent");
		// A request without a User-Agent header, or whose User-Agent contains "msie" in any case,
		// keeps its encoding and the method returns false.
		if (userAgent == null || userAgent.toLowerCase().indexOf("msie") >= 0) return false;

		try {
			// getCharacterEncoding returns null when the client sent none. equalsIgnoreCase(null)
			// is false, so the configured charset is then set.
			if (inputCharset.equalsIgnoreCase(request.getCharacterEncoding())) {
				return false;
			} else {
				// Setting the encoding changes how parameters are decoded only if none of them has
				// been read yet on this request. This therefore has to happen before
				// request.getParameter below.
				request.setCharacterEncoding(inputCharset);
				return true;
			}
		} catch (Exception ex) {
			// An unknown charset name, for instance, ends here. The error is logged and the
			// request keeps its current encoding.
			logger.error("调整Firefox请求时的编码异常。");
			return false;
		}
	}

	/**
	 * 获得当前URL。
	 * 
	 * @param request HttpServletRequest
	 * @return the current URL.
	 */
	public final static String getCurrentURL(HttpServletRequest request) {
		try {
			String uri = request.getRequestURI();
			String queryString = request.getQueryString();
			if (queryString != null) {
				// The query string is appended only when present, so a URL without one has no
				// trailing '?'.
				uri += ('?' + queryString);
			}
			URL url = null;
			url = new URL(request.getScheme(), request.getServerName(), request.getServerPort(), uri);
			return url.toString();
		} catch (Exception ex) {
			// Any failure, such as an unknown scheme, yields "" instead of an exception.
			return "";
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return String
	 */
	public final static String getParameter(HttpServletRequest request, String key) {
		return getParameter(request, key, true);
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return String[]
	 */
	public final static String[] getStringParameter(HttpServletRequest request, String key) {
		return getStringParameter(request, key, true);
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return String[]
	 */
	public final static String[] getParameters(HttpServletRequest request, String key) {
		// Despite the name, this delegates to getStringParameter, so values are trimmed, unlike
		// getParameters(request, key, emptyAware).
		return getStringParameter(request, key, true);
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return String
	 */
	public final static String getParameter(HttpServletRequest request, String key, boolean emptyAware) {
		// Only this getter adjusts the request encoding. The array, numeric and boolean getters
		// read the request without it, so the decoding they see depends on whether a call here
		// came first.
		adjustCharset(request);
		String temp = request.getParameter(key);
		if (temp != null) {
			// emptyAware only chooses between "" and null for an absent or empty parameter. Any
			// other value is always trimmed.
			if (temp.equals("")) {
				if (emptyAware) {
					return "";
				} else {
					return null;
				}
			} else {
				// A value made only of spaces is not equal to "", so it is trimmed to "" and
				// returned even when emptyAware is false.
				return temp.trim();
			}
		} else {
			if (emptyAware) {
				return "";
			} else {
				return null;
			}
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return String[]
	 */
	public final static String[] getStringParameter(HttpServletRequest request, String key, boolean emptyAware) {
		// Empty values are removed before trimming, so a value of spaces survives the filter and
		// comes back as "". With emptyAware false, {" a ", "", " "} gives {"a", ""}.
		String[] values = request.getParameterValues(key);
		// 属性对应的数组值不为空
		if (values != null) {
			// 属性对应的数组值中去掉空值
			if (!emptyAware) {
				StringList tempList = new StringList(values.length);
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null && values[i].length() > 0) tempList.add(values[i]);
				}
				// A new array is made only when something was removed. Otherwise, the array from
				// getParameterValues is trimmed in place and returned.
				if (values.length != tempList.size()) {
					values = tempList.toStringArray();
				}
			}
			// 仍然不为空，再去掉两端的空值
			if (values.length > 0 || emptyAware) {
				for (int i = 0; i < values.length; i++) {
					values[i] = values[i].trim();
				}
				return values;
			} else {
				return null;
			}
		} else {
			// 多参数变量时解决只有一个参数的问题
			String temp = request.getParameter(key);
			if (temp != null) {
				if (temp.equals("")) {
					if (emptyAware) {
						return new String[] { temp };
					} else {
						return null;
					}
				} else {
					return new String[] { temp.trim() };
				}
			} else {
				if (emptyAware) {
					// An absent key gives an empty array when emptyAware is true, whereas a key
					// present with value "" gives {""}.
					return new String[0];
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return String[]
	 */
	public final static String[] getParameters(HttpServletRequest request, String key, boolean emptyAware) {
		// The rules are those of getStringParameter(request, key, emptyAware), except that values
		// are returned untrimmed.
		String[] values = request.getParameterValues(key);
		// 属性对应的数组值不为空
		if (values != null) {
			// 属性对应的数组值中去掉空值
			if (!emptyAware) {
				StringList tempList = new StringList(values.length);
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null && values[i].length() > 0) tempList.add(values[i]);
				}
				if (values.length != tempList.size()) {
					values = tempList.toStringArray();
				}
			}
			if (values.length > 0 || emptyAware) {
				return values;
			} else {
				return null;
			}
		} else {
			// 多参数变量时解决只有一个参数的问题
			String temp = request.getParameter(key);
			if (temp != null) {
				if (temp.equals("")) {
					if (emptyAware) {
						return new String[] { temp };
					} else {
						return null;
					}
				} else {
					return new String[] { temp };
				}
			} else {
				if (emptyAware) {
					return new String[0];
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * 获得 Boolean 类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return boolean
	 */
	public final static boolean getBooleanParameter(HttpServletRequest request, String key) {
		// An absent or unrecognised value gives true.
		return getBooleanParameter(request, key, true);
	}

	/**
	 * 获得 Boolean 类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue boolean
	 * @return boolean
	 */
	public final static boolean getBooleanParameter(HttpServletRequest request, String key, boolean defaultValue) {
		String tempV = request.getParameter(key);
		// Matching is exact and case-sensitive, so "TRUE", "yes" or " 1" give defaultValue, as
		// does an absent parameter.
		if ("true".equals(tempV) || "on".equals(tempV) || "1".equals(tempV)) {
			return true;
		} else {
			if ("false".equals(tempV) || "off".equals(tempV) || "0".equals(tempV)) {
				return false;
			} else {
				return defaultValue;
			}
		}
	}

	/**
	 * 获得 Boolean 类型的数组页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue boolean
	 * @return boolean[]
	 */
	public final static boolean[] getBooleanParameters(HttpServletRequest request, String key, boolean defaultValue) {
		// Each element goes through Boolean.parseBoolean, which gives true only for "true" in any
		// case. "on" and "1", which getBooleanParameter accepts, give false here. An absent key
		// gives null, not an empty array.
		String[] values = request.getParameterValues(key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new boolean[0];

			boolean[] results = new boolean[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to boolean[]
					results[i] = Boolean.parseBoolean(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * 获得 int 类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue int
	 * @return int
	 */
	public final static int getIntParameter(HttpServletRequest request, String key, int defaultValue) {
		String tempV = request.getParameter(key);
		if (tempV == null || tempV.equals("")) {
			return defaultValue;
		} else {
			try {
				// Integer.parseInt accepts no surrounding spaces and no out-of-range numbers, so "
				// 5" and "2147483648" both give defaultValue.
				return Integer.parseInt(tempV);
			} catch (Exception ex) {
				return defaultValue;
			}
		}
	}

	/**
	 * 获得 int 类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue int
	 * @param currency String
	 * @return int
	 */
	public final static int getIntParameter(HttpServletRequest request, String key, int defaultValue, String currency) {
		if (request != null) {
			// Parsing is left to StringUtils.strToNumber. Only a null request is handled here: it
			// is logged with a new Exception so the trace shows the caller, and defaultValue is
			// returned.
			return StringUtils.strToNumber(request.getParameter(key), defaultValue, currency);
		} else {
			logger.error("发现请求为空！", new Exception());
			return defaultValue;
		}
	}

	/**
	 * 获得 int 数组类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue int
	 * @return int[]
	 */
	public final static int[] getIntParameters(HttpServletRequest request, String key, int defaultValue) {
		String[] values = request.getParameterValues(key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new int[0];

			int[] results = new int[values.length];
			// A value that does not parse becomes defaultValue in its own slot, so positions are
			// kept: {"1","x","3"} with a default of 0 gives {1,0,3}.
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to int[]
					results[i] = Integer.parseInt(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * 获得 double 类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue double
	 * @return double
	 */
	public final static double getDoubleParameter(HttpServletRequest request, String key, double defaultValue) {
		String tempV = request.getParameter(key);
		if (tempV == null || tempV.equals("")) {
			return defaultValue;
		} else {
			double d = defaultValue;
			try {
				// Double.parseDouble ignores surrounding spaces and accepts forms such as "NaN",
				// "Infinity" and "1.5d". So " 2.5 " gives 2.5, where the int getters would fall
				// back to the default.
				d = Double.parseDouble(tempV);
			} catch (Exception ex) {}
			return d;
		}
	}

	/**
	 * 获得 double 数组类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue double
	 * @return double[]
	 */
	public final static double[] getDoubleParameters(HttpServletRequest request, String key, double defaultValue) {
		String[] values = request.getParameterValues(key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new double[0];

			double[] results = new double[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to double[]
					results[i] = Double.parseDouble(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * 获得 double 类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue double
	 * @return double
	 */
	public final static double getDoubleAttribute(HttpServletRequest request, String key, double defaultValue) {
		// 属性可以是 double 数组、Double 数组、字符串数组或字符串
		Object o = request.getAttribute(key);
		// Only the first element of an array attribute is used. The plain-String branch catches
		// parse errors, but the String[] branch does not, so a non-numeric first element throws
		// NumberFormatException. The last branch casts the attribute to String.
		if (o instanceof double[]) {
			double[] tempD = (double[])o;
			if (tempD.length > 0) {
				return ((double[])o)[0];
			} else {
				return defaultValue;
			}
		} else if (o instanceof Double[]) {
			// A null first element yields defaultValue.
			Double[] tempD = (Double[])o;
			double[] d = new double[tempD.length];
			for (int i = 0; i < tempD.length; i++) {
				if (tempD[i] != null) {
					d[i] = tempD[i].doubleValue();
				} else {
					d[i] = defaultValue;
				}
			}
			if (d.length > 0) {
				return d[0];
			} else {
				return defaultValue;
			}
		} else if (o instanceof String[]) {
			String[] tempV = (String[])o;
			if (tempV.length > 0) {
				return Double.parseDouble(tempV[0]);
			} else {
				return defaultValue;
			}
		} else if (o instanceof Number) {
			return ((Number)o).doubleValue();
		} else {
			// 尽量处理吧！
			String tempV = (String)request.getAttribute(key);
			if (tempV == null || tempV.equals("")) {
				return defaultValue;
			} else {
				double d = defaultValue;
				try {
					d = Double.parseDouble(tempV);
				} catch (Exception ex) {}
				return d;
			}
		}
	}

	/**
	 * 获得 double 数组类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue double
	 * @return double[]
	 */
	public final static double[] getDoubleAttributes(HttpServletRequest request, String key, double defaultValue) {
		// 属性可以是 double 数组、Double 数组、字符串数组或字符串
		Object o = request.getAttribute(key);
		// The stored double[] itself is returned, so writes to the result change the request
		// attribute.
		if (o instanceof double[]) {
			return (double[])o;
		} else if (o instanceof Double[]) {
			Double[] tempD = (Double[])o;
			double[] d = new double[tempD.length];
			for (int i = 0; i < tempD.length; i++) {
				if (tempD[i] != null) {
					d[i] = tempD[i].doubleValue();
				} else {
					d[i] = defaultValue;
				}
			}
			return d;
		} else if (o instanceof String[]) {
			String[] tempV = (String[])o;
			double[] d = new double[tempV.length];
			for (int i = 0; i < tempV.length; i++) {
				if (tempV[i] != null) {
					// Null elements become defaultValue, while a non-numeric element throws
					// NumberFormatException.
					d[i] = Double.parseDouble(tempV[i]);
				} else {
					d[i] = defaultValue;
				}
			}
			return d;
		} else if (o instanceof Number) {
			return new double[] { ((Number)o).doubleValue() };
		} else {
			// 尽量处理吧！
			String tempV = (String)request.getAttribute(key);
			if (tempV == null || tempV.equals("")) {
				// A missing or empty attribute gives a one-element array holding defaultValue,
				// never an empty array; a default of 0 gives {0.0}.
				return new double[] { defaultValue };
			} else {
				double d = defaultValue;
				try {
					d = Double.parseDouble(tempV);
				} catch (Exception ex) {}
				return new double[] { d };
			}
		}
	}

	/**
	 * 获得 float 类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue float
	 * @return float
	 */
	public final static float getFloatParameter(HttpServletRequest request, String key, float defaultValue) {
		String tempV = request.getParameter(key);
		if (tempV == null || tempV.equals("")) {
			return defaultValue;
		} else {
			float f = defaultValue;
			try {
				// Float.parseFloat follows the rules of parseDouble. Values beyond the float range
				// become Infinity rather than the default; "1e39" is one such value.
				f = Float.parseFloat(tempV);
			} catch (Exception ex) {}
			return f;
		}
	}

	/**
	 * 获得 float 数组类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue float
	 * @return float[]
	 */
	public final static float[] getFloatParameters(HttpServletRequest request, String key, float defaultValue) {
		String[] values = request.getParameterValues(key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new float[0];

			float[] results = new float[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to float[]
					results[i] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * 获得 long 类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue long
	 * @return long
	 */
	public final static long getLongParameter(HttpServletRequest request, String key, long defaultValue) {
		if (request != null) {
			String tempV = request.getParameter(key);
			if (tempV == null || tempV.equals("")) {
				return defaultValue;
			} else {
				try {
					// Long.parseLong accepts neither spaces nor a decimal point, so "12.0" gives
					// defaultValue.
					return Long.parseLong(tempV);
				} catch (Exception ex) {
					return defaultValue;
				}
			}
		} else {
			logger.error("发现请求为空！", new Exception());
			return defaultValue;
		}
	}

	/**
	 * 获得 long 类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue long
	 * @param currency String
	 * @return long
	 */
	public final static long getLongParameter(HttpServletRequest request, String key, long defaultValue, String currency) {
		if (request != null) {
			return StringUtils.strToNumber(request.getParameter(key), defaultValue, currency);
		} else {
			logger.error("发现请求为空！", new Exception());
			return defaultValue;
		}
	}

	/**
	 * 获得 long 数组类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue long
	 * @return long[]
	 */
	public final static long[] getLongParameters(HttpServletRequest request, String key, long defaultValue) {
		String[] values = request.getParameterValues(key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new long[0];

			long[] results = new long[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to long[]
					results[i] = Long.parseLong(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * 获得 long[] 类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return long[]
	 */
	public final static long[] getLongParameters(HttpServletRequest request, String key, boolean emptyAware) {
		// Unlike the long[] getter with a default value, values that fail to parse are dropped
		// instead of replaced: {"5","x","7"} gives {5,7}. If none parse, or there are no values,
		// the result is an empty array when emptyAware is true and null otherwise. A null request
		// is logged and answered the same way.
		if (request != null) {
			String[] values = request.getParameterValues(key);
			if (values != null && values.length >= 1) {
				long[] results = null;
				int resultCount = 0;
				int realCount = values.length;
				results = new long[realCount];
				for (int i = 0; i < values.length; i++) {
					try {
						// parse the string to long[]
						long item = Long.parseLong(values[i]);
						// Successes are packed at the front through resultCount, and realCount
						// drops by one per failure. After the loop both hold the same number, so
						// copying the first realCount slots keeps every parsed value in order.
						results[resultCount] = item;
						resultCount = resultCount + 1;
					} catch (Exception ex) {
						realCount = realCount - 1;
					}
				}
				// 如果有失败的转换则替换原数组，剔除掉失败的转换
				if (realCount < results.length) {
					if (realCount <= 0) {
						if (emptyAware) {
							return new long[0];
						} else {
							return null;
						}
					} else {
						long[] newResults = new long[realCount];
						for (int i = 0; i < realCount; i++) {
							newResults[i] = results[i];
						}
						return newResults;
					}
				} else {
					return results;
				}
			} else {
				if (emptyAware) {
					return new long[0];
				} else {
					return null;
				}
			}
		} else {
			// The new Exception is there only so the log shows the caller's stack trace; nothing
			// is thrown.
			logger.error("发现请求为空！", new Exception());
			if (emptyAware) {
				return new long[0];
			} else {
				return null;
			}
		}
	}

	// 用于处理MultipartRequest的方法
	public final static String getParameter(MultipartRequest request, String key) {
		return getParameter(request, key, true);
	}

	public final static String[] getStringParameter(MultipartRequest request, String key) {
		return getStringParameter(request, key, true);
	}

	public final static String[] getParameters(MultipartRequest request, String key) {
		return getStringParameter(request, key, true);
	}

	public final static String getParameter(MultipartRequest request, String key, boolean emptyAware) {
		String temp = request.getParameter(key);
		if (temp != null) {
			if (temp.equals("")) {
				if (emptyAware) {
					return "";
				} else {
					return null;
				}
			} else {
				return temp.trim();
			}
		} else {
			if (emptyAware) {
				return "";
			} else {
				return null;
			}
		}
	}

	public final static String[] getStringParameter(MultipartRequest request, String key, boolean emptyAware) {
		String[] values = request.getParameterValues(key);
		// 属性对应的数组值不为空
		if (values != null) {
			// 属性对应的数组值中去掉空值
			if (!emptyAware) {
				StringList tempList = new StringList(values.length);
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null && values[i].length() > 0) tempList.add(values[i]);
				}
				if (values.length != tempList.size()) {
					values = tempList.toStringArray();
				}
			}
			// 仍然不为空，再去掉两端的空值
			if (values.length > 0 || emptyAware) {
				for (int i = 0; i < values.length; i++) {
					values[i] = values[i].trim();
				}
				return values;
			} else {
				return null;
			}
		} else {
			// 多参数变量时解决只有一个参数的问题
			String temp = request.getParameter(key);
			if (temp != null) {
				if (temp.equals("")) {
					if (emptyAware) {
						return new String[] { temp };
					} else {
						return null;
					}
				} else {
					return new String[] { temp.trim() };
				}
			} else {
				if (emptyAware) {
					return new String[0];
				} else {
					return null;
				}
			}
		}
	}

	public final static String[] getParameters(MultipartRequest request, String key, boolean emptyAware) {
		String[] values = request.getParameterValues(key);
		// 属性对应的数组值不为空
		if (values != null) {
			// 属性对应的数组值中去掉空值
			if (!emptyAware) {
				StringList tempList = new StringList(values.length);
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null && values[i].length() > 0) tempList.add(values[i]);
				}
				if (values.length != tempList.size()) {
					values = tempList.toStringArray();
				}
			}
			if (values.length > 0 || emptyAware) {
				return values;
			} else {
				return null;
			}
		} else {
			// 多参数变量时解决只有一个参数的问题
			String temp = request.getParameter(key);
			if (temp != null) {
				if (temp.equals("")) {
					if (emptyAware) {
						return new String[] { temp };
					} else {
						return null;
					}
				} else {
					return new String[] { temp };
				}
			} else {
				if (emptyAware) {
					return new String[0];
				} else {
					return null;
				}
			}
		}
	}

	public final static boolean getBooleanParameter(MultipartRequest request, String key) {
		return getBooleanParameter(request, key, true);
	}

	public final static boolean getBooleanParameter(MultipartRequest request, String key, boolean defaultValue) {
		String tempV = request.getParameter(key);
		if ("true".equals(tempV) || "on".equals(tempV) || "1".equals(tempV)) {
			return true;
		} else {
			if ("false".equals(tempV) || "off".equals(tempV) || "0".equals(tempV)) {
				return false;
			} else {
				return defaultValue;
			}
		}
	}

	public final static boolean[] getBooleanParameters(MultipartRequest request, String key, boolean defaultValue) {
		String[] values = request.getParameterValues(key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new boolean[0];

			boolean[] results = new boolean[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to boolean[]
					results[i] = Boolean.parseBoolean(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	public final static int getIntParameter(MultipartRequest request, String key, int defaultValue) {
		String tempV = request.getParameter(key);
		if (tempV == null || tempV.equals("")) {
			return defaultValue;
		} else {
			try {
				return Integer.parseInt(tempV);
			} catch (Exception ex) {
				return defaultValue;
			}
		}
	}

	public final static int getIntParameter(MultipartRequest request, String key, int defaultValue, String currency) {
		if (request != null) {
			return StringUtils.strToNumber(request.getParameter(key), defaultValue, currency);
		} else {
			logger.error("发现请求为空！", new Exception());
			return defaultValue;
		}
	}

	public final static int[] getIntParameters(MultipartRequest request, String key, int defaultValue) {
		String[] values = request.getParameterValues(key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new int[0];

			int[] results = new int[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to int[]
					results[i] = Integer.parseInt(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	public final static double getDoubleParameter(MultipartRequest request, String key, double defaultValue) {
		String tempV = request.getParameter(key);
		if (tempV == null || tempV.equals("")) {
			return defaultValue;
		} else {
			double d = defaultValue;
			try {
				d = Double.parseDouble(tempV);
			} catch (Exception ex) {}
			return d;
		}
	}

	public final static double[] getDoubleParameters(MultipartRequest request, String key, double defaultValue) {
		String[] values = request.getParameterValues(key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new double[0];

			double[] results = new double[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to double[]
					results[i] = Double.parseDouble(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	public final static float getFloatParameter(MultipartRequest request, String key, float defaultValue) {
		String tempV = request.getParameter(key);
		if (tempV == null || tempV.equals("")) {
			return defaultValue;
		} else {
			float f = defaultValue;
			try {
				f = Float.parseFloat(tempV);
			} catch (Exception ex) {}
			return f;
		}
	}

	public final static float[] getFloatParameters(MultipartRequest request, String key, float defaultValue) {
		String[] values = request.getParameterValues(key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new float[0];

			float[] results = new float[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to float[]
					results[i] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	public final static long getLongParameter(MultipartRequest request, String key, long defaultValue) {
		if (request != null) {
			String tempV = request.getParameter(key);
			if (tempV == null || tempV.equals("")) {
				return defaultValue;
			} else {
				try {
					return Long.parseLong(tempV);
				} catch (Exception ex) {
					return defaultValue;
				}
			}
		} else {
			logger.error("发现请求为空！", new Exception());
			return defaultValue;
		}
	}

	public final static long getLongParameter(MultipartRequest request, String key, long defaultValue, String currency) {
		if (request != null) {
			return StringUtils.strToNumber(request.getParameter(key), defaultValue, currency);
		} else {
			logger.error("发现请求为空！", new Exception());
			return defaultValue;
		}
	}

	public final static long[] getLongParameters(MultipartRequest request, String key, long defaultValue) {
		String[] values = request.getParameterValues(key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new long[0];

			long[] results = new long[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to long[]
					results[i] = Long.parseLong(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * This follows the HttpServletRequest version, including dropping unparsable values, but it
	 * has no null check on the request.
	 */
	public final static long[] getLongParameters(MultipartRequest request, String key, boolean emptyAware) {
		String[] values = request.getParameterValues(key);
		if (values == null) {
			if (emptyAware) {
				return new long[0];
			} else {
				return null;
			}
		} else {
			if (values.length < 1) {
				if (emptyAware) {
					return new long[0];
				} else {
					return null;
				}
			}
			long[] results = null;
			int resultCount = 0;
			int realCount = values.length;
			results = new long[realCount];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to long[]
					long item = Long.parseLong(values[i]);
					results[resultCount] = item;
					resultCount = resultCount + 1;
				} catch (Exception ex) {
					realCount = realCount - 1;
				}
			}
			// 如果有失败的转换则替换原数组，剔除掉失败的转换
			if (realCount < results.length) {
				if (realCount <= 0) {
					if (emptyAware) {
						return new long[0];
					} else {
						return null;
					}
				} else {
					long[] newResults = new long[realCount];
					for (int i = 0; i < realCount; i++) {
						newResults[i] = results[i];
					}
					return newResults;
				}
			} else {
				return results;
			}
		}
	}

	/**
	 * Gets the full parameter names, joined by '&', whose part after the separator is the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return String
	 */
	private final String getMappedNames(HttpServletRequest request, String key) {
		// The map is built only once per instance, from the request passed on the first call, and
		// then reused. Later calls on the same instance read this map even when they are given
		// another request, so the parameter set is fixed from that first call on.
		if (nameMap == null) {
			nameMap = new Hashtable();
			Enumeration names = request.getParameterNames();
			while (names.hasMoreElements()) {
				String name = (String)names.nextElement();
				// Only the first separator splits the name. With ':' the name "a:b:c" is filed
				// under "b:c", and a name that starts with the separator is filed under the rest
				// of it.
				int index = name.indexOf(separator);
				if (index >= 0) {
					String realName = name.substring(index + 1);
					if (!nameMap.containsKey(realName)) {
						nameMap.put(realName, name);
					} else {
						// Prefixed names that share a suffix are joined with '&' in enumeration
						// order. For example, "row1:qty" and "row2:qty" are stored as
						// "row1:qty&row2:qty" under "qty".
						nameMap.put(realName, (String)nameMap.get(realName) + '&' + name);
					}
				} else {
					// A name without the separator is filed under itself and replaces anything
					// already collected for that name. Prefixed names that come after it are
					// appended to it: "qty" then "row1:qty" gives "qty&row1:qty", while "row1:qty"
					// then "qty" leaves just "qty".
					nameMap.put(name, name);
				}
			}
		}
		// A key with no matching name yields "", never null, so callers can search or split the
		// result without a null check.
		if (!nameMap.containsKey(key)) return "";
		return (String)nameMap.get(key);
	}

	/**
	 * Gets the full parameter names, joined by '&', whose part after the separator is the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @return String
	 */
	private final String getMappedNames(MultipartRequest request, String key) {
		if (nameMap == null) {
			nameMap = new Hashtable();
			Enumeration names = request.getParameterNames();
			while (names.hasMoreElements()) {
				String name = (String)names.nextElement();
				int index = name.indexOf(separator);
				if (index >= 0) {
					String realName = name.substring(index + 1);
					if (!nameMap.containsKey(realName)) {
						nameMap.put(realName, name);
					} else {
						nameMap.put(realName, (String)nameMap.get(realName) + '&' + name);
					}
				} else {
					nameMap.put(name, name);
				}
			}
		}
		if (!nameMap.containsKey(key)) return "";
		return (String)nameMap.get(key);
	}

	/**
	 * Gets the first full parameter name whose part after the separator is the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return String
	 */
	private final String getMappedName(HttpServletRequest request, String key) {
		// With several matching names, only the first in the joined list is used. Which one that
		// is follows the order in which the request enumerated its parameter names.
		String keyNameSet = getMappedNames(request, key);
		int index = keyNameSet.indexOf('&');
		if (index >= 0) {
			return keyNameSet.substring(0, index);
		} else {
			return keyNameSet;
		}
	}

	/**
	 * Gets the first full parameter name whose part after the separator is the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @return String
	 */
	private final String getMappedName(MultipartRequest request, String key) {
		String keyNameSet = getMappedNames(request, key);
		int index = keyNameSet.indexOf('&');
		if (index >= 0) {
			return keyNameSet.substring(0, index);
		} else {
			return keyNameSet;
		}
	}

	/**
	 * Gets the values of all parameters whose names end with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return String[]
	 */
	private final String[] getMappedValues(HttpServletRequest request, String key) {
		// getMappedNames has to run first. It fills nameMap, whose size is read two lines below,
		// and nameMap is null until then.
		String keyName = getMappedNames(request, key);
		String[] keyNames = keyName.split("&");
		// Half the number of mapped names is only a starting capacity; 10 names give 5, and the
		// list grows as needed.
		StringList mappedValues = new StringList(nameMap.size() >> 1);
		// Values are gathered name by name in the joined order, so "row1:qty"=2 and "row2:qty"=5
		// give {"2","5"}. Names whose values come back null are skipped. An unknown key splits
		// into the single name "".
		for (int i = 0; i < keyNames.length; i++) {
			String[] oneValues = request.getParameterValues(keyNames[i]);
			if (oneValues == null) continue;
			for (int j = 0; j < oneValues.length; j++) {
				mappedValues.add(oneValues[j]);
			}
		}
		return mappedValues.toStringArray();
	}

	/**
	 * Gets the values of all parameters whose names end with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @return String[]
	 */
	private final String[] getMappedValues(MultipartRequest request, String key) {
		String keyName = getMappedNames(request, key);
		String[] keyNames = keyName.split("&");
		StringList mappedValues = new StringList(nameMap.size() >> 1);
		for (int i = 0; i < keyNames.length; i++) {
			String[] oneValues = request.getParameterValues(keyNames[i]);
			if (oneValues == null) continue;
			for (int j = 0; j < oneValues.length; j++) {
				mappedValues.add(oneValues[j]);
			}
		}
		return mappedValues.toStringArray();
	}

	/**
	 * Gets the parameter whose name ends with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return String
	 */
	public final String getParameterEndsWith(HttpServletRequest request, String key) {
		// The one-argument EndsWith getters pass emptyAware as true, so a missing value gives ""
		// or an empty array rather than null.
		return getParameterEndsWith(request, key, true);
	}

	/**
	 * Gets the parameters whose names end with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return String[]
	 */
	public final String[] getStringParameterEndsWith(HttpServletRequest request, String key) {
		return getStringParameterEndsWith(request, key, true);
	}

	/**
	 * Gets the parameters whose names end with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return String[]
	 */
	public final String[] getParametersEndsWith(HttpServletRequest request, String key) {
		return getStringParameterEndsWith(request, key, true);
	}

	/**
	 * Gets the parameter whose name ends with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return String
	 */
	public final String getParameterEndsWith(HttpServletRequest request, String key, boolean emptyAware) {
		// When no name matches, getMappedName gives "" and the lookup is made with the empty name.
		// A null result then maps to "" or null as below.
		String temp = request.getParameter(getMappedName(request, key));
		if (temp != null) {
			if (temp.equals("")) {
				if (emptyAware) {
					return "";
				} else {
					return null;
				}
			} else {
				return temp.trim();
			}
		} else {
			if (emptyAware) {
				return "";
			} else {
				return null;
			}
		}
	}

	/**
	 * Gets the parameters whose names end with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return String[]
	 */
	public final String[] getStringParameterEndsWith(HttpServletRequest request, String key, boolean emptyAware) {
		// Values are filtered and trimmed by the same rules as getStringParameter, but over the
		// values of every name mapped to the key, kept in the joined order.
		String[] values = getMappedValues(request, key);
		// 属性对应的数组值不为空
		if (values != null) {
			// 属性对应的数组值中去掉空值
			if (!emptyAware) {
				StringList tempList = new StringList(values.length);
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null && values[i].length() > 0) tempList.add(values[i]);
				}
				if (values.length != tempList.size()) {
					values = tempList.toStringArray();
				}
			}
			// 仍然不为空，再去掉两端的空值
			if (values.length > 0 || emptyAware) {
				for (int i = 0; i < values.length; i++) {
					values[i] = values[i].trim();
				}
				return values;
			} else {
				return null;
			}
		} else {
			// 多参数变量时解决只有一个参数的问题
			String temp = request.getParameter(getMappedName(request, key));
			if (temp != null) {
				if (temp.equals("")) {
					if (emptyAware) {
						return new String[] { temp };
					} else {
						return null;
					}
				} else {
					return new String[] { temp.trim() };
				}
			} else {
				if (emptyAware) {
					return new String[0];
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * Gets the parameters whose names end with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return String[]
	 */
	public final String[] getParametersEndsWith(HttpServletRequest request, String key, boolean emptyAware) {
		String[] values = getMappedValues(request, key);
		// 属性对应的数组值不为空
		if (values != null) {
			// 属性对应的数组值中去掉空值
			if (!emptyAware) {
				StringList tempList = new StringList(values.length);
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null && values[i].length() > 0) tempList.add(values[i]);
				}
				if (values.length != tempList.size()) {
					values = tempList.toStringArray();
				}
			}
			if (values.length > 0 || emptyAware) {
				return values;
			} else {
				return null;
			}
		} else {
			// 多参数变量时解决只有一个参数的问题
			String temp = request.getParameter(getMappedName(request, key));
			if (temp != null) {
				if (temp.equals("")) {
					if (emptyAware) {
						return new String[] { temp };
					} else {
						return null;
					}
				} else {
					return new String[] { temp };
				}
			} else {
				if (emptyAware) {
					return new String[0];
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * Gets the boolean parameter whose name ends with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return boolean
	 */
	public final boolean getBooleanParameterEndsWith(HttpServletRequest request, String key) {
		return getBooleanParameterEndsWith(request, key, true);
	}

	/**
	 * Gets the boolean parameter whose name ends with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue boolean
	 * @return boolean
	 */
	public final boolean getBooleanParameterEndsWith(HttpServletRequest request, String key, boolean defaultValue) {
		String tempV = request.getParameter(getMappedName(request, key));
		if ("true".equals(tempV) || "on".equals(tempV) || "1".equals(tempV)) {
			return true;
		} else {
			if ("false".equals(tempV) || "off".equals(tempV) || "0".equals(tempV)) {
				return false;
			} else {
				return defaultValue;
			}
		}
	}

	/**
	 * Gets the boolean parameters whose names end with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue boolean
	 * @return boolean[]
	 */
	public final boolean[] getBooleanParametersEndsWith(HttpServletRequest request, String key, boolean defaultValue) {
		// This works like getBooleanParameters, but over the values of every mapped name. Each
		// element goes through Boolean.parseBoolean, so only "true" in any case gives true.
		String[] values = getMappedValues(request, key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new boolean[0];

			boolean[] results = new boolean[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to boolean[]
					results[i] = Boolean.parseBoolean(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * Gets the int parameter whose name ends with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue int
	 * @return int
	 */
	public final int getIntParameterEndsWith(HttpServletRequest request, String key, int defaultValue) {
		// The parsing rules are those of getIntParameter, applied to the first name that maps to
		// the key.
		String tempV = request.getParameter(getMappedName(request, key));
		if (tempV == null || tempV.equals("")) {
			return defaultValue;
		} else {
			int result = defaultValue;
			try {
				result = Integer.parseInt(tempV);
			} catch (Exception ex) {}
			return result;
		}
	}

	/**
	 * Gets the int parameters whose names end with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue int
	 * @return int[]
	 */
	public final int[] getIntParametersEndsWith(HttpServletRequest request, String key, int defaultValue) {
		String[] values = getMappedValues(request, key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new int[0];

			int[] results = new int[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to int[]
					results[i] = Integer.parseInt(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * Gets the double parameter whose name ends with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue double
	 * @return double
	 */
	public final double getDoubleParameterEndsWith(HttpServletRequest request, String key, double defaultValue) {
		// As in getDoubleParameter, surrounding spaces are ignored and a parse failure keeps
		// defaultValue.
		String tempV = request.getParameter(getMappedName(request, key));
		if (tempV == null || tempV.equals("")) {
			return defaultValue;
		} else {
			double result = defaultValue;
			try {
				result = Double.parseDouble(tempV);
			} catch (Exception ex) {}
			return result;
		}
	}

	/**
	 * Gets the double parameters whose names end with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue double
	 * @return double[]
	 */
	public final double[] getDoubleParametersEndsWith(HttpServletRequest request, String key, double defaultValue) {
		String[] values = getMappedValues(request, key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new double[0];

			double[] results = new double[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to double[]
					results[i] = Double.parseDouble(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * Gets the float parameter whose name ends with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue float
	 * @return float
	 */
	public final float getFloatParameterEndsWith(HttpServletRequest request, String key, float defaultValue) {
		String tempV = request.getParameter(getMappedName(request, key));
		if (tempV == null || tempV.equals("")) {
			return defaultValue;
		} else {
			float result = defaultValue;
			try {
				result = Float.parseFloat(tempV);
			} catch (Exception ex) {}
			return result;
		}
	}

	/**
	 * Gets the float parameters whose names end with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue float
	 * @return float[]
	 */
	public final float[] getFloatParametersEndsWith(HttpServletRequest request, String key, float defaultValue) {
		String[] values = getMappedValues(request, key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new float[0];

			float[] results = new float[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to float[]
					results[i] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * Gets the long parameter whose name ends with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue long
	 * @return long
	 */
	public final long getLongParameterEndsWith(HttpServletRequest request, String key, long defaultValue) {
		String tempV = request.getParameter(getMappedName(request, key));
		if (tempV == null || tempV.equals("")) {
			return defaultValue;
		} else {
			long result = defaultValue;
			try {
				result = Long.parseLong(tempV);
			} catch (Exception ex) {}
			return result;
		}
	}

	/**
	 * Gets the long parameters whose names end with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue long
	 * @return long[]
	 */
	public final long[] getLongParametersEndsWith(HttpServletRequest request, String key, long defaultValue) {
		String[] values = getMappedValues(request, key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new long[0];

			long[] results = new long[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to long[]
					results[i] = Long.parseLong(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * Gets the long parameters whose names end with the key.
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return long[]
	 */
	public final long[] getLongParametersEndsWith(HttpServletRequest request, String key, boolean emptyAware) {
		// The rules are those of getLongParameters(request, key, emptyAware), over the values of
		// every mapped name. For example, "r1:id"="4" and "r2:id"="x" give {4}.
		String[] values = getMappedValues(request, key);
		if (values == null) {
			if (emptyAware) {
				return new long[0];
			} else {
				return null;
			}
		} else {
			if (values.length < 1) {
				if (emptyAware) {
					return new long[0];
				} else {
					return null;
				}
			}
			long[] results = null;
			int resultCount = 0;
			int realCount = values.length;
			results = new long[realCount];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to long[]
					long item = Long.parseLong(values[i]);
					results[resultCount] = item;
					resultCount = resultCount + 1;
				} catch (Exception ex) {
					realCount = realCount - 1;
				}
			}
			// 如果有失败的转换则替换原数组，剔除掉失败的转换
			if (realCount < results.length) {
				if (realCount <= 0) {
					if (emptyAware) {
						return new long[0];
					} else {
						return null;
					}
				} else {
					long[] newResults = new long[realCount];
					for (int i = 0; i < realCount; i++) {
						newResults[i] = results[i];
					}
					return newResults;
				}
			} else {
				return results;
			}
		}
	}

	/**
	 * Gets the parameter whose name ends with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @return String
	 */
	public final String getParameterEndsWith(MultipartRequest request, String key) {
		return getParameterEndsWith(request, key, true);
	}

	/**
	 * Gets the parameters whose names end with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @return String[]
	 */
	public final String[] getStringParameterEndsWith(MultipartRequest request, String key) {
		return getStringParameterEndsWith(request, key, true);
	}

	/**
	 * Gets the parameters whose names end with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @return String[]
	 */
	public final String[] getParametersEndsWith(MultipartRequest request, String key) {
		return getStringParameterEndsWith(request, key, true);
	}

	/**
	 * Gets the parameter whose name ends with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return String
	 */
	public final String getParameterEndsWith(MultipartRequest request, String key, boolean emptyAware) {
		String temp = request.getParameter(getMappedName(request, key));
		if (temp != null) {
			if (temp.equals("")) {
				if (emptyAware) {
					return "";
				} else {
					return null;
				}
			} else {
				return temp.trim();
			}
		} else {
			if (emptyAware) {
				return "";
			} else {
				return null;
			}
		}
	}

	/**
	 * Gets the parameters whose names end with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return String[]
	 */
	public final String[] getStringParameterEndsWith(MultipartRequest request, String key, boolean emptyAware) {
		String[] values = getMappedValues(request, key);
		// 属性对应的数组值不为空
		if (values != null) {
			// 属性对应的数组值中去掉空值
			if (!emptyAware) {
				StringList tempList = new StringList(values.length);
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null && values[i].length() > 0) tempList.add(values[i]);
				}
				if (values.length != tempList.size()) {
					values = tempList.toStringArray();
				}
			}
			// 仍然不为空，再去掉两端的空值
			if (values.length > 0 || emptyAware) {
				for (int i = 0; i < values.length; i++) {
					values[i] = values[i].trim();
				}
				return values;
			} else {
				return null;
			}
		} else {
			// 多参数变量时解决只有一个参数的问题
			String temp = request.getParameter(getMappedName(request, key));
			if (temp != null) {
				if (temp.equals("")) {
					if (emptyAware) {
						return new String[] { temp };
					} else {
						return null;
					}
				} else {
					return new String[] { temp.trim() };
				}
			} else {
				if (emptyAware) {
					return new String[0];
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * Gets the parameters whose names end with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return String[]
	 */
	public final String[] getParametersEndsWith(MultipartRequest request, String key, boolean emptyAware) {
		String[] values = getMappedValues(request, key);
		// 属性对应的数组值不为空
		if (values != null) {
			// 属性对应的数组值中去掉空值
			if (!emptyAware) {
				StringList tempList = new StringList(values.length);
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null && values[i].length() > 0) tempList.add(values[i]);
				}
				if (values.length != tempList.size()) {
					values = tempList.toStringArray();
				}
			}
			if (values.length > 0 || emptyAware) {
				return values;
			} else {
				return null;
			}
		} else {
			// 多参数变量时解决只有一个参数的问题
			String temp = request.getParameter(getMappedName(request, key));
			if (temp != null) {
				if (temp.equals("")) {
					if (emptyAware) {
						return new String[] { temp };
					} else {
						return null;
					}
				} else {
					return new String[] { temp };
				}
			} else {
				if (emptyAware) {
					return new String[0];
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * Gets the boolean parameter whose name ends with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @return boolean
	 */
	public final boolean getBooleanParameterEndsWith(MultipartRequest request, String key) {
		return getBooleanParameterEndsWith(request, key, true);
	}

	/**
	 * Gets the boolean parameter whose name ends with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @param defaultValue boolean
	 * @return boolean
	 */
	public final boolean getBooleanParameterEndsWith(MultipartRequest request, String key, boolean defaultValue) {
		String tempV = request.getParameter(getMappedName(request, key));
		if ("true".equals(tempV) || "on".equals(tempV) || "1".equals(tempV)) {
			return true;
		} else {
			if ("false".equals(tempV) || "off".equals(tempV) || "0".equals(tempV)) {
				return false;
			} else {
				return defaultValue;
			}
		}
	}

	/**
	 * Gets the boolean parameters whose names end with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @param defaultValue boolean
	 * @return boolean[]
	 */
	public final boolean[] getBooleanParametersEndsWith(MultipartRequest request, String key, boolean defaultValue) {
		String[] values = getMappedValues(request, key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new boolean[0];

			boolean[] results = new boolean[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to boolean[]
					results[i] = Boolean.parseBoolean(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * Gets the int parameter whose name ends with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @param defaultValue int
	 * @return int
	 */
	public final int getIntParameterEndsWith(MultipartRequest request, String key, int defaultValue) {
		String tempV = request.getParameter(getMappedName(request, key));
		if (tempV == null || tempV.equals("")) {
			return defaultValue;
		} else {
			int result = defaultValue;
			try {
				result = Integer.parseInt(tempV);
			} catch (Exception ex) {}
			return result;
		}
	}

	/**
	 * Gets the int parameters whose names end with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @param defaultValue int
	 * @return int[]
	 */
	public final int[] getIntParametersEndsWith(MultipartRequest request, String key, int defaultValue) {
		String[] values = getMappedValues(request, key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new int[0];

			int[] results = new int[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to int[]
					results[i] = Integer.parseInt(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * Gets the double parameter whose name ends with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @param defaultValue double
	 * @return double
	 */
	public final double getDoubleParameterEndsWith(MultipartRequest request, String key, double defaultValue) {
		String tempV = request.getParameter(getMappedName(request, key));
		if (tempV == null || tempV.equals("")) {
			return defaultValue;
		} else {
			double result = defaultValue;
			try {
				result = Double.parseDouble(tempV);
			} catch (Exception ex) {}
			return result;
		}
	}

	/**
	 * Gets the double parameters whose names end with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @param defaultValue double
	 * @return double[]
	 */
	public final double[] getDoubleParametersEndsWith(MultipartRequest request, String key, double defaultValue) {
		String[] values = getMappedValues(request, key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new double[0];

			double[] results = new double[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to double[]
					results[i] = Double.parseDouble(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * Gets the float parameter whose name ends with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @param defaultValue float
	 * @return float
	 */
	public final float getFloatParameterEndsWith(MultipartRequest request, String key, float defaultValue) {
		String tempV = request.getParameter(getMappedName(request, key));
		if (tempV == null || tempV.equals("")) {
			return defaultValue;
		} else {
			float result = defaultValue;
			try {
				result = Float.parseFloat(tempV);
			} catch (Exception ex) {}
			return result;
		}
	}

	/**
	 * Gets the float parameters whose names end with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @param defaultValue float
	 * @return float[]
	 */
	public final float[] getFloatParametersEndsWith(MultipartRequest request, String key, float defaultValue) {
		String[] values = getMappedValues(request, key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new float[0];

			float[] results = new float[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to float[]
					results[i] = Float.parseFloat(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * Gets the long parameter whose name ends with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @param defaultValue long
	 * @return long
	 */
	public final long getLongParameterEndsWith(MultipartRequest request, String key, long defaultValue) {
		String tempV = request.getParameter(getMappedName(request, key));
		if (tempV == null || tempV.equals("")) {
			return defaultValue;
		} else {
			long result = defaultValue;
			try {
				result = Long.parseLong(tempV);
			} catch (Exception ex) {}
			return result;
		}
	}

	/**
	 * Gets the long parameters whose names end with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @param defaultValue long
	 * @return long[]
	 */
	public final long[] getLongParametersEndsWith(MultipartRequest request, String key, long defaultValue) {
		String[] values = getMappedValues(request, key);
		if (values == null) {
			return null;
		} else {
			if (values.length < 1) return new long[0];

			long[] results = new long[values.length];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to long[]
					results[i] = Long.parseLong(values[i]);
				} catch (Exception ex) {
					results[i] = defaultValue;
				}
			}
			return results;
		}
	}

	/**
	 * Gets the long parameters whose names end with the key.
	 * 
	 * @param request MultipartRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return long[]
	 */
	public final long[] getLongParametersEndsWith(MultipartRequest request, String key, boolean emptyAware) {
		String[] values = getMappedValues(request, key);
		if (values == null) {
			if (emptyAware) {
				return new long[0];
			} else {
				return null;
			}
		} else {
			if (values.length < 1) {
				if (emptyAware) {
					return new long[0];
				} else {
					return null;
				}
			}
			long[] results = null;
			int resultCount = 0;
			int realCount = values.length;
			results = new long[realCount];
			for (int i = 0; i < values.length; i++) {
				try {
					// parse the string to long[]
					long item = Long.parseLong(values[i]);
					results[resultCount] = item;
					resultCount = resultCount + 1;
				} catch (Exception ex) {
					realCount = realCount - 1;
				}
			}
			// 如果有失败的转换则替换原数组，剔除掉失败的转换
			if (realCount < results.length) {
				if (realCount <= 0) {
					if (emptyAware) {
						return new long[0];
					} else {
						return null;
					}
				} else {
					long[] newResults = new long[realCount];
					for (int i = 0; i < realCount; i++) {
						newResults[i] = results[i];
					}
					return newResults;
				}
			} else {
				return results;
			}
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @return String
	 */
	public final static String getParameter(Object request, String key) {
		// Dispatch is on the runtime type, with HttpServletRequest checked first. Any other
		// object, null included, gives null.
		if (request instanceof HttpServletRequest) {
			return getParameter((HttpServletRequest)request, key);
		} else if (request instanceof MultipartRequest) {
			return getParameter((MultipartRequest)request, key);
		} else {
			return null;
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @return String[]
	 */
	public final static String[] getStringParameter(Object request, String key) {
		if (request instanceof HttpServletRequest) {
			return getStringParameter((HttpServletRequest)request, key);
		} else if (request instanceof MultipartRequest) {
			return getStringParameter((MultipartRequest)request, key);
		} else {
			return null;
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @return String[]
	 */
	public final static String[] getParameters(Object request, String key) {
		if (request instanceof HttpServletRequest) {
			return getStringParameter((HttpServletRequest)request, key);
		} else if (request instanceof MultipartRequest) {
			return getStringParameter((MultipartRequest)request, key);
		} else {
			return null;
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param emptyAware boolean
	 * @return String
	 */
	public final static String getParameter(Object request, String key, boolean emptyAware) {
		if (request instanceof HttpServletRequest) {
			return getParameter((HttpServletRequest)request, key, emptyAware);
		} else if (request instanceof MultipartRequest) {
			return getParameter((MultipartRequest)request, key, emptyAware);
		} else {
			return null;
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param emptyAware boolean
	 * @return String[]
	 */
	public final static String[] getStringParameter(Object request, String key, boolean emptyAware) {
		if (request instanceof HttpServletRequest) {
			return getStringParameter((HttpServletRequest)request, key, emptyAware);
		} else if (request instanceof MultipartRequest) {
			return getStringParameter((MultipartRequest)request, key, emptyAware);
		} else {
			return null;
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param emptyAware boolean
	 * @return String[]
	 */
	public final static String[] getParameters(Object request, String key, boolean emptyAware) {
		if (request instanceof HttpServletRequest) {
			return getParameters((HttpServletRequest)request, key, emptyAware);
		} else if (request instanceof MultipartRequest) {
			return getParameters((MultipartRequest)request, key, emptyAware);
		} else {
			return null;
		}
	}

	/**
	 * 获得 Boolean 类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @return boolean
	 */
	public final static boolean getBooleanParameter(Object request, String key) {
		// An unsupported request type gives false here, although both typed overloads default to
		// true when the value is missing.
		if (request instanceof HttpServletRequest) {
			return getBooleanParameter((HttpServletRequest)request, key);
		} else if (request instanceof MultipartRequest) {
			return getBooleanParameter((MultipartRequest)request, key);
		} else {
			return false;
		}
	}

	/**
	 * 获得 Boolean 类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue boolean
	 * @return boolean
	 */
	public final static boolean getBooleanParameter(Object request, String key, boolean defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getBooleanParameter((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getBooleanParameter((MultipartRequest)request, key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * 获得 boolean 数组类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue boolean
	 * @return boolean[]
	 */
	public final static boolean[] getBooleanParameters(Object request, String key, boolean defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getBooleanParameters((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getBooleanParameters((MultipartRequest)request, key, defaultValue);
		} else {
			return null;
		}
	}

	/**
	 * 获得 int 类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue int
	 * @return int
	 */
	public final static int getIntParameter(Object request, String key, int defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getIntParameter((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getIntParameter((MultipartRequest)request, key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * 获得 int 数组类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue int
	 * @return int[]
	 */
	public final static int[] getIntParameters(Object request, String key, int defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getIntParameters((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getIntParameters((MultipartRequest)request, key, defaultValue);
		} else {
			return null;
		}
	}

	/**
	 * 获得 double 类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue double
	 * @return double
	 */
	public final static double getDoubleParameter(Object request, String key, double defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getDoubleParameter((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getDoubleParameter((MultipartRequest)request, key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * 获得 double 数组类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue double
	 * @return double[]
	 */
	public final static double[] getDoubleParameters(Object request, String key, double defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getDoubleParameters((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getDoubleParameters((MultipartRequest)request, key, defaultValue);
		} else {
			return null;
		}
	}

	/**
	 * 获得 float 类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue float
	 * @return float
	 */
	public final static float getFloatParameter(Object request, String key, float defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getFloatParameter((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getFloatParameter((MultipartRequest)request, key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * 获得 float 数组类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue float
	 * @return float[]
	 */
	public final static float[] getFloatParameters(Object request, String key, float defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getFloatParameters((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getFloatParameters((MultipartRequest)request, key, defaultValue);
		} else {
			return null;
		}
	}

	/**
	 * 获得 long 类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue long
	 * @return long
	 */
	public final static long getLongParameter(Object request, String key, long defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getLongParameter((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getLongParameter((MultipartRequest)request, key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * 获得 long 数组类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue long
	 * @return long[]
	 */
	public final static long[] getLongParameters(Object request, String key, long defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getLongParameters((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getLongParameters((MultipartRequest)request, key, defaultValue);
		} else {
			return null;
		}
	}

	/**
	 * 获得 long[] 类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param emptyAware boolean
	 * @return long[]
	 */
	public final static long[] getLongParameters(Object request, String key, boolean emptyAware) {
		if (request instanceof HttpServletRequest) {
			return getLongParameters((HttpServletRequest)request, key, emptyAware);
		} else if (request instanceof MultipartRequest) {
			return getLongParameters((MultipartRequest)request, key, emptyAware);
		} else {
			return null;
		}
	}

	/**
	 * Private method for objects
	 * 
	 * @param request Object
	 * @param key String
	 * @return String
	 */
	private final String getMappedNames(Object request, String key) {
		// This returns null for an unsupported type, while the typed versions return "" for an
		// unknown key.
		if (request instanceof HttpServletRequest) {
			return getMappedNames((HttpServletRequest)request, key);
		} else if (request instanceof MultipartRequest) {
			return getMappedNames((MultipartRequest)request, key);
		} else {
			return null;
		}
	}

	/**
	 * Private method for objects
	 * 
	 * @param request Object
	 * @param key String
	 * @return String
	 */
	private final String getMappedName(Object request, String key) {
		if (request instanceof HttpServletRequest) {
			return getMappedName((HttpServletRequest)request, key);
		} else if (request instanceof MultipartRequest) {
			return getMappedName((MultipartRequest)request, key);
		} else {
			return null;
		}
	}

	/**
	 * Private method for objects
	 * 
	 * @param request Object
	 * @param key String
	 * @return String[]
	 */
	private final String[] getMappedValues(Object request, String key) {
		if (request instanceof HttpServletRequest) {
			return getMappedValues((HttpServletRequest)request, key);
		} else if (request instanceof MultipartRequest) {
			return getMappedValues((MultipartRequest)request, key);
		} else {
			return null;
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @return String
	 */
	public final String getParameterEndsWith(Object request, String key) {
		if (request instanceof HttpServletRequest) {
			return getParameterEndsWith((HttpServletRequest)request, key);
		} else if (request instanceof MultipartRequest) {
			return getParameterEndsWith((MultipartRequest)request, key);
		} else {
			return null;
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @return String[]
	 */
	public final String[] getStringParameterEndsWith(Object request, String key) {
		if (request instanceof HttpServletRequest) {
			return getStringParameterEndsWith((HttpServletRequest)request, key);
		} else if (request instanceof MultipartRequest) {
			return getStringParameterEndsWith((MultipartRequest)request, key);
		} else {
			return null;
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @return String[]
	 */
	public final String[] getParametersEndsWith(Object request, String key) {
		if (request instanceof HttpServletRequest) {
			return getStringParameterEndsWith((HttpServletRequest)request, key);
		} else if (request instanceof MultipartRequest) {
			return getStringParameterEndsWith((MultipartRequest)request, key);
		} else {
			return null;
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param emptyAware boolean
	 * @return String
	 */
	public final String getParameterEndsWith(Object request, String key, boolean emptyAware) {
		if (request instanceof HttpServletRequest) {
			return getParameterEndsWith((HttpServletRequest)request, key, emptyAware);
		} else if (request instanceof MultipartRequest) {
			return getParameterEndsWith((MultipartRequest)request, key, emptyAware);
		} else {
			return null;
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param emptyAware boolean
	 * @return String[]
	 */
	public final String[] getStringParameterEndsWith(Object request, String key, boolean emptyAware) {
		if (request instanceof HttpServletRequest) {
			return getStringParameterEndsWith((HttpServletRequest)request, key, emptyAware);
		} else if (request instanceof MultipartRequest) {
			return getStringParameterEndsWith((MultipartRequest)request, key, emptyAware);
		} else {
			return null;
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param emptyAware boolean
	 * @return String[]
	 */
	public final String[] getParametersEndsWith(Object request, String key, boolean emptyAware) {
		if (request instanceof HttpServletRequest) {
			return getParametersEndsWith((HttpServletRequest)request, key, emptyAware);
		} else if (request instanceof MultipartRequest) {
			return getParametersEndsWith((MultipartRequest)request, key, emptyAware);
		} else {
			return null;
		}
	}

	/**
	 * 获得 Boolean 类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @return boolean
	 */
	public final boolean getBooleanParameterEndsWith(Object request, String key) {
		if (request instanceof HttpServletRequest) {
			return getBooleanParameterEndsWith((HttpServletRequest)request, key);
		} else if (request instanceof MultipartRequest) {
			return getBooleanParameterEndsWith((MultipartRequest)request, key);
		} else {
			return false;
		}
	}

	/**
	 * 获得 Boolean 类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue boolean
	 * @return boolean
	 */
	public final boolean getBooleanParameterEndsWith(Object request, String key, boolean defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getBooleanParameterEndsWith((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getBooleanParameterEndsWith((MultipartRequest)request, key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * 获得 boolean 数组类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue boolean
	 * @return boolean[]
	 */
	public final boolean[] getBooleanParametersEndsWith(Object request, String key, boolean defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getBooleanParametersEndsWith((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getBooleanParametersEndsWith((MultipartRequest)request, key, defaultValue);
		} else {
			return null;
		}
	}

	/**
	 * 获得 int 类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue int
	 * @return int
	 */
	public final int getIntParameterEndsWith(Object request, String key, int defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getIntParameterEndsWith((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getIntParameterEndsWith((MultipartRequest)request, key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * 获得 int 数组类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue int
	 * @return int[]
	 */
	public final int[] getIntParametersEndsWith(Object request, String key, int defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getIntParametersEndsWith((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getIntParametersEndsWith((MultipartRequest)request, key, defaultValue);
		} else {
			return null;
		}
	}

	/**
	 * 获得 double 类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue double
	 * @return double
	 */
	public final double getDoubleParameterEndsWith(Object request, String key, double defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getDoubleParameterEndsWith((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getDoubleParameterEndsWith((MultipartRequest)request, key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * 获得 double 数组类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue double
	 * @return double[]
	 */
	public final double[] getDoubleParametersEndsWith(Object request, String key, double defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getDoubleParametersEndsWith((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getDoubleParametersEndsWith((MultipartRequest)request, key, defaultValue);
		} else {
			return null;
		}
	}

	/**
	 * 获得 float 类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue float
	 * @return float
	 */
	public final float getFloatParameterEndsWith(Object request, String key, float defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getFloatParameterEndsWith((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getFloatParameterEndsWith((MultipartRequest)request, key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * 获得 float 数组类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue float
	 * @return float[]
	 */
	public final float[] getFloatParametersEndsWith(Object request, String key, float defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getFloatParametersEndsWith((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getFloatParametersEndsWith((MultipartRequest)request, key, defaultValue);
		} else {
			return null;
		}
	}

	/**
	 * 获得 long 类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue long
	 * @return long
	 */
	public final long getLongParameterEndsWith(Object request, String key, long defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getLongParameterEndsWith((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getLongParameterEndsWith((MultipartRequest)request, key, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * 获得 long 数组类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param defaultValue long
	 * @return long[]
	 */
	public final long[] getLongParametersEndsWith(Object request, String key, long defaultValue) {
		if (request instanceof HttpServletRequest) {
			return getLongParametersEndsWith((HttpServletRequest)request, key, defaultValue);
		} else if (request instanceof MultipartRequest) {
			return getLongParametersEndsWith((MultipartRequest)request, key, defaultValue);
		} else {
			return null;
		}
	}

	/**
	 * 获得 long[] 类型的页面参数。
	 * 
	 * @param request Object
	 * @param key String
	 * @param emptyAware boolean
	 * @return long[]
	 */
	public final long[] getLongParametersEndsWith(Object request, String key, boolean emptyAware) {
		if (request instanceof HttpServletRequest) {
			return getLongParametersEndsWith((HttpServletRequest)request, key, emptyAware);
		} else if (request instanceof MultipartRequest) {
			return getLongParametersEndsWith((MultipartRequest)request, key, emptyAware);
		} else {
			return null;
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return String
	 */
	public final static String getAttribute(HttpServletRequest request, String key) {
		// A missing attribute gives "".
		return getAttribute(request, key, true);
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return String[]
	 */
	public final static String[] getStringAttribute(HttpServletRequest request, String key) {
		return getStringAttribute(request, key, true);
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return String
	 */
	public final static String getAttribute(HttpServletRequest request, String key, boolean emptyAware) {
		// Strings are returned untrimmed. Arrays are joined with ',' and no spaces, so
		// int[]{1,2,3} gives "1,2,3", and an empty array gives "" whatever emptyAware is.
		Object o = request.getAttribute(key);
		if (o != null) {
			if (o instanceof String) {
				// emptyAware matters only for a String attribute or a missing one; "" then gives
				// null when it is false.
				if (emptyAware || ((String)o).length() > 0) {
					return (String)o;
				} else {
					return null;
				}
			} else if (o instanceof int[]) {
				int[] results = (int[])o;
				StringBuffer value = new StringBuffer();
				for (int i = 0; i < results.length; i++) {
					if (i > 0) value.append(',');
					value.append(results[i]);
				}
				return value.toString();
			} else if (o instanceof long[]) {
				long[] results = (long[])o;
				StringBuffer value = new StringBuffer();
				for (int i = 0; i < results.length; i++) {
					if (i > 0) value.append(',');
					value.append(results[i]);
				}
				return value.toString();
			} else if (o instanceof boolean[]) {
				boolean[] results = (boolean[])o;
				StringBuffer value = new StringBuffer();
				for (int i = 0; i < results.length; i++) {
					if (i > 0) value.append(',');
					value.append(results[i]);
				}
				return value.toString();
			} else if (o instanceof Integer[]) {
				Integer[] results = (Integer[])o;
				StringBuffer value = new StringBuffer();
				for (int i = 0; i < results.length; i++) {
					if (i > 0) value.append(',');
					value.append(results[i].toString());
				}
				return value.toString();
			} else if (o instanceof Long[]) {
				Long[] results = (Long[])o;
				StringBuffer value = new StringBuffer();
				for (int i = 0; i < results.length; i++) {
					if (i > 0) value.append(',');
					value.append(results[i].toString());
				}
				return value.toString();
			} else if (o instanceof Boolean[]) {
				Boolean[] results = (Boolean[])o;
				StringBuffer value = new StringBuffer();
				for (int i = 0; i < results.length; i++) {
					if (i > 0) value.append(',');
					value.append(results[i].toString());
				}
				return value.toString();
			} else if (o instanceof Integer) {
				return ((Integer)o).toString();
			} else if (o instanceof Long) {
				return ((Long)o).toString();
			} else if (o instanceof Boolean) {
				return ((Boolean)o).toString();
			} else {
				return o.toString();
			}
		} else {
			if (emptyAware) {
				return "";
			} else {
				return null;
			}
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return String[]
	 */
	public final static String[] getStringAttribute(HttpServletRequest request, String key, boolean emptyAware) {
		Object o = request.getAttribute(key);
		if (o != null) {
			if (o instanceof String[]) {
				// Only String[] and String attributes honour emptyAware. An empty int[], long[]
				// and so on is converted to an empty String[] even when emptyAware is false.
				if (((String[])o).length <= 0 && !emptyAware) {
					return null;
				} else {
					return (String[])o;
				}
			} else if (o instanceof String) {
				if (((String)o).equals("") && !emptyAware) {
					return null;
				} else {
					return new String[] { (String)o };
				}
			} else if (o instanceof int[]) {
				int[] values = (int[])o;
				String[] results = new String[values.length];
				for (int i = 0; i < results.length; i++) {
					results[i] = String.valueOf(values[i]);
				}
				return results;
			} else if (o instanceof long[]) {
				long[] values = (long[])o;
				String[] results = new String[values.length];
				for (int i = 0; i < results.length; i++) {
					results[i] = String.valueOf(values[i]);
				}
				return results;
			} else if (o instanceof boolean[]) {
				boolean[] values = (boolean[])o;
				String[] results = new String[values.length];
				for (int i = 0; i < results.length; i++) {
					results[i] = String.valueOf(values[i]);
				}
				return results;
			} else if (o instanceof Integer[]) {
				Integer[] values = (Integer[])o;
				String[] results = new String[values.length];
				for (int i = 0; i < results.length; i++) {
					// String.valueOf on a null Integer gives the text "null", so null elements
					// come back as "null" rather than being skipped.
					results[i] = String.valueOf(values[i]);
				}
				return results;
			} else if (o instanceof Integer) {
				return new String[] { String.valueOf(((Integer)o).intValue()) };
			} else if (o instanceof Long[]) {
				Long[] values = (Long[])o;
				String[] results = new String[values.length];
				for (int i = 0; i < results.length; i++) {
					results[i] = String.valueOf(values[i]);
				}
				return results;
			} else if (o instanceof Long) {
				return new String[] { String.valueOf(((Long)o).longValue()) };
			} else if (o instanceof Boolean[]) {
				Boolean[] values = (Boolean[])o;
				String[] results = new String[values.length];
				for (int i = 0; i < results.length; i++) {
					results[i] = String.valueOf(values[i]);
				}
				return results;
			} else if (o instanceof Boolean) {
				return new String[] { String.valueOf(((Boolean)o).booleanValue()) };
			} else {
				// Any other type is logged and returned as its toString() in a one-element array.
				logger.error("属性 " + key + " 的类型不是字符串数组。");
				return new String[] { o.toString() };
			}
		} else {
			if (emptyAware) {
				return new String[0];
			} else {
				return null;
			}
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return boolean
	 */
	public final static boolean getBooleanAttribute(HttpServletRequest request, String key) {
		// The default here is false, whereas getBooleanParameter defaults to true.
		return getBooleanAttribute(request, key, false);
	}

	/**
	 * 获得 Boolean 类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue boolean
	 * @return boolean
	 */
	public final static boolean getBooleanAttribute(HttpServletRequest request, String key, boolean defaultValue) {
		Object o = request.getAttribute(key);
		if (o instanceof String) {
			// Strings must match the same exact, case-sensitive set as getBooleanParameter. Any
			// other string falls through to defaultValue without a log entry.
			if ("true".equals(o) || "on".equals(o) || "1".equals(o)) {
				return true;
			} else {
				if ("false".equals(o) || "off".equals(o) || "0".equals(o)) {
					return false;
				}
			}
		} else if (o instanceof Boolean) {
			return ((Boolean)o).booleanValue();
		} else if (o instanceof boolean[]) {
			// An empty boolean[] or Boolean[] falls through to defaultValue.
			if (((boolean[])o).length > 0) return ((boolean[])o)[0];
		} else if (o instanceof Boolean[]) {
			if (((Boolean[])o).length > 0) return ((Boolean[])o)[0].booleanValue();
		} else if (o instanceof Integer) {
			// Only 1 and 0 are recognised; 2 or -1 give defaultValue.
			if (((Integer)o).intValue() == 1) {
				return true;
			} else if (((Integer)o).intValue() == 0) {
				return false;
			}
		} else if (o instanceof Long) {
			if (((Long)o).longValue() == 1) {
				return true;
			} else if (((Long)o).longValue() == 0) {
				return false;
			}
		} else if (o != null) {
			// Only an attribute of an unlisted type is logged. A missing attribute returns
			// defaultValue silently.
			logger.error("属性 " + key + " 的类型不正确" + key);
		}
		return defaultValue;
	}

	/**
	 * 获得 boolean 数组类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue boolean
	 * @return boolean[]
	 */
	public final static boolean[] getBooleanAttributes(HttpServletRequest request, String key, boolean defaultValue) {
		// A missing attribute gives null, not an array holding the default.
		Object o = request.getAttribute(key);
		if (o == null) {
			return null;
		} else if (o instanceof String[]) {
			if (((String[])o).length < 1) {
				return new boolean[0];
			} else {
				boolean[] results = new boolean[((String[])o).length];
				for (int i = 0; i < results.length; i++) {
					try {
						// parse the string to boolean[]
						results[i] = Boolean.parseBoolean(((String[])o)[i]);
					} catch (Exception ex) {
						results[i] = defaultValue;
					}
				}
				return results;
			}
		} else if (o instanceof boolean[]) {
			// The stored boolean[] is returned itself, so writes to the result change the
			// attribute.
			return (boolean[])o;
		} else if (o instanceof Boolean[]) {
			boolean[] results = new boolean[((Boolean[])o).length];
			for (int i = 0; i < results.length; i++) {
				results[i] = ((Boolean[])o)[i].booleanValue();
			}
			return results;
		} else if (o instanceof Boolean) {
			boolean[] results = new boolean[1];
			results[0] = ((Boolean)o).booleanValue();
			return results;
		} else if (o instanceof Integer[]) {
			// An Integer element counts as true when it is non-zero, unlike getBooleanAttribute,
			// which accepts only 1 and 0.
			boolean[] results = new boolean[((Integer[])o).length];
			for (int i = 0; i < results.length; i++) {
				results[i] = (((Integer[])o)[i].intValue() != 0);
			}
			return results;
		} else if (o instanceof Long[]) {
			boolean[] results = new boolean[((Long[])o).length];
			for (int i = 0; i < results.length; i++) {
				results[i] = (((Long[])o)[i].intValue() != 0);
			}
			return results;
		} else {
			// An unlisted type, including a lone String, is logged and answered with
			// {defaultValue}.
			boolean[] results = new boolean[1];
			logger.error("熟悉 " + key + " 的类型不正确：" + o);
			results[0] = defaultValue;
			return results;
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue int
	 * @return int
	 */
	public final static int getIntAttribute(HttpServletRequest request, String key, int defaultValue) {
		// A String is parsed, while Integer, Long and the first element of an int[] or long[] are
		// taken directly. Other types, such as Double, and empty arrays give defaultValue.
		Object o = request.getAttribute(key);
		if (o != null) {
			if (o instanceof String) {
				try {
					if (((String)o).length() <= 0) {
						return defaultValue;
					} else {
						return Integer.parseInt((String)o);
					}
				} catch (Exception ex) {
					return defaultValue;
				}
			} else if (o instanceof Integer) {
				return ((Integer)o).intValue();
			} else if (o instanceof Long) {
				// Long.intValue keeps the low 32 bits, so 4294967297L gives 1 rather than
				// defaultValue. The long[] branch below narrows the same way.
				return ((Long)o).intValue();
			} else if (o instanceof int[]) {
				if (((int[])o).length > 0) return ((int[])o)[0];
			} else if (o instanceof long[]) {
				if (((long[])o).length > 0) return (int)((long[])o)[0];
			}
		}
		return defaultValue;
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue long
	 * @return long
	 */
	public final static long getLongAttribute(HttpServletRequest request, String key, long defaultValue) {
		// This accepts the same types as getIntAttribute, without narrowing. A null request is
		// logged and answered with defaultValue.
		if (request != null) {
			Object o = request.getAttribute(key);
			if (o != null) {
				if (o instanceof String) {
					long result = defaultValue;
					try {
						if (((String)o).length() > 0) {
							result = Long.parseLong((String)o);
						}
					} catch (Exception ex) {}
					return result;
				} else if (o instanceof Integer) {
					return ((Integer)o).longValue();
				} else if (o instanceof Long) {
					return ((Long)o).longValue();
				}if (o instanceof int[]) {
					if (((int[])o).length > 0) return ((int[])o)[0];
				} else if (o instanceof long[]) {
					if (((long[])o).length > 0) return ((long[])o)[0];
				}
			}
		} else {
			logger.error("发现请求为空！", new Exception());
		}
		return defaultValue;
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return String
	 */
	public final static String getSessionAttribute(HttpServletRequest request, String key) {
		return getSessionAttribute(request, key, true);
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return String[]
	 */
	public final static String[] getStringSessionAttribute(HttpServletRequest request, String key) {
		return getStringSessionAttribute(request, key, true);
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return String
	 */
	public final static String getSessionAttribute(HttpServletRequest request, String key, boolean emptyAware) {
		// getSession(false) means reading never creates a session. Without one, the result is ""
		// or null, as for a missing attribute.
		HttpSession session = request.getSession(false);
		if (session == null) {
			if (emptyAware) {
				return "";
			} else {
				return null;
			}
		}
		Object o = session.getAttribute(key);
		if (o != null) {
			if (o instanceof String) {
				// As with request attributes, arrays are joined with ',' and a String is returned
				// untrimmed.
				if (emptyAware || ((String)o).length() > 0) {
					return (String)o;
				} else {
					return null;
				}
			} else if (o instanceof int[]) {
				int[] results = (int[])o;
				StringBuffer value = new StringBuffer();
				for (int i = 0; i < results.length; i++) {
					if (i > 0) value.append(',');
					value.append(results[i]);
				}
				return value.toString();
			} else if (o instanceof long[]) {
				long[] results = (long[])o;
				StringBuffer value = new StringBuffer();
				for (int i = 0; i < results.length; i++) {
					if (i > 0) value.append(',');
					value.append(results[i]);
				}
				return value.toString();
			} else if (o instanceof boolean[]) {
				boolean[] results = (boolean[])o;
				StringBuffer value = new StringBuffer();
				for (int i = 0; i < results.length; i++) {
					if (i > 0) value.append(',');
					value.append(results[i]);
				}
				return value.toString();
			} else if (o instanceof Integer[]) {
				Integer[] results = (Integer[])o;
				StringBuffer value = new StringBuffer();
				for (int i = 0; i < results.length; i++) {
					if (i > 0) value.append(',');
					value.append(results[i].toString());
				}
				return value.toString();
			} else if (o instanceof Long[]) {
				Long[] results = (Long[])o;
				StringBuffer value = new StringBuffer();
				for (int i = 0; i < results.length; i++) {
					if (i > 0) value.append(',');
					value.append(results[i].toString());
				}
				return value.toString();
			} else if (o instanceof Boolean[]) {
				Boolean[] results = (Boolean[])o;
				StringBuffer value = new StringBuffer();
				for (int i = 0; i < results.length; i++) {
					if (i > 0) value.append(',');
					value.append(results[i].toString());
				}
				return value.toString();
			} else if (o instanceof Integer) {
				return ((Integer)o).toString();
			} else if (o instanceof Long) {
				return ((Long)o).toString();
			} else if (o instanceof Boolean) {
				return ((Boolean)o).toString();
			} else {
				// Other types are logged but still returned as their toString().
				logger.error("Session的" + key + "属性类型不正确" + o);
				return o.toString();
			}
		} else {
			if (emptyAware) {
				return "";
			} else {
				return null;
			}
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param emptyAware boolean
	 * @return String[]
	 */
	public final static String[] getStringSessionAttribute(HttpServletRequest request, String key, boolean emptyAware) {
		// Long[] and Boolean[] are not converted here, unlike in getStringAttribute. They and any
		// other unlisted type end in the empty-array or null result at the bottom, without a log
		// entry.
		HttpSession session = request.getSession(false);
		if (session == null) {
			if (emptyAware) {
				return new String[0];
			} else {
				return null;
			}
		}
		Object o = session.getAttribute(key);
		if (o != null) {
			if (o instanceof String[]) {
				if (((String[])o).length <= 0 && !emptyAware) {
					return null;
				} else {
					return (String[])o;
				}
			} else if (o instanceof String) {
				if (((String)o).length() <= 0 && !emptyAware) {
					return null;
				} else {
					return new String[] { (String)o };
				}
			} else if (o instanceof Integer) {
				return new String[] { ((Integer)o).toString() };
			} else if (o instanceof Long) {
				return new String[] { ((Long)o).toString() };
			} else if (o instanceof Boolean) {
				return new String[] { ((Boolean)o).toString() };
			} else if (o instanceof int[]) {
				if (((int[])o).length <= 0 && !emptyAware) {
					return null;
				} else {
					String[] tempO = new String[((int[])o).length];
					for (int i = 0; i < tempO.length; i++) {
						tempO[i] = String.valueOf(((int[])o)[i]);
					}
					return tempO;
				}
			} else if (o instanceof long[]) {
				if (((long[])o).length <= 0 && !emptyAware) {
					return null;
				} else {
					String[] tempO = new String[((long[])o).length];
					for (int i = 0; i < tempO.length; i++) {
						tempO[i] = String.valueOf(((long[])o)[i]);
					}
					return tempO;
				}
			} else if (o instanceof boolean[]) {
				if (((boolean[])o).length <= 0 && !emptyAware) {
					return null;
				} else {
					String[] tempO = new String[((boolean[])o).length];
					for (int i = 0; i < tempO.length; i++) {
						tempO[i] = String.valueOf(((boolean[])o)[i]);
					}
					return tempO;
				}
			} else if (o instanceof Integer[]) {
				if (((Integer[])o).length <= 0 && !emptyAware) {
					return null;
				} else {
					String[] tempO = new String[((Integer[])o).length];
					for (int i = 0; i < tempO.length; i++) {
						tempO[i] = String.valueOf(((Integer[])o)[i]);
					}
					return tempO;
				}
			}
		}
		if (emptyAware) {
			return new String[0];
		} else {
			return null;
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @return boolean
	 */
	public final static boolean getBooleanSessionAttribute(HttpServletRequest request, String key) {
		// The value comes from getSessionAttribute with emptyAware true, so a missing session or
		// attribute gives "" and thus false. Arrays are joined first: a Boolean[] of {true,false}
		// reads as "true,false" and gives false, while a Boolean TRUE reads as "true".
		String tempV = getSessionAttribute(request, key);
		if ("true".equals(tempV) || "on".equals(tempV) || "1".equals(tempV)) {
			return true;
		} else {
			if ("false".equals(tempV) || "off".equals(tempV) || "0".equals(tempV)) {
				return false;
			} else {
				return false;
			}
		}
	}

	/**
	 * 获得 boolean 数组类型的页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue boolean
	 * @return boolean[]
	 */
	public final static boolean[] getBooleanSessionAttribute(HttpServletRequest request, String key, boolean defaultValue) {
		// Without a session the result is null regardless of defaultValue.
		HttpSession session = request.getSession(false);
		if (session == null) return null;
		Object o = session.getAttribute(key);
		if (o instanceof boolean[]) {
			// A stored boolean[] is returned itself, so writes to the result change the session
			// attribute.
			return (boolean[])o;
		} else {
			// With emptyAware false, a missing attribute, "" or an empty stored array gives null
			// here. Strings are then read by Boolean.parseBoolean, so "on" and "1" give false.
			String[] values = getStringSessionAttribute(request, key, false);
			if (values == null) {
				return null;
			} else {
				if (values.length < 1) return new boolean[0];

				boolean[] results = new boolean[values.length];
				for (int i = 0; i < values.length; i++) {
					try {
						// parse the string to boolean[]
						results[i] = Boolean.parseBoolean(values[i]);
					} catch (Exception ex) {
						results[i] = defaultValue;
					}
				}
				return results;
			}
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue int
	 * @return int
	 */
	public final static int getIntSessionAttribute(HttpServletRequest request, String key, int defaultValue) {
		// The attribute is turned into text before parsing. An Integer 7 reads as "7" and gives 7,
		// and int[]{5} gives 5. But int[]{5,6} reads as "5,6" and gives defaultValue, as does a
		// Long above the int range.
		String tempV = getSessionAttribute(request, key);
		if (tempV == null || tempV.length() <= 0) {
			return defaultValue;
		} else {
			int result = defaultValue;
			try {
				result = Integer.parseInt(tempV);
			} catch (Exception ex) {}
			return result;
		}
	}

	/**
	 * 获得页面参数。
	 * 
	 * @param request HttpServletRequest
	 * @param key String
	 * @param defaultValue long
	 * @return long
	 */
	public final static long getLongSessionAttribute(HttpServletRequest request, String key, long defaultValue) {
		// The text round trip is the same as in getIntSessionAttribute, with the long range. A
		// stored Boolean gives defaultValue.
		String tempV = getSessionAttribute(request, key);
		if (tempV == null || tempV.equals("")) {
			return defaultValue;
		} else {
			long result = defaultValue;
			try {
				result = Long.parseLong(tempV);
			} catch (Exception ex) {}
			return result;
		}
	}
}
