/*
 * Checks the order list in the order activity. After a login it lists eleven orders newest first,
 * and a tap opens that order's progress page; without a login, only the server's message is
 * toasted.
 */
package com.melvozo.yangyi.fragment.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.OrderActivity;
import com.melvozo.yangyi.fragment.build.order.OrderProcessFragment;

import org.junit.Test;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;

public class MyOrderFragmentTest extends AppTestBase {

    @Test
    public void listsEachOrderAndATapOpensItsProgress() throws Exception {
        login(MOBILE, PASSWORD);
        OrderActivity orders = start(OrderActivity.class, null);
        RecyclerView list = orderList(orders);
        assertEquals(11, list.getAdapter().getItemCount());
        // Newest first: the order of May 3rd is the ninth.
        list.scrollToPosition(8);
        idle();
        View row = list.findViewHolderForAdapterPosition(8).itemView;
        assertEquals("201705030003", text(row, R.id.order_id));
        // The expected text is formatted from the epoch milliseconds in the JVM's default time
        // zone, so it is not tied to one fixed zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1493776800000L), text(row, R.id.order_date));
        assertEquals("测量师已上门", text(row, R.id.order_status));

        row.performClick();
        OrderProcessFragment process = shown(orders, OrderProcessFragment.class);
        assertEquals("周明远", text(process.getView(), R.id.designer_name_text));
        // For this order, the price explanation section is hidden on the progress page.
        assertEquals(View.GONE, process.getView().findViewById(R.id.order_price_explain_linearLayout).getVisibility());
    }

    @Test
    public void withoutALoginTheServersMessageIsToasted() throws Exception {
        // No login is made first, so the order request gets the refusal this test waits for as a
        // toast.
        start(OrderActivity.class, null);
        waitForToast("请先登录");
    }
}
