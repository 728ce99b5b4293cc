/*
 * Volley request that decodes the response body as UTF-8, whatever charset the headers name, and
 * hands the String to the listener given at construction. The cache entry comes from the HTTP
 * headers via HttpHeaderParser. The class is abstract, so it is used through subclasses such as
 * UploadImageVolleyRequest.
 */
package com.melvozo.yangyi.common_app.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.melvozo.yangyi.common_app.base.BaseVolleyRequest;

import java.io.UnsupportedEncodingException;

/**
 * 返回内容按UTF-8转为String的请求
 */
public abstract class StringVolleyRequest extends BaseVolleyRequest<String> {
    private Response.Listener<String> mListener;

    public StringVolleyRequest(Context context, int method, String url,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(context, method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, "utf-8");
            return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run. If it
            // does, it reports a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this on the main thread with the body decoded in parseNetworkResponse.
        mListener.onResponse(response);
    }
}
