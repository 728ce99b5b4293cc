/*
 * Volley request that turns a JSON response into an instance of a given class with Gson and hands
 * it to a listener. The signing headers and JSON content type come from BaseVolleyRequest.
 * Subclasses still supply the request body through getJsonBody.
 */
package com.melvozo.yangyi.common_app.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.melvozo.yangyi.common_app.base.BaseVolleyRequest;

import java.io.UnsupportedEncodingException;

public abstract class GsonVolleyRequest<T> extends BaseVolleyRequest<T> {
    private Gson mGson;
    private Class<T> mClass;
    private Response.Listener<T> mListener;

    public GsonVolleyRequest(Context context, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Convenience constructor that defaults the method to GET.
        this(context, Method.GET, url, clazz, listener, errorListener);
    }

    public GsonVolleyRequest(Context context, int method, String url, Class<T> clazz,
                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(context, method, url, errorListener);
        mGson = new Gson();
        this.mClass = clazz;
        this.mListener = listener;
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> fromJsonBack;
        try {
            // The body is always decoded as UTF-8, whatever charset the response headers declare.
            String jsonString = new String(response.data, "utf-8");
            // Gson maps the JSON onto mClass, and the response's cache headers are kept so Volley
            // can cache the result. Only the encoding exception below is converted into a
            // ParseError here.
            fromJsonBack = Response.success(mGson.fromJson(jsonString, mClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {

            fromJsonBack = Response.error(new ParseError(e));
        }

        return fromJsonBack;
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley invokes this with the parsed object once the request succeeds.
        mListener.onResponse(response);
    }
}
