/*
 * Reads the asset "mgck.txt", one word per line, into a set and turns it into a trie of nested
 * HashMaps that SensitiveWordFilter walks. Each node maps a Character to its child node and
 * carries the flag "isEnd", set to "1" where a word ends. getTrie rereads the file and rebuilds
 * the trie on every call.
 */
package com.galtavel.yingshi.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 敏感词配置文件装载器
 */
public class SensitiveWordLoader {
	private String encoding = "utf-8";
	private Context context;
	//用来存放树的根节点
	public HashMap trie;
	
	public SensitiveWordLoader(Context context) {
		this.context = context;
	}

	public Map getTrie() {
		try {
			//读取敏感词词库文件
			Set<String> words = readWords();
			
			buildTrie(words);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If reading fails, the error is printed and the current trie is returned, which is null
		// when none was built before.
		return trie;
	}

	/**
	 * 构建trie树
	 *
	 * @param words 敏感词集合
	 */
	@SuppressWarnings("unchecked")
	private void buildTrie(Set<String> words) {
		//初始化第一层节点
		trie = new HashMap<>(words.size());
		//声明指针
		Map map;
		//字符
		char c;

		for (String word : words) {
			//让指针迭代
			map = trie;
			//遍历敏感词
			for (int i = 0; i < word.length(); i++) {
				//获取字符
				c = word.charAt(i);
				//向下探索
				Object value = map.get(c);
				if (value != null) {
					//已有该字符的节点，沿用
					map = (Map) value;
				} else {
					//否则新建该字符的节点
					Map next = new HashMap();
					next.put("isEnd", "0");
					map.put(c, next);
					map = next;
				}
				// The last character's node is marked even when it already existed, so "ab" marks
				// the node that "abc" created and both remain words.
				if (i == word.length() - 1) {
					map.put("isEnd", "1");
				}
			}
		}
	}

	/**
	 * 读取敏感词词库文件
	 * @return 敏感词集合
	 * @throws Exception 异常
	 */
	private Set<String> readWords() throws Exception {
		//从assets取得字符流
		InputStreamReader isr = new InputStreamReader(context.getResources().getAssets().open("mgck.txt"));
		//包装为缓冲流
		BufferedReader br = new BufferedReader(isr);
		try {
			String line;
			//准备一个集合
			Set<String> words = new HashSet<>();
			//不断读取
			while ((line = br.readLine()) != null) {
				// Lines go into a set, so duplicate lines collapse into a single entry.
				words.add(line);
			}

			return words;
		} catch (Exception e) {
			throw e;
		} finally {
			isr.close();
		}
	}
}
