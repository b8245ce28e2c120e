package com.obtalor.baseutils.bean;

/**
 * EventBus payload: a code saying what happened and its data.
 */
public class MessageEvent<T> {

    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }
}
