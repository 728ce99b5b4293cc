/*
 * Network image view that draws its content clipped to a circle and uses the same drawable as both
 * its default and its error image. initCircularNetworkImageView sets both images on the view it is
 * given and starts loading the URL. The loading goes through a BaseImageLoader over the
 * application's request queue. onLayout skips the parent's step when there is no URL but a
 * drawable is already set, so a bitmap set directly stays on screen.
 */
package com.melvozo.yangyi.common_app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.melvozo.yangyi.common_app.R;
import com.melvozo.yangyi.common_app.base.BaseImageLoader;
import com.melvozo.yangyi.common_app.controller.ApplicationController;

/**
 * 圆形显示的网络图片(头像)
 */
public class CircularNetworkImageView extends NetworkImageView {
    private Path clipPath = new Path();

    public CircularNetworkImageView(Context context) {
        super(context);
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected int getDefaultImageResId() {
        return R.drawable.person_head;
    }

    protected int getErrorImageResId() {
        return R.drawable.person_head;
    }

    public void initCircularNetworkImageView(CircularNetworkImageView circularNetworkImageView, String imageUrl) {
        circularNetworkImageView.setDefaultImageResId(getDefaultImageResId());
        circularNetworkImageView.setErrorImageResId(getErrorImageResId());
        // Each call builds a new BaseImageLoader with a new BitmapCache.
        circularNetworkImageView.setImageUrl(imageUrl, new BaseImageLoader(ApplicationController.getInstance().getRequestQueue(), new BaseImageLoader.BitmapCache()));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 没有网络地址时保留已设置的图片(如刚选取的头像), NetworkImageView会把它换成默认图
        if (TextUtils.isEmpty(getImageURL()) && getDrawable() != null) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reset on each draw because the view size can change between draws. For
        // example, a 100 by 80 view gets a circle centred at (50, 40) with radius 40, half of the
        // shorter side.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to this view's own drawing, so nothing drawn on the
        // canvas afterwards is clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
