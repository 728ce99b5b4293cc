/*
 * Shows a popup for picking a sale option: one of three commodity types, each with a picture, name
 * and price, plus an area and a height from two spinners. The constructor fills the views from the
 * DataBean list and preselects the first type, and tapping a picture calls checkedImg, which
 * highlights that slot and shows only its price. The current choice is held only in view
 * visibility, and the confirm button reads it back from there, joins the choices into one string
 * and passes price and string to the AddSaleText callback after closing the popup. Tapping the
 * dimmed area closes it with no callback.
 */
package com.melvozo.yangyi.ui.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.adapter.spinner.AreaHeightSpinnerAdapter;
import com.melvozo.yangyi.adapter.spinner.AreaSizeSpinnerAdapter;
import com.melvozo.yangyi.common_app.base.BasePopupWindow;
import com.melvozo.yangyi.common_app.ui.RectNetworkImageView;
import com.melvozo.yangyi.model.responseBody.MainGoodsDetail.DataBean;

import java.util.List;

public class SaleSelectPopupWindow extends BasePopupWindow {


    /**
     * Price labels for the first, second and third type slots; after checkedImg runs with 0, 1 or
     * 2, exactly one of them is visible.
     */
    private TextView popup_price_text, popup_price_text_1, popup_price_text_2;
    private Spinner space_area_size_spinner, space_height_spinner;
    private RectNetworkImageView hardware_for_new_img, basic_for_new_img, holo_for_new_img;
    private ImageView hardware_for_new_checked_img, basic_for_new_checked_img, holo_for_new_checked_img;
    private TextView hardware_for_new_checked_text, basic_for_new_checked_text, holo_for_new_checked_text;
    private View popup_alpha;
    private Button confirm;

    /**
     * Set through addSaleText(); the confirm listener calls it with no null check, so it must be
     * set before the user can confirm.
     */
    private AddSaleText addSaleText;
    private StringBuilder stringBuilder;

    /**
     * Source data; each entry's commodity types, space areas and space depths feed the slots and
     * spinners.
     */
    private List<DataBean> mDataBeanList;
    private AreaSizeSpinnerAdapter areaSizeSpinnerAdapter;

    private AreaHeightSpinnerAdapter heightSpinnerAdapter;

    private Activity mActivity;

    /**
     * The calls below dereference view fields, so they rely on initView having filled them during
     * super(activity); checkedImg(0) makes the first slot the default choice before any tap.
     */
    public SaleSelectPopupWindow(Activity activity, List<DataBean> dataBeanList) {
        super(activity);
        mDataBeanList = dataBeanList;
        mActivity = activity;
        checkedImg(0);
        getCommodityTypeBeanList();
        getSpaceArea();
        getSpaceDeep();
    }

    @Override
    protected int getInflateView() {
        return R.layout.goods_sale_select;
    }

    @Override
    protected int getParentView() {
        return R.layout.goods_introduce;
    }

    public void addSaleText(AddSaleText addSaleText) {
        this.addSaleText = addSaleText;
    }

    @Override
    protected void initView(final Activity activity) {

        stringBuilder = new StringBuilder();

        popup_price_text = (TextView) view.findViewById(R.id.popup_price_text);
        popup_price_text_1 = (TextView) view.findViewById(R.id.popup_price_text_1);
        popup_price_text_2 = (TextView) view.findViewById(R.id.popup_price_text_2);
        confirm = (Button) view.findViewById(R.id.goods_sale_select_confirm);
        space_area_size_spinner = (Spinner) view.findViewById(R.id.space_area_size_spinner);
        space_height_spinner = (Spinner) view.findViewById(R.id.space_height_spinner);
        hardware_for_new_img = (RectNetworkImageView) view.findViewById(R.id.hardware_for_new_img);
        basic_for_new_img = (RectNetworkImageView) view.findViewById(R.id.basic_for_new_img);
        holo_for_new_img = (RectNetworkImageView) view.findViewById(R.id.holo_for_new_img);
        hardware_for_new_checked_img = (ImageView) view.findViewById(R.id.hardware_for_new_checked_img);
        basic_for_new_checked_img = (ImageView) view.findViewById(R.id.basic_for_new_checked_img);
        holo_for_new_checked_img = (ImageView) view.findViewById(R.id.holo_for_new_checked_img);
        hardware_for_new_checked_text = (TextView) view.findViewById(R.id.hardware_for_new_checked_text);
        basic_for_new_checked_text = (TextView) view.findViewById(R.id.basic_for_new_checked_text);
        holo_for_new_checked_text = (TextView) view.findViewById(R.id.holo_for_new_checked_text);
        // Must come after the lookup of confirm, since the listener is attached to that button.
        initConfirm();
        popup_alpha = view.findViewById(R.id.popup_alpha);
    }

