/*
 * Walks the order progress page through each stage an order can reach: booking, waiting for a
 * surveyor, quotation, construction, payment, comments and the panorama review. Most tests open a
 * stored order by number and check which of the page's sections show and what they contain.
 * assertSections does the section check by comparing every id in one table against the expected
 * set. Other tests cover booking a new order, dialling from the person cards, reloading the page
 * on events, and leaving the page while a reload is pending.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.BuildGoodsActivity;
import com.melvozo.yangyi.activity.OrderActivity;
import com.melvozo.yangyi.fragment.build.goods.BuildGoodsFragment;
import com.melvozo.yangyi.model.event.IsPayCompleteEvent;
import com.melvozo.yangyi.model.event.IsSignBillEvent;
import com.melvozo.yangyi.model.event.NotificationEvent;
import com.melvozo.yangyi.model.event.SkuIdEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderProcessFragmentTest extends AppTestBase {

    /**
     * Lists every stage section of the page; assertSections treats any id here that a test does
     * not name as one that must be hidden, so a new section has to be added here to be checked at
     * all.
     */
    private static final int[] SECTIONS = {R.id.order_pay_deposit_LinearLayout, R.id.order_surveyor_linearLayout,
            R.id.order_price_explain_linearLayout, R.id.order_group_leader_linearLayout,
            R.id.order_working_process_LinearLayout, R.id.order_working_complete_LinearLayout,
            R.id.order_working_complete_pay_LinearLayout, R.id.order_comment_before_LinearLayout,
            R.id.order_comment_after_LinearLayout, R.id.order_case_share_LinearLayout,
            R.id.order_holo_comment_LinearLayout};

    @Test
    public void bookingTogglesDepositAndCouponThenCompleteBookingCreatesAndShowsTheOrder() throws Exception {
        // The token is kept so the order list can be fetched from the server once booking is done.
        String token = login(MOBILE, PASSWORD);
        SkuIdEvent sku = new SkuIdEvent();
        sku.setSkuid(102);
        // Posted sticky so the goods activity started next can still receive the chosen sku after
        // it registers.
        EventBus.getDefault().postSticky(sku);
        BuildGoodsActivity activity = start(BuildGoodsActivity.class, null);
        click(shown(activity, BuildGoodsFragment.class).getView(), R.id.goods_appointment_layout);
        View form = shown(activity, NewOrderFragment.class).getView();
        ((EditText) form.findViewById(R.id.name_content)).setText("杨先生");
        ((EditText) form.findViewById(R.id.mobilePhone_content)).setText(MOBILE);
        ((EditText) form.findViewById(R.id.detail_address_content)).setText("科技园路1号");
        ((EditText) form.findViewById(R.id.house_age_content)).setText("5");
        click(form, R.id.please_select_city_text);
        final ExpandableListView regions = (ExpandableListView) shown(activity, SelectProvinceFragment.class)
                .getView().findViewById(R.id.area_expandableListView);
        waitUntil("the cities", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return regions.getExpandableListAdapter() != null;
            }
        });
        // The child view for the first city is built straight from the adapter and clicked, which
        // picks a region without expanding a group or scrolling.
        regions.getExpandableListAdapter().getChildView(0, 0, false, null, regions).performClick();
        idle();
        click(shown(activity, NewOrderFragment.class).getView(), R.id.save_and_next_button);

        View page = shown(activity, OrderProcessFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.order_pay_deposit_LinearLayout).getVisibility());
        // The deposit option starts selected, and one tap on its layout clears it.
        assertTrue(page.findViewById(R.id.pay_deposit_img).isSelected());
        click(page, R.id.pay_deposit_layout);
        assertFalse(page.findViewById(R.id.pay_deposit_img).isSelected());
        // With the coupon chosen, the amount due is 0 and the button text follows it; a second tap
        // removes the coupon and both return to 50.
        click(page, R.id.coupon_layout);
        assertEquals(View.VISIBLE, page.findViewById(R.id.coupon_img).getVisibility());
        assertEquals("0", text(page, R.id.money_text));
        assertEquals("支付0元，完成预订", text(page, R.id.complete_pay_button));
        click(page, R.id.coupon_layout);
        assertEquals(View.GONE, page.findViewById(R.id.coupon_img).getVisibility());
        assertEquals("50", text(page, R.id.money_text));
        assertEquals("支付50元，完成预订", text(page, R.id.complete_pay_button));

        // Booking creates the order on the server; the page then drops the deposit section and
        // shows the waiting text.
        click(page, R.id.complete_pay_button);
        waitForToast("预订完成");
        waitUntil("the booked order", visible(page, R.id.wait_surveyor_textView));
        assertEquals(View.GONE, page.findViewById(R.id.order_pay_deposit_LinearLayout).getVisibility());
        // The first entry of the order list is taken as the newest; it must carry the number the
        // page now holds and be waiting for its deposit.
        JsonObject newest = call("GET", "web/order", null, token).getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(shown(activity, OrderProcessFragment.class).orderNumber, newest.get("orderNumber").getAsString());
        assertEquals("待支付定金", newest.get("orderStatus").getAsString());
    }

    @Test
    public void waitingOrdersShowOnlyTheWaitingText() throws Exception {
        // Both orders are at the waiting stage; with no ids passed, assertSections requires every
        // stage section to be hidden.
        for (String number : new String[]{"201705010001", "201705020002"}) {
            View page = page(openOrder(number));
            assertEquals("等待测量师", title(page));
            assertEquals(View.VISIBLE, page.findViewById(R.id.wait_surveyor_textView).getVisibility());
            assertSections(page);
        }
    }

    @Test
    public void surveyorAndGroupLeaderCardsCallTheirMobileAfterTheDialog() throws Exception {
        OrderActivity activity = openOrder("201705030003");
        View page = page(activity);
        assertEquals("测量师上门", title(page));
        assertSections(page, R.id.order_surveyor_linearLayout);
        assertEquals("周明远", text(page, R.id.designer_name_text));
        assertEquals("准时上门，态度很好。", text(page, R.id.designer_lastUserComment_textView));
        // The rating comes from the stored order, and 0.01 absorbs float rounding.
        assertEquals(4.0f, ((RatingBar) page.findViewById(R.id.designer_rating)).getRating(), 0.01f);
        // Tapping the phone icon must ask first, and it may dial only after the positive button is
        // pressed.
        assertDials(activity, page, R.id.designer_mobile_img, "拨打测量师电话", "tel:13900000002");

        activity = openOrder("201705060006");
        page = page(activity);
        assertEquals("已分配组长", title(page));
        assertSections(page, R.id.order_surveyor_linearLayout, R.id.order_price_explain_linearLayout,
                R.id.order_group_leader_linearLayout);
        assertEquals("刘建国", text(page, R.id.group_leader_name_text));
        assertEquals("施工干净利落，每天都拍照汇报。", text(page, R.id.group_leader_lastUserComment_textView));
        assertDials(activity, page, R.id.group_leader_mobile_img, "拨打组长电话", "tel:13900000011");
    }

    @Test
    public void quotationShowsThePriceToPayUntilPaidThenTheDepositDetailsExpand() throws Exception {
        View page = page(openOrder("201705040004"));
        assertEquals("报价说明", title(page));
        assertSections(page, R.id.order_surveyor_linearLayout, R.id.order_price_explain_linearLayout);
        // An unpaid quotation shows the total together with the sign button and the price detail
        // link.
        assertEquals("12700.00", text(page, R.id.all_price_textView));
        assertEquals(View.VISIBLE, page.findViewById(R.id.sign_bill_img).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lookup_price_detail_layout).getVisibility());
        // Nothing has been paid yet, so expanding the explanation keeps the payment details
        // hidden.
        click(page, R.id.expand_explain_layout);
        assertEquals(View.GONE, page.findViewById(R.id.first_pay_content_layout).getVisibility());

        page = page(openOrder("201705050005"));
        assertEquals("等待组长", title(page));
        assertSections(page, R.id.order_surveyor_linearLayout, R.id.order_price_explain_linearLayout);
        // Once the first payment is made, the sign button and the detail link go away, and the
        // explanation expands to that payment's id and time.
        assertEquals(View.GONE, page.findViewById(R.id.sign_bill_img).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.lookup_price_detail_layout).getVisibility());
        click(page, R.id.expand_explain_layout);
        assertEquals(View.VISIBLE, page.findViewById(R.id.first_pay_content_layout).getVisibility());
        assertEquals("ch_first00000006", text(page, R.id.accounts_id));
        // The expected time is formatted from the same milliseconds with the same pattern in the
        // JVM's default zone, so the check does not hinge on the zone the test runs in, as long as
        // the page also uses that zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1494054000000L), text(page, R.id.accounts_date));
        // A second tap collapses the details again, so the layout works as a toggle.
        click(page, R.id.expand_explain_layout);
        assertEquals(View.GONE, page.findViewById(R.id.first_pay_content_layout).getVisibility());
    }

    @Test
    public void constructionShowsTheLastLogWithThreePicturesThenTheBalanceToPay() throws Exception {
        View page = page(openOrder("201705070007"));
        assertEquals("施工进度", title(page));
        assertSections(page, R.id.order_surveyor_linearLayout, R.id.order_price_explain_linearLayout,
                R.id.order_group_leader_linearLayout, R.id.order_working_process_LinearLayout);
        assertEquals("水电改造：开槽布管", text(page, R.id.working_process_title));
        // The pictures of the last log are counted through the adapter rather than the laid-out
        // rows, so items off screen count too.
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.working_process_pic_recycler)).getAdapter().getItemCount());

        // A finished construction adds the completion section with the order price, the balance
        // and its pay button.
        page = page(openOrder("201705080008"));
        assertSections(page, R.id.order_surveyor_linearLayout, R.id.order_price_explain_linearLayout,
                R.id.order_group_leader_linearLayout, R.id.order_working_process_LinearLayout,
                R.id.order_working_complete_LinearLayout);
        assertEquals("橱柜安装，清洁验收", text(page, R.id.working_process_title));
        assertEquals("12700.00", text(page, R.id.orderPrice_textView));
        assertEquals("8900.00", text(page, R.id.balancePayment_textView));
        assertEquals(View.VISIBLE, page.findViewById(R.id.last_pay_img).getVisibility());
    }

    @Test
    public void finishedOrdersShowThePaidSummaryThenTheCommentsThenThePanorama() throws Exception {
        View page = page(openOrder("201705090009"));
        assertSections(page, R.id.order_surveyor_linearLayout, R.id.order_price_explain_linearLayout,
                R.id.order_group_leader_linearLayout, R.id.order_working_process_LinearLayout,
                R.id.order_working_complete_pay_LinearLayout, R.id.order_comment_before_LinearLayout);
        // The paid summary starts collapsed, and tapping the section itself opens and shuts it.
        assertEquals(View.GONE, page.findViewById(R.id.pay_content_layout).getVisibility());
        click(page, R.id.order_working_complete_pay_LinearLayout);
        assertEquals(View.VISIBLE, page.findViewById(R.id.pay_content_layout).getVisibility());
        assertEquals("ch_last00000001", text(page, R.id.accounts_id_text));
        // This amount is expected as 3480.0, with one decimal, unlike the two-decimal amounts
        // elsewhere, so this check pins that format.
        assertEquals("3480.0", text(page, R.id.balancePayment_pay_text));
        click(page, R.id.order_working_complete_pay_LinearLayout);
        assertEquals(View.GONE, page.findViewById(R.id.pay_content_layout).getVisibility());

        // Once the order is commented, the before-comment section is replaced by the given
        // comments and the case share section.
        page = page(openOrder("201705100010"));
        assertSections(page, R.id.order_surveyor_linearLayout, R.id.order_price_explain_linearLayout,
                R.id.order_group_leader_linearLayout, R.id.order_working_process_LinearLayout,
                R.id.order_working_complete_pay_LinearLayout, R.id.order_comment_after_LinearLayout,
                R.id.order_case_share_LinearLayout);
        assertEquals("张立诚", text(page, R.id.surveyor_name));
        assertEquals("量房细致，报价透明。", text(page, R.id.surveyor_comment_content));
        assertEquals(4.5f, ((RatingBar) page.findViewById(R.id.leader_rating)).getRating(), 0.01f);
        assertEquals("工期准时，现场整洁。", text(page, R.id.leader_comment_content));

        page = page(openOrder("201705110011"));
        assertEquals("全景点评", title(page));
        assertSections(page, R.id.order_surveyor_linearLayout, R.id.order_price_explain_linearLayout,
                R.id.order_group_leader_linearLayout, R.id.order_working_process_LinearLayout,
                R.id.order_working_complete_pay_LinearLayout, R.id.order_comment_after_LinearLayout,
                R.id.order_holo_comment_LinearLayout);
        assertEquals("客厅焕然一新，灯光效果比想象中更好。", text(page, R.id.holo_comment_text));
        // Two pictures give two child views in the picture group.
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.holo_comment_pic_group_parent)).getChildCount());
    }

    @Test
    public void aPageOpenedFromANotificationReloadsItsOwnOrderAlsoWithNoConstructionLogYet() throws Exception {
        String token = login(MOBILE, PASSWORD);
        openOrder("201705030003"); // My orders leaves this order posted sticky
        JsonObject order = call("GET", "web/order/201705040004", null, token);
        // The notification names a different order from the sticky one left behind, so the page
        // must load 201705040004 rather than the order it saw first.
        EventBus.getDefault().postSticky(new NotificationEvent("201705040004"));
        final View page = page(start(OrderActivity.class, null));
        waitUntil("the quotation", title(page, "报价说明"));

        // The fetched order is edited to status 7 with an empty log list and served as the next
        // reply, so the reload reaches the group leader stage with no construction log to show.
        order.addProperty("orderStatus", 7);
        order.add("constructionLogs", new JsonArray());
        answerWith("web/order/201705040004", order.toString());
        // The pay-complete event is what makes the page fetch its order again.
        EventBus.getDefault().post(new IsPayCompleteEvent(true));
        waitUntil("the group leader", title(page, "已分配组长"));
        // With no logs, the construction section stays hidden even at this stage.
        assertEquals(View.GONE, page.findViewById(R.id.order_working_process_LinearLayout).getVisibility());
    }

    @Test
    public void leavingThePageBeforeItsReloadArrives() throws Exception {
        OrderActivity activity = openOrder("201705040004");
        // The sign-bill event starts a reload, and the page is popped before that reply can
        // arrive.
        EventBus.getDefault().post(new IsSignBillEvent(true));
        activity.onBackPressed();
        // Runs the pop now, so the fragment is already gone when the reply is handled.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("OrderProcessFragment"));
        // Fifty idle rounds let the late reply land after the page is removed; any exception
        // thrown there fails the test.
        for (int i = 0; i < 50; i++) {
            idle();
        }
        orderList(activity);
    }

    /**
     * Wraps the title check for waitUntil, because the title changes only after a reload.
     */
    private static Callable<Boolean> title(final View page, final String title) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.equals(title(page));
            }
        };
    }

    private static View page(OrderActivity activity) throws Exception {
        return shown(activity, OrderProcessFragment.class).getView();
    }

    /**
     * The title sits inside the header included as pay_top, so it is looked up within that view.
     */
    private static String title(View page) {
        return text(page.findViewById(R.id.pay_top), R.id.title_content);
    }

    /** Exactly these sections of the page are visible. */
    private static void assertSections(View page, int... visible) {
        // Each section is checked on its own, with its resource entry name as the failure message,
        // so a mismatch names the section.
        for (int section : SECTIONS) {
            boolean expected = false;
            for (int id : visible) {
                // The |= keeps any match, so a repeated id changes nothing, and an empty list
                // means every section must be hidden.
                expected |= id == section;
            }
            // Only VISIBLE counts as shown; GONE and INVISIBLE both count as hidden.
            assertEquals(context().getResources().getResourceEntryName(section), expected,
                    page.findViewById(section).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * The click must open a support AlertDialog with the given title; its positive button must
     * then start a dial intent with the tel: URI and close the dialog.
     */
    private static void assertDials(OrderActivity activity, View page, int button, String title, String tel) {
        click(page, button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, text(dialog.getWindow().getDecorView(), R.id.alertTitle));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(tel, dial.getDataString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Polls a view's visibility for waitUntil, for sections that appear only after a reply.
     */
    private static Callable<Boolean> visible(final View root, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return root.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }
}
