/*
 * Shows the signed-in user's profile and sends edits back to the server. initFragmentView binds
 * the views and calls getUserDetails, whose GET response fills the user_details_* views. Those
 * same views, with provinceString, cityString and the head image path held by
 * ApplicationController, are read back by getUpdateUserRequestJson when updatePersonDetailData
 * posts the profile. An upload runs after an accepted picture result or after a
 * ProvinceAndCityEvent, and each is followed by a reload. Choosing an area fetches the area list,
 * posts it as a sticky EventBus event and replaces this fragment with ProvinceListFragment.
 * EventBus registration spans onCreate to onDestroy, so the subscriber methods only run within
 * that span.
 */
package com.melvozo.yangyi.fragment.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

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
import com.melvozo.yangyi.common_app.ui.CircularNetworkImageView;
import com.melvozo.yangyi.common_app.util.CameraUtil;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.model.event.ProvinceAndCityEvent;
import com.melvozo.yangyi.model.event.UpdateUserDetailsEvent;
import com.melvozo.yangyi.model.requestParam.UpdateUserRequestJson;
import com.melvozo.yangyi.model.responseBody.ProvinceAndCityResponse;
import com.melvozo.yangyi.model.responseBody.UpdateUserDetailResponse;
import com.melvozo.yangyi.model.responseBody.UserDetailResponse;
import com.melvozo.yangyi.ui.TopBar;
import com.melvozo.yangyi.ui.dialog.ExitLoginDialog;
import com.melvozo.yangyi.ui.dialog.PicUploadDialog;
import com.melvozo.yangyi.ui.dialog.UpdateUserDetailsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：UpdatePersonDataFragment
 *
 * @performance 修改个人数据界面
 */

public class UpdatePersonDataFragment extends BaseFragment {

    /**
     * Key under which newInstance stores the argument and onCreate reads it back; both sides must
     * use the same key.
     */
    private static final String UPDATEPERSONDATAFRAGMENT = "UpdatePersonDataFragment";

    /**
     * Set in onCreate from the fragment arguments; stays null when the fragment was created
     * without arguments.
     */
    private String msg;

    private TopBar person_topbar;

    private LinearLayout logout;

    /**
     * A new dialog is created on each click of the head row; this field holds the latest one.
     */
    private PicUploadDialog picUploadDialog;

    /**
     * Rows the user taps to start editing each profile item; their listeners are attached in
     * onUIFragmentClick.
     */
    private TableRow update_person_head_layout, update_person_nickname_layout,
            update_person_stay_area_layout, update_person_house_address_layout,
            update_person_houseAge_layout;

    /**
     * The update_user_* labels are passed as the first argument to UpdateUserDetailsDialog.
     * user_details_stay_text shows province and city joined together.
     */
    private TextView update_user_head, user_details_stay_text, update_user_nickname,
            update_user_area, update_user_houseAddress, update_user_houseAge;

    /**
     * Shows the head image; it is filled by getUserDetails and also handed to
     * CameraUtil.cameraResult after a picture is picked.
     */
    private CircularNetworkImageView user_details_head;

    /**
     * Filled by getUserDetails and read back by getUpdateUserRequestJson, so these views hold both
     * the display and the source of each upload.
     */
    private TextView user_details_nickname, user_details_house_address, user_details_houseAge;

    /**
     * Set only in onAreaString; both stay null until an area has been chosen, and are sent as they
     * are.
     */
    private String provinceString,cityString;

