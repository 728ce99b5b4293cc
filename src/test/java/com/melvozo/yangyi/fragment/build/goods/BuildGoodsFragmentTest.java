/*
 * Checks the goods detail page for given SKU ids: its texts, pictures and introduction page, the
 * collect button, and the sale choice popup that sets the price. A second test checks that
 * appointment and consultation send a logged-out user to AccountActivity. After login, appointment
 * shows the order form in place of the goods page.
 */
package com.melvozo.yangyi.fragment.build.goods;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.AccountActivity;
import com.melvozo.yangyi.activity.BuildGoodsActivity;
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;
import com.melvozo.yangyi.fragment.build.order.NewOrderFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuildGoodsFragmentTest extends AppTestBase {

    /**
     * Looks the id up in the whole activity, not a single fragment, and reads it as text.
     */
    private static String text(BuildGoodsActivity goods, int id) {
        return ((TextView) goods.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheChosenSkuAndTheSaleChoiceWritesPriceAndChoice() throws Exception {
        // Every expected value below belongs to SKU 102.
        BuildGoodsActivity goods = openGoods(102);
        assertEquals("日式原木厨房", text(goods, R.id.goods_font));
        assertEquals("L型橱柜，收纳加倍", text(goods, R.id.goods_font_sub));
        assertEquals("王若溪", text(goods, R.id.goods_designerName));
        // Before a choice the price shows the whole range, low and high with the unit.
        assertEquals("329-629元/㎡", text(goods, R.id.price_text));
        assertEquals("http://upload.shopapp.example/app/img/designer/wang.png", ((NetworkImageView) goods.findViewById(R.id.goods_designerHead)).getImageURL());
        assertEquals(3, ((ViewPager) goods.findViewById(R.id.goods_image_show_viewpager)).getAdapter().getCount());
        // The introduction loads in a WebView; the shadow reports the last URL it was asked to
        // load.
        assertEquals("http://m.appvendor.example/#/commodity/1002/1", shadowOf((WebView) goods.findViewById(R.id.goods_introduce)).getLastLoadedUrl());

        click(goods.getWindow().getDecorView(), R.id.goods_collection_layout);
        // Read at once, without waiting, so the collect toast must be shown by the time the click
        // returns.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", text(goods, R.id.goods_collection_text));

        click(goods.getWindow().getDecorView(), R.id.sale_select_layout);
        // The popup is taken from the application shadow as the latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // The popup starts at the low end of the range, 329.
        assertEquals("329", ((TextView) content.findViewById(R.id.popup_price_text)).getText().toString());
        click(content, R.id.holo_for_new_img);
        ((Spinner) content.findViewById(R.id.space_area_size_spinner)).setSelection(2);
        ((Spinner) content.findViewById(R.id.space_height_spinner)).setSelection(1);
        // With the holo option image picked and spinner positions 2 and 1, confirming closes the
        // popup and moves the price to 629.
        click(content, R.id.goods_sale_select_confirm);
        assertFalse(popup.isShowing());
        assertEquals("629", text(goods, R.id.price_text));
        // The choice text joins the picked options with commas and appends the price after a
        // semicolon: 全屋焕新, 8-12m², 2.6-2.8m, then 629.
        assertEquals("全屋焕新,8-12m²,2.6-2.8m;629", text(goods, R.id.sale_select_text));
    }

    @Test
    public void appointmentAndConsultationAskForTheLoginUntilLoggedIn() throws Exception {
        // As after a logout: the user id stays, the login flag is off.
        SharedPreferenceUtils.setPrefString(context(), "userId", MOBILE);
        BuildGoodsActivity goods = openGoods(101);
        click(goods.getWindow().getDecorView(), R.id.goods_appointment_layout);
        // Both entries lead to AccountActivity while logged out.
        assertEquals(AccountActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
        click(goods.getWindow().getDecorView(), R.id.goods_consultation_layout);
        assertEquals(AccountActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());

        // Same activity instance: the login is checked on each click, not only when the page
        // opens.
        login(MOBILE, PASSWORD);
        click(goods.getWindow().getDecorView(), R.id.goods_appointment_layout);
        shown(goods, NewOrderFragment.class);
        // The goods fragment is hidden, not removed, so it stays findable under its tag.
        assertTrue(goods.getSupportFragmentManager().findFragmentByTag("BuildGoodsFragment").isHidden());
    }
}
