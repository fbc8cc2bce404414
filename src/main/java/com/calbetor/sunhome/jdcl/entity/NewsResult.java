/*
 * Generic response envelope. The payload is accepted under response, datas, data or newslist, and
 * the text under message or msg.
 */
package com.calbetor.sunhome.jdcl.entity;

import com.google.gson.annotations.SerializedName;

public class NewsResult<T> {
    public int code;
	@SerializedName(value = "response",alternate = {"datas","data","newslist"})
    public T response;
	@SerializedName(value = "message",alternate = {"msg"})
    public String message;
}
