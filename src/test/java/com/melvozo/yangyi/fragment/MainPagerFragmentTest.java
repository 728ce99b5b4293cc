/*
 * Checks the home page built from the splash's data and from its pull-to-refresh. Expected values
 * come from the same homepage endpoint the app reads, so the tests follow the server's data.
 * Adapter position 0 is the banner row and category i sits at position i + 1. pullDown stands in
 * for the user's pull, and scrolledTo binds a row before it is read.
 */
package com.melvozo.yangyi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.MainActivity;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.BuildGoodsActivity;
import com.melvozo.yangyi.activity.SplashActivity;
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;
import com.melvozo.yangyi.model.event.MainDataEvent;
import com.melvozo.yangyi.model.event.SkuIdEvent;
import com.melvozo.yangyi.model.responseBody.BuildMainResponse;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainPagerFragmentTest extends AppTestBase {

    @Test
    public void homeShowsTheBannerAndEachCategoryAndASkuPictureOpensItsDetail() throws Exception {
        // Skipping the guide makes the splash take the normal path and hand MainActivity its data,
        // as a later start does.
        SharedPreferenceUtils.setPrefBoolean(context(), "isFirstInstall", false);
        MainActivity main = startNext(start(SplashActivity.class, null), MainActivity.class);
        shown(main, MainPagerFragment.class);
        ViewPager banner = (ViewPager) main.findViewById(R.id.main_build_viewpager);
        assertEquals(1, banner.getAdapter().getCount());
        Bitmap bannerPicture = loadedPicture((NetworkImageView) banner.findViewById(R.id.main_build_pic_viewpager));
        // The loaded banner bitmap must keep the 720 by 300 shape, a ratio of 2.4, within 0.05: a
        // ratio of 2.36 passes, 2.30 fails.
        assertEquals(720f / 300, (float) bannerPicture.getWidth() / bannerPicture.getHeight(), 0.05f);

        // The second SKU of the first category: right of the first, with its picture and designer.
        JsonArray categories = call("GET", "data/homepage", null, null).getAsJsonArray("data");
        // Index 1 of skuList is the second SKU of category 0, shown in the row at list position 1
        // below the banner.
        JsonObject sku = categories.get(0).getAsJsonObject().getAsJsonArray("skuList").get(1).getAsJsonObject();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.main_build_recycler);
        // Each category row holds its own nested RecyclerView of SKU cells.
        RecyclerView cells = (RecyclerView) scrolledTo(list, 1).findViewById(R.id.item_content_recycler);
        View cell = cells.getChildAt(1);
        // Equal tops and a positive left edge mean the second cell lies beside the first, not
        // below it.
        assertEquals(cells.getChildAt(0).getTop(), cell.getTop());
        assertTrue(cell.getLeft() > 0);
        assertEquals(sku.get("skuName").getAsString(), text(cell, R.id.content_left));
        // The price text is startPrice with the unit 元/㎡ appended, so a startPrice of 329 shows as
        // 329元/㎡.
        assertEquals(sku.get("startPrice").getAsString() + "元/㎡", text(cell, R.id.content_price_left));
        assertEquals(sku.get("designerName").getAsString(), text(cell, R.id.content_author_left));
        Bitmap skuPicture = loadedPicture((NetworkImageView) cell.findViewById(R.id.content_imgUrl_left));
        // 320 by 240 gives a ratio of about 1.33.
        assertEquals(320f / 240, (float) skuPicture.getWidth() / skuPicture.getHeight(), 0.05f);
        NetworkImageView head = (NetworkImageView) cell.findViewById(R.id.content_head_imgUrl_left);
        // The designer head URL is taken as is from designerPic, and its image must load too.
        assertEquals(sku.get("designerPic").getAsString(), head.getImageURL());
        loadedPicture(head);

        click(cell, R.id.content_imgUrl_left);
        // Tapping the picture posts the SKU id as a sticky event, which stays available to a
        // subscriber created after the post, such as the activity started next.
        assertEquals(sku.get("skuId").getAsInt(), EventBus.getDefault().getStickyEvent(SkuIdEvent.class).getSkuid());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BuildGoodsActivity.class.getName(), next.getComponent().getClassName());

        // Below the banner row, one section per category with all its SKUs.
        assertEquals(categories.size() + 1, list.getAdapter().getItemCount());
        // Walks every category, scrolling each row into view, since only bound rows can be read.
        for (int i = 0; i < categories.size(); i++) {
            JsonObject category = categories.get(i).getAsJsonObject();
            View section = scrolledTo(list, i + 1);
            assertEquals(category.get("categoryName").getAsString(), text(section, R.id.item_title));
            RecyclerView skus = (RecyclerView) section.findViewById(R.id.item_content_recycler);
            assertEquals(category.getAsJsonArray("skuList").size(), skus.getAdapter().getItemCount());
        }
    }

    @Test
    public void pullToRefreshLoadsTheHomeAgain() throws Exception {
        // The splash's data held the first category only (the header row repeats it).
        BuildMainResponse home = new Gson().fromJson(call("GET", "data/homepage", null, null), BuildMainResponse.class);
        // Two copies of category 0 make the launch list 2 long, so the adapter first shows 2
        // items. After a refresh of N categories it shows N + 1, the extra one being the banner
        // row.
        List<BuildMainResponse.DataBean> launchData = new ArrayList<>();
        launchData.add(home.getData().get(0));
        launchData.add(home.getData().get(0));
        MainDataEvent event = new MainDataEvent();
        event.setDataBeanList(launchData);
        // Sticky, so MainActivity, created after the post, still receives the data.
        EventBus.getDefault().postSticky(event);
        MainActivity main = start(MainActivity.class, null);
        shown(main, MainPagerFragment.class);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.main_build_recycler);
        assertEquals(2, list.getAdapter().getItemCount());

        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.main_build_refresh);
        // Two pulls in a row both end with N + 1 items, so a refresh replaces the rows instead of
        // adding to them.
        for (int pull = 0; pull < 2; pull++) {
            pullDown(refresh);
            waitUntil("the refresh to end", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !refresh.isRefreshing();
                }
            });
            assertEquals(home.getData().size() + 1, list.getAdapter().getItemCount());
            // Category 2 sits at position 3, so the check needs at least three categories on the
            // server.
            assertEquals(home.getData().get(2).getCategoryName(), text(scrolledTo(list, 3), R.id.item_title));
            scrolledTo(list, 0);
        }

        // An empty reply empties the list, the banner row with it.
        answerWith("data/homepage", "{\"code\":\"1\",\"data\":[]}");
        // With no categories the count drops to 0, not 1: the banner row is not kept on its own.
        pullDown(refresh);
        waitUntil("the empty list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 0 && !refresh.isRefreshing();
            }
        });
    }

    /**
     * A pull on the refresh layout. Robolectric does not end the view animation after which
     * SwipeRefreshLayout calls its listener, so the spinner is set and the listener called here.
     */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the support library's field has another
        // name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turned on before the call, so the waits on isRefreshing end only once the listener's
        // work turns the spinner off.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Returns the bound row's view; without the scroll and idle, a row off screen has no view
     * holder and the lookup gives null.
     */
    private static View scrolledTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