    @Override
    protected int getLayoutId() {
        return R.layout.update_person;
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        logout = (LinearLayout) view.findViewById(R.id.logout);
        person_topbar = (TopBar) view.findViewById(R.id.person_topbar);
        person_topbar.setTitleContent(3, getResources().getString(R.string.person));
        person_topbar.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // The back arrow finishes the whole holding activity, not only this fragment.
                getHoldingActivity().finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // The right button is hidden, which is why onRightClick does nothing.
        person_topbar.setRightVisibility(false);
        person_topbar.setLeftImage(R.drawable.arrow_back);
        user_details_head = (CircularNetworkImageView) view.findViewById(R.id.user_details_head);
        user_details_nickname = (TextView) view.findViewById(R.id.user_details_nickname);
        user_details_house_address = (TextView) view.findViewById(R.id.user_details_house_address);
        user_details_houseAge = (TextView) view.findViewById(R.id.user_details_houseAge);
        update_person_head_layout = (TableRow) view.findViewById(R.id.update_person_head_layout);
        update_person_nickname_layout = (TableRow) view.findViewById(R.id.update_person_nickname_layout);
        update_person_stay_area_layout = (TableRow) view.findViewById(R.id.update_person_stay_area_layout);
        update_person_house_address_layout = (TableRow) view.findViewById(R.id.update_person_house_address_layout);
        update_person_houseAge_layout = (TableRow) view.findViewById(R.id.update_person_houseAge_layout);
        update_user_head = (TextView) view.findViewById(R.id.update_user_head);
        update_user_nickname = (TextView) view.findViewById(R.id.update_user_nickname);
        update_user_area = (TextView) view.findViewById(R.id.update_user_area);
        update_user_houseAddress = (TextView) view.findViewById(R.id.update_user_houseAddress);
        update_user_houseAge = (TextView) view.findViewById(R.id.update_user_houseAge);
        user_details_stay_text = (TextView) view.findViewById(R.id.user_details_stay_text);
        // Details are requested as soon as the views are bound, because every later upload reads
        // its values from these views.
        getUserDetails();
    }

