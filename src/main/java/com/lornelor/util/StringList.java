/*
 * An ArrayList of strings that allows null elements. It adds case-aware lookup and sorting with
 * nulls placed first.
 */
package com.lornelor.util;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 字符串列表，元素可以为null。
 */
public class StringList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;

	public StringList() {
		super();
	}

	public StringList(int initialCapacity) {
		super(initialCapacity);
	}

	public String getString(int index) {
		return get(index);
	}

	public boolean contains(String str, boolean ignoreCase) {
		for (String s : this) {
			// A null element matches only a null argument; otherwise equals or equalsIgnoreCase
			// decides.
			if (s == null ? str == null : (ignoreCase ? s.equalsIgnoreCase(str) : s.equals(str))) {
				return true;
			}
		}
		return false;
	}

	public void insert(int index, String str) {
		add(index, str);
	}

	/**
	 * 加入缓冲区当前的内容，缓冲区以后的改变不影响列表。
	 */
	public boolean append(StringBuffer buf) {
		return add(buf != null ? buf.toString() : null);
	}

	public String[] toStringArray() {
		// Sizing the array exactly lets toArray fill it and return it instead of allocating
		// another.
		return toArray(new String[size()]);
	}

	public void sort() {
		sort(false);
	}

	public void sort(boolean ignoreCase) {
		// Nulls sort before every string. The case-insensitive order uses
		// String.CASE_INSENSITIVE_ORDER, so "a" and "A" count as equal and keep their relative
		// order.
		sort(Comparator.nullsFirst(ignoreCase ? String.CASE_INSENSITIVE_ORDER : Comparator.<String>naturalOrder()));
	}
}
