/*
 * Shows provinces and their cities in an expandable list so the user can pick an area. The data
 * does not come through the arguments. It arrives as a sticky ProvinceAndCityResponse on the
 * default EventBus, is handed to setAreaList during register in onCreate, and initFragmentView
 * then passes its data to AreaListAdapter, so a response must have been posted sticky before this
 * fragment registers.
 */
package com.melvozo.yangyi.fragment.person;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.adapter.expand.AreaListAdapter;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.model.responseBody.ProvinceAndCityResponse;
import com.melvozo.yangyi.ui.TopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProvinceListFragment extends BaseFragment {
    /**
     * Argument key used by newInstance to store msg and by onCreate to read it back.
     */
    private static final String PROVINCELISTFRAGMENT = "ProvinceListFragment";
    private TopBar area_list_top;
    private ExpandableListView area_expandableListView;
    private AreaListAdapter areaListAdapter;
    /**
     * Holds the latest response delivered to setAreaList; initFragmentView reads it when building
     * the adapter.
     */
    private ProvinceAndCityResponse mProvinceAndCityResponse;
    private String msg;

    @Override
    protected int getLayoutId() {
        return R.layout.area_list;
    }

    public static ProvinceListFragment newInstance(String msg) {
        ProvinceListFragment provinceListFragment = new ProvinceListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PROVINCELISTFRAGMENT, msg);
        provinceListFragment.setArguments(bundle);
        return provinceListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(PROVINCELISTFRAGMENT);
        }
        //事件派发
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //事件派发
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        area_list_top = (TopBar) view.findViewById(R.id.area_list_top);
        area_list_top.setLeftImage(R.drawable.arrow_back);
        area_list_top.setLeftVisibility(true);
        area_list_top.setRightVisibility(false);
        area_list_top.setContentText(getResources().getString(R.string.select_area));
        area_list_top.setContentTextColor(getResources().getColor(R.color.font));
        area_list_top.setContentTextColor(Color.WHITE);

        area_expandableListView = (ExpandableListView) view.findViewById(R.id.area_expandableListView);
        //把province_list传给适配器
        areaListAdapter = new AreaListAdapter(getHoldingActivity(), ProvinceListFragment.this,
                mProvinceAndCityResponse.getData());
        area_expandableListView.setAdapter(areaListAdapter);
    }

    @Override
    protected void onUIFragmentClick(View v) {
        super.onUIFragmentClick(v);
        // The back-arrow listener is attached in the click-setup hook rather than in
        // initFragmentView; tapping it pops this fragment.
        area_list_top.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                popFragment();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * Delivered on the main thread; only the field is updated, so a response posted after
     * initFragmentView has run does not change the list already shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setAreaList(ProvinceAndCityResponse provinceAndCityResponse) {
        // The sticky event is never removed here, unlike in MyOrderFragment, so every instance
        // registered later receives the same response again until a newer one is posted.
        mProvinceAndCityResponse = provinceAndCityResponse;
    }
}
