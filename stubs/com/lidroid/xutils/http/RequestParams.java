package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

/**
 * Stand-in for xUtils 2's RequestParams: the body sent with a request.
 */
public class RequestParams {
	private HttpEntity bodyEntity;

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}
}
