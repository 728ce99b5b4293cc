/*
 * Offers two rows for choosing a head image, one for the gallery and one for the camera, and
 * passes each tap to a ChoseHeadImage callback supplied by the caller.
 */
package com.melvozo.yangyi.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.base.BaseDialog;
import com.melvozo.yangyi.common_app.util.DensityUtils;

public class PicUploadDialog extends BaseDialog{

    /**
     * Must be set through setChoseHeadImage before a row is tapped, because both handlers call it
     * directly.
     */
    public ChoseHeadImage choseHeadImage;

    public TableRow head_pic_layout, head_camera_layout;

    public void setChoseHeadImage(ChoseHeadImage choseHeadImage) {
        this.choseHeadImage = choseHeadImage;
    }

    public PicUploadDialog(Context context) {
        super(context);
    }

    @Override
    protected int getStyleResourceId() {
        return R.style.myDialog_theme;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_head;
    }

    @Override
    protected void initDialog(Context context) {
        head_pic_layout = (TableRow) dialog.findViewById(R.id.head_pic_layout);
        head_pic_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseHeadImage.choseHeadImageFromGallery();
            }
        });
        head_camera_layout = (TableRow) dialog.findViewById(R.id.head_camera_layout);
        head_camera_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseHeadImage.choseHeadImageFromCameraCapture();
            }
        });
    }

    @Override
    protected int getDialogBackgroudDrawable() {
        return R.drawable.dialog_background;
    }

    @Override
    protected void setDialogDensity() {
        // Width is two thirds of the screen, with integer division first: a 1080-pixel screen
        // gives 1080 / 3 * 2 = 720, and 1081 also gives 720 because 1081 / 3 is 360.
        dialog.getWindow().setLayout(DensityUtils.getScreenW(getContext()) / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface ChoseHeadImage {
        public void choseHeadImageFromCameraCapture();

        public void choseHeadImageFromGallery();
    }
}
