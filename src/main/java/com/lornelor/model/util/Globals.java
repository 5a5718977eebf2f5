/*
 * Supplies program-wide settings: a shared logger, the JVM default locale and time zone, and
 * values from the settings resource. getProperty builds a new PropertyManager on every call, and
 * any Throwable it raises is logged at warn level and turned into null.
 */
package com.lornelor.model.util;

import java.util.Locale;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lornelor.util.PropertyManager;

/**
 * 全局设置：日志、区域、时区和 /com/lornelor/setting.properties 中的设置值。
 */
public class Globals {
	public static final Logger log = LoggerFactory.getLogger(Globals.class);

	private static final String SETTING_FILE = "/com/lornelor/setting.properties";

	public static Locale getLocale() {
		return Locale.getDefault();
	}

	public static TimeZone getTimeZone() {
		return TimeZone.getDefault();
	}

	/**
	 * 读取设置值，未设置或读取失败时返回null；Util加载时也会调用，所以不抛出异常。
	 */
	public static String getProperty(String name) {
		try {
			return new PropertyManager(SETTING_FILE).getProperty(name);
		} catch (Throwable e) {
			log.warn("读取设置{}时异常：{}", name, e.toString());
			return null;
		}
	}
}
