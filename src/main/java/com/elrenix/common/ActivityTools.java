package com.elrenix.common;

import android.widget.EditText;

public class ActivityTools {
	
	/** 
	 * 取出控件中的文本（去除首尾空格）
	 * @param et	控件 
	 * @return	控件为空时返回空字符串
	 */
	public static String getText(EditText et) {
		// Trim drops leading and trailing spaces, so blank input yields an empty string.
		return (et != null)?et.getText().toString().trim():"";
	}
}
