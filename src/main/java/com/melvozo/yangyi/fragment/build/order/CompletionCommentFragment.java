/*
 * Lets the user rate and comment on the order's designer and head man once the build is complete,
 * then submits both reviews in one PUT. Registering in onCreate delivers the sticky
 * OrderStatusEvent, which supplies the order. loadFragmentData uses it to fill in names, avatars
 * and the last comments left for each person. The submit button queues the request and closes the
 * screen at once. On code "1" an IsCommitCommentEvent is posted; otherwise the server message is
 * shown.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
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
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;
import com.melvozo.yangyi.common_app.util.StringUtil;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.model.event.IsCommitCommentEvent;
import com.melvozo.yangyi.model.event.OrderStatusEvent;
import com.melvozo.yangyi.model.requestParam.CommitCommentRequestJson;
import com.melvozo.yangyi.model.responseBody.CommitCommentResponse;
import com.melvozo.yangyi.ui.TopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 完工评价*/

public class CompletionCommentFragment extends BaseFragment {

    /**
     * Bundle key used by newInstance to store the message argument and by onCreate to read it
     * back.
     */
    public static String COMPLETIONCOMMENTFRAGMENT = "CompletionCommentFragment";

    private String msg;
    private TopBar order_comment_topBar;
    private Button commit_comment_button;

    private TextView designerComment_name, headManComment_name;
    private RatingBar designerComment_starLevel, headManComment_starLevel;


    private CircularNetworkImageView designerComment_head_img, headManComment_head_img;

    private EditText comment_surveyor_edit, comment_leader_edit;

    /**
     * Order data from the sticky OrderStatusEvent. loadFragmentData and commitComment both read
     * it, so it must be delivered before either runs.
     */
    private OrderStatusEvent orderStatusEvent;

    @Override
    protected int getLayoutId() {
        return R.layout.order_comment;
    }

    public static CompletionCommentFragment newInstance(String msg) {
        CompletionCommentFragment completionCommentFragment = new CompletionCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(COMPLETIONCOMMENTFRAGMENT, msg);
        completionCommentFragment.setArguments(bundle);
        return completionCommentFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(COMPLETIONCOMMENTFRAGMENT);
        }
        // Registering here delivers the pending sticky OrderStatusEvent to onCompletionComment
        // right away, which fills orderStatusEvent before the data loads.
        EventBus.getDefault().register(this); // 订阅事件，注册EventBus
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 取消订阅事件,注销EventBus
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        order_comment_topBar = (TopBar) view.findViewById(R.id.order_comment_topBar);
        order_comment_topBar.setContentText(getResources().getString(R.string.build_complete_comment));
        order_comment_topBar.setLeftImage(R.drawable.arrow_back);
        order_comment_topBar.setRightVisibility(false);
        commit_comment_button = (Button) view.findViewById(R.id.commit_comment_button);

        designerComment_name = (TextView) view.findViewById(R.id.designerComment_name);
        headManComment_name = (TextView) view.findViewById(R.id.headManComment_name);

        designerComment_starLevel = (RatingBar) view.findViewById(R.id.designerComment_starLevel);
        headManComment_starLevel = (RatingBar) view.findViewById(R.id.headManComment_starLevel);

        designerComment_head_img = (CircularNetworkImageView) view.findViewById(R.id.designerComment_head_img);
        headManComment_head_img = (CircularNetworkImageView) view.findViewById(R.id.headManComment_head_img);

