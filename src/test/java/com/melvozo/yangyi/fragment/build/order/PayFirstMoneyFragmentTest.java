/*
 * Covers paying an order's first instalment from its order page. It checks the amounts and address
 * shown, the choice of payment channel, and the agreement tick that gates the pay button. It also
 * checks the charge handed to the payment activity and the success or failure message that
 * follows. payPage opens the payment page once and waits for its amount, and every test starts
 * there. A last test saves and restores the activity without sticky events to check that the page
 * still opens.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.os.Bundle;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.OrderActivity;
import com.pingplusplus.android.PaymentActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PayFirstMoneyFragmentTest extends AppTestBase {

    @Test
    public void payingTheFirstPaymentWithTheChosenChannelShowsTheSuccess() throws Exception {
        OrderActivity activity = openOrder("201705040004");
        View page = payPage(activity);
        assertEquals("12700.00", text(page, R.id.pay_all_money_textView));
        assertEquals("3800.00", text(page, R.id.pay_first_money_bottom_textView));
        assertEquals("广东省深圳市南山区科技园路8号3栋1201", text(page, R.id.houseAddress_textView));
        assertEquals(MOBILE, text(page, R.id.mobile_textView));
        // Alipay is the chosen channel before any tap.
        assertEquals(View.VISIBLE, page.findViewById(R.id.selected_alipay_img).getVisibility());

        // Tapping union and then wechat leaves only wechat marked, so the choice is exclusive and
        // the last tap wins.
        click(page, R.id.union_layout);
        click(page, R.id.wechat_layout);
        assertEquals(View.VISIBLE, page.findViewById(R.id.selected_wechat_img).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.selected_alipay_img).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.selected_union_img).getVisibility());
        // The payment answer is set before the pay tap so that it applies to this charge.
        PaymentActivity.answerNextPaymentWith("success");
        click(page, R.id.immediately_pay_button);
        JsonObject charge = answerPayment(activity);
        assertEquals("wx", charge.get("channel").getAsString());
        // The amount is sent in hundredths: 3800.00 × 100 = 380000.
        assertEquals(380000, charge.get("amount").getAsInt());
        assertEquals("201705040004", charge.get("order_no").getAsString());
        assertEquals("支付成功", message(ShadowDialog.getLatestDialog()));
        // After the message, the order page is shown again.
        shown(activity, OrderProcessFragment.class);
    }

    @Test
    public void agreementTickGatesPayAndAnUnpaidAnswerIsReportedAsFailed() throws Exception {
        OrderActivity activity = openOrder("201705040004");
        View page = payPage(activity);
        // The agreement and discount pages are visited first, so the later checks show the pay
        // page keeps its state and pay button after returning from each.
        click(page, R.id.go_to_agreement_layout);
        shown(activity, UserAgreementFragment.class);
        activity.onBackPressed();
        click(payPage(activity), R.id.select_discount_layout);
        click(shown(activity, SelectDiscountFragment.class).getView(), R.id.select_discount_complete_button);
        page = payPage(activity);

        // The agreement starts ticked; clearing it disables pay, and ticking it again enables it.
        assertTrue(page.findViewById(R.id.immediately_pay_button).isEnabled());
        click(page, R.id.read_agreement_layout);
        assertFalse(page.findViewById(R.id.read_agreement_button).isSelected());
        assertFalse(page.findViewById(R.id.immediately_pay_button).isEnabled());
        click(page, R.id.read_agreement_layout);
        assertTrue(page.findViewById(R.id.immediately_pay_button).isEnabled());

        click(page, R.id.immediately_pay_button);
        // No answer was set for this payment, so the test expects it to be treated as unpaid. No
        // channel was tapped, so the charge uses alipay, and the failed message appears later,
        // hence the wait.
        assertEquals("alipay", answerPayment(activity).get("channel").getAsString());
        waitUntil("the failed message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付失败".equals(message(ShadowDialog.getLatestDialog()));
            }
        });
        shown(activity, OrderProcessFragment.class);
    }

    @Test
    public void aPaymentPageRestoredWithoutItsOrderStillOpens() throws Exception {
        OrderActivity activity = openOrder("201705040004");
        payPage(activity);
        Bundle state = new Bundle();
        // State is saved while the payment page is on top, so the restored activity brings that
        // fragment back.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
        // A restored process has no sticky events.
        EventBus.getDefault().removeAllStickyEvents();
        // The restored activity gets neither the order event nor a fresh open from the order page,
        // yet the payment page must still appear.
        OrderActivity restored = Robolectric.buildActivity(OrderActivity.class).setup(state).get();
        shown(restored, PayFirstMoneyFragment.class);
    }

    /** Opens the first payment from the order page, or returns to it, once its amount shows. */
    private static View payPage(OrderActivity activity) throws Exception {
        // The tag check lets callers return to a payment page that is already open, without
        // tapping the sign button on an order page that is no longer shown.
        if (activity.getSupportFragmentManager().findFragmentByTag("PayFirstMoneyFragment") == null) {
            click(shown(activity, OrderProcessFragment.class).getView(), R.id.sign_bill_img);
        }
        final View page = shown(activity, PayFirstMoneyFragment.class).getView();
        // Callers get the page only after the 3800.00 first payment shows, so the checks that
        // follow see loaded data.
        waitUntil("the first payment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3800.00".equals(text(page, R.id.pay_first_money_textView));
            }
        });
        return page;
    }
}
