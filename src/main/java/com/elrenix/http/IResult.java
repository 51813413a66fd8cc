package com.elrenix.http;

/**
 * 请求完成接口
 * 
 */
public interface IResult<T> {
	/**
	 * 接口完成
	 */
	public void httpResult(T entity);

	/**
	 * 接口失败
	 */
	public void httpFalid();
}
