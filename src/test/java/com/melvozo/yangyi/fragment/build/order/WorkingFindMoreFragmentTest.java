/*
 * Checks the page that lists an order's work logs. From the order progress page it opens the full
 * list and checks that there are five logs. For the first, third and fifth it checks the day
 * number, the work items and a nested picture grid. assertLog scrolls to each row and waits for
 * its holder before reading it.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.OrderActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class WorkingFindMoreFragmentTest extends AppTestBase {

    @Test
    public void seeMoreListsEveryLogWithItsDayItemsAndPicturesInFourColumns() throws Exception {
        OrderActivity activity = openOrder("201705080008");
        click(shown(activity, OrderProcessFragment.class).getView(), R.id.find_more_layout);
        RecyclerView logs = (RecyclerView) shown(activity, WorkingFindMoreFragment.class).getView()
                .findViewById(R.id.working_find_more_recycler);
        assertEquals(5, logs.getAdapter().getItemCount());
        assertLog(logs, 0, "1", "开工交底，成品保护", 2);
        assertLog(logs, 2, "5", "水电改造：开槽布管", 4);
        assertLog(logs, 4, "12", "橱柜安装，清洁验收", 5);
    }

    private static void assertLog(final RecyclerView logs, final int position, String day, String items, int pictures) throws Exception {
        logs.scrollToPosition(position);
        // The row is created only after the scroll has been laid out, so the holder is polled
        // until it is not null.
        waitUntil("log " + position, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logs.findViewHolderForAdapterPosition(position) != null;
            }
        });
        View row = logs.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(day, ((TextView) row.findViewById(R.id.working_find_more_number)).getText().toString());
        assertEquals(items, ((TextView) row.findViewById(R.id.working_find_more_title)).getText().toString());
        RecyclerView cells = (RecyclerView) row.findViewById(R.id.working_find_more_cell_recycler);
        assertEquals(pictures, cells.getAdapter().getItemCount());
        // Each log's pictures sit in a nested grid of four columns whatever their count, which is
        // 2, 4 or 5 here.
        assertEquals(4, ((GridLayoutManager) cells.getLayoutManager()).getSpanCount());
    }
}
