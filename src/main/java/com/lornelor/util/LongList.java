/*
 * An ArrayList of Long with helpers that box on add and unbox on read; toLongArray copies the
 * elements into a primitive array in list order.
 */
package com.lornelor.util;

import java.util.ArrayList;

/**
 * 长整数列表。
 */
public class LongList extends ArrayList<Long> {
	private static final long serialVersionUID = 1L;

	public LongList() {
		super();
	}

	public boolean add(long value) {
		// Boxes explicitly so that this call is not mistaken for add(int index, ...).
		return add(Long.valueOf(value));
	}

	public long getLong(int index) {
		return get(index).longValue();
	}

	public long[] toLongArray() {
		long[] result = new long[size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = getLong(i);
		}
		return result;
	}
}
