/*
 * Drives the balance payment of one order from start to finish. The order page's balance icon
 * opens the payment page, the test picks a channel and presses pay, and answerPayment hands back
 * the charge the app asked for. The PaymentActivity used here answers "cancel" unless
 * answerNextPaymentWith sets the next answer. So the alipay payment fails, and the union payment,
 * primed with "success", succeeds and returns to the order progress page.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.view.View;

import com.google.gson.JsonObject;
import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.OrderActivity;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class PayLastMoneyFragmentTest extends AppTestBase {

    @Test
    public void payingWithoutAChannelIsRefusedAnUnpaidBalanceFailsThenUnionPaySucceeds() throws Exception {
        OrderActivity activity = openOrder("201705080008");
        View page = payPage(activity);
        assertEquals("12700.00", text(page, R.id.all_price_last_textView));
        assertEquals("8900.00", text(page, R.id.pay_last_money_bottom_textView));
        assertEquals("广东省深圳市南山区科技园路8号3栋1201", text(page, R.id.houseAddress_last_textView));
        assertEquals(MOBILE, text(page, R.id.mobile_last_textView));
        // No channel is selected when the page opens, so the first press of pay below must be
        // refused with a toast.
        assertEquals(View.GONE, page.findViewById(R.id.selected_alipay_img).getVisibility());

        click(page, R.id.immediately_pay_last_button);
        waitForToast("请选择支付方式");
        // A charge asked for here would be the next payment answered below, with no channel.
        click(page, R.id.alipay_layout);
        click(page, R.id.immediately_pay_last_button);
        JsonObject charge = answerPayment(activity);
        assertEquals("alipay", charge.get("channel").getAsString());
        // 890000 is the 8900.00 balance in hundredths (8900.00 × 100 = 890000), so the charge asks
        // for the balance and not the 12700.00 total.
        assertEquals(890000, charge.get("amount").getAsInt());
        // The failure dialog appears only after the payment result comes back, so the latest
        // dialog is polled instead of checked once.
        waitUntil("the failed message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付失败".equals(message(ShadowDialog.getLatestDialog()));
            }
        });

        // After the failure the page is opened again from the order page, and the balance wait
        // inside payPage makes sure it has loaded before any click.
        page = payPage(activity);
        click(page, R.id.union_layout);
        assertEquals(View.VISIBLE, page.findViewById(R.id.selected_union_img).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.selected_alipay_img).getVisibility());
        // This must be set before pressing pay: the answer is taken once when PaymentActivity is
        // created, and later payments go back to "cancel".
        PaymentActivity.answerNextPaymentWith("success");
        click(page, R.id.immediately_pay_last_button);
        charge = answerPayment(activity);
        assertEquals("upacp", charge.get("channel").getAsString());
        assertEquals("201705080008", charge.get("order_no").getAsString());
        assertEquals("支付成功", message(ShadowDialog.getLatestDialog()));
        // A successful payment must lead back to the order progress page.
        shown(activity, OrderProcessFragment.class);
    }

    /** Opens the balance payment from the order page once its amount shows. */
    private static View payPage(OrderActivity activity) throws Exception {
        // Taps the balance icon on the order progress page, then waits for 8900.00 because the
        // amount arrives after the page is shown; callers rely on this wait before pressing pay.
        click(shown(activity, OrderProcessFragment.class).getView(), R.id.last_pay_img);
        final View page = shown(activity, PayLastMoneyFragment.class).getView();
        waitUntil("the balance", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "8900.00".equals(text(page, R.id.balancePayment_pay_textView));
            }
        });
        return page;
    }
}
