/*
 * Reads the request body once, in the constructor, and keeps its bytes; every later call works
 * from that copy. The body is parsed as URL-encoded pairs only when the content type is absent or
 * form-urlencoded. Otherwise the parameter map is empty. The map for the request's charset is
 * built once and cached, and asking for another charset reparses the stored bytes on every call.
 */
package com.lornelor.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求体的数据和参数。请求体只读取一次，表单提交（application/x-www-form-urlencoded）时解析 a=b&c=d 形式的参数。
 */
public class GeneralHttpParameters {
	private static final Logger log = LoggerFactory.getLogger(GeneralHttpParameters.class);

	/**
	 * Starts as an empty array, so a failed stream read leaves a body with no data and no
	 * parameters rather than null.
	 */
	private byte[] postData = new byte[0];
	private String charset;
	private boolean form;
	private Map<String, String[]> parameters;

	public GeneralHttpParameters(HttpServletRequest request) {
		String encoding = request.getCharacterEncoding();
		// The request's own encoding wins; UTF-8 is used only when it is null or empty.
		charset = (encoding != null && encoding.length() > 0) ? encoding : "UTF-8";
		String type = request.getContentType();
		// A request with no content type at all is still treated as a form.
		form = (type == null) || type.toLowerCase().startsWith("application/x-www-form-urlencoded");
		try {
			// A read error is only logged; the constructor goes on and builds an empty parameter
			// map.
			postData = request.getInputStream().readAllBytes();
		} catch (Exception e) {
			log.error("读取请求数据时异常：{}", e.getMessage());
		}
		// Needs charset, form and postData already set.
		parameters = parse(charset);
	}

	public String getPostData(String charset) {
		try {
			return new String(postData, charset);
		} catch (UnsupportedEncodingException e) {
			log.error("不支持的字符集：{}", charset);
			return null;
		}
	}

	public byte[] getPostDataBytes() {
		return postData;
	}

	public boolean hasParameter() {
		return !parameters.isEmpty();
	}

	public String getParameter(String name) {
		return getParameter(name, charset);
	}

	public String getParameter(String name, String charset) {
		// A null charset, or one equal to the stored charset ignoring case, uses the cached map.
		// Any other charset calls parse again and nothing is cached. The first value is returned,
		// or null when the name is absent.
		String[] values = (charset == null || charset.equalsIgnoreCase(this.charset) ? parameters : parse(charset)).get(name);
		return values != null ? values[0] : null;
	}

	public Set<String> getParameterNames() {
		return parameters.keySet();
	}

	public String[] getParameterValues(String name) {
		return parameters.get(name);
	}

	private Map<String, String[]> parse(String charset) {
		Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();
		// ISO-8859-1 maps each byte to exactly one char, so the same bytes can be split and then
		// URL-decoded under any charset. A non-form body gives "", whose single empty piece is
		// skipped as a nameless pair.
		String data = form ? getPostData("ISO-8859-1") : "";
		// Example: "a=1&a=2&b&=x" gives a -> ["1","2"] and b -> [""]. The "=x" pair has an empty
		// name and is dropped. The LinkedHashMap keeps names in the order they first appear.
		for (String pair : data.split("&")) {
			int pos = pair.indexOf('=');
			String name = decode(pos >= 0 ? pair.substring(0, pos) : pair, charset);
			// A name that fails to decode (decode returns null) or is empty after trimming is
			// skipped along with its value.
			if (name == null || name.length() == 0) {
				continue;
			}
			List<String> values = lists.get(name);
			if (values == null) {
				lists.put(name, values = new ArrayList<String>());
			}
			// A value that fails to decode is stored as null, so a returned value may be null even
			// when the name exists.
			values.add(pos >= 0 ? decode(pair.substring(pos + 1), charset) : "");
		}
		Map<String, String[]> result = new LinkedHashMap<String, String[]>();
		for (Map.Entry<String, List<String>> entry : lists.entrySet()) {
			result.put(entry.getKey(), entry.getValue().toArray(new String[0]));
		}
		return result;
	}

	private static String decode(String str, String charset) {
		try {
			// Both the name and the value are trimmed before decoding. A malformed escape or an
			// unknown charset throws here, and this method turns that into null.
			return URLDecoder.decode(str.trim(), charset);
		} catch (Exception e) {
			log.debug("参数{}解码失败：{}", str, e.getMessage());
			return null;
		}
	}
}
