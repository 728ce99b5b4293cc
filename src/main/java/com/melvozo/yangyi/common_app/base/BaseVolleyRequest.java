/*
 * Base Volley request that attaches signed headers to every call. The constructor captures one
 * timestamp, reads the stored access token and builds the User-Agent, Timestamp, AccessToken and
 * Fingerprint headers once. getHeaders then returns that map on every call. The fingerprint is an
 * MD5 over the body digest, salt, timestamp, token and user agent. Subclasses supply the body
 * through getJsonBody, which runs during construction.
 */
package com.melvozo.yangyi.common_app.base;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.melvozo.yangyi.common_app.tool.MD5Tools;
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

abstract public class BaseVolleyRequest<T> extends Request<T> {
    private final String SALT = "SALT_PLACEHOLDER";
    private final String USERAGENT = "android";

    private Context context;
    private String timestamp;
    private HashMap<String, String> headers;

    public BaseVolleyRequest(Context context, int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        this.context = context;
        // The timestamp is stored before the headers are built so the Timestamp header and the
        // fingerprint use the same value.
        this.timestamp = String.valueOf(getTimestamp());
        headers = new HashMap<>();
        headers.put("User-Agent", getUserAgent());
        headers.put("Timestamp", timestamp);
        headers.put("AccessToken", getAccessToken());
        // Put last because getFingerprint reads the stored timestamp and the access token.
        headers.put("Fingerprint", getFingerprint());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {


        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    protected long getTimestamp() {
        return System.currentTimeMillis();
    }


    /**
     * 有些网络请求没AccessToken,若无条件可忽略此方法
     */
    protected String getAccessToken() {
        // Returns null when no token has been saved under "AccessToken".
        return SharedPreferenceUtils.getPrefString(context, "AccessToken", null);
    }

    protected String getFingerprint() {
        String rawStr = null;
        if (null != this.getJsonBody() && !"".equals(this.getJsonBody())) {
            // With a non-empty body, the hash input is the lowercase MD5 of the trimmed body
            // followed by salt, timestamp, token and "android". The result is that whole string
            // hashed again and lowercased.
            rawStr = MD5Tools.MD5(this.getJsonBody().trim()).toLowerCase() + getSalt()
                    + timestamp + getAccessToken() + getUserAgent();
        } else {
            rawStr = rawStr + getSalt() + timestamp + getAccessToken() + getUserAgent();
        }
        return MD5Tools.MD5(rawStr).toLowerCase();
    }

    protected String getSalt() {
        return SALT;
    }

    protected String getUserAgent() {
        return USERAGENT;
    }


    /**
     * Called from the base constructor, so an implementation must not depend on its own instance
     * fields.
     */
    protected abstract String getJsonBody();
}
