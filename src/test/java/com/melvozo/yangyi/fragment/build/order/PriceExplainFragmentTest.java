/*
 * Checks the price breakdown of one order. From the order progress page it opens the price
 * explanation and reads the total, the first payment and each project row with its nested list of
 * items, then follows the button to the first payment page. A second test rebinds the project list
 * and measures the gap under a nested item, to see that rebinding adds no extra divider. The
 * helpers row and texts turn a laid-out row into its list of texts, scrolling first and waiting
 * until the row is bound.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.OrderActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PriceExplainFragmentTest extends AppTestBase {

    @Test
    public void showsTheProjectsWithTheirItemsAndPricesAndLeadsToTheFirstPayment() throws Exception {
        OrderActivity activity = openOrder("201705040004");
        click(shown(activity, OrderProcessFragment.class).getView(), R.id.lookup_price_detail_layout);
        View page = shown(activity, PriceExplainFragment.class).getView();
        assertEquals("12700.00", ((TextView) page.findViewById(R.id.original_price_text)).getText().toString());
        assertEquals("3800.00", ((TextView) page.findViewById(R.id.initialPayment_textView)).getText().toString());
        RecyclerView projects = (RecyclerView) page.findViewById(R.id.order_price_explain_detail_recycler);
        // There are three projects, and only the first and third are checked; each row flattens to
        // the project title followed by each item's name, quantity and price.
        assertEquals(3, projects.getAdapter().getItemCount());
        assertEquals("[拆除工程, 旧地砖拆除, 8㎡, 240, 旧橱柜拆除, 1项, 300]", row(projects, 0).toString());
        assertEquals("[瓷砖与橱柜, 地砖铺贴, 8㎡, 960, 墙砖铺贴, 22㎡, 2640, 一字型橱柜, 3.2延米, 6400]",
                row(projects, 2).toString());

        click(page, R.id.order_price_explain_detail_button);
        // The first payment page loads its amount after it is shown, so the test waits for
        // 3800.00, the same first payment the breakdown shows.
        final View pay = shown(activity, PayFirstMoneyFragment.class).getView();
        waitUntil("the first payment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3800.00".equals(((TextView) pay.findViewById(R.id.pay_first_money_textView)).getText().toString());
            }
        });
    }

    @Test
    public void aReboundProjectKeepsOneDividerUnderEachItem() throws Exception {
        OrderActivity activity = openOrder("201705040004");
        click(shown(activity, OrderProcessFragment.class).getView(), R.id.lookup_price_detail_layout);
        RecyclerView projects = (RecyclerView) shown(activity, PriceExplainFragment.class).getView()
                .findViewById(R.id.order_price_explain_detail_recycler);
        // The first row is brought on screen first, so its nested item list exists before it is
        // measured.
        row(projects, 0);
        int divider = dividerUnderFirstItem(projects);
        // A positive height shows there is a divider under the first item at all, so the later
        // equality cannot pass as a trivial 0 = 0.
        assertTrue(divider > 0);
        // Every project row is rebound here; a decoration added again on each bind would add its
        // inset, and the height measured below would grow.
        projects.getAdapter().notifyDataSetChanged();
        idle();
        row(projects, 0);
        assertEquals(divider, dividerUnderFirstItem(projects));
    }

    /**
     * Reads the bottom decoration inset of the first item in the first project's nested list; the
     * row must already be bound, or findViewHolderForAdapterPosition returns null.
     */
    private static int dividerUnderFirstItem(RecyclerView projects) {
        RecyclerView items = (RecyclerView) projects.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.price_detail_content_recycler);
        return items.getLayoutManager().getBottomDecorationHeight(items.getChildAt(0));
    }

    /** The texts of the list's row at that position, once it is laid out. */
    private static List<String> row(final RecyclerView list, final int position) throws Exception {
        // Scrolling only asks for a layout; the holder exists later, hence the wait.
        list.scrollToPosition(position);
        waitUntil("row " + position, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                // More than one text means the row has been bound with its title and at least part
                // of its items, not merely created empty.
                return holder != null && texts(holder.itemView).size() > 1;
            }
        });
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The texts of the TextViews under root, in layout order. */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // The walk is depth-first in child order, so a nested RecyclerView adds the texts of the
        // item views it has laid out, after the project's own title.
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