    @Override
    protected void onUIPopupWindowClick() {
        hardware_for_new_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkedImg(0);
            }
        });
        basic_for_new_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkedImg(1);
            }
        });
        holo_for_new_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkedImg(2);
            }
        });
        // Closing through the dimmed area skips AddSaleText, so nothing is reported to the owner.
        popup_alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPopupWindow();
            }
        });

    }

    /**
     * Fills the slots by commodity type id: 1 goes to the first slot, 2 to the second, 3 to the
     * third; other ids are ignored, and a later type with the same id overwrites an earlier one.
     * For example, a type with id 2 sets basic_for_new_img's picture, basic_for_new_checked_text
     * and popup_price_text_1.
     */
    private void getCommodityTypeBeanList() {
        for (DataBean dataBean : mDataBeanList) {
            List<DataBean.CommodityTypeBean> commodityTypeBeanList = dataBean.getCommodityType();
            for (DataBean.CommodityTypeBean commodityTypeBean : commodityTypeBeanList) {
                if (commodityTypeBean.getId() == 1) {
                    hardware_for_new_img.initNetWorkCustomImageView(hardware_for_new_img, commodityTypeBean.getPic());
                    hardware_for_new_checked_text.setText(commodityTypeBean.getName());
                    popup_price_text.setText(commodityTypeBean.getMoney());
                }
                if (commodityTypeBean.getId() == 2) {
                    basic_for_new_img.initNetWorkCustomImageView(basic_for_new_img, commodityTypeBean.getPic());
                    basic_for_new_checked_text.setText(commodityTypeBean.getName());
                    popup_price_text_1.setText(commodityTypeBean.getMoney());
                }
                if (commodityTypeBean.getId() == 3) {
                    holo_for_new_img.initNetWorkCustomImageView(holo_for_new_img, commodityTypeBean.getPic());
                    holo_for_new_checked_text.setText(commodityTypeBean.getName());
                    popup_price_text_2.setText(commodityTypeBean.getMoney());
                }
            }
        }

    }

    /**
     * Each DataBean builds a new adapter that replaces the one before, so with several beans the
     * spinner ends up showing the last bean's area list.
     */
    private void getSpaceArea() {
        for (DataBean dataBean : mDataBeanList) {
            areaSizeSpinnerAdapter = new AreaSizeSpinnerAdapter(mActivity, dataBean.getSpaceArea(), R.layout.space_area_size);
            space_area_size_spinner.setSelection(0, true);
            space_area_size_spinner.setAdapter(areaSizeSpinnerAdapter);
        }
    }

    /**
     * Works like getSpaceArea for depths, so the last bean's depth list wins.
     */
    private void getSpaceDeep() {
        for (DataBean dataBean : mDataBeanList) {
            heightSpinnerAdapter = new AreaHeightSpinnerAdapter(mActivity, dataBean.getSpaceDeep(), R.layout.space_area_height);
            space_height_spinner.setSelection(0, true);
            // Shifts the dropdown sideways by 100 pixels relative to the spinner.
            space_height_spinner.setDropDownHorizontalOffset(100);
            space_height_spinner.setAdapter(heightSpinnerAdapter);
        }
    }

    /**
     * Marks one slot as chosen: it gets the orange background, its check mark and its price label,
     * while the other two get a white background, a hidden mark and a hidden price. A position
     * outside 0 to 2 changes nothing and leaves the earlier choice showing.
     */
    private void checkedImg(int position) {
        switch (position) {
            case 0:
                hardware_for_new_img.setBackgroundResource(R.color.orange);
                hardware_for_new_checked_img.setVisibility(View.VISIBLE);
                basic_for_new_img.setBackgroundResource(android.R.color.white);
                basic_for_new_checked_img.setVisibility(View.GONE);
                holo_for_new_img.setBackgroundResource(android.R.color.white);
                holo_for_new_checked_img.setVisibility(View.GONE);
                popup_price_text.setVisibility(View.VISIBLE);
                popup_price_text_1.setVisibility(View.GONE);
                popup_price_text_2.setVisibility(View.GONE);
                break;
            case 1:
                hardware_for_new_img.setBackgroundResource(android.R.color.white);
                hardware_for_new_checked_img.setVisibility(View.GONE);
                basic_for_new_img.setBackgroundResource(R.color.orange);
                basic_for_new_checked_img.setVisibility(View.VISIBLE);
                holo_for_new_img.setBackgroundResource(android.R.color.white);
                holo_for_new_checked_img.setVisibility(View.GONE);
                popup_price_text.setVisibility(View.GONE);
                popup_price_text_1.setVisibility(View.VISIBLE);
                popup_price_text_2.setVisibility(View.GONE);
                break;
            case 2:
                hardware_for_new_img.setBackgroundResource(android.R.color.white);
                hardware_for_new_checked_img.setVisibility(View.GONE);
                basic_for_new_img.setBackgroundResource(android.R.color.white);
                basic_for_new_checked_img.setVisibility(View.GONE);
                holo_for_new_img.setBackgroundResource(R.color.orange);
                holo_for_new_checked_img.setVisibility(View.VISIBLE);
                popup_price_text.setVisibility(View.GONE);
                popup_price_text_1.setVisibility(View.GONE);
                popup_price_text_2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initConfirm() {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commodityTypeName = "";
                String priceString = "";

                // The visible check mark identifies the chosen type; checkedImg shows only one,
                // and if several were visible the last test that matches would win. The cast to
                // String holds only while the label text was set as a plain String, since getText
                // returns a CharSequence.
                if (hardware_for_new_checked_img.getVisibility() == View.VISIBLE) {
                    commodityTypeName = (String) hardware_for_new_checked_text.getText();
                }
                if (basic_for_new_checked_img.getVisibility() == View.VISIBLE) {
                    commodityTypeName = (String) basic_for_new_checked_text.getText();
                }
                if (holo_for_new_checked_img.getVisibility() == View.VISIBLE) {
                    commodityTypeName = (String) holo_for_new_checked_text.getText();
                }


                // The casts require the adapters to return SpaceAreaBean and SpaceDeepBean items;
                // with an empty list the selected item is null and getArea or getDeep then throws.
                String areaSize = ((DataBean.SpaceAreaBean) space_area_size_spinner.getSelectedItem()).getArea();
                String height = ((DataBean.SpaceDeepBean) space_height_spinner.getSelectedItem()).getDeep();

                // The price is found the same way as the name, through whichever price label
                // checkedImg left visible.
                if (popup_price_text.getVisibility() == View.VISIBLE) {
                    priceString = (String) popup_price_text.getText();
                }
                if (popup_price_text_1.getVisibility() == View.VISIBLE) {
                    priceString = (String) popup_price_text_1.getText();
                }
                if (popup_price_text_2.getVisibility() == View.VISIBLE) {
                    priceString = (String) popup_price_text_2.getText();
                }

                // Builds name,area,height;price; for name A, area 20, height 3 and price 99 it
                // appends A,20,3;99.
                stringBuilder.append(commodityTypeName).append(",")
                        .append(areaSize).append(",")
                        .append(height).append(";")
                        .append(priceString);

                // The popup is closed first, then the callback gets the bare price and the whole
                // built string.
                cancelPopupWindow();
                addSaleText.setSaleText(priceString, stringBuilder.toString());
            }
        });

    }

    /**
     * Implemented by the popup's owner to receive the confirmed price and the joined attribute
     * string.
     */
    public interface AddSaleText {
        void setSaleText(final String priceString, String goodsAttribute);
    }

}
