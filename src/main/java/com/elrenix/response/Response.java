/*
 * Abstract server reply with string code and info; subclasses give the typed payload through
 * getData, which callers cast.
 */
package com.elrenix.response;

/**
 * 服务器返回的外壳：code为业务码（见AppErrorCode），info为说明，data由子类给出
 */
public abstract class Response {

	private String code;

	private String info;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public abstract Object getData();

}
