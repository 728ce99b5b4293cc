/*
 * Volley NetworkImageView with fixed loading and error drawables. initNetWorkCustomImageView
 * applies those drawables to the view it is given, which need not be this one. It then loads the
 * URL through a new BaseImageLoader built on the application's shared request queue and a new
 * BitmapCache. Subclasses change the drawables by overriding the two resource getters.
 */
package com.melvozo.yangyi.common_app.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.melvozo.yangyi.common_app.R;
import com.melvozo.yangyi.common_app.base.BaseImageLoader;
import com.melvozo.yangyi.common_app.controller.ApplicationController;

public class RectNetworkImageView extends NetworkImageView {
    public RectNetworkImageView(Context context) {
        super(context);
    }
    
    public RectNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public RectNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Shown while the image is loading, and overriding this changes the placeholder.
     */
    protected int getDefaultImageResId() {
        return R.drawable.waiting_network;
    }
    
    /**
     * Shown when loading fails.
     */
    protected int getErrorImageResId() {
        return R.drawable.error_network;
    }
    
    public void initNetWorkCustomImageView(RectNetworkImageView rectNetworkImageView, String imageUrl) {
        rectNetworkImageView.setDefaultImageResId(getDefaultImageResId());
        rectNetworkImageView.setErrorImageResId(getErrorImageResId());
        rectNetworkImageView.setImageUrl(imageUrl, new BaseImageLoader(ApplicationController.getInstance().getRequestQueue(), new BaseImageLoader.BitmapCache()));
    }
    
}
