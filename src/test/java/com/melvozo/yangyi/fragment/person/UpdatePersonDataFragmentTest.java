/*
 * Checks the profile page in the person activity against the test server. Details edited in
 * dialogs and a stay area picked from the province list are shown and saved, and a camera picture
 * becomes the head and is uploaded. Logout ends both the server login and the chat login and
 * resets the person tab, and an empty house age is refused. openProfile logs in, goes from the
 * main activity's person tab to the profile and waits for the details. text, waitForText and edit
 * read through the page field, which must be set again when the fragment's view is replaced, while
 * onServer reads the saved user record with the login token.
 */
package com.melvozo.yangyi.fragment.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.easemob.chat.EMChat;
import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.MainActivity;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.PersonActivity;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.UploadImageVolleyRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdatePersonDataFragmentTest extends AppTestBase {

    /**
     * This is the login token from openProfile, or from the last test's own login; onServer uses
     * it to read the user record.
     */
    private String token;
    /**
     * Kept so the logout test can restart and resume the main activity after openProfile has
     * paused and stopped it.
     */
    private ActivityController<MainActivity> main;
    private PersonActivity person;
    private View page;

    /** Logged in, from the person tab's text to the profile, waiting for the details. */
    private void openProfile() throws Exception {
        token = login(MOBILE, PASSWORD);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().getWindow().getDecorView(), R.id.main_tab_person);
        click(main.get().getWindow().getDecorView(), R.id.person_update_data);
        person = startNext(main.get(), PersonActivity.class);
        // The main activity is paused and stopped, as when another activity covers it, so the
        // logout test can bring it back later.
        main.pause().stop();
        page = shown(person, UpdatePersonDataFragment.class).getView();
        waitUntil("the details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The details load after the page is shown, and a non-empty house age is taken as
                // the sign that they have arrived.
                return text(R.id.user_details_houseAge).length() > 0;
            }
        });
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void waitForText(final int id, final String expected) throws Exception {
        waitUntil(expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(id));
            }
        });
    }

    private String onServer(String key) throws Exception {
        // Each call asks the server again with the saved token, so the value is what was saved,
        // not what the page shows; Gson's get returns null for a missing key, so this then throws.
        return call("GET", "web/user", null, token).get(key).getAsString();
    }

    /** Edits the detail of that row in its dialog and waits until the page shows it. */
    private void edit(int rowId, int shownId, String value) throws Exception {
        click(page, rowId);
        // The row's click opens an edit dialog, and the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.update_user_edit)).setText(value);
        click(dialog.getWindow().getDecorView(), R.id.update_confirm_button);
        waitForText(shownId, value);
        // After a non-empty value the dialog closes, unlike the empty house age case, where it
        // stays open.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editedDetailsAndThePickedStayAreaAreSavedAndShown() throws Exception {
        openProfile();
        assertEquals("杨先生", text(R.id.user_details_nickname));
        assertEquals("广东省深圳市", text(R.id.user_details_stay_text));
        assertEquals("南山区科技园路8号3栋1201", text(R.id.user_details_house_address));
        assertEquals("6", text(R.id.user_details_houseAge));

        edit(R.id.update_person_nickname_layout, R.id.user_details_nickname, "杨大哥");
        edit(R.id.update_person_house_address_layout, R.id.user_details_house_address, "福田区深南大道1号");
        edit(R.id.update_person_houseAge_layout, R.id.user_details_houseAge, "8");

        click(page, R.id.update_person_stay_area_layout);
        ExpandableListView list = (ExpandableListView) shown(person, ProvinceListFragment.class).getView()
                .findViewById(R.id.area_expandableListView);
        // Group 1 is expanded and laid out before its child row is looked up and clicked.
        list.expandGroup(1);
        idle();
        row(list, "海淀区").performClick();
        // After the pick the profile is shown again, and page is set again so that text and
        // waitForText read the view now displayed.
        page = shown(person, UpdatePersonDataFragment.class).getView();
        waitForText(R.id.user_details_stay_text, "北京市海淀区");

        assertEquals("杨大哥", onServer("nickname"));
        assertEquals("福田区深南大道1号", onServer("houseAddress"));
        assertEquals("8", onServer("houseAge"));
        // The picked area is saved as two fields, province and city.
        assertEquals("北京市", onServer("province"));
        assertEquals("海淀区", onServer("city"));
    }

    @Test
    public void aCameraPictureBecomesTheHeadUploadedAndSaved() throws Exception {
        openProfile();
        click(page, R.id.update_person_head_layout);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.head_camera_layout);
        // The camera option starts an image capture for a result, and the test answers it with a
        // bitmap in the "data" extra.
        ShadowActivity.IntentForResult camera = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        shadowOf(person).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        ImageView head = (ImageView) page.findViewById(R.id.user_details_head);
        // assertSame shows the page displays the very bitmap the camera returned.
        assertSame(picture, ((BitmapDrawable) head.getDrawable()).getBitmap());

        // The upload and save run after the page shows the picture, so the server record is polled
        // until headImg carries the upload URL prefix.
        waitUntil("the new head on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return onServer("headImg").startsWith(UploadImageVolleyRequest.IMAGE_URL);
            }
        });
        // The part after IMAGE_URL is the uploaded file's name, which is then fetched directly
        // from the test server.
        final String name = onServer("headImg").substring(UploadImageVolleyRequest.IMAGE_URL.length());
        waitUntil("the uploaded head", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                HttpURLConnection image = (HttpURLConnection) new URL(server.baseUrl() + "app/img/upload/" + name).openConnection();
                // A 200 response with a positive length shows the file itself was stored, not only
                // its name.
                return image.getResponseCode() == 200 && image.getContentLength() > 0;
            }
        });
    }

    @Test
    public void logoutEndsTheLoginOnTheServerAndInTheChatAndTheTabShowsTheLoggedOutState() throws Exception {
        openProfile();
        // The chat is logged in first, so the check below shows that logout ends that login.
        setChatLogin(MOBILE);

        click(page, R.id.logout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The chat logout answers on another thread and the activity finishes afterwards, so both
        // conditions are polled together.
        waitUntil("the chat logout and the profile closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !EMChat.getInstance().isLoggedIn() && person.isFinishing();
            }
        });
        // The token from before logout now gets code "0" from the same user endpoint.
        assertEquals("0", call("GET", "web/user", null, token).get("code").getAsString());

        // The main activity comes back to the front, and idle lets its person tab refresh before
        // it is read.
        main.restart().resume();
        idle();
        View tab = main.get().findViewById(R.id.person_update_data);
        assertEquals(context().getString(R.string.click_login), ((TextView) tab).getText().toString());
        // Once logged out, the tab shows the click-to-login text and an empty name.
        assertEquals("", ((TextView) main.get().findViewById(R.id.person_name_text)).getText().toString());
    }

    @Test
    public void anEmptyHouseAgeIsAskedForAgain() throws Exception {
        openProfile();
        click(page, R.id.update_person_houseAge_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.update_user_edit)).setText("");
        click(dialog.getWindow().getDecorView(), R.id.update_confirm_button);
        // The toast is checked at once, with no waiting, and the dialog stays open for another
        // value.
        assertEquals(context().getString(R.string.item_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /** Whether a request of that method waits in the app's queue. */
    private static boolean queued(final int method) {
        // This is a one-element array because the anonymous filter cannot assign a local variable.
        final boolean[] found = new boolean[1];
        // cancelAll is used only to visit the requests the queue holds: the filter always returns
        // false, so nothing is cancelled, and it records whether any request has the given method.
        ApplicationController.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                found[0] |= request.getMethod() == method;
                return false;
            }
        });
        return found[0];
    }

    /** Takes a head picture with the camera, which answers with that result. */
    private void camera(int result, Intent data) {
        // Opens the head dialog and its camera option, then answers the capture with the given
        // result and data, which is null for the cancel case.
        click(page, R.id.update_person_head_layout);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.head_camera_layout);
        ShadowActivity.IntentForResult camera = shadowOf(person).getNextStartedActivityForResult();
        shadowOf(person).receiveResult(camera.intent, result, data);
    }

    @Test
    public void aCancelledPickSavesNothingAndAPickBeforeTheDetailsLoadedIsSavedAfterLeaving() throws Exception {
        token = login(MOBILE, PASSWORD);
        // These values are read before the page opens, so the save below can be checked not to
        // change them.
        String nickname = onServer("nickname"), houseAge = onServer("houseAge");
        // The details request fails, so the page shows no details; then the backend answers again.
        answerWith("no/path", "{}");
        ActivityController<PersonActivity> controller = Robolectric.buildActivity(PersonActivity.class).setup();
        person = controller.get();
        page = shown(person, UpdatePersonDataFragment.class).getView();
        // The details GET is finished once it leaves the queue; waiting for that makes sure it
        // failed before any picture is taken.
        waitUntil("the details to fail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !queued(Request.Method.GET);
            }
        });
        // Sets the yangyi.domain property to the test server's base URL once the failed details
        // request is gone and before the picture is taken.
        System.setProperty("yangyi.domain", server.baseUrl());

        camera(Activity.RESULT_CANCELED, null);
        // A cancelled capture queues no POST, so nothing is uploaded or saved.
        assertFalse(queued(Request.Method.POST));

        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        camera(Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // The user leaves before the reply to the save arrives.
        controller.pause().stop().destroy();
        // The success toast still comes after the activity is destroyed, so the save finishes
        // without the page.
        waitForToast(context().getString(R.string.update_success));
        assertTrue(onServer("headImg").startsWith(UploadImageVolleyRequest.IMAGE_URL));
        // Although the page never had the details, the save leaves the nickname and house age as
        // they were before.
        assertEquals(nickname, onServer("nickname"));
        assertEquals(houseAge, onServer("houseAge"));
    }
}
