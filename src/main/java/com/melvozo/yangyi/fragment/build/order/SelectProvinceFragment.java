/*
 * Builds a two-level province-and-city list for region selection from the server. initFragmentView
 * sets up the title bar and calls getRegions, which requests the top-level regions. For each
 * region it adds a province with an empty city list to selectProvinceList and sends a separate
 * request for that region's sub-regions. Each successful sub-region reply fills its own province
 * and rebuilds the adapter over the whole list, so the list redraws once per reply and provinces
 * still waiting show no cities. A response code of "1" means success; other codes show the server
 * message as a toast.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.adapter.expand.SelectProvinceListAdapter;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.model.SelectProvince;
import com.melvozo.yangyi.model.responseBody.StayCityResponse;
import com.melvozo.yangyi.ui.TopBar;

import java.util.ArrayList;
import java.util.List;

public class SelectProvinceFragment extends BaseFragment {
    private TopBar area_list_top;
    private ExpandableListView area_expandableListView;

    /**
     * Bundle key for msg, used by newInstance to store it and by onCreate to read it back.
     */
    private static final String SELECTPROVINCEFRAGMENT = "SelectProvinceFragment";
    private String msg;

    /**
     * Serves only as the loop variable in getRegions and is overwritten on each pass, which is why
     * getSubRegions takes the province as a parameter instead of reading this field later.
     */
    private SelectProvince selectProvince;
    /**
     * One province per top-level region, in the server's order; each gets its cities from its own
     * sub-region response.
     */
    private List<SelectProvince> selectProvinceList;//一个项目所有省份和地级市集合数据
    private SelectProvinceListAdapter selectProvinceListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.area_list;
    }

    public static SelectProvinceFragment newInstance(String msg) {
        SelectProvinceFragment selectProvinceFragment = new SelectProvinceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SELECTPROVINCEFRAGMENT,msg);
        selectProvinceFragment.setArguments(bundle);
        return selectProvinceFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            msg = (String) getArguments().getSerializable(SELECTPROVINCEFRAGMENT);
        }
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        area_list_top = (TopBar) view.findViewById(R.id.area_list_top);
        area_list_top.setLeftImage(R.drawable.arrow_back);
        area_list_top.setLeftVisibility(true);
        area_list_top.setRightVisibility(false);
        area_list_top.setBackgroudTopBar(getResources().getColor(R.color.orange));
        area_list_top.setContentText(getResources().getString(R.string.select_area));
        // Of the two text colour calls, the later one wins, so the title text ends up white.
        area_list_top.setContentTextColor(getResources().getColor(R.color.font));
        area_list_top.setContentTextSize(15);
        area_list_top.setContentTextColor(Color.WHITE);

        area_expandableListView = (ExpandableListView) view.findViewById(R.id.area_expandableListView);
        // Loading starts once the views are found, because the sub-region callbacks write into
        // area_expandableListView.
        getRegions();
    }

    @Override
    protected void onUIFragmentClick(View v) {
        super.onUIFragmentClick(v);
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
     * Fetches the top-level regions from the fixed id 1 path; the order of the returned regions
     * sets the order of the provinces in the list.
     */
    private void getRegions() {
        GsonVolleyRequest<StayCityResponse> getRegionsRequest = new GsonVolleyRequest<StayCityResponse>(getHoldingActivity(),
                Request.Method.POST,
                "https://api.app-backend.example/common/regionselect/1",
                StayCityResponse.class, new Response.Listener<StayCityResponse>() {
            @Override
            public void onResponse(StayCityResponse response) {
                if ("1".equals(response.getCode())){
                    // A fresh list on each successful reply, so a repeated call starts over
                    // instead of appending duplicate provinces.
                    selectProvinceList = new ArrayList<>();
                    for (StayCityResponse.RegionsBean regionsBean:response.getRegions()){
                        // One province and one request per region; the province has no cities
                        // until its response arrives.
                        selectProvince = new SelectProvince();
                        selectProvince.setProvinceName(regionsBean.getRegionName());
                        selectProvince.setRegionsBeanList(new ArrayList<StayCityResponse.RegionsBean>());
                        selectProvinceList.add(selectProvince);
                        getSubRegions(selectProvince, regionsBean.getRegionId());
                    }
                }else {
                    // A failure code stops here with no sub-region requests, so no adapter is ever
                    // set.
                    Toastor.showSingletonToast(getHoldingActivity(),response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors here are both logged and shown to the user, while sub-region
                // errors are only logged.
                VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(error, getHoldingActivity()));
                Toastor.showSingletonToast(getHoldingActivity(), VolleyErrorHelper.getMessage(error, getHoldingActivity()));
            }
        }) {
            // Region ids travel in the URL path, so the body hook yields null.
            @Override
            protected String getJsonBody() {
                return null;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(getRegionsRequest);
    }

    /**
     * Loads the children of one region into its province and replaces the adapter.
     */
    private void getSubRegions(final SelectProvince selectProvince, int regionId){
        // Because the province is a final parameter, the callback keeps the province it was sent
        // for even after the loop has moved the selectProvince field on. For regions 5 and 9
        // requested in that order, a reply for 9 that arrives first still lands in region 9's
        // province.
        GsonVolleyRequest<StayCityResponse> commonRequest = new GsonVolleyRequest<StayCityResponse>(getHoldingActivity(),
                Request.Method.POST,
                "https://api.app-backend.example/common/regionselect/" + regionId,
                StayCityResponse.class, new Response.Listener<StayCityResponse>() {
            @Override
            public void onResponse(StayCityResponse stayCityResponse) {
                if ("1".equals(stayCityResponse.getCode())){
                    // Each response fills the cities of the province it was sent for.
                    selectProvince.setRegionsBeanList(stayCityResponse.getRegions());

                    // The adapter is rebuilt and set again on each successful reply, always over
                    // the full selectProvinceList. With 30 provinces that all succeed, it is set
                    // 30 times, and only the last time shows every city.
                    selectProvinceListAdapter = new SelectProvinceListAdapter(getHoldingActivity(),selectProvinceList);
                    //为预览列表设置一个adapter，将数据显示到列表中
                    area_expandableListView.setAdapter(selectProvinceListAdapter);
                }else{
                    Toastor.showSingletonToast(getHoldingActivity(),stayCityResponse.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed sub-region request is only logged, so that province keeps the empty
                // city list given to it in getRegions.
                VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(volleyError, getHoldingActivity()));
            }
        }) {
            @Override
            protected String getJsonBody() {
                return null;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(commonRequest);
    }
}
