/*
 * Drives push notifications through the push agent's click handler and checks where they lead. A
 * home path starts nothing, and an order path starts OrderActivity in a new task on that order's
 * progress page. After two such clicks, an OrderActivity started without an intent shows the plain
 * order list, so a notification's order is not replayed.
 */
package com.melvozo.yangyi.application;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.OrderActivity;
import com.melvozo.yangyi.fragment.build.order.OrderProcessFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushMessageTest extends AppTestBase {

    /**
     * Packs path and orderNumber as the message extras and hands them to the handler's custom
     * action, the route a tapped notification with custom data takes.
     */
    private static void clickNotification(String path, String orderNumber) {
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("path", path);
        extra.put("orderNumber", orderNumber);
        PushAgent.getInstance(context()).getNotificationClickHandler().dealWithCustomAction(context(), new UMessage(extra));
    }

    /** Clicks an order notification, builds the OrderActivity it starts and waits for that order's price. */
    private static void openFromNotification(String orderNumber, String token) throws Exception {
        clickNotification("order", orderNumber);
        // The click starts the activity from the application, so the next intent is read from the
        // application's shadow, not from an activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        OrderActivity orders = start(OrderActivity.class, next);
        final TextView price = (TextView) shown(orders, OrderProcessFragment.class).getView()
                .findViewById(R.id.all_price_textView);
        // The expected price comes from the backend's own order record, fetched with the login
        // token, so the test follows whatever the server holds.
        final String orderPrice = call("GET", "web/order/" + orderNumber, null, token).get("orderPrice").getAsString();
        // Polled because the price arrives asynchronously; the match must be exact, text for text.
        waitUntil("the price of order " + orderNumber, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orderPrice.equals(price.getText().toString());
            }
        });
    }

    @Test
    public void eachOrderNotificationOpensThatOrdersProgressOnce() throws Exception {
        String token = login(MOBILE, PASSWORD);
        clickNotification("home", "201705040004");
        // A path other than order starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        openFromNotification("201705040004", token);
        // The first OrderActivity stays open while the second notification is clicked.
        openFromNotification("201705090009", token);

        // Started with no intent, the activity must show the order list and hold no progress
        // fragment left from the notifications.
        OrderActivity later = start(OrderActivity.class, null);
        orderList(later);
        for (Fragment fragment : later.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof OrderProcessFragment);
        }
    }
}
