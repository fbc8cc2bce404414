/*
 * Lazily creates one Volley RequestQueue on the application context, plus an ImageLoader over that
 * queue that caches through WorldData.volleyBc. It also maps VolleyError subclasses to messages
 * for the user. getInstance is synchronized, so concurrent first callers share one queue, and
 * later context arguments are ignored.
 */
package com.calbetor.sunhome.jdcl.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley request queue and image loader.
 */
public class VolleyHelper {
    private static VolleyHelper mInstance;
    private final RequestQueue mAPIRequestQueue;
    private final ImageLoader mImageLoader;

    private VolleyHelper(Context context) {
        mAPIRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // The ImageLoader sends its image requests through the same queue as API requests.
        mImageLoader = new ImageLoader(mAPIRequestQueue, WorldData.volleyBc);
    }

    public static synchronized VolleyHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyHelper(context);
        }
        return mInstance;
    }

    public RequestQueue getAPIRequestQueue() {
        return mAPIRequestQueue;
    }

    public <T> void addToAPIRequestQueue(Request<T> request) {
        mAPIRequestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * A message for the user describing a failed request.
     */
    public static String getMessage(VolleyError error, Context context) {
        // The instanceof checks run in order. ServerError and AuthFailureError both report the
        // HTTP status, with 0 shown when no response arrived.
        if (error instanceof TimeoutError) {
            return "连接超时，请稍后再试";
        } else if (error instanceof ServerError || error instanceof AuthFailureError) {
            // For example, a 500 reply gives 服务器错误(500)，请稍后再试.
            int code = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
            return "服务器错误(" + code + ")，请稍后再试";
        } else if (error instanceof NetworkError) {
            return WorldData.loadFailHint;
        } else if (error instanceof ParseError) {
            return "数据解析错误";
        }
        return "未知错误";
    }
}
