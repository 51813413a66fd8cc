/*
 * Extends Response with an untyped data payload, readable through getData.
 */
package com.elrenix.response;

public class ResponseBase extends Response{
    private Object data;

    public Object getData() {
        return data;
    }
}
