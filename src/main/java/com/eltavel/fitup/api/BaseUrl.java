/*
 * Reads a server base URL from a system property with a fallback, and makes sure the result ends
 * in a slash.
 */
package com.eltavel.fitup.api;

/**
 * Base URL of a server the app calls: the system property of the given name when it is set (for
 * example -Dfitup.api.base=http://127.0.0.1:8080/), else the host the code names. The result ends
 * in "/", as Retrofit and the callers that append a path need.
 */
public class BaseUrl {

    public static String get(String property, String host) {
        String url = System.getProperty(property, host);
        // For example a value of "api" becomes "api/", while "api/" is returned unchanged.
        return url.endsWith("/") ? url : url + "/";
    }
}
