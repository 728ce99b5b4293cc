/*
 * Edits one user profile field in a dialog: the caller passes the field's display title and
 * current value, the user edits it, and confirming posts a JSON body to the user endpoint. The
 * title is compared against string resources to decide whether the input must be digits and which
 * request field receives the value. On a server code of "1" a sticky UpdateUserDetailsEvent(true)
 * is posted and the dialog closes. Otherwise the server's message, or the Volley error text, is
 * shown as a toast.
 */
package com.melvozo.yangyi.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.base.BaseActivity;
import com.melvozo.yangyi.common_app.base.BaseDialog;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.util.DensityUtils;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.model.event.UpdateUserDetailsEvent;
import com.melvozo.yangyi.model.requestParam.UpdateUserRequestJson;
import com.melvozo.yangyi.model.responseBody.UpdateUserDetailResponse;

import org.greenrobot.eventbus.EventBus;

public class UpdateUserDetailsDialog extends BaseDialog {

    private TextView update_user;
    private EditText update_user_edit;

    private Button update_cancel_button;
    private Button update_confirm_button;

    /**
     * title picks the field to update. content starts as the passed value and follows each edit
     * through the text watcher, and it is what gets checked and sent.
     */
    private String title , content;

    private BaseActivity baseActivity;

    @SuppressLint("SetTextI18n")
    public UpdateUserDetailsDialog(BaseActivity context , String title , String content) {
        super(context);
        this.title = title ;
        this.content = content ;
        this.baseActivity = context;
        // update_user and update_user_edit must already be bound by initDialog here. The label is
        // the update_user string followed by the title, and the cursor moves to the end of the
        // prefilled text.
        update_user.setText(context.getResources().getString(R.string.update_user) + title);
        update_user_edit.setText(content);
        update_user_edit.setSelection(update_user_edit.getText().length());
    }


    @Override
    protected int getStyleResourceId() {
        return R.style.myDialog_theme;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_update_user;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initDialog(Context context) {
        update_user = (TextView) dialog.findViewById(R.id.update_user);
        update_user_edit = (EditText) dialog.findViewById(R.id.update_user_edit);
        update_cancel_button = (Button) dialog.findViewById(R.id.update_cancel_button);
        update_confirm_button = (Button) dialog.findViewById(R.id.update_confirm_button);
        initDialogOnClick();
    }

    protected void initDialogOnClick() {
        // Cancel only closes the dialog; nothing is sent.
        update_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });
        update_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The house age goes to the server as a whole number, so an empty or non-digit
                // text is asked for again.
                if (getContext().getResources().getString(R.string.houseAge).equals(title) && !content.matches("\\d+")) {
                    Toastor.showSingletonToast(getContext(), R.string.item_not_empty);
                    return;
                }
                // The request is sent only when the dialog exists. The dialog stays open until the
                // server confirms, so a failure keeps the user's text for another try.
                if(dialog != null){
                   updateUserDetailsItem(getContext());
                }
            }
        });
        update_user_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reading the field here keeps content in step with every edit, so the confirm
                // check and the request body see the current text.
                content = update_user_edit.getText().toString();
            }
        });
    }

    @Override
    protected int getDialogBackgroudDrawable() {
        return R.drawable.dialog_background;
    }

    @Override
    protected void setDialogDensity() {
        // Two thirds of the screen width, with division first: a 720-pixel screen gives 720 / 3 *
        // 2 = 480. The height wraps the content.
        dialog.getWindow().setLayout(DensityUtils.getScreenW(getContext()) / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void updateUserDetailsItem(final Context context) {
        GsonVolleyRequest<UpdateUserDetailResponse> userDetailResponseGsonRequest = new GsonVolleyRequest<UpdateUserDetailResponse>(context, Request.Method.POST, "https://api.app.example/web/user", UpdateUserDetailResponse.class, new Response.Listener<UpdateUserDetailResponse>() {
            @Override
            public void onResponse(UpdateUserDetailResponse updateUserDetailResponse) {
                if ("1".equals(updateUserDetailResponse.getCode())) {
                    // The event is sticky, so a subscriber that registers after this post still
                    // receives it; the dialog closes only after the post.
                    EventBus.getDefault().postSticky(new UpdateUserDetailsEvent(true));
                    dialog.dismiss();
                } else {
                    Toastor.showSingletonToast(getContext(), updateUserDetailResponse.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(error, getContext()));
                Toastor.showSingletonToast(getContext(), VolleyErrorHelper.getMessage(error, getContext()));
            }
        }) {

            @Override
            protected String getJsonBody() {
                return getUpdateUserRequestJson();
            }

            // Both body hooks return the same JSON; getBody encodes it with the platform default
            // charset, which is UTF-8 on Android.
            @Override
            public byte[] getBody() throws AuthFailureError {
                return getUpdateUserRequestJson().getBytes();
            }
        };
        ApplicationController.getInstance().addToRequestQueue(userDetailResponseGsonRequest);
    }

    /**
     * Builds a new request object on each call and sets only the field whose resource title equals
     * title: nickname, province for the stay area, house address, or house age. A title that
     * matches none yields an object with nothing set. For example, the houseAge title with content
     * "15" sets houseAge to 15, a value the confirm check has already limited to digits.
     */
    private String getUpdateUserRequestJson() {
        UpdateUserRequestJson updateUserRequestJson = new UpdateUserRequestJson();
        if (getContext().getResources().getString(R.string.nickname).equals(title)) {
            updateUserRequestJson.setNickname(content);
        } else if (getContext().getResources().getString(R.string.stay_area).equals(title)) {
            updateUserRequestJson.setProvince(content);
        } else if (getContext().getResources().getString(R.string.house_address).equals(title)) {
            updateUserRequestJson.setHouseAddress(content);
        } else if (getContext().getResources().getString(R.string.houseAge).equals(title)) {
            updateUserRequestJson.setHouseAge(Integer.parseInt(content));
        }
        Gson gson = new Gson();
        return gson.toJson(updateUserRequestJson);
    }
}
