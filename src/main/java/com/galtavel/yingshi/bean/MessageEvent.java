package com.galtavel.yingshi.bean;

/**
 * EventBus message: a code telling what happened, and optional data.
 */
public class MessageEvent<T> {
    /**
     * Codes posted here: 1 night mode, 5 new reply, 6 comment like, 10001 logout.
     */
    private int code;
    private T data;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
