/*
 * Network image view for avatars that shows the same drawable while loading and on error.
 * initHeadImageView applies both images to the view it is given, which need not be this one. It
 * then starts loading imageUrl through a new BaseImageLoader with a new BitmapCache over the
 * application's request queue. Unlike CircularNetworkImageView, it draws unclipped and keeps
 * NetworkImageView's normal layout.
 */
package com.melvozo.yangyi.common_app.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.melvozo.yangyi.common_app.R;
import com.melvozo.yangyi.common_app.base.BaseImageLoader;
import com.melvozo.yangyi.common_app.controller.ApplicationController;

/**
 * 网络头像, 默认及出错时显示默认头像
 */
public class HeadImageView extends NetworkImageView {
    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected int getDefaultImageResId() {
        return R.drawable.person_head;
    }

    protected int getErrorImageResId() {
        return R.drawable.person_head;
    }

    public void initHeadImageView(HeadImageView headImageView, String imageUrl) {
        headImageView.setDefaultImageResId(getDefaultImageResId());
        headImageView.setErrorImageResId(getErrorImageResId());
        headImageView.setImageUrl(imageUrl, new BaseImageLoader(ApplicationController.getInstance().getRequestQueue(), new BaseImageLoader.BitmapCache()));
    }
}
