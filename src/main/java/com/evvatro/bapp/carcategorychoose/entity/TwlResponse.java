package com.evvatro.bapp.carcategorychoose.entity;

/**
 * The server's reply envelope: code 0 is success, msg tells why not, info is the payload.
 */
public class TwlResponse<T> {
    private int code;
    private String msg;
    private T info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getInfo() {
        return info;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
