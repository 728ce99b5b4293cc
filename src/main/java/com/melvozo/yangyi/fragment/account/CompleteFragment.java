/*
 * Shows the profile-completion screen that follows a successful sign-up. It sets up the top bar
 * and attaches click handlers to the back arrow, the area picker, the head image and the finish
 * button. A tap on the head image opens PicUploadDialog. Either choice in that dialog hands this
 * fragment to CameraUtil, and any activity result is later passed back to CameraUtil together with
 * complete_head_img. The finish button posts REGISTER_SUCCESS on the default EventBus and then
 * starts MainActivity. onUIFragmentClick uses the view fields directly, so initFragmentView must
 * already have filled them.
 */
package com.melvozo.yangyi.fragment.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melvozo.yangyi.MainActivity;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.ui.CircularNetworkImageView;
import com.melvozo.yangyi.common_app.util.CameraUtil;
import com.melvozo.yangyi.ui.TopBar;
import com.melvozo.yangyi.ui.dialog.CitySelectDialog;
import com.melvozo.yangyi.ui.dialog.PicUploadDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 完善信息页面
 */
public class CompleteFragment extends BaseFragment {

    /**
     * 注册完成事件
     */
    public final static String REGISTER_SUCCESS = "register_success";

    /**
     * Bundle key under which newInstance stores its argument and onCreate reads it back.
     */
    public static final String COMPLETEFRAGMENT = "CompleteFragment";
    /**
     * Holds the string given to newInstance, and stays null when the fragment was created without
     * arguments.
     */
    private String msg;

    private TopBar register_complete_top;
    private LinearLayout select_area_layout;
    private Button complete_button;
    private CircularNetworkImageView complete_head_img;

    public static CompleteFragment newInstance(String param1) {
        CompleteFragment fragment = new CompleteFragment();
        Bundle args = new Bundle();
        // The argument is stored with putSerializable, so onCreate has to read it with
        // getSerializable and cast it back to String.
        args.putSerializable(COMPLETEFRAGMENT, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Cast to String matches the type newInstance put in. A missing key gives null rather
            // than an exception.
            msg = (String) getArguments().getSerializable(COMPLETEFRAGMENT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_complete;
    }

    @Override
    protected void initFragmentView(View rootView, Bundle savedInstanceState) {
        super.initFragmentView(rootView, savedInstanceState);
        register_complete_top = (TopBar) rootView.findViewById(R.id.register_complete_top);
        register_complete_top.setContentText(getResources().getString(R.string.into_user));
        register_complete_top.setLeftImage(R.drawable.arrow_back_black);
        register_complete_top.setRightVisibility(false);
        register_complete_top.setContentTextColor(getResources().getColor(R.color.font));
        register_complete_top.setBackgroudTopBar(Color.WHITE); //设置标题的背景及颜色

        select_area_layout = (LinearLayout) rootView.findViewById(R.id.select_area_layout);
        complete_button = (Button) rootView.findViewById(R.id.complete_button);
        complete_head_img = (CircularNetworkImageView) rootView.findViewById(R.id.complete_head_img);
    }

    @Override
    protected void onUIFragmentClick(View rootView) {
        super.onUIFragmentClick(rootView);

        register_complete_top.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // The back arrow only pops this fragment, so the previous screen returns without
                // any data being saved.
                popFragment();
            }

            @Override
            public void onRightClick() {

            }

        });

        select_area_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new city dialog is built on every tap and the instance is not kept. Nothing in
                // this fragment reads a chosen value back.
                new CitySelectDialog(getHoldingActivity());
            }
        });

        complete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHoldingActivity(), MainActivity.class);
                // The event is posted before MainActivity starts. Subscribers already registered
                // therefore receive the plain REGISTER_SUCCESS string. This fragment is not popped
                // here.
                EventBus.getDefault().post(REGISTER_SUCCESS);
                startActivity(intent);
            }
        });

        complete_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh upload dialog is created per tap. Its callback routes each choice to
                // CameraUtil with this fragment as the owner, and the result comes back through
                // onActivityResult below.
                PicUploadDialog dialog = new PicUploadDialog(getHoldingActivity());
                dialog.setChoseHeadImage(new PicUploadDialog.ChoseHeadImage() {
                    @Override
                    public void choseHeadImageFromGallery() {
                        //调用底层相册
                        CameraUtil.choseHeadImageFromGalleryImpl(CompleteFragment.this);
                    }

                    @Override
                    public void choseHeadImageFromCameraCapture() {
                        // Camera capture goes through the same CameraUtil path as the gallery
                        // choice. Only the helper method differs.
                        CameraUtil.choseHeadImageFromCameraCaptureImpl(CompleteFragment.this);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, first goes to CameraUtil with complete_head_img
        // as the target view, and only then to the superclass.
        CameraUtil.cameraResult(getHoldingActivity(), this, complete_head_img, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
