/*
 * Drives the completion comment form of a finished order from start to end. It opens the order
 * page, follows its comment link to the form, replaces both star ratings and both texts, and
 * submits. It then checks that the same values appear on the order page and in the order fetched
 * back from the server, so one submit must update both.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.OrderActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class CompletionCommentFragmentTest extends AppTestBase {

    @Test
    public void submittedRatingsAndTextsAreStoredAndShownOnTheOrderPage() throws Exception {
        OrderActivity activity = openOrder("201705090009");
        // The comment form is reached through the order page rather than started directly, so this
        // also covers the link between the two fragments.
        click(shown(activity, OrderProcessFragment.class).getView(), R.id.comment_text);
        View form = shown(activity, CompletionCommentFragment.class).getView();
        assertEquals("周明远", text(form, R.id.designerComment_name));
        assertEquals("刘建国", text(form, R.id.headManComment_name));
        // Both text boxes start already filled, so the setText calls below replace an existing
        // comment rather than writing into an empty box.
        assertEquals("准时上门，态度很好。", text(form, R.id.comment_surveyor_edit));
        assertEquals("施工干净利落，每天都拍照汇报。", text(form, R.id.comment_leader_edit));
        ((RatingBar) form.findViewById(R.id.designerComment_starLevel)).setRating(3f);
        ((RatingBar) form.findViewById(R.id.headManComment_starLevel)).setRating(5f);
        ((EditText) form.findViewById(R.id.comment_surveyor_edit)).setText("方案很用心。");
        ((EditText) form.findViewById(R.id.comment_leader_edit)).setText("施工很细致。");
        // One submit must both save the comment and switch the order page from the before-comment
        // section to the after-comment one.
        click(form, R.id.commit_comment_button);

        final View page = shown(activity, OrderProcessFragment.class).getView();
        // The switch happens only once the save reply is handled, so the check polls instead of
        // reading the view straight away.
        waitUntil("the finished comments", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.order_comment_after_LinearLayout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, page.findViewById(R.id.order_comment_before_LinearLayout).getVisibility());
        assertEquals("周明远", text(page, R.id.surveyor_name));
        assertEquals("方案很用心。", text(page, R.id.surveyor_comment_content));
        // Ratings are floats, and the 0.01 tolerance absorbs rounding between the star widget and
        // the value behind it.
        assertEquals(3f, ((RatingBar) page.findViewById(R.id.surveyor_rating)).getRating(), 0.01f);
        assertEquals("刘建国", text(page, R.id.leader_name));
        assertEquals("施工很细致。", text(page, R.id.leader_comment_content));
        assertEquals(5f, ((RatingBar) page.findViewById(R.id.leader_rating)).getRating(), 0.01f);
        assertEquals(View.VISIBLE, page.findViewById(R.id.order_case_share_LinearLayout).getVisibility());

        // A fresh GET shows the comment reached the server: the commented flag is 1, and the
        // leader text is stored under headManComment, which ties the leader box to that field.
        JsonObject stored = call("GET", "web/order/201705090009", null, login(MOBILE, PASSWORD));
        assertEquals(1, stored.get("orderCommented").getAsInt());
        assertEquals("施工很细致。", stored.getAsJsonObject("headManComment").get("comment").getAsString());
    }
}
