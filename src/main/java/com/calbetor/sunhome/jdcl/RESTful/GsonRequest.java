/*
 * Builds a Volley request that decodes the reply body as text, turns it into an object of the
 * given class with Gson, and hands that object to the listener. Each constructor sets one way to
 * send data: a Cookie header, form-style params, or a caller's header map. With params, a GET puts
 * them into the URL through appendQuery at construction time, and getParams then withholds them.
 * Other methods send the params as the form body.
 */
package com.calbetor.sunhome.jdcl.RESTful;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request that parses the whole reply body into T with Gson.
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    /**
     * Only the cookie and header constructors fill this map. getHeaders returns this same map, so
     * it stays empty for the params constructor.
     */
    private final Map<String, String> headers = new HashMap<String, String>();
    /**
     * Only the params constructor sets this; it is null otherwise.
     */
    private Map<String, String> params;

    /**
     * cookie, when not empty, is sent as the Cookie header.
     */
    public GsonRequest(int method, String url, Class<T> clazz, String cookie,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        if (!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
    }

    /**
     * params go into the query string of a GET and into the form body otherwise.
     */
    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The URL must be complete before super runs, so the query is built inline. A GET to "/a"
        // with {k="x y"} becomes "/a?k=x%20y".
        super(method, method == Method.GET ? appendQuery(url, params) : url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        this.params = params;
    }

    /**
     * A GET with the given request headers (may be null).
     */
    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    /**
     * Values are URL-encoded, except '%' and '+', so values the caller already encoded pass unchanged.
     */
    public static String appendQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Joins with '&' when the URL already has a query, so "/a?p=1" plus {k=v} gives
        // "/a?p=1&k=v".
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Keys are appended unencoded, and a null value yields "k=". Pairs follow the map's
            // iteration order.
            sb.append(sep).append(e.getKey()).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue(), "%+"));
            sep = '&';
        }
        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returning null for a GET keeps the params, which are already in the URL, out of the
        // body.
        return getMethod() == Method.GET ? null : params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from Content-Type and defaults to UTF-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // A decoding or JSON error becomes a ParseError for the error listener instead of a
            // success.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
