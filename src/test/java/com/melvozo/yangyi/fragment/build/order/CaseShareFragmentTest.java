/*
 * Walks the case share form of an order. A camera photo for one before slot is refused on submit
 * for unequal before and after counts; a gallery photo for an after slot plus a comment then
 * submits the case. The order page then shows the comment and one picture pair instead of the
 * share entry, and the test waits until both uploaded pictures are served by the test server.
 * answerPicture plays the camera or gallery reply back into the activity.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.OrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class CaseShareFragmentTest extends AppTestBase {

    @Test
    public void unequalPhotoCountsAreToastedThenSubmitSharesTheCaseShownOnTheOrderPage() throws Exception {
        // The progress page of order 201705100010 must offer the case share button.
        OrderActivity activity = openOrder("201705100010");
        click(shown(activity, OrderProcessFragment.class).getView(), R.id.case_share_button);
        View form = shown(activity, CaseShareFragment.class).getView();

        click(form, R.id.decorate_before_one);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.head_camera_layout);
        Intent photo = new Intent();
        // A camera-style reply carries a bitmap under the data extra; 40 by 30 is enough for the
        // slot to get a drawable.
        photo.putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        answerPicture(activity, photo);
        assertNotNull(((ImageView) form.findViewById(R.id.decorate_before_one)).getDrawable());
        click(form, R.id.save_commit_button);
        // One before photo against zero after photos: the submit is refused with a toast.
        waitForToast("装修前后照片数量需一致");

        // After slot two, not one: the counts, 1 and 1, are what must match, not the slot
        // positions.
        click(form, R.id.decorate_after_two);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.head_pic_layout);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A gallery reply only names a content URI, so the resolver shadow is given PNG bytes to
        // return when that URI is opened.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        answerPicture(activity, new Intent().setData(picked));
        ((EditText) form.findViewById(R.id.space_explain_edit)).setText("厨房更亮堂了。");
        click(form, R.id.save_commit_button);
        waitForToast("上传成功");

        final View page = shown(activity, OrderProcessFragment.class).getView();
        // Polled because the comment section appears asynchronously.
        waitUntil("the panorama comment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.order_holo_comment_LinearLayout).getVisibility() == View.VISIBLE;
            }
        });
        // Once shared, the share entry is gone and the comment section shows instead.
        assertEquals(View.GONE, page.findViewById(R.id.order_case_share_LinearLayout).getVisibility());
        assertEquals("厨房更亮堂了。", ((TextView) page.findViewById(R.id.holo_comment_text)).getText().toString());
        // One before and after pair gives one picture group.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.holo_comment_pic_group_parent)).getChildCount());

        // Reads the stored comment with a fresh login token; pics[0] is the pair just sent.
        JsonObject shared = call("GET", "web/order/201705100010", null, login(MOBILE, PASSWORD)).getAsJsonObject("orderComment");
        JsonObject pair = shared.getAsJsonArray("pics").get(0).getAsJsonObject();
        for (final String picture : new String[]{pair.get("beforePic").getAsString(), pair.get("afterPic").getAsString()}) {
            waitUntil("the upload of " + picture, new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Keeps the path from app/img/upload/ on and asks the test server for it. The
                    // picture URL must contain that segment, since indexOf would give -1 and
                    // substring would throw.
                    String path = picture.substring(picture.indexOf("app/img/upload/"));
                    // A 200 means the file is served; polled since the upload may finish after the
                    // toast.
                    return ((HttpURLConnection) new URL(server.baseUrl() + path).openConnection()).getResponseCode() == 200;
                }
            });
        }
    }

    /** Hands the picture back to the fragment that asked the gallery or camera for it. */
    private static void answerPicture(OrderActivity activity, Intent data) {
        // The fragment started the camera or gallery for a result; that request is taken from the
        // activity's shadow.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult routes RESULT_OK and the data back through the request's code to the
        // fragment that asked.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
        // idle runs the work the result posted, so the drawable is set before the next assertion.
        idle();
    }
}
