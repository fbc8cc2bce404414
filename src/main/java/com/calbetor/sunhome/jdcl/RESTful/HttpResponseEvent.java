package com.calbetor.sunhome.jdcl.RESTful;

import com.android.volley.VolleyError;

/**
 * Carries either a parsed response or the Volley error of one request.
 */
public class HttpResponseEvent<T> {
    private T response;
    private VolleyError volleyError;

    public T getResponse() {
        return response;
    }

    public HttpResponseEvent<T> setResponse(T response) {
        this.response = response;
        return this;
    }

    public VolleyError getVolleyError() {
        return volleyError;
    }

    public HttpResponseEvent<T> setVolleyError(VolleyError volleyError) {
        this.volleyError = volleyError;
        return this;
    }
}
