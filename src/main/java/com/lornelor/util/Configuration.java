/*
 * Reads a setting through Globals.getProperty, giving the default when the value is null or empty.
 */
package com.lornelor.util;

import com.lornelor.model.util.Globals;

/**
 * 系统设置值。
 */
public class Configuration {

	/**
	 * 设置值，未设置或为空时返回默认值。
	 */
	public static String get(String key, String def) {
		String value = Globals.getProperty(key);
		return (value == null || value.length() == 0) ? def : value;
	}
}
