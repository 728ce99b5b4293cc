/*
 * Lets the user pick up to three "before" and three "after" renovation photos, add a description,
 * and share the order as a case. Each photo slot sets decorate_status to a slot index from 0 to 5,
 * and onActivityResult uses that index to choose which ImageView and Bitmap field receive the
 * picked image. On submit, checkUploadPicBeforeRequest checks that the before and after counts
 * match, uploads each bitmap, and pairs the returned paths by position. sharedCase then sends them
 * in a PUT whose body putSharedCase builds. That body uses the order number from the sticky
 * OrderStatusEvent received at registration and the token stored under "AccessToken".
 */
package com.melvozo.yangyi.fragment.build.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.util.CameraWithoutUploadUtil;
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.model.event.IsCaseShareEvent;
import com.melvozo.yangyi.model.event.OrderStatusEvent;
import com.melvozo.yangyi.model.requestParam.SharedCaseRequestJson;
import com.melvozo.yangyi.model.responseBody.SharedCaseResponse;
import com.melvozo.yangyi.ui.TopBar;
import com.melvozo.yangyi.ui.dialog.PicUploadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 案例分享*/
public class CaseShareFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the message argument and onCreate reads it back.
     */
    public static final String CASESHAREFRAGMENT = "CaseShareFragment";

    private String msg;
    private TopBar case_share_topBar;
    private Button save_commit_button;

    private ImageView decorate_before_one, decorate_before_two, decorate_before_three;
    private ImageView decorate_after_one, decorate_after_two, decorate_after_three;

    private EditText space_explain_edit;
    private PicUploadDialog picUploadDialog;

    private OrderStatusEvent orderStatusEvent;

    /**
     * Index of the photo slot last clicked: 0 to 2 for the before slots, 3 to 5 for the after
     * slots. It starts at -1, which no case in onActivityResult matches, so a result that arrives
     * before any slot is clicked is ignored.
     */
    private int decorate_status = -1;
    /**
     * Picked images per slot, set in onActivityResult. A null field means the slot is empty and is
     * skipped during validation and upload.
     */
    private Bitmap bitmap_before_one, bitmap_before_two, bitmap_before_three;
    private Bitmap bitmap_after_one, bitmap_after_two, bitmap_after_three;

    /**
     * Upload paths returned by CameraWithoutUploadUtil.uploadImg, one per filled slot. Each is
     * written during checkUploadPicBeforeRequest.
     */
    private String ossPath_before_one, ossPath_before_two, ossPath_before_three;
    private String ossPath_after_one, ossPath_after_two, ossPath_after_three;
    @Override
    protected int getLayoutId() {
        return R.layout.order_case_share_detail;
    }

    /**
     * Passes msg through the fragment arguments rather than a constructor, so onCreate can read it
     * back from getArguments().
     */
    public static CaseShareFragment newInstance(String msg) {
        CaseShareFragment caseShareFragment = new CaseShareFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CASESHAREFRAGMENT, msg);
        caseShareFragment.setArguments(bundle);
        return caseShareFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(CASESHAREFRAGMENT);
        }
        // Because onCaseShare is a sticky subscriber, registering here delivers the last posted
        // OrderStatusEvent at once. This is what fills orderStatusEvent before putSharedCase reads
        // its order number.
        EventBus.getDefault().register(this); // 订阅事件，注册EventBus
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 取消订阅事件,注销EventBus
    }

    /**
     * Caches the order this screen shares. A later sticky post replaces it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCaseShare(OrderStatusEvent orderStatusEvent) {
        this.orderStatusEvent = orderStatusEvent;
    }


    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        case_share_topBar = (TopBar) view.findViewById(R.id.case_share_topBar);
        case_share_topBar.setContentText(getResources().getString(R.string.case_share));
        case_share_topBar.setLeftImage(R.drawable.arrow_back);
        case_share_topBar.setRightVisibility(false);
        save_commit_button = (Button) view.findViewById(R.id.save_commit_button);

        decorate_before_one = (ImageView) view.findViewById(R.id.decorate_before_one);
        decorate_before_two = (ImageView) view.findViewById(R.id.decorate_before_two);
        decorate_before_three = (ImageView) view.findViewById(R.id.decorate_before_three);
        decorate_after_one = (ImageView) view.findViewById(R.id.decorate_after_one);
        decorate_after_two = (ImageView) view.findViewById(R.id.decorate_after_two);
        decorate_after_three = (ImageView) view.findViewById(R.id.decorate_after_three);

        space_explain_edit = (EditText) view.findViewById(R.id.space_explain_edit);
    }

    @Override
    protected void onUIFragmentClick(View v) {
        super.onUIFragmentClick(v);
        case_share_topBar.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                CaseShareFragment.this.popFragment();
            }

            @Override
            public void onRightClick() {
            }
        });

        save_commit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsCaseShareEvent isCaseShareEvent = new IsCaseShareEvent(true);
                EventBus.getDefault().post(isCaseShareEvent);
                CaseShareFragment.this.popFragment();
            }
        });


        /*色三张装修前的照片*/
        decorate_before_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index must be set before the picker starts, because onActivityResult reads
                // it to route the returned image.
                decorate_status = 0;
                uploadPic();
            }
        });
        decorate_before_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decorate_status = 1;
                uploadPic();
            }
        });
        decorate_before_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decorate_status = 2;
                uploadPic();
            }
        });

        /*色三张装修后的照片*/
        decorate_after_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decorate_status = 3;
                uploadPic();
            }
        });
        decorate_after_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decorate_status = 4;
                uploadPic();
            }
        });
        decorate_after_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decorate_status = 5;
                uploadPic();
            }
        });

        // A view keeps only its last click listener, so this handler replaces the one set above. A
        // press therefore validates and uploads the photos, then shares the case, and the share's
        // success posts the IsCaseShareEvent.
        save_commit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SharedCaseRequestJson.PicsBean> checkUPicsBean = checkUploadPicBeforeRequest();
                if (checkUPicsBean != null) {
                    sharedCase(checkUPicsBean);
                }
            }
        });
    }

    /**
     * Builds a fresh PicUploadDialog on each slot click. Its gallery and camera callbacks hand the
     * choice to CameraWithoutUploadUtil with this fragment, so the result returns through this
     * fragment's onActivityResult.
     */
    private void uploadPic() {
        picUploadDialog = new PicUploadDialog(getHoldingActivity());
        picUploadDialog.setChoseHeadImage(new PicUploadDialog.ChoseHeadImage() {
            @Override
            public void choseHeadImageFromGallery() {
                CameraWithoutUploadUtil.choseHeadImageFromGalleryImpl(CaseShareFragment.this);
            }

            @Override
            public void choseHeadImageFromCameraCapture() {
                CameraWithoutUploadUtil.choseHeadImageFromCameraCaptureImpl(CaseShareFragment.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // decorate_status is not reset after a result, so every later activity result is routed to
        // the same slot until another slot is clicked.
        switch (decorate_status) {
            case 0:
                // cameraResult must run before getPhoto, because the photo is read back from
                // CameraWithoutUploadUtil right after it handles this result and updates the given
                // ImageView.
                CameraWithoutUploadUtil.cameraResult(getHoldingActivity(), this, decorate_before_one, requestCode, resultCode, data);
                bitmap_before_one = CameraWithoutUploadUtil.getPhoto();
                break;
            case 1:
                CameraWithoutUploadUtil.cameraResult(getHoldingActivity(), this, decorate_before_two, requestCode, resultCode, data);
                bitmap_before_two = CameraWithoutUploadUtil.getPhoto();
                break;
            case 2:
                CameraWithoutUploadUtil.cameraResult(getHoldingActivity(), this, decorate_before_three, requestCode, resultCode, data);
                bitmap_before_three = CameraWithoutUploadUtil.getPhoto();
                break;
            case 3:
                CameraWithoutUploadUtil.cameraResult(getHoldingActivity(), this, decorate_after_one, requestCode, resultCode, data);
                bitmap_after_one = CameraWithoutUploadUtil.getPhoto();
                break;
            case 4:
                CameraWithoutUploadUtil.cameraResult(getHoldingActivity(), this, decorate_after_two, requestCode, resultCode, data);
                bitmap_after_two = CameraWithoutUploadUtil.getPhoto();
                break;
            case 5:
                CameraWithoutUploadUtil.cameraResult(getHoldingActivity(), this, decorate_after_three, requestCode, resultCode, data);
                bitmap_after_three = CameraWithoutUploadUtil.getPhoto();
                break;
        }
    }

    /**上传信息前对图片的校验*/
    private List<SharedCaseRequestJson.PicsBean> checkUploadPicBeforeRequest(){
        // Gathers the filled slots into separate before and after lists. Empty slots are left out,
        // so the lists hold only the images that were picked.
        List<Bitmap> uBeforePic = new ArrayList<>();
        List<Bitmap> uAfterPic = new ArrayList<>();
        if(bitmap_before_one != null){uBeforePic.add(bitmap_before_one);}
        if(bitmap_before_two != null){uBeforePic.add(bitmap_before_two);}
        if(bitmap_before_three != null){uBeforePic.add(bitmap_before_three);}
        if(bitmap_after_one != null){uAfterPic.add(bitmap_after_one);}
        if(bitmap_after_two != null){uAfterPic.add(bitmap_after_two);}
        if(bitmap_after_three != null){uAfterPic.add(bitmap_after_three);}
        // Before and after counts must be equal for pairing to work, but the slot positions may
        // differ. Zero and zero also passes; it yields an empty list, not null, so sharedCase
        // still runs.
        if(uBeforePic.size() == uAfterPic.size()){

            List<String> uBeforePic_path = new ArrayList<>();
            List<String> uAfterPic_path = new ArrayList<>();
            // Each filled slot is uploaded in slot order. The path is kept in its field and
            // appended to the list for its side, so list position reflects slot order among the
            // filled slots only.
            if(bitmap_before_one != null){ ossPath_before_one = CameraWithoutUploadUtil.uploadImg(getHoldingActivity(),bitmap_before_one);uBeforePic_path.add(ossPath_before_one);}
            if(bitmap_before_two != null){ ossPath_before_two = CameraWithoutUploadUtil.uploadImg(getHoldingActivity(),bitmap_before_two);uBeforePic_path.add(ossPath_before_two);}
            if(bitmap_before_three != null){ ossPath_before_three = CameraWithoutUploadUtil.uploadImg(getHoldingActivity(),bitmap_before_three);uBeforePic_path.add(ossPath_before_three);}
            if(bitmap_after_one != null){ ossPath_after_one = CameraWithoutUploadUtil.uploadImg(getHoldingActivity(),bitmap_after_one);uAfterPic_path.add(ossPath_after_one);}
            if(bitmap_after_two != null){ ossPath_after_two = CameraWithoutUploadUtil.uploadImg(getHoldingActivity(),bitmap_after_two);uAfterPic_path.add(ossPath_after_two);}
            if(bitmap_after_three != null){ ossPath_after_three = CameraWithoutUploadUtil.uploadImg(getHoldingActivity(),bitmap_after_three);uAfterPic_path.add(ossPath_after_three);}

            List<SharedCaseRequestJson.PicsBean> checkUPicsBean = new ArrayList<>();
            if(uBeforePic_path.size() == uAfterPic_path.size()){
                // Pairs paths by list position. For example, if before slots one and three and
                // after slots two and three are filled, the pairs are (before one, after two) and
                // (before three, after three).
                for (int i = 0 ; i < uBeforePic_path.size() ; i++){
                    SharedCaseRequestJson.PicsBean picsBean = new SharedCaseRequestJson.PicsBean();
                    picsBean.setBeforePic(uBeforePic_path.get(i));
                    picsBean.setAfterPic(uAfterPic_path.get(i));
                    checkUPicsBean.add(picsBean);
                }
                return checkUPicsBean;
            }
        }else {
            // A count mismatch shows a toast and returns null, which makes the submit handler skip
            // the request.
            Toastor.showSingletonToast(getHoldingActivity(),getResources().getString(R.string.show_before_after));
        }
        // Also reached when the path lists differ in size after the upload calls.
        return null;
    }

    /**分享案例*/
    private void sharedCase(List<SharedCaseRequestJson.PicsBean> checkUPicsBean){

        // PUT to the share endpoint. The response is parsed into SharedCaseResponse, and the
        // request goes out only after it is added to the application's queue.
        GsonVolleyRequest<SharedCaseResponse> sharedCaseResponseGsonVolleyRequest = new GsonVolleyRequest<SharedCaseResponse>(
                getHoldingActivity(), Request.Method.PUT, "https://api.homebuild.example/web/order/share", SharedCaseResponse.class, new Response.Listener<SharedCaseResponse>() {
            @Override
            public void onResponse(SharedCaseResponse sharedCaseResponse) {
                // Code "1" means success. Any other code shows the server's msg text to the user.
                if("1".equals(sharedCaseResponse.getCode())){
                    EventBus.getDefault().post(new IsCaseShareEvent(true));
                    // The user may have left this screen already; then there is nothing to close.
                    if (isAdded()) {
                        CaseShareFragment.this.popFragment();
                    }
                    Toastor.showSingletonToast(getHoldingActivity(),getHoldingActivity().getResources().getString(R.string.upload_pic_success));
                }else {
                    Toastor.showSingletonToast(getHoldingActivity(),sharedCaseResponse.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Turns the VolleyError into a user-facing message, which is logged and shown as a
                // toast.
                String message = VolleyErrorHelper.getMessage(error,getHoldingActivity());
                VolleyLog.e("Error:", message);
                Toastor.showSingletonToast(getHoldingActivity(), message);
            }
        }
        )
        {
            // Both body methods rebuild the JSON from putSharedCase on each call. They read the
            // description text at the moment Volley asks for the body, not at the moment of the
            // click.
            @Override
            protected String getJsonBody() {
                return new Gson().toJson(putSharedCase(checkUPicsBean));
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return new Gson().toJson(putSharedCase(checkUPicsBean)).getBytes();
            }
        };

        ApplicationController.getInstance().addToRequestQueue(sharedCaseResponseGsonVolleyRequest);
    }

    /**
     * Builds the request payload from the description text, the order number from the cached
     * OrderStatusEvent, the stored access token (null if absent), and the paired photo paths.
     * orderStatusEvent must already be set when this runs.
     */
    private SharedCaseRequestJson putSharedCase(List<SharedCaseRequestJson.PicsBean> checkUPicsBean){
        SharedCaseRequestJson sharedCaseRequestJson = new SharedCaseRequestJson(
                space_explain_edit.getText().toString(),
                orderStatusEvent.getOrderDetailMsgResponse().getOrderNumber(),
                SharedPreferenceUtils.getPrefString(getHoldingActivity(), "AccessToken", null),
                checkUPicsBean);
        return sharedCaseRequestJson;
    }

}
