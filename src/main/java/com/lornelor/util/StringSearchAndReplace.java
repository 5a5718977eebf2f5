/*
 * Scans the text left to right, trying the subclass's key table at each position, and copies a
 * character unchanged when no key gives a valid match. When a key matches, the key text and any
 * allowed following characters form appendData, the characters up to an end character form
 * matchData, and processMatchData's result is appended in their place. The table arrays are
 * indexed by the same k, and every table must be at least as long as keys.
 */
package com.lornelor.util;

/**
 * 字符串查找和替换：从左到右按关键字表查找，关键字之后的数据交给 processMatchData 处理，处理结果替换原文。
 * <br/>
 * 各表是平行的，每行对应一个关键字，同一位置按表的顺序尝试关键字。
 */
public abstract class StringSearchAndReplace {

	public StringSearchAndReplace() {
	}

	/**
	 * 结束字符是否不作为结束字符
	 */
	protected abstract boolean isNotEndChar(char ch);

	protected abstract StringBuffer processMatchData(int index, StringBuffer left, StringBuffer appendData, StringBuffer matchData, char endChar);

	protected abstract char[][] getMatchKeyStart();

	protected abstract char[][] getMatchEndChar();

	protected abstract char[][] getMatchKeyAllowAfterChar();

	protected abstract char[][] getMatchAllowFirstChar();

	protected abstract char[][] getMatchDataAllowChar();

	protected abstract boolean[] getMatchKeyIgnoreCase();

	public String searchAndReplace(String str) {
		char[][] keys = getMatchKeyStart();
		char[][] ends = getMatchEndChar();
		char[][] afters = getMatchKeyAllowAfterChar();
		char[][] firsts = getMatchAllowFirstChar();
		char[][] allows = getMatchDataAllowChar();
		boolean[] ignoreCases = getMatchKeyIgnoreCase();
		StringBuffer result = new StringBuffer(str.length());
		int len = str.length();
		int pos = 0;

		while (pos < len) {
			int next = -1;
			// Keys are tried in table order and the first valid match wins. A key whose data turns
			// out to be invalid lets the later keys try the same position.
			for (int k = 0; k < keys.length && next < 0; k++) {
				char[] key = keys[k];
				if (!str.regionMatches(ignoreCases[k], pos, new String(key), 0, key.length)) {
					continue;
				}
				int i = pos + key.length;
				// 关键字之后允许的字符
				while (i < len && contains(afters[k], str.charAt(i))) {
					i++;
				}
				StringBuffer appendData = new StringBuffer(str.substring(pos, i));
				StringBuffer matchData = new StringBuffer();
				char endChar = 0;
				boolean valid = true;
				for (; i < len; i++) {
					char ch = str.charAt(i);
					// The end character is consumed but never stored in matchData. A character
					// that isNotEndChar rejects is treated as ordinary data. If no end character
					// appears, the match runs to the end of the string with endChar 0.
					if (contains(ends[k], ch) && !isNotEndChar(ch)) {
						endChar = ch;
						i++;
						break;
					}
					// A null allow list accepts every character. Otherwise a character outside it
					// makes the match invalid, except when it is the first data character and
					// appears in the first-character table. Example: with key "${", end '}' and
					// letters allowed, "a${x}b" matches at position 1 with appendData "${",
					// matchData "x" and endChar '}', and scanning resumes at 'b'.
					if (allows[k] != null && !contains(allows[k], ch)
							&& !(matchData.length() == 0 && contains(firsts[k], ch))) {
						valid = false;
						break;
					}
					matchData.append(ch);
				}
				// The text built so far is passed as left, and whatever processMatchData returns
				// is appended after it.
				if (valid) {
					result.append(processMatchData(k, result, appendData, matchData, endChar));
					next = i;
				}
			}
			if (next < 0) {
				// No key matched here, so one character is copied and the scan moves on by one
				// position.
				result.append(str.charAt(pos++));
			} else {
				pos = next;
			}
		}
		return result.toString();
	}

	private static boolean contains(char[] chars, char ch) {
		if (chars != null) {
			for (char c : chars) {
				if (c == ch) {
					return true;
				}
			}
		}
		return false;
	}
}