    @Override
    protected void onUIFragmentClick(View v) {
        super.onUIFragmentClick(v);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout row only opens the dialog; what happens next is left to
                // ExitLoginDialog.
                new ExitLoginDialog(getHoldingActivity());
            }
        });
        update_person_head_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callbacks pass this fragment, not the activity, to CameraUtil for both the
                // gallery choice and the camera choice.
                picUploadDialog = new PicUploadDialog(getHoldingActivity());
                picUploadDialog.setChoseHeadImage(new PicUploadDialog.ChoseHeadImage() {
                    @Override
                    public void choseHeadImageFromGallery() {
                        CameraUtil.choseHeadImageFromGalleryImpl(UpdatePersonDataFragment.this);
                    }

                    @Override
                    public void choseHeadImageFromCameraCapture() {
                        CameraUtil.choseHeadImageFromCameraCaptureImpl(UpdatePersonDataFragment.this);
                    }
                });
            }
        });
        update_person_nickname_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the row's label text and the current value. The same dialog
                // class serves the nickname, house address and house age rows.
                new UpdateUserDetailsDialog(getHoldingActivity(),
                        update_user_nickname.getText().toString(),user_details_nickname.getText().toString());
            }
        });
        update_person_stay_area_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area row opens no dialog; it first downloads the province and city list, and
                // only a successful response moves on to the picker.
                getProvinceAndCity();
            }
        });
        update_person_house_address_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UpdateUserDetailsDialog(getHoldingActivity(),
                        update_user_houseAddress.getText().toString(),user_details_house_address.getText().toString());
            }
        });
        update_person_houseAge_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UpdateUserDetailsDialog(getHoldingActivity(),
                        update_user_houseAge.getText().toString(),user_details_houseAge.getText().toString());
            }
        });
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay;
     * values go in through newInstance.
     */
    public UpdatePersonDataFragment() {

    }

    /**
     * Stores msg in the arguments bundle, which Android keeps when it recreates the fragment,
     * unlike constructor parameters.
     */
    public static UpdatePersonDataFragment newInstance(String msg) {
        UpdatePersonDataFragment updatePersonDataFragment = new UpdatePersonDataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(UPDATEPERSONDATAFRAGMENT, msg);
        updatePersonDataFragment.setArguments(bundle);
        return updatePersonDataFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(UPDATEPERSONDATAFRAGMENT);
        }
        // Registered here and unregistered in onDestroy so the subscriber methods stop before the
        // fragment is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    /**
     * get the user details from the server
     */
    public void getUserDetails() {
        // GET for the profile. A code of "1" fills the views; any other code shows the server's
        // message and leaves the views unchanged.
        GsonVolleyRequest<UserDetailResponse> userDetailResponseGsonRequest =
                new GsonVolleyRequest<UserDetailResponse>(getHoldingActivity(), Request.Method.GET
                        , "https://api.decor.example/web/user", UserDetailResponse.class,
                        new Response.Listener<UserDetailResponse>() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onResponse(UserDetailResponse userDetailResponse) {
                                // Calling equals on the literal means a null code takes the else
                                // branch instead of throwing.
                                if ("1".equals(userDetailResponse.getCode())) {
                                    // load the user round corner image
                                    if ("".equals(userDetailResponse.getHeadImg())) {
                                        // An empty head image path shows the local placeholder
                                        // instead of loading from the network.
                                        user_details_head.setDefaultImageResId(R.drawable.person_head);
                                    } else {
                                        user_details_head.initCircularNetworkImageView(user_details_head,
                                                userDetailResponse.getHeadImg());
                                    }
                                    user_details_nickname.setText(userDetailResponse.getNickname());
                                    // Province and city are joined with no separator; for example,
                                    // "A" and "B" display as "AB".
                                    user_details_stay_text.setText(userDetailResponse.getProvince()
                                            + userDetailResponse.getCity());
                                    user_details_house_address.setText(userDetailResponse.getHouseAddress());
                                    // House age is turned into text here; getUpdateUserRequestJson
                                    // parses this text back into an Integer.
                                    user_details_houseAge.setText(String.valueOf(userDetailResponse.getHouseAge()));
                                } else {
                                    Toastor.showSingletonToast(getHoldingActivity(), userDetailResponse.getMsg());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failed load is only logged; nothing is shown to the user, and the
                        // views keep their previous text.
                        VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(volleyError, getHoldingActivity()));
                    }
                }) {
                    @Override
                    protected String getJsonBody() {
                        // A GET has no body, so no JSON is supplied.
                        return null;
                    }
                };
        // The request runs later on the app-wide queue, so the views are not yet filled when this
        // method returns.
        ApplicationController.getInstance().addToRequestQueue(userDetailResponseGsonRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CameraUtil handles the result first, with the head image view, before the upload below
        // reads the stored path.
        CameraUtil.cameraResult(getHoldingActivity(), this, user_details_head, requestCode, resultCode, data);
        // Only a picked picture is saved; a cancelled camera or gallery saves nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Both requests are queued back to back; the reload is not started from the upload's
            // response.
            updatePersonDetailData();
            getUserDetails();
        }
    }

    /**
     * get the province and city json from server
     */
    private void getProvinceAndCity() {
        // GET for the full province and city list used by the area picker.
        GsonVolleyRequest<ProvinceAndCityResponse> provinceAndCityResponseGsonRequest =
                new GsonVolleyRequest<ProvinceAndCityResponse>(getHoldingActivity(), Request.Method.GET
                        , "https://upload.decor.example/app/data/address.json", ProvinceAndCityResponse.class,
                        new Response.Listener<ProvinceAndCityResponse>() {
                            @Override
                            public void onResponse(ProvinceAndCityResponse provinceAndCityResponse) {
                                if ("1".equals(provinceAndCityResponse.getCode())) {
                                    // A sticky post stays available to subscribers that register
                                    // later, so ProvinceListFragment, created on the next line,
                                    // can still receive the list.
                                    EventBus.getDefault().postSticky(provinceAndCityResponse);
                                    // jump into the province show fragment
                                    replaceFragment(ProvinceListFragment.newInstance(""));
                                } else {
                                    // On a non-"1" code the picker is not opened and the server's
                                    // message is shown.
                                    Toastor.showSingletonToast(getHoldingActivity(), provinceAndCityResponse.getMsg());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failed list download is only logged, so tapping the area row then has
                        // no visible effect.
                        VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(volleyError, getHoldingActivity()));
                    }
                }) {
                    @Override
                    protected String getJsonBody() {
                        return null;
                    }
                };
        ApplicationController.getInstance().addToRequestQueue(provinceAndCityResponseGsonRequest);
    }

    /**
     * Receives the chosen area, stores it, uploads the whole profile with it, and reloads the
     * profile to show the new area.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAreaString(ProvinceAndCityEvent provinceAndCityEvent) {
        // For example, choosing province A and city B sets provinceString to A and cityString to
        // B, and the reload then shows AB.
        provinceString = provinceAndCityEvent.getProvinceString();
        cityString = provinceAndCityEvent.getCityString();
        updatePersonDetailData();
        getUserDetails();
    }

    /**
     * the following is update user other we want, like nickname,houseAddress,houseAge
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateUserDetails(UpdateUserDetailsEvent updateUserDetailsEvent) {
        // Being sticky, an event posted before this fragment registered is still delivered when it
        // registers. A reload only happens when the event's flag is true.
        if (updateUserDetailsEvent.isUpdateUserDetails()) {
            getUserDetails();
        }
    }

    /**
     * upload the edited user details to the server
     */
    private void updatePersonDetailData() {
        // POST to the same endpoint the GET reads from. Success shows a fixed message; any other
        // code shows the server's message.
        GsonVolleyRequest<UpdateUserDetailResponse> userDetailResponseGsonRequest =
                new GsonVolleyRequest<UpdateUserDetailResponse>(getHoldingActivity(), Request.Method.POST
                        , "https://api.decor.example/web/user", UpdateUserDetailResponse.class,
                        new Response.Listener<UpdateUserDetailResponse>() {
                            @Override
                            public void onResponse(UpdateUserDetailResponse updateUserDetailResponse) {
                                if ("1".equals(updateUserDetailResponse.getCode())) {
                                    Toastor.showSingletonToast(getHoldingActivity(), R.string.update_success);
                                } else {
                                    Toastor.showSingletonToast(getHoldingActivity(), updateUserDetailResponse.getMsg());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(volleyError, getHoldingActivity()));
                        // Unlike the GET requests, a failed upload is also shown to the user,
                        // using the same message that is logged.
                        Toastor.showSingletonToast(getHoldingActivity(), VolleyErrorHelper.getMessage(volleyError, getHoldingActivity()));
                    }
                }) {
                    @Override
                    protected String getJsonBody() {
                        // Both overrides rebuild the JSON on each call, so it reflects the views
                        // at the moment the body is asked for, not when the request was queued.
                        return getUpdateUserRequestJson();
                    }

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        // String.getBytes() with no argument uses the platform default charset,
                        // which on Android is UTF-8.
                        return getUpdateUserRequestJson().getBytes();
                    }
                };
        ApplicationController.getInstance().addToRequestQueue(userDetailResponseGsonRequest);
    }

    /**
     * the json format data need upload to the server
     */
    private String getUpdateUserRequestJson() {
        UpdateUserRequestJson updateUserRequestJson = new UpdateUserRequestJson();
        // The head image path comes from ApplicationController rather than from this fragment, and
        // every upload includes it, not only uploads after a picture change.
        updateUserRequestJson.setHeadImg(ApplicationController.getInstance().getOssPath());
        // The shown texts stay empty until the details have loaded; an empty one is sent as null,
        // so the server keeps its value.
        updateUserRequestJson.setNickname(user_details_nickname.length() == 0 ? null
                : user_details_nickname.getText().toString());
        updateUserRequestJson.setProvince(provinceString);
        updateUserRequestJson.setCity(cityString);
        updateUserRequestJson.setHouseAddress(user_details_house_address.length() == 0 ? null
                : user_details_house_address.getText().toString());
        // A shown house age was written by getUserDetails with String.valueOf, so it parses as a
        // whole number.
        updateUserRequestJson.setHouseAge(user_details_houseAge.length() == 0 ? null
                : Integer.valueOf(user_details_houseAge.getText().toString()));
        // Gson's default settings leave null fields out of the JSON, so items that were never
        // loaded or chosen are omitted from the body.
        return new Gson().toJson(updateUserRequestJson);
    }
}
