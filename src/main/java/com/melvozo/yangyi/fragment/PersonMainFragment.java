/*
 * Shows the personal page: a login or edit-profile link, the user's name and round avatar, and
 * entry rows for orders, collection and messages. onResume sets the link text from the stored
 * isLogin flag and resets the name and avatar when that flag is false. It then always requests
 * user details, and a successful reply fills the name and avatar. The click handlers read the same
 * flag on each tap: logged-in users go to the profile or order screen and others go to the account
 * screen. The collection and message rows only show a waiting toast.
 */
package com.melvozo.yangyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.AccountActivity;
import com.melvozo.yangyi.activity.OrderActivity;
import com.melvozo.yangyi.activity.PersonActivity;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.ui.CircularNetworkImageView;
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.model.responseBody.UserDetailResponse;

public class PersonMainFragment extends BaseFragment {

    public static final String PERSONMAINFRAGMENT = "PersonMainFragment";


    private String msg;
    private TextView person_update_data, person_name_text;
    private LinearLayout person_order_layout, person_collection_layout, person_message_layout;
    private CircularNetworkImageView person_head_img;


    @Override
    protected int getLayoutId() {
        return R.layout.main_person;
    }

    /**
     * Stores msg in the arguments under this class's key, so onCreate can read it back after the
     * fragment is recreated.
     */
    public static PersonMainFragment newInstance(String msg) {
        PersonMainFragment personMainFragment = new PersonMainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PERSONMAINFRAGMENT, msg);
        personMainFragment.setArguments(bundle);
        return personMainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(PERSONMAINFRAGMENT);
        }
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        // Views are looked up once here, and onResume and the click handlers rely on these fields
        // being set.
        person_update_data = (TextView) view.findViewById(R.id.person_update_data);
        person_name_text = (TextView) view.findViewById(R.id.person_name_text);
        person_head_img = (CircularNetworkImageView) view.findViewById(R.id.person_head_img);

        person_order_layout = (LinearLayout) view.findViewById(R.id.person_order_layout);
        person_collection_layout = (LinearLayout) view.findViewById(R.id.person_collection_layout);
        person_message_layout = (LinearLayout) view.findViewById(R.id.person_message_layout);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag defaults to false when it was never saved, so a fresh install shows the login
        // prompt.
        if (SharedPreferenceUtils.getPrefBoolean(getHoldingActivity(), "isLogin", false)) {
            person_update_data.setText(getHoldingActivity().getResources()
                    .getString(R.string.person_update_data));
        } else {
            person_update_data.setText(getHoldingActivity().getResources()
                    .getString(R.string.click_login));
            // Clears values left from an earlier logged-in session, because onResume runs again
            // whenever this screen resumes.
            person_name_text.setText("");
            person_head_img.setImageDrawable(ContextCompat.getDrawable(getHoldingActivity(), R.drawable.person_head));
            person_head_img.setDefaultImageResId(R.drawable.person_head);
        }

        // Runs on every resume whatever the login flag is, so the name and avatar refresh after
        // returning from another screen.
        getUserDetails();
    }

    @Override
    protected void onUIFragmentClick(View v) {
        super.onUIFragmentClick(v);
        // Listeners are attached inside onUIFragmentClick rather than on the passed view v. The
        // login check runs at tap time, so it follows the current flag.
        person_update_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtils
                        .getPrefBoolean(getHoldingActivity(), "isLogin", false)) {
                    Intent intent = new Intent(getHoldingActivity(), PersonActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getHoldingActivity(), AccountActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Orders require login; without it, a tap opens the account screen instead.
        person_order_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtils
                        .getPrefBoolean(getHoldingActivity(), "isLogin", false)) {
                    Intent intent = new Intent(getHoldingActivity(), OrderActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getHoldingActivity(), AccountActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The collection and message rows open no screen and only show the please-waiting string.
        person_collection_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toastor.showSingletonToast(getHoldingActivity(),
                        getResources().getString(R.string.please_waiting));
            }
        });
        person_message_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toastor.showSingletonToast(getHoldingActivity(),
                        getResources().getString(R.string.please_waiting));
            }
        });

    }


    /**
     * Loads the user's profile with a GET request on the shared Volley queue. The response code
     * decides between filling the views and showing the server's message.
     */
    private void getUserDetails() {

        GsonVolleyRequest<UserDetailResponse> userDetailResponseGsonRequest =
                new GsonVolleyRequest<UserDetailResponse>(getHoldingActivity(), Request.Method.GET,
                        "https://api.decor.example/web/user",
                        UserDetailResponse.class,
                        new Response.Listener<UserDetailResponse>() {
                            @Override
                            public void onResponse(UserDetailResponse userDetailResponse) {
                                if ("1".equals(userDetailResponse.getCode())) {
                                    person_name_text.setText(userDetailResponse.getNickname());
                                    // An empty headImg keeps the default avatar, and any other
                                    // value is loaded into the round view. A null value does not
                                    // equal "", so it also goes to the loader.
                                    if ("".equals(userDetailResponse.getHeadImg())) {
                                        person_head_img.setDefaultImageResId(R.drawable.person_head);
                                    } else {
                                        person_head_img.initCircularNetworkImageView(
                                                person_head_img,
                                                userDetailResponse.getHeadImg());
                                    }

                                } else {
                                    // For any code other than "1", the server's msg is shown
                                    // rather than the code.
                                    Toastor.showSingletonToast(getHoldingActivity(),
                                            userDetailResponse.getMsg());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Transport errors are only logged, and the views keep whatever onResume
                        // set.
                        VolleyLog.e("Error: ", VolleyErrorHelper
                                .getMessage(volleyError, getHoldingActivity()));
                    }
                }) {
                    @Override
                    protected String getJsonBody() {
                        return null;
                    }
                };
        ApplicationController.getInstance().addToRequestQueue(userDetailResponseGsonRequest);
    }
}
