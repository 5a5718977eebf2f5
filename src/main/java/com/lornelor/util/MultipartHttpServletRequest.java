/*
 * Wraps a servlet request so that parameter lookups go to a MultipartRequest when one is given,
 * and to the wrapped request otherwise. Everything other than the four parameter methods is
 * inherited from the wrapper unchanged.
 */
package com.lornelor.util;

import com.oreilly.servlet.MultipartRequest;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 请求包装类：有 multipart 请求时参数从 MultipartRequest 获取，否则从原请求获取。
 */
public class MultipartHttpServletRequest extends HttpServletRequestWrapper {
	private MultipartRequest multi;

	public MultipartHttpServletRequest(MultipartRequest multi, HttpServletRequest request) {
		super(request);
		this.multi = multi;
	}

	@Override
	public String getParameter(String name) {
		// A null multi means the request was not multipart, and each lookup falls back to the
		// original request.
		return multi != null ? multi.getParameter(name) : super.getParameter(name);
	}

	@Override
	public String[] getParameterValues(String name) {
		return multi != null ? multi.getParameterValues(name) : super.getParameterValues(name);
	}

	@Override
	public Enumeration getParameterNames() {
		return multi != null ? multi.getParameterNames() : super.getParameterNames();
	}

	@Override
	public Map getParameterMap() {
		if (multi == null) {
			return super.getParameterMap();
		}
		// Builds a new HashMap on each call from the multipart names and values, so the iteration
		// order differs from the order parameters were received.
		Map<String, String[]> map = new HashMap<String, String[]>();
		for (Enumeration e = multi.getParameterNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			map.put(name, multi.getParameterValues(name));
		}
		return map;
	}
}
