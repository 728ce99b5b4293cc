/*
 * Uploads a Bitmap as a JPEG body in a POST to UPLOAD_URL plus the file name, then reads the
 * server's JSON reply. The constructor compresses the bitmap once and keeps the bytes, which
 * getBody sends with the image/jpeg type. The caller's listener hears only of a reply whose code
 * is "1" and receives its data field. Other codes show msg as a toast, and unparsable replies or
 * network errors are only logged. newFileName gives callers a name to pass in, so they can form
 * IMAGE_URL plus that name before the upload ends.
 */
package com.melvozo.yangyi.common_app.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * 上传图片: POST UPLOAD_URL + 文件名, 请求体为JPEG字节;
 * 返回 {"code":"1","msg":"...","data":"IMAGE_URL + 文件名"}, 失败时code为"0"
 */
public class UploadImageVolleyRequest extends StringVolleyRequest {

    public static final String UPLOAD_URL = "https://api.shopapp.example/oss/upload?name=";
    /**
     * 上传后图片的公开地址前缀
     */
    public static final String IMAGE_URL = "http://upload.shopapp.example/app/img/upload/";

    /**
     * Shared by every caller of newFileName in the process, and changed only inside that
     * synchronized method.
     */
    private static int fileCount = 0;

    /**
     * JPEG bytes made once in the constructor, so later changes to the Bitmap do not affect what
     * is sent.
     */
    private byte[] jpegBytes;

    /**
     * uploaded收到上传后的图片地址; 失败时提示返回的msg或网络错误
     */
    public UploadImageVolleyRequest(final Context context, String fileName, Bitmap bitmap,
                                    final Response.Listener<String> uploaded) {
        super(context, Method.POST, UPLOAD_URL + fileName, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when code, data or msg is missing. That lands
                    // in the catch and skips the caller's listener.
                    if ("1".equals(jsonObject.getString("code"))) {
                        uploaded.onResponse(jsonObject.getString("data"));
                    } else {
                        Toastor.showSingletonToast(context, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    Log.e("UploadImageVolleyRequest", "upload reply: " + response, e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(error, context));
            }
        });
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 90 out of 100. The stream is in memory only, so nothing needs closing.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        this.jpegBytes = outputStream.toByteArray();
    }

    /**
     * 唯一的文件名: 时间戳_序号.jpg
     */
    public static synchronized String newFileName() {
        // The counter keeps names distinct within one millisecond: two calls at time 1000 give
        // 1000_1.jpg and 1000_2.jpg.
        fileCount++;
        return System.currentTimeMillis() + "_" + fileCount + ".jpg";
    }

    @Override
    public String getBodyContentType() {
        return "image/jpeg";
    }

    @Override
    public byte[] getBody() {
        return jpegBytes;
    }

    @Override
    protected String getJsonBody() {
        // The body is the raw JPEG from getBody, so no JSON body is given.
        return null;
    }
}
