/*
 * Same pick-and-show flow as CameraUtil, with its own request codes and no upload. cameraResult
 * stores the image in a static field that getPhoto reads, and uploadImg sends a chosen bitmap
 * later. The gallery intent and both image readers come from CameraUtil. The stored photo is
 * shared by all callers in the process and holds only the latest result.
 */
package com.melvozo.yangyi.common_app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Response;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.UploadImageVolleyRequest;

/**
 * 从相册或相机取图并显示, 图片留给getPhoto(); 上传由uploadImg另行进行
 */
public class CameraWithoutUploadUtil {
    private static final String TAG = "CameraWithoutUploadUtil";

    public static final int CODE_GALLERY_REQUEST = 0xa2;
    public static final int CODE_CAMERA_REQUEST = 0xa3;

    /**
     * Null until a pick succeeds, and reset to null at the start of every result for this class's
     * codes.
     */
    private static Bitmap photo;

    public static void choseHeadImageFromGalleryImpl(Fragment fragment) {
        fragment.startActivityForResult(CameraUtil.getGalleryIntent(), CODE_GALLERY_REQUEST);
    }

    public static void choseHeadImageFromCameraCaptureImpl(Fragment fragment) {
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CODE_CAMERA_REQUEST);
    }

    /**
     * 在Fragment的onActivityResult中调用: 显示取得的图片并留给getPhoto(); 取消时getPhoto()为null
     */
    public static void cameraResult(Activity activity, Fragment fragment, ImageView imageView,
                                    int requestCode, int resultCode, Intent data) {
        // Results for other codes return before touching photo, so an unrelated activity result
        // keeps the current photo.
        if (requestCode != CODE_GALLERY_REQUEST && requestCode != CODE_CAMERA_REQUEST) {
            return;
        }
        // Cleared before the result check, so after a cancelled or undecodable pick getPhoto()
        // returns null and not an older image.
        photo = null;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap bitmap;
        if (requestCode == CODE_GALLERY_REQUEST) {
            bitmap = CameraUtil.readGalleryBitmap(activity, data);
        } else {
            // Only the camera code reaches this branch, because the check above lets through just
            // the two codes.
            bitmap = CameraUtil.readCameraBitmap(data);
        }
        if (bitmap == null) {
            return;
        }
        photo = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 最近一次取得的图片
     */
    public static Bitmap getPhoto() {
        return photo;
    }

    /**
     * 上传图片, 立即返回上传后的图片地址
     */
    public static String uploadImg(final Activity activity, Bitmap bitmap) {
        // Uses the same synchronized counter as CameraUtil, so names stay distinct across both
        // helpers.
        String fileName = UploadImageVolleyRequest.newFileName();
        UploadImageVolleyRequest uploadRequest = new UploadImageVolleyRequest(activity, fileName, bitmap,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String url) {
                        // Success is only logged, since the caller already has the address.
                        Log.i(TAG, "uploaded: " + url);
                    }
                });
        ApplicationController.getInstance().addToRequestQueue(uploadRequest);
        // The address is built from the file name and returned at once, before the request has
        // run. If the upload fails, this address is still returned.
        return UploadImageVolleyRequest.IMAGE_URL + fileName;
    }
}
