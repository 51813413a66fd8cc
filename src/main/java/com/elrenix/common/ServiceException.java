/*
 * Checked exception carrying a message for the user and an optional int code; the one-argument
 * constructor leaves code at 0.
 */
package com.elrenix.common;

/**
 * 业务异常，消息用于提示用户，code为AppErrorCode
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	private int code;

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, int code) {
		super(message);
		this.code = code;
	}

}
