/*
 * Opens MainActivity, switches to the goods tab and checks its list of 1000 rows, from entry text
 * 0 at position 0 to 999 at position 999, then switches back to home, which hides the goods
 * fragment again.
 */
package com.melvozo.yangyi.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.MainActivity;
import com.melvozo.yangyi.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GoodsMainFragmentTest extends AppTestBase {

    @Test
    public void goodsTabListsTheEntriesZeroToNineHundredNinetyNine() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main.getWindow().getDecorView(), R.id.main_tab_goods);
        GoodsMainFragment goods = shown(main, GoodsMainFragment.class);
        // The home fragment is still found under its tag, so the tab switch hides it rather than
        // removing it.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("MainPagerFragment").isVisible());

        RecyclerView list = (RecyclerView) goods.getView().findViewById(R.id.goods_recycler);
        assertEquals(1000, list.getAdapter().getItemCount());
        assertEquals("0", entry(list, 0));
        assertEquals("999", entry(list, 999));

        click(main.getWindow().getDecorView(), R.id.main_tab_home);
        shown(main, MainPagerFragment.class);
        assertFalse(goods.isVisible());
    }

    /**
     * Scrolls first because a RecyclerView only holds view holders for laid-out rows; for a far
     * position such as 999 the lookup would otherwise return null. idle lets the pending layout
     * run.
     */
    private static String entry(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        TextView row = (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.goods_content);
        return row.getText().toString();
    }
}
