/*
 * Holds the result code and message shared by the server's response types. Each subclass supplies
 * getErrorMsg to turn its code into text.
 */
package com.solmedex.dy.kp.st.net.beans.stgr;

/**
 * Common part of the server's responses: the result code (200 on success) and its message.
 */
public abstract class StGrBaseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * A text for the current code; each response type says what its codes mean.
     */
    public abstract String getErrorMsg();
}
