/*
 * Subclasses add their own data field and inherit result_code and explain; only result_code has a
 * getter.
 */
package com.eltavel.fitup.common;

/**
 * Base of every server reply: result_code (0 success, 8 session expired) and explain, the
 * server's message.
 */
public class BaseResultBean {
    protected String explain;
    protected int result_code;

    public int getResult_code() {
        return result_code;
    }
}
