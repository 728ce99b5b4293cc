/*
 * Builds a form for entering a new service address (contact name, phone, detail address, house age
 * and region) and submits it to the server as JSON. The region is not typed in. A tap opens
 * SelectProvinceFragment, and the result arrives as an AreaMsgEvent through EventBus, which fills
 * the region text and regionId. The save button checks that every field is filled in through
 * NewOrderFormTextUtil, and saveOrder then sends a PUT whose body comes from getSaveOrderJson.
 * When the server returns code "1", OrderProcessFragment is opened. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy, so it receives area events only between those
 * two calls.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.model.event.AreaMsgEvent;
import com.melvozo.yangyi.model.requestParam.SaveOrderRequestJson;
import com.melvozo.yangyi.model.responseBody.SaveOrderResponse;
import com.melvozo.yangyi.ui.TopBar;
import com.melvozo.yangyi.util.NewOrderFormTextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewOrderFragment extends BaseFragment {

    /**
     * Key used both by newInstance to store the argument and by onCreate to read it back, so both
     * sides must use this same string.
     */
    public static final String NEWORDERFRAGMENT = "NewOrderFragment";

    private TopBar topBar;
    private ImageButton new_address_checked_img;
    private Button save_and_next_button;  // 保存地址并进入预约环节
    private TextView please_select_city_text;  // 地址选择栏
    private EditText name_content;  // 姓名
    private EditText mobilePhone_content; // 电话
    private EditText detail_address_content; // 详细地址
    private EditText house_age_content; // 房龄
    private LinearLayout new_address_checked_layout;  // 设置为默认地址点击区域
    /**
     * Region name and sub-region name joined with no separator; only receiveAreaMsg sets it.
     */
    private String allRegionname;  // 详细地址对应的全称
    /**
     * Stays 0 until an AreaMsgEvent arrives, and is sent as the request's regionId.
     */
    private int regionId;  // 详细地址对应的id

    private String msg;

    /**
     * Passes msg in the arguments Bundle rather than through a constructor, so Android can restore
     * it when it re-creates the fragment.
     */
    public static NewOrderFragment newInstance(String msg) {
        NewOrderFragment newOrderFragment=new NewOrderFragment();
//设置Arguments
        Bundle bundle = new Bundle();
        bundle.putSerializable(NEWORDERFRAGMENT, msg);
        newOrderFragment.setArguments(bundle);
        return newOrderFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

//接收Argument信息
        if (getArguments() != null) {
            msg= (String) getArguments().getSerializable(NEWORDERFRAGMENT);
        }

        // Paired with the unregister in onDestroy; until this runs, receiveAreaMsg gets no
        // AreaMsgEvent.
        EventBus.getDefault().register(this);//注册事件
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_new;
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        topBar = (TopBar) view.findViewById(R.id.order_new_top);
        topBar.setLeftImage(R.drawable.arrow_back);
        topBar.setLeftVisibility(true);
        topBar.setRightVisibility(false);
        topBar.setBackgroudTopBar(getResources().getColor(R.color.orange));
        topBar.setContentText(getResources().getString(R.string.new_address));
        topBar.setContentTextColor(getResources().getColor(R.color.font));
        topBar.setContentTextSize(15);
        // This later call overrides the font colour set a few lines above, so the title ends up
        // white.
        topBar.setContentTextColor(Color.WHITE);

        new_address_checked_img= (ImageButton) view.findViewById(R.id.new_address_checked_img);
        save_and_next_button= (Button) view.findViewById(R.id.save_and_next_button);
        please_select_city_text= (TextView) view.findViewById(R.id.please_select_city_text);
        name_content= (EditText) view.findViewById(R.id.name_content);
        mobilePhone_content= (EditText) view.findViewById(R.id.mobilePhone_content);
        detail_address_content= (EditText) view.findViewById(R.id.detail_address_content);

        house_age_content= (EditText) view.findViewById(R.id.house_age_content);
        new_address_checked_layout= (LinearLayout) view.findViewById(R.id.new_address_checked_layout);
    }

    @Override
    protected void onUIFragmentClick(View v) {
        super.onUIFragmentClick(v);

// 顶部的topBar的点击事件
        topBar.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                popFragment(); // 顶部返回键
            }

            @Override
            public void onRightClick() {

            }
        });


// 保存并预约的事件处理
        save_and_next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // regionId is passed as text, so before any region is chosen it goes in as "0"
                // rather than as an empty string.
                if (NewOrderFormTextUtil.textIsNOTEmpty(
                        detail_address_content.getText().toString(),
                        house_age_content.getText().toString(),
                        name_content.getText().toString(),
                        mobilePhone_content.getText().toString(),
                        String.valueOf(regionId))) {
// 保存预约
                    saveOrder();
                } else {
                    Toastor.showSingletonToast(getHoldingActivity(),
                            getResources().getString(R.string.item_not_empty));
                }
            }
        });


