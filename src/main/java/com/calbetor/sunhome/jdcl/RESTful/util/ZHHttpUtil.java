/*
 * Each call builds one uncached GET StringRequest, queues it on the shared API queue, and passes
 * the reply to handleResponse. handleResponse parses the body into a JsonElement, builds a
 * ZHHttpResult, converts the data with convert, and then picks exactly one callback by ret.
 * Transport errors and parse errors both reach onFail with ret -1 and a display message. The
 * target type is read once per call from the callback's class.
 */
package com.calbetor.sunhome.jdcl.RESTful.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.base.BaseResponse;
import com.calbetor.sunhome.jdcl.exception.ExceptionEngine;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Sends a request to the main API through Volley and hands the envelope's data, parsed as the
 * callback's type argument, to the callback on the main thread. ret -2 asks for a new login,
 * ret -1 is a failure with the server's desc, other codes reach onSuccess with null data.
 * A body without "ret" (a bare file) is parsed as T directly.
 */
public class ZHHttpUtil {
    private static final String TAG = "ZHHttpUtil";
    /**
     * getInstance creates this lazily under the class lock. The one shared instance holds the Gson
     * used for every reply.
     */
    private static ZHHttpUtil mInstance;
    private final Gson gson = new Gson();

    public static synchronized ZHHttpUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ZHHttpUtil();
        }
        return mInstance;
    }

    public <T> void request(String url, Map<String, String> params, final ZHHttpCallBack<T> callBack) {
        // The callback must be an anonymous subclass that names its type argument, such as new
        // ZHHttpCallBack<List<CustomerAddress>>() {...}; otherwise this cast fails. The full
        // generic Type lets Gson build list elements of the right class.
        final Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Params go into the query string. With null params the URL is used unchanged, so callers
        // may build the query themselves.
        StringRequest request = new StringRequest(GsonRequest.appendQuery(url, params), new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                handleResponse(body, type, callBack);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "request failed: " + error);
                String msg = VolleyHelper.getMessage(error, SunHomeApplication.getInstance());
                // Network errors are reported with ret -1 and JsonNull data, the same shape as a
                // server failure.
                callBack.onFail(new ZHHttpResult(-1, msg, JsonNull.INSTANCE), msg);
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // When Content-Type names no charset, the text is decoded as UTF-8; the stock
                    // StringRequest would use ISO-8859-1.
                    String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
                    return Response.success(new String(response.data, charset), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return super.parseNetworkResponse(response);
                }
            }
        };
        // Every reply comes from the network, never from Volley's cache.
        request.setShouldCache(false);
        VolleyHelper.getInstance(SunHomeApplication.getInstance()).getAPIRequestQueue().add(request);
    }

    @SuppressWarnings("unchecked")
    private <T> void handleResponse(String body, Type type, ZHHttpCallBack<T> callBack) {
        ZHHttpResult result;
        Object value = null;
        try {
            JsonElement root = gson.fromJson(body, JsonElement.class);
            // A body such as "[1,2]", or an object without "ret", yields result ret 0 and the
            // whole root converted to T. An empty body gives a null root and so null data.
            if (root == null || !root.isJsonObject() || !root.getAsJsonObject().has("ret")) {
                result = new ZHHttpResult(0, "", root == null ? JsonNull.INSTANCE : root);
                value = convert(root, type);
            } else {
                JsonObject envelope = root.getAsJsonObject();
                JsonElement data = envelope.has("data") ? envelope.get("data") : JsonNull.INSTANCE;
                JsonElement desc = envelope.get("desc");
                // A non-numeric ret or an object-valued desc throws here and ends in onFail
                // through the catch.
                result = new ZHHttpResult(envelope.get("ret").getAsInt(),
                        desc == null || desc.isJsonNull() ? "" : desc.getAsString(), data);
                // Data is converted only for ret 0. Any other code leaves value null, so ret 3
                // reaches onSuccess with null.
                if (result.isSuccess()) {
                    // An envelope type (BaseResponse) takes the whole reply, other types its data.
                    boolean whole = type instanceof Class && BaseResponse.class.isAssignableFrom((Class<?>) type);
                    value = convert(whole ? root : data, type);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "parse failed: " + e);
            // Any parse or conversion exception is mapped to a display message and reported as ret
            // -1. The method then returns, so no second callback runs.
            String msg = ExceptionEngine.handleException(e).getDisplayMessage();
            callBack.onFail(new ZHHttpResult(-1, msg, JsonNull.INSTANCE), msg);
            return;
        }
        // The callbacks run after the try block, so an exception thrown inside onSuccess is not
        // turned into onFail.
        if (result.getRet() == -2) {
            // The stored cookie is cleared before the callback is told to ask for a login.
            UserInfoUtil.clearCookie(SunHomeApplication.getInstance());
            callBack.onReloginAsked();
        } else if (result.getRet() == -1) {
            callBack.onFail(result, result.getDesc());
        } else {
            callBack.onSuccess(result, (T) value);
        }
    }

    private Object convert(JsonElement data, Type type) throws Exception {
        // A missing element, JSON null or a Void type all give null, so Void callbacks always see
        // null data.
        if (data == null || data.isJsonNull() || type == Void.class) {
            return null;
        } else if (type == String.class) {
            // A primitive gives its text unquoted, so "ok" becomes ok, while {"a":1} stays as its
            // JSON text.
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        } else if (type == JSONObject.class) {
            // Rebuilt from the JSON text through org.json, which throws for an element that is not
            // an object.
            return new JSONObject(data.toString());
        }
        return gson.fromJson(data, type);
    }
}
