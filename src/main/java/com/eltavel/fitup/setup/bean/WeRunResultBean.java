/*
 * Holds an errcode read from a reply; it has a getter only.
 */
package com.eltavel.fitup.setup.bean;

public class WeRunResultBean {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
