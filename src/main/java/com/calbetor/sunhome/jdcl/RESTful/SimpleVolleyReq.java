/*
 * Base for GET requests whose JSON response GsonRequest parses into the type argument a subclass
 * fixes. startRequest builds the request, tags it with reqTag and queues it, and this object
 * receives both the result and the error.
 */
package com.calbetor.sunhome.jdcl.RESTful;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.reflect.ParameterizedType;

public class SimpleVolleyReq<T> implements Response.Listener<T>, Response.ErrorListener {
    protected RequestQueue volleyQueue;
    protected String reqTag = "SimpleVolleyReq";

    public SimpleVolleyReq(RequestQueue volleyQueue, String reqTag) {
        this.volleyQueue = volleyQueue;
        this.reqTag = reqTag;
    }


    //run in background !
    public void startRequest(String fullURL, String userSession ,Boolean shouldCache ) {
        Request<T> req = buildRequest(fullURL, userSession);
        req.setTag(this.reqTag);
        // A null shouldCache is treated as false.
        req.setShouldCache(Boolean.TRUE.equals(shouldCache));
        volleyQueue.add(req);
    }

    public void cancelFlyRequest() {
        // Cancels every queued request carrying this tag, including requests from other instances
        // that share the same tag.
        volleyQueue.cancelAll(reqTag);
    }

    protected Request<T> buildRequest(String url, String userSession) {

        // Reads T from the runtime class's direct superclass, so it only resolves when a subclass
        // names a concrete type. For example, LoginReq yields LoginInfoV2.class.
        Class<T> cls = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        GsonRequest<T> req = new GsonRequest<T>(Request.Method.GET,url,cls,userSession,this,this);
        return req;
    }

    @Override
    public void onResponse(T response) {
        HttpResponseEvent<T> event = new HttpResponseEvent<T>();
        event.setResponse( response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        HttpResponseEvent<T> event = new HttpResponseEvent<T>();
        event.setVolleyError(error);
    }
}
