package com.calvedor.tool.model;

/**
 * Envelope of every server answer. Only code 200 means success; data is left untyped (maps, lists,
 * strings, numbers as Gson reads them) and bound to a class later.
 */
public class BaseResponseBean {
    private int code;
    private Object data;
    private String message;
    private String msg;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }
}
