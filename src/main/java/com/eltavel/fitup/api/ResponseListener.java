/*
 * Callback contract receiving raw response text on success or a message string on error.
 */
package com.eltavel.fitup.api;

public interface ResponseListener {
    void onSuccess(String result);
    void onDone();
    void onError(String status);
}
