/*
 * Avatar flow: a Fragment starts the gallery picker or the camera with this class's request codes,
 * then passes its onActivityResult arguments to cameraResult. That method reads the returned
 * image, shows it in the given view and uploads it. Before the upload starts, the application's
 * OSS path is set to the expected image address. On success it is replaced by the address the
 * server returns. The gallery intent and both image readers are package-visible, so
 * CameraWithoutUploadUtil reuses them.
 */
package com.melvozo.yangyi.common_app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.android.volley.Response;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.UploadImageVolleyRequest;
import com.melvozo.yangyi.common_app.ui.CircularNetworkImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像: 从相册或相机取图, 显示并上传, 上传地址存入ApplicationController.setOssPath
 */
public class CameraUtil {
    private static final String TAG = "CameraUtil";

    /**
     * These request codes differ from CameraWithoutUploadUtil's 0xa2 and 0xa3, so one
     * onActivityResult can pass results to both helpers.
     */
    public static final int CODE_GALLERY_REQUEST = 0xa0;
    public static final int CODE_CAMERA_REQUEST = 0xa1;

    /**
     * 从相册选取图片
     */
    public static void choseHeadImageFromGalleryImpl(Fragment fragment) {
        fragment.startActivityForResult(getGalleryIntent(), CODE_GALLERY_REQUEST);
    }

    /**
     * 拍照
     */
    public static void choseHeadImageFromCameraCaptureImpl(Fragment fragment) {
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CODE_CAMERA_REQUEST);
    }

    /**
     * 在Fragment的onActivityResult中调用: 显示取得的图片并上传
     */
    public static void cameraResult(Activity activity, Fragment fragment, CircularNetworkImageView imageView,
                                    int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick does nothing, and the view keeps its old image.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap bitmap;
        if (requestCode == CODE_GALLERY_REQUEST) {
            bitmap = readGalleryBitmap(activity, data);
        } else if (requestCode == CODE_CAMERA_REQUEST) {
            bitmap = readCameraBitmap(data);
        } else {
            // Request codes that belong to other screens are ignored here.
            return;
        }
        // A stream that does not decode as an image gives a null bitmap, and then nothing is shown
        // or uploaded.
        if (bitmap == null) {
            return;
        }
        // The image is shown before the upload, so the user sees the new avatar even if the upload
        // fails.
        imageView.setImageBitmap(bitmap);
        uploadHeadImage(activity, bitmap);
    }

    static Intent getGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * 相册返回的是图片的content uri
     */
    static Bitmap readGalleryBitmap(Activity activity, Intent data) {
        InputStream inputStream = null;
        try {
            inputStream = activity.getContentResolver().openInputStream(data.getData());
            // decodeStream reads the full-size image from the content URI.
            return BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "read gallery image failed", e);
            return null;
        } finally {
            // The finally block closes the stream on both the success path and the
            // FileNotFoundException path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "close gallery image failed", e);
                }
            }
        }
    }

    /**
     * 相机返回的缩略图在extra "data"中
     */
    static Bitmap readCameraBitmap(Intent data) {
        // Without EXTRA_OUTPUT the camera returns only a small thumbnail in this extra.
        return (Bitmap) data.getExtras().get("data");
    }

    private static void uploadHeadImage(final Activity activity, Bitmap bitmap) {
        // The file name is made first because both the predicted address and the upload URL are
        // built from it.
        String fileName = UploadImageVolleyRequest.newFileName();
        // 图片地址由文件名决定, 先记下, 随后保存资料的请求即可带上新头像
        ApplicationController.getInstance().setOssPath(UploadImageVolleyRequest.IMAGE_URL + fileName);
        UploadImageVolleyRequest uploadRequest = new UploadImageVolleyRequest(activity, fileName, bitmap,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String url) {
                        // The server's data field replaces the predicted address. If the upload
                        // fails, the predicted address stays set.
                        ApplicationController.getInstance().setOssPath(url);
                    }
                });
        // The request is queued and runs asynchronously, so this method returns before the upload
        // finishes.
        ApplicationController.getInstance().addToRequestQueue(uploadRequest);
    }
}
