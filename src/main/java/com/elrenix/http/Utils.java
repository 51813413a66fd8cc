/*
 * Whole-string input checks; both return false for an empty string because of the + quantifier,
 * and isInteger allows no sign.
 */
package com.elrenix.http;

/**
 * 输入文字的判断
 */
public class Utils {

	/**
	 * 全部为汉字时为true
	 */
	public static boolean isChinese(String str) {
		return str.matches("[\\u4e00-\\u9fa5]+");
	}

	/**
	 * 全部为数字时为true，如邮编
	 */
	public static boolean isInteger(String str) {
		return str.matches("[0-9]+");
	}

}
