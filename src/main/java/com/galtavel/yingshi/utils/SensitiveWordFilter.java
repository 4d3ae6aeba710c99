/*
 * Finds words from a character trie built by SensitiveWordLoader, to detect, list or mask them in
 * text. matchLength walks the trie from one start position, and the other methods slide that start
 * position across the text. A run counts only if it ends on a node whose "isEnd" is "1" and spans
 * at least two characters.
 */
package com.galtavel.yingshi.utils;

import android.content.Context;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SensitiveWordFilter {
	public static int MODE_SHORTEST = 1;

	public static int MODE_LONGEST = 2;

	public Map trie = null;

	public SensitiveWordFilter(Context context) {
		SensitiveWordLoader loader = new SensitiveWordLoader(context);
		trie = loader.getTrie();
	}

	/**
	 * 是否包含敏感词
	 * @param text 要查找的字符序列
	 * @param matchMode 1 最小匹配规则，2 最大匹配规则
	 * @return true，包含，false不包含
	 */
	public boolean containsSensitiveWord(String text, int matchMode) {
		boolean flag = false;
		for (int i = 0; i < text.length(); i++) {
			int matchFlag = matchLength(text, i, matchMode);
			if (matchFlag > 0) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 获取字符序列中的敏感词
	 * @param text 要查找的字符序列
	 * @param matchMode 1 最小匹配规则，2 最大匹配规则
	 * @return 敏感词集合
	 */
	public Set<String> findSensitiveWords(String text, int matchMode) {
		Set<String> sensitiveWords = new HashSet<>();
		for (int i = 0; i < text.length(); i++) {
			int matchFlag = matchLength(text, i, matchMode);
			if (matchFlag > 0) {
				// After a match the index jumps to the word's last character, so the loop's
				// increment resumes just past the word and overlapping words are not reported.
				sensitiveWords.add(text.substring(i, i + matchFlag));
				i = i + matchFlag - 1;
			}
		}
		return sensitiveWords;
	}

	public String replaceSensitiveWords(String text, int matchMode, String replaceChar) {
		String resultTxt = text;
		Set<String> set = findSensitiveWords(text, matchMode);
		Iterator<String> iterator = set.iterator();
		String word;
		String replaceString;
		while (iterator.hasNext()) {
			word = iterator.next();
			// Each found word becomes replaceChar repeated once per character, so "abc" with "*"
			// gives "***". String.replace then changes every occurrence of the word in the text.
			replaceString = repeatString(replaceChar, word.length());
			// The word is replaced as plain text, also where it holds regex metacharacters.
			resultTxt = resultTxt.replace(word, replaceString);
		}

		return resultTxt;
	}


	private String repeatString(String s , int times) {

		String r = s;

		for (int i = 1; i < times; i++) {
			r += s;
		}

		return r;
	}


	@SuppressWarnings("unchecked")
	public int matchLength(String text, int beginIndex, int matchMode) {
		char word;
		Map nowMap;
		nowMap = trie;
		int matchFlag = 0;
		int endFlag = 0;
		boolean flag = false;
		int i;
		for (i = beginIndex; i < text.length(); i++) {
			word = text.charAt(i);
			nowMap = (Map) nowMap.get(word);
			if (nowMap != null) {
				matchFlag++;
				if ("1".equals(nowMap.get("isEnd"))) {
					flag = true;
					endFlag = matchFlag;
					// With the words "ab" and "abc" and the text "abcd" starting at index 0,
					// shortest mode stops at the end of "ab" and returns 2, while longest mode
					// continues and returns 3.
					if (MODE_SHORTEST == matchMode) {
						break;
					}
				}
			} else {
				break;
			}
		}
		matchFlag = endFlag;
		// Runs shorter than two characters return 0, so single-character entries never count as
		// matches.
		if (matchFlag < 2 || !flag) {
			matchFlag = 0;
		}
		return matchFlag;
	}
}
