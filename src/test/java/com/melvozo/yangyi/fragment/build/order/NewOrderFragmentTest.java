/*
 * Exercises the address form shown before a new order is booked. It covers the two stay spinners
 * that chain a city choice into a town list, the form's validation toasts, and the province and
 * city picker it opens. The spinners are driven by real touch events through their dialog windows.
 * Picker replies are served from canned JSON, so each province's city list can be checked on its
 * own. Each test logs in and opens the same goods before it reaches the form.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.BuildGoodsActivity;
import com.melvozo.yangyi.adapter.spinner.StayCityAdapter;
import com.melvozo.yangyi.model.SelectProvince;
import com.melvozo.yangyi.model.responseBody.StayCityResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class NewOrderFragmentTest extends AppTestBase {

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** A finger's tap on that view, through the touch handling of its window. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a view at window position (20, 100) sized 200 by 40, the tap lands at (20 + 100, 100
        // + 20) = (120, 120).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Builds a region row with only its id and name set, which is enough for the city adapter to
     * show and select it.
     */
    private static StayCityResponse.RegionsBean region(int id, String name) {
        StayCityResponse.RegionsBean region = new StayCityResponse.RegionsBean();
        region.setRegionId(id);
        region.setRegionName(name);
        return region;
    }

    /** The region ids the town spinner posts. */
    public static class PostedTowns {
        final List<Integer> ids = new ArrayList<>();

        @Subscribe
        public void onTown(Integer regionId) {
            ids.add(regionId);
        }
    }

    @Test
    public void theStaySpinnersKeepTheTappedCityLoadItsTownsAndPostOnlyTheTappedTown() throws Exception {
        login(MOBILE, PASSWORD);
        BuildGoodsActivity goods = openGoods(101);
        click(goods.getWindow().getDecorView(), R.id.goods_appointment_layout);
        ViewGroup form = (ViewGroup) shown(goods, NewOrderFragment.class).getView();
        // Dialog mode makes each spinner open an AlertDialog, which ShadowDialog hands back so
        // that a row can be tapped as a user would.
        final Spinner city = new Spinner(goods, Spinner.MODE_DIALOG), town = new Spinner(goods, Spinner.MODE_DIALOG);
        // The spinners are added to the live form so they get laid out with a size, and tap() has
        // a real area to hit.
        form.addView(city, 1);
        form.addView(town, 2);
        // The city adapter is handed the town spinner, so choosing a city is what fills the town
        // list.
        city.setAdapter(new StayCityAdapter(R.layout.order_stay_city_item, goods,
                Arrays.asList(region(440100, "广州市"), region(440300, "深圳市")), town));
        idle();

        tap(city);
        AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(row(cities.getListView(), "深圳市"));
        // Index 1 is the second region passed to the adapter, which is the one tapped.
        assertEquals(1, city.getSelectedItemPosition());
        assertFalse(cities.isShowing());
        // The towns arrive asynchronously after the city choice, so the test polls for the adapter
        // instead of checking once.
        waitUntil("the towns", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return town.getAdapter() != null;
            }
        });

        // The subscriber is registered only now, after the towns have loaded, so nothing posted
        // while the list filled is counted; the list must then hold exactly the one tapped id.
        PostedTowns posted = new PostedTowns();
        EventBus.getDefault().register(posted);
        tap(town);
        AlertDialog towns = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(row(towns.getListView(), "福田区"));
        assertEquals(Arrays.asList(440304), posted.ids);
        assertEquals(1, town.getSelectedItemPosition());
        assertFalse(towns.isShowing());
    }

    @Test
    public void emptyFieldsAndAMissingRegionAreToldThenThePickedRegionIsSavedWithTheAddress() throws Exception {
        login(MOBILE, PASSWORD);
        BuildGoodsActivity goods = openGoods(101);
        click(goods.getWindow().getDecorView(), R.id.goods_appointment_layout);
        View form = shown(goods, NewOrderFragment.class).getView();

        // Nothing is filled in yet, so the first save stops at the completeness check.
        click(form, R.id.save_and_next_button);
        waitForToast("请填写完整信息");

        type(form, R.id.name_content, "杨先生");
        type(form, R.id.mobilePhone_content, "13900000000");
        type(form, R.id.detail_address_content, "南山区科技园路8号");
        type(form, R.id.house_age_content, "6");
        // Every text field is now set but no region is chosen, which must give the second,
        // region-specific toast instead.
        click(form, R.id.save_and_next_button);
        waitForToast("请选择所在地区");

        click(form, R.id.please_select_city_text);
        final ExpandableListView list = (ExpandableListView) shown(goods, SelectProvinceFragment.class)
                .getView().findViewById(R.id.area_expandableListView);
        waitUntil("the provinces", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getExpandableListAdapter() != null;
            }
        });
        // Expanding the first group shows its cities; six rows are then laid out, counting group
        // and child rows together.
        list.expandGroup(0);
        idle();
        assertEquals(6, list.getChildCount());
        row(list, "广东省");
        row(list, "深圳市").performClick();
        shown(goods, NewOrderFragment.class);
        // The chosen region is shown as the province name followed directly by the city name, with
        // no separator.
        assertEquals("广东省深圳市", ((TextView) form.findViewById(R.id.please_select_city_text)).getText().toString());

        // With a region picked, the same save now passes and the form gives way to the order page.
        click(form, R.id.save_and_next_button);
        waitForToast("保存成功");
        shown(goods, OrderProcessFragment.class);
    }

    /** Opens the region picker of the new address form with the regions served by these replies. */
    private static ExpandableListView picker(String... regionReplies) throws Exception {
        login(MOBILE, PASSWORD);
        BuildGoodsActivity goods = openGoods(101);
        click(goods.getWindow().getDecorView(), R.id.goods_appointment_layout);
        View form = shown(goods, NewOrderFragment.class).getView();
        answerWith(regionReplies);
        click(form, R.id.please_select_city_text);
        return (ExpandableListView) shown(goods, SelectProvinceFragment.class).getView().findViewById(R.id.area_expandableListView);
    }

    @Test
    public void eachProvinceShowsItsOwnCities() throws Exception {
        final ExpandableListView list = picker("common/regionselect/1",
                "{\"code\":\"1\",\"regions\":[{\"regionId\":440000,\"regionName\":\"广东省\"},{\"regionId\":320000,\"regionName\":\"江苏省\"}]}",
                "common/regionselect/440000", "{\"code\":\"1\",\"regions\":[{\"regionId\":440300,\"regionName\":\"深圳市\"}]}",
                "common/regionselect/320000", "{\"code\":\"1\",\"regions\":[{\"regionId\":320100,\"regionName\":\"南京市\"},"
                        + "{\"regionId\":320200,\"regionName\":\"无锡市\"}]}");
        // The wait ends only when both groups and each group's own child count are in, so a city
        // list attached to the wrong province, or one reply reused for both, keeps it waiting.
        waitUntil("both provinces with their cities", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2
                        && list.getExpandableListAdapter().getChildrenCount(0) == 1 && list.getExpandableListAdapter().getChildrenCount(1) == 2;
            }
        });
        assertEquals("广东省", ((SelectProvince) list.getExpandableListAdapter().getGroup(0)).getProvinceName());
        assertEquals("江苏省", ((SelectProvince) list.getExpandableListAdapter().getGroup(1)).getProvinceName());
        // Children (0,0) and (1,1) are checked by name, which ties each city to the province whose
        // reply listed it.
        assertEquals("深圳市", ((StayCityResponse.RegionsBean) list.getExpandableListAdapter().getChild(0, 0)).getRegionName());
        assertEquals("无锡市", ((StayCityResponse.RegionsBean) list.getExpandableListAdapter().getChild(1, 1)).getRegionName());
    }

    @Test
    public void noRegionsLeaveThePickerEmpty() throws Exception {
        ExpandableListView list = picker("common/regionselect/1", "{\"code\":\"1\",\"regions\":[]}");
        // When no adapter is meant to appear there is nothing to wait for, so the loop gives
        // pending work fifty idle rounds before checking that none was set.
        for (int i = 0; i < 50; i++) {
            idle();
        }
        assertNull(list.getExpandableListAdapter());
    }
}
