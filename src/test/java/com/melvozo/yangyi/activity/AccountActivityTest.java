/*
 * Drives the account flows through the UI and then checks their effects outside it. Each test
 * enters the same way: MainActivity, then the person tab, then the AccountActivity it starts on
 * its login fragment. The flows covered are login, login input checks, registration followed by
 * profile completion, and password reset. Results are checked against the saved preferences and
 * the BackendServer via call(). They are also checked against the push aliases and chat accounts,
 * which are read from private library fields by reflection. SMS codes come from server.smsCodeFor,
 * so tests can type both a wrong code and the right one.
 */
package com.melvozo.yangyi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.MainActivity;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.UploadImageVolleyRequest;
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;
import com.melvozo.yangyi.fragment.PersonMainFragment;
import com.melvozo.yangyi.fragment.account.CompleteFragment;
import com.melvozo.yangyi.fragment.account.LoginFragment;
import com.melvozo.yangyi.fragment.account.RegisterFragment;
import com.melvozo.yangyi.fragment.account.ResetPasswordMainFragment;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountActivityTest extends AppTestBase {

    /**
     * Both fields are set by openAccount, which every test calls before using them.
     */
    private MainActivity main;
    private AccountActivity account;

    @Before
    public void noPushAliases() throws Exception {
        // The aliases map outlives a single test, so it is emptied first. An alias found
        // afterwards must then come from this test.
        pushAliases().clear();
    }

    @Test
    public void loginFromThePersonTabIsStoredAndMainShowsTheLoginDialog() throws Exception {
        View login = openAccount();
        type(login, R.id.edit_mobile, MOBILE);
        type(login, R.id.edit_pwd, PASSWORD);
        click(login, R.id.login_button);

        // MainActivity is singleTask: the one below comes back and shows the dialog.
        assertEquals(MainActivity.class.getName(), nextActivity(account).getComponent().getClassName());
        assertEquals("登录成功", dialogText());
        assertTrue(SharedPreferenceUtils.getPrefBoolean(context(), "isLogin", false));
        assertEquals(MOBILE, SharedPreferenceUtils.getPrefString(context(), "userId", ""));
        String token = SharedPreferenceUtils.getPrefString(context(), "AccessToken", "");
        // The stored token must be accepted by a protected endpoint, not merely saved.
        assertEquals("1", call("GET", "web/user", null, token).get("code").getAsString());
        // Exactly one alias of this type must be set, and it must be the mobile number that logged
        // in.
        assertEquals(Collections.singleton(MOBILE), pushAliases().get("kUMessageAliasTypeMelvoZo"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordAndHasAnEyeAndACross() throws Exception {
        View login = openAccount();
        ImageView eye = (ImageView) login.findViewById(R.id.eye_pwd_img);
        // The eye stays hidden while the password is empty, and it appears once text is typed.
        assertEquals(View.GONE, eye.getVisibility());
        type(login, R.id.edit_mobile, MOBILE);
        // Only the mobile is filled in, so the empty-field toast is expected.
        click(login, R.id.login_button);
        waitForToast("手机号和密码不能为空");

        type(login, R.id.edit_pwd, "654321");
        assertEquals(View.VISIBLE, eye.getVisibility());
        EditText password = (EditText) login.findViewById(R.id.edit_pwd);
        click(login, R.id.eye_pwd_img);
        // Each tap toggles the input type: the first shows the password as plain text, the second
        // masks it again.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, password.getInputType());
        click(login, R.id.eye_pwd_img);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        click(login, R.id.login_button);
        // 654321 differs from PASSWORD, so the backend refuses the login.
        waitForToast("手机号或密码错误");
        assertNull(shadowOf(account).getNextStartedActivity());
        assertFalse(SharedPreferenceUtils.getPrefBoolean(context(), "isLogin", false));

        // The cross finishes AccountActivity without logging in.
        click(login, R.id.cancel_pager_img);
        assertTrue(account.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeThenCompleteTheProfile() throws Exception {
        final String mobile = "13900000001";
        click(openAccount(), R.id.register_account);
        View register = shown(account, RegisterFragment.class).getView();
        TextView getCode = (TextView) register.findViewById(R.id.getVerificationCode_text);
        click(register, R.id.getVerificationCode_text);
        waitForToast("手机号不能为空");
        // An empty mobile must not start the countdown, so the button stays enabled.
        assertTrue(getCode.isEnabled());

        type(register, R.id.mobile_phone, mobile);
        click(register, R.id.getVerificationCode_text);
        waitForToast("验证码已发送");
        assertFalse(getCode.isEnabled());
        // The countdown starts at 60. After 30 s of looper clock it reads 30. After 31 s more, 61
        // in all, it is past 60, so the original label and the enabled state are back.
        assertEquals("60秒", getCode.getText().toString());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("30秒", getCode.getText().toString());
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        type(register, R.id.setting_pwd_text, "abc123");
        // This types a code certain to be wrong: 111111 if the real code happens to be 000000,
        // otherwise 000000.
        type(register, R.id.inputVerificationCode_text, "000000".equals(server.smsCodeFor(mobile)) ? "111111" : "000000");
        click(register, R.id.register_button);
        waitForToast("验证码错误");
        type(register, R.id.inputVerificationCode_text, server.smsCodeFor(mobile));
        click(register, R.id.register_button);

        // A correct code must lead to the profile step. The checks below show that registration
        // has also logged the user in.
        View complete = shown(account, CompleteFragment.class).getView();
        assertTrue(SharedPreferenceUtils.getPrefBoolean(context(), "isLogin", false));
        assertEquals(mobile, SharedPreferenceUtils.getPrefString(context(), "userId", ""));
        String token = SharedPreferenceUtils.getPrefString(context(), "AccessToken", "");
        // A new account's nickname is expected to equal its mobile number.
        assertEquals(mobile, call("GET", "web/user", null, token).get("nickname").getAsString());
        assertEquals(Collections.singleton(mobile), pushAliases().get("kUMessageAliasTypeMelvoZo"));
        // The chat account may appear only later, so it is polled rather than checked once.
        waitUntil("the chat account", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return chatAccounts().contains(mobile);
            }
        });

        // The city dialog lists three cities; the one picked is toasted.
        click(complete, R.id.select_area_layout);
        Dialog cities = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) cities.findViewById(R.id.area_recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("北京", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("深圳", ((TextView) list.getChildAt(2)).getText().toString());
        // Row 1 is picked, between 北京 at 0 and 深圳 at 2, so the toast must read 上海.
        click(list.getChildAt(1), R.id.area_item_text);
        waitForToast("上海");
        assertFalse(cities.isShowing());

        // The head: a picture from the gallery is shown and uploaded.
        click(complete, R.id.complete_head_img);
        // The gallery option of the head dialog must start an ACTION_PICK for a result.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.head_pic_layout);
        ShadowActivity.IntentForResult gallery = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The path is relative to the working directory, which is the module root under Maven.
        byte[] png = Files.readAllBytes(new File("stubs/server/img/case/before1.png").toPath());
        // The PNG is registered under the picked URI, so when the app opens that URI through its
        // resolver it reads these bytes.
        shadowOf(account.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        shadowOf(account).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap head = ((BitmapDrawable) ((ImageView) complete.findViewById(R.id.complete_head_img)).getDrawable()).getBitmap();
        // The head view must show a 240×180 bitmap once the pick result is handled.
        assertEquals(240, head.getWidth());
        assertEquals(180, head.getHeight());
        String ossPath = ApplicationController.getInstance().getOssPath();
        assertTrue(ossPath.startsWith(UploadImageVolleyRequest.IMAGE_URL));
        // The part of ossPath after IMAGE_URL is the upload key. The backend serves it under
        // app/img/upload/, which shows the upload actually arrived.
        final URL uploaded = new URL(server.baseUrl() + "app/img/upload/" + ossPath.substring(UploadImageVolleyRequest.IMAGE_URL.length()));
        waitUntil("the uploaded head", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                HttpURLConnection image = (HttpURLConnection) uploaded.openConnection();
                // The upload counts only once the backend returns it with status 200 and a
                // non-empty body.
                return image.getResponseCode() == 200 && image.getContentLength() > 0;
            }
        });

        click(complete, R.id.complete_button);
        assertEquals(MainActivity.class.getName(), nextActivity(account).getComponent().getClassName());
        assertEquals("注册成功", dialogText());
    }

    @Test
    public void resetPasswordWithTheSmsCodeReturnsToTheLogin() throws Exception {
        // A user of its own, so the seeded password stays.
        String mobile = "13900000002";
        // The account is created through the backend directly, with its own SMS code, so the UI
        // steps start from a known old password.
        call("POST", "common/getmsgcode/" + mobile, null, null);
        JsonObject signup = new JsonObject();
        signup.addProperty("mobile", mobile);
        signup.addProperty("password", "old123");
        signup.addProperty("msgCode", server.smsCodeFor(mobile));
        assertEquals("1", call("PUT", "common/signup", signup.toString(), null).get("code").getAsString());

        click(openAccount(), R.id.forget_pwd);
        View reset = shown(account, ResetPasswordMainFragment.class).getView();
        type(reset, R.id.mobile_phone_reset, mobile);
        click(reset, R.id.getVerificationCode_text_reset);
        waitForToast("验证码已发送");
        type(reset, R.id.setting_pwd_text_reset, "new456");
        // The wrong-code check is the same as in registration: a code that is certain to differ
        // from the sent one.
        type(reset, R.id.inputVerificationCode_text_reset, "000000".equals(server.smsCodeFor(mobile)) ? "111111" : "000000");
        click(reset, R.id.reset_button);
        waitForToast("验证码错误");
        type(reset, R.id.inputVerificationCode_text_reset, server.smsCodeFor(mobile));
        click(reset, R.id.reset_button);

        shown(account, LoginFragment.class);
        assertEquals("密码重置成功", dialogText());
        // Afterwards the old password must be refused with "0" and the new one accepted with "1".
        assertEquals("0", signin(mobile, "old123"));
        assertEquals("1", signin(mobile, "new456"));
    }

    /** MainActivity, its person tab, and the login it opens. */
    private View openAccount() throws Exception {
        // A fresh MainActivity is built for each test, so no state carries over from earlier
        // activities.
        main = start(MainActivity.class, null);
        click(main.getWindow().getDecorView(), R.id.main_tab_person);
        View person = shown(main, PersonMainFragment.class).getView();
        click(person, R.id.person_update_data);
        // The tap must start AccountActivity, which is then built from its intent.
        account = startNext(main, AccountActivity.class);
        return shown(account, LoginFragment.class).getView();
    }

    /**
     * setText puts the text in directly. TextWatchers still fire, which is what shows the eye
     * icon.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Like startNext, but it only returns the intent and does not build or check the activity.
     */
    private static Intent nextActivity(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil("the next activity", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The text of the latest dialog, which must be showing. */
    private static String dialogText() throws Exception {
        waitUntil("a dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest dialog must be showing, not just created, before its text counts.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The dialog is searched depth-first, so the first TextView in layout order wins, whatever
        // its role.
        return firstText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * It returns null when the view and all its descendants contain no TextView.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private static String signin(String mobile, String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("password", password);
        // Only the reply's code is returned: "1" when the login is accepted, "0" when refused.
        return call("POST", "common/signin", body.toString(), null).get("code").getAsString();
    }

    /** The aliases the app gave the push service for this device, by type. */
    @SuppressWarnings("unchecked")
    private static Map<String, Set<String>> pushAliases() throws Exception {
        // aliases is a private field of PushAgent, so it is opened by reflection.
        Field aliases = PushAgent.class.getDeclaredField("aliases");
        aliases.setAccessible(true);
        // The map returned is the field's own object, so clearing it in noPushAliases empties the
        // agent's aliases.
        return (Map<String, Set<String>>) aliases.get(PushAgent.getInstance(context()));
    }

    /** The accounts the chat service holds. */
    @SuppressWarnings("unchecked")
    private static Set<String> chatAccounts() throws Exception {
        Field accounts = EMChatManager.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        // The field is read while holding the chat manager's monitor, and the live set is
        // returned.
        synchronized (EMChatManager.getInstance()) {
            return (Set<String>) accounts.get(EMChatManager.getInstance());
        }
    }
}