/**
 * 城市地址的点击事件
 */
        please_select_city_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fragment's region fields change only in receiveAreaMsg, so the picker's
                // choice has to come back as an AreaMsgEvent.
                addFragment(NewOrderFragment.this, SelectProvinceFragment.newInstance(""));
            }
        });


        new_address_checked_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inverts the image's selected state: a selected image becomes unselected
                // and the reverse.
                if (new_address_checked_img.isSelected()){
                    new_address_checked_img.setSelected(false);
                } else {
                    new_address_checked_img.setSelected(true);
                }
            }
        });
    }


/*
保存预约
 */

    private void saveOrder(){

        // PUT request to the address endpoint; its body comes from the getBody and getJsonBody
        // overrides below.
        GsonVolleyRequest<SaveOrderResponse> saveOrderResponseGsonRequest =
                new GsonVolleyRequest<SaveOrderResponse>(getHoldingActivity(), Request.Method.PUT,
                        "https://api.example/web/useraddress", SaveOrderResponse.class, new Response.Listener<SaveOrderResponse>() {
                @Override
                public void onResponse(SaveOrderResponse response) {
                    // The constant is compared first, so a null code counts as failure and does
                    // not throw. Any code other than "1" shows the server's own msg as a toast.
                    if ("1".equals(response.getCode())) {

// 预约成功，跳转到预约进度的界面
                        addFragment(NewOrderFragment.this, OrderProcessFragment.newInstance(""));

                        Toastor.showSingletonToast(getHoldingActivity(),
                                R.string.save_message_success);
                        // Logs the same success text that the toast above shows.
                        Logger.wtf("message", getHoldingActivity().getResources().getString(R.string.save_message_success));
                    } else {
                        Toastor.showSingletonToast(getHoldingActivity(), response.getMsg());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are logged and shown to the user.
                    VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(error, getHoldingActivity()));
                    // The error text is computed twice, once for the log and once for the toast,
                    // from the same error and activity.
                    Toastor.showSingletonToast(getHoldingActivity(), VolleyErrorHelper.getMessage(error, getHoldingActivity()));
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // The form fields are read when the request builds its body, not when
                    // saveOrder is called. House age must be decimal integer text for parseInt,
                    // for example "12" becomes 12. getBytes uses the platform default charset.
                    return getSaveOrderJson(detail_address_content.getText().toString(),  // 详细地址
                            Integer.parseInt(house_age_content.getText().toString()), // 房龄
                            name_content.getText().toString(), // 称谓
                            mobilePhone_content.getText().toString(),
                            regionId).getBytes();
                }

                @Override
                protected String getJsonBody() {

                    return getSaveOrderJson(detail_address_content.getText().toString(),  // 详细地址
                            Integer.parseInt(house_age_content.getText().toString()), // 房龄
                            name_content.getText().toString(), // 称谓
                            mobilePhone_content.getText().toString(),
                            regionId);
                }
            };


            // Added to the application-wide queue, so saveOrder returns at once and the listeners
            // above handle the result later.
            ApplicationController.getInstance().addToRequestQueue(saveOrderResponseGsonRequest);
        }

    /**
     * Copies the five values into a SaveOrderRequestJson and serialises it with a new Gson, so the
     * JSON keys follow that class's fields.
     */
    private String getSaveOrderJson(String address, int houseAge, String linkman,
                                    String linkphone, int regionId){
        SaveOrderRequestJson saveOrderRequestJson=new SaveOrderRequestJson();
        saveOrderRequestJson.setAddress(address);
        saveOrderRequestJson.setHouseAge(houseAge);
        saveOrderRequestJson.setLinkMan(linkman);
        saveOrderRequestJson.setLinkPhone(linkphone);
        saveOrderRequestJson.setRegionId(regionId);
        return new Gson().toJson(saveOrderRequestJson);
    }



// 用于接收回传过来的地址信息

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAreaMsg(AreaMsgEvent event) {
        /**
         * 接收从EventBus传递过来的事件，显示地址数据
         */
        allRegionname=event.getRegionName() + event.getSubRegionName();
        // Runs on the main thread because of ThreadMode.MAIN, which lets it update the text view
        // directly. A regionName of "X" and a subRegionName of "Y" display as "XY".
        please_select_city_text.setText(allRegionname);
        // Switches the text to the regular font colour once a region is set. The regionId stored
        // next is what the save check and the request body use.
        please_select_city_text.setTextColor(getResources().getColor(R.color.font));
        // 地址id值
        regionId = event.getRegionId();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate; without it EventBus would keep a reference to
        // this fragment and keep delivering events to it after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
