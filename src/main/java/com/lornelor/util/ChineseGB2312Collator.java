/*
 * Returns the JDK collator for Locale.CHINA cast to RuleBasedCollator. Any exception, a failed
 * cast included, is logged through ChineseComparator's logger and gives null.
 */
package com.lornelor.util;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Locale;

/**
 * 按拼音顺序比较中文的排序器。
 */
public class ChineseGB2312Collator {

	/**
	 * 取得中文排序器，失败时返回null，调用者改用String.compareTo。
	 */
	static RuleBasedCollator getCollator() {
		try {
			return (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
		} catch (Exception e) {
			ChineseComparator.getLogger().error("创建中文排序器时异常。", e);
			return null;
		}
	}
}
