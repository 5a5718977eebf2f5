/*
 * Orders strings with a RuleBasedCollator from ChineseGB2312Collator, and falls back to
 * String.compareTo when that collator is null. As a Comparator it compares its two arguments; as a
 * Comparable it compares the text set at construction against the argument. Every comparison puts
 * null before any non-null value and treats two nulls as equal. The main method sorts sample names
 * with the collator, then in natural String order, and logs each result.
 */
package com.lornelor.util;

import java.text.RuleBasedCollator;
import java.util.Arrays;
import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChineseComparator implements Comparator, Comparable {
    private static final Logger LOGGER = LoggerFactory.getLogger(ChineseComparator.class);

    /**
     * Every constructor sets this from ChineseGB2312Collator; when it is null, the comparisons use
     * String.compareTo instead.
     */
    private RuleBasedCollator collator = null;
    /**
     * Left operand of compareTo; the no-argument constructor sets it to the empty string.
     */
    private String textForComparing = null;

    public ChineseComparator(String textForComparing) {
        collator = ChineseGB2312Collator.getCollator();
        this.textForComparing = textForComparing;
    }

    public ChineseComparator(Object objectForComparing) {
        collator = ChineseGB2312Collator.getCollator();
        // The cast throws ClassCastException when the argument is neither a String nor null.
        textForComparing = (String) objectForComparing;
    }

    public ChineseComparator() {
        collator = ChineseGB2312Collator.getCollator();
        textForComparing = "";
    }

    public int compare(String str1, String str2) {
        try {
            // Nulls sort first: compare(null, "a") returns -1 and compare("a", null) returns 1.
            if (str1 == null && str2 == null) {
                return 0;
            } else if (str2 == null) {
                return 1;
            } else if (str1 == null) {
                return -1;
            } else if (collator != null) {
                return collator.compare(str1, str2);
            } else {
                return str1.compareTo(str2);
            }
        } catch (Exception ex) {
            // Any exception thrown while comparing is logged, and the pair is reported as equal.
            LOGGER.error("中文字符串比较时异常。", ex);
            return 0;
        }
    }

    public int compare(Object obj1, Object obj2) {
        try {
            if (obj1 == null && obj2 == null) {
                return 0;
            } else if (obj2 == null) {
                return 1;
            } else if (obj1 == null) {
                return -1;
            } else if (collator != null) {
                // Non-String arguments throw ClassCastException here, and the catch turns that
                // into 0, so such pairs compare as equal.
                return collator.compare((String) obj1, (String) obj2);
            } else {
                return ((String) obj1).compareTo((String) obj2);
            }
        } catch (Exception ex) {
            LOGGER.error("中文比较时异常。", ex);
            return 0;
        }
    }


    /**
     * Unlike the Object overload, this method has no catch, so any exception from the collator
     * reaches the caller.
     */
    public int compareTo(String str) {
        if (textForComparing == null && str == null) {
            return 0;
        } else if (str == null) {
            return 1;
        } else if (textForComparing == null) {
            return -1;
        } else if (collator != null) {
            return collator.compare(textForComparing, str);
        } else {
            return textForComparing.compareTo(str);
        }
    }

    public int compareTo(Object obj) {
        try {
            if (textForComparing == null && obj == null) {
                return 0;
            } else if (obj == null) {
                return 1;
            } else if (textForComparing == null) {
                return -1;
            } else if (collator != null) {
                return collator.compare(textForComparing, (String) obj);
            } else {
                return textForComparing.compareTo((String) obj);
            }
        } catch (Exception ex) {
            LOGGER.error("中文比较时异常。", ex);
            return 0;
        }
    }

    public static void main(String[] args) {
        String[] arrayData = {"张三", "王五", "李四", "abc", "山东", "广州", "京", "国家", "重庆", "陕西"};
        // The comparator is a raw Comparator, so Arrays.sort calls compare(Object, Object).
        Arrays.sort(arrayData, new ChineseComparator());

        for (int i = 0; i < arrayData.length; i++) {
            LOGGER.info("arrayData[" + i + "]=" + arrayData[i]);
        }

        // Sorts again in String's natural order, by UTF-16 code units, so the two logged orders
        // can be compared.
        Arrays.sort(arrayData);

        LOGGER.info("默认排序：");
        for (int i = 0; i < arrayData.length; i++) {
            LOGGER.info("arrayData[" + i + "]=" + arrayData[i]);
        }

        System.exit(0);
    }

    // Gives ChineseGB2312Collator access to the shared logger.
    static Logger getLogger() {
        return LOGGER;
    }
}
