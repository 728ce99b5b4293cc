/*
 * Shows the discount picker of the order flow: a title bar with a back arrow, a two-column grid
 * list, a label showing the disable-discount text and a complete button. initFragmentView looks up
 * and configures the views, and onUIFragmentClick then attaches the handlers to those same fields,
 * so it needs initFragmentView to have run first or the fields are still null. The back arrow only
 * pops the fragment, while the complete button also posts an IsSelectDiscountEvent to the default
 * EventBus before popping.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.recyclerview.DividerLinearItemDecoration;
import com.melvozo.yangyi.model.event.IsSelectDiscountEvent;
import com.melvozo.yangyi.ui.TopBar;

import org.greenrobot.eventbus.EventBus;

public class SelectDiscountFragment extends BaseFragment {
    private TopBar select_discount_top;
    private RecyclerView select_discount_recycler;
    private ViewStub order_select_discount_item_viewStub;

    /**
     * Bundle key for the message argument.
     */
    public static final String SELECTDISCOUNTFRAGMENT = "SelectDiscountFragment";
    private String msg;
    /**
     * Number of grid columns; with vertical orientation the items fill rows of two, so five items
     * take three rows.
     */
    public static final int GridLayoutManagerSpanCount = 2;
    private Button select_discount_complete_button;
    private TextView isEnableDiscount_text;

    @Override
    protected int getLayoutId() {
        return R.layout.order_select_discount;
    }

    /**
     * Stores msg in the fragment's arguments under SELECTDISCOUNTFRAGMENT; unlike constructor
     * fields, arguments are kept by the framework when the fragment is recreated.
     */
    public static SelectDiscountFragment newInstance(String msg) {
        SelectDiscountFragment selectDiscountFragment = new SelectDiscountFragment();
        Bundle bundle =new Bundle();
        bundle.putSerializable(SELECTDISCOUNTFRAGMENT,msg);
        selectDiscountFragment.setArguments(bundle);
        return selectDiscountFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made without newInstance, and msg then stays
        // null.
        if (getArguments() != null){
            msg = (String) getArguments().getSerializable(SELECTDISCOUNTFRAGMENT);
        }
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        select_discount_top = (TopBar) view.findViewById(R.id.select_discount_top);
        select_discount_top.setContentText(getResources().getString(R.string.select_discount));
        select_discount_top.setLeftImage(R.drawable.arrow_back);
        select_discount_top.setRightVisibility(false);

        select_discount_recycler = (RecyclerView) view.findViewById(R.id.select_discount_recycler);
        // The last two arguments make the grid scroll vertically and lay items out in normal, not
        // reversed, order.
        select_discount_recycler.setLayoutManager(new GridLayoutManager(getHoldingActivity(),GridLayoutManagerSpanCount, LinearLayoutManager.VERTICAL,false));
        select_discount_recycler.setItemAnimator(new DefaultItemAnimator());
        select_discount_recycler.addItemDecoration(new DividerLinearItemDecoration(getHoldingActivity(), LinearLayoutManager.VERTICAL));

        order_select_discount_item_viewStub = (ViewStub) view.findViewById(R.id.order_select_discount_item_viewStub);
        select_discount_complete_button = (Button) view.findViewById(R.id.select_discount_complete_button);
        isEnableDiscount_text = (TextView) view.findViewById(R.id.isEnableDiscount_text);
        isEnableDiscount_text.setText(getResources().getString(R.string.disable_discount));
    }

    @Override
    protected void onUIFragmentClick(View v) {
        super.onUIFragmentClick(v);
        select_discount_top.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                popFragment();
            }

            @Override
            public void onRightClick() {

            }
        });

        select_discount_complete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries false as its select-discount flag, and it is posted before
                // popFragment is called.
                IsSelectDiscountEvent isSelectDiscountEvent =new IsSelectDiscountEvent();
                isSelectDiscountEvent.setSelectDiscount(false);
                EventBus.getDefault().post(isSelectDiscountEvent);
                popFragment();
            }
        });
    }
}
