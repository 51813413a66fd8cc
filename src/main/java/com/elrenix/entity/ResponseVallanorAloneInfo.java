package com.elrenix.entity;

import com.elrenix.response.Response;

public class ResponseVallanorAloneInfo extends Response {

	private VallaNorAloneInfo data;
	
	/**
	 * Returns VallaNorAloneInfo typed as Object; null when no data was set.
	 */
	@Override
	public Object getData() {
		return data;
	}

}