        comment_surveyor_edit = (EditText) view.findViewById(R.id.comment_surveyor_edit);
        comment_leader_edit  = (EditText) view.findViewById(R.id.comment_leader_edit);
    }

    @Override
    protected void loadFragmentData() {
        super.loadFragmentData();
        // A null designer or head man leaves that section in its layout state. Each field is also
        // set only when its string is non-empty, so blank server values do not overwrite the
        // defaults.
        if(orderStatusEvent.getOrderDetailMsgResponse().getDesigner() != null){
            if(StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getName())){designerComment_name.setText(orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getName());}
            if(StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getPic())){designerComment_head_img.initCircularNetworkImageView(designerComment_head_img,orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getPic());}
            // Pre-fills the edit box with the user's previous comment, so resubmitting keeps that
            // text unless it is edited.
            if(StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getLastUserComment())){comment_surveyor_edit.setText(orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getLastUserComment());}
        }

        if(orderStatusEvent.getOrderDetailMsgResponse().getHeadMan() != null){
            if(StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getName())){headManComment_name.setText(orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getName());}
            if(StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getPic())){headManComment_head_img.initCircularNetworkImageView(headManComment_head_img,orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getPic());}
            if(StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getLastUserComment())){comment_leader_edit.setText(orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getLastUserComment());}
        }
    }

    @Override
    protected void onUIFragmentClick(View v) {
        super.onUIFragmentClick(v);
        order_comment_topBar.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                CompletionCommentFragment.this.popFragment();
            }

            @Override
            public void onRightClick() {
            }
        });
        // The request is only queued here. The response and error handlers run later, after
        // popFragment has already closed the screen.
        commit_comment_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body is built when Volley calls getBody, so the texts and ratings are read
                // from the views at that time.
                putCommitComment();
                CompletionCommentFragment.this.popFragment();
            }
        });
    }

    /**
     * Caches the order whose staff are being reviewed. A later sticky post replaces it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCompletionComment(OrderStatusEvent orderStatusEvent) {
        this.orderStatusEvent = orderStatusEvent;
    }

    private void putCommitComment(){
        GsonVolleyRequest<CommitCommentResponse> commitCommentResponseGsonVolleyRequest = new GsonVolleyRequest<CommitCommentResponse>(
                getHoldingActivity(), Request.Method.PUT, "https://api.homebuild.example/web/order/userstaffcomment", CommitCommentResponse.class, new Response.Listener<CommitCommentResponse>() {
            @Override
            public void onResponse(CommitCommentResponse commitCommentResponse) {
                // Code "1" means the comments were saved, which is announced through
                // IsCommitCommentEvent. Other codes show the server's msg text.
                if("1".equals(commitCommentResponse.getCode())){
                    EventBus.getDefault().post(new IsCommitCommentEvent(true));
                }else {
                    Toastor.showSingletonToast(getHoldingActivity(),commitCommentResponse.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Converts the VolleyError into a readable message.
                String message = VolleyErrorHelper.getMessage(error,getHoldingActivity());
                // Failures are logged and shown to the user.
                VolleyLog.e("Error:" + message);
                Toastor.showSingletonToast(getHoldingActivity(), message);
            }
        }
        )
        {
            // Both body methods build new JSON from commitComment on each call rather than caching
            // one payload.
            @Override
            public byte[] getBody() throws AuthFailureError {
                return new Gson().toJson(commitComment()).getBytes();
            }

            @Override
            protected String getJsonBody() {
                return new Gson().toJson(commitComment());
            }
        };
        ApplicationController.getInstance().addToRequestQueue(commitCommentResponseGsonVolleyRequest);
    }

    /**
     * Combines the designer comment and rating, the head man comment and rating, the order number
     * and the stored access token (null if absent). RatingBar.getRating returns a float, for
     * example 3.5 for three and a half stars.
     */
    private CommitCommentRequestJson commitComment(){
        CommitCommentRequestJson commitCommentRequestJson = new CommitCommentRequestJson(
                comment_surveyor_edit.getText().toString(),
                designerComment_starLevel.getRating(),
                comment_leader_edit.getText().toString(),
                headManComment_starLevel.getRating(),
                orderStatusEvent.getOrderDetailMsgResponse().getOrderNumber(),
                SharedPreferenceUtils.getPrefString(getHoldingActivity(),"AccessToken",null));
        return commitCommentRequestJson;
    }

}
