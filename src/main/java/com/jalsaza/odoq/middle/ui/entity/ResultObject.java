/*
 * Generic response wrapper holding a status code, a message and a typed data payload.
 */
package com.jalsaza.odoq.middle.ui.entity;

/**
 * 服务器返回的统一结构
 */
public class ResultObject<T> {
	private int status;

	private String msg;

	private T data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
