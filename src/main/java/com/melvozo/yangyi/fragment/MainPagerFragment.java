/*
 * Shows a pull-to-refresh list headed by a banner ViewPager that is inflated as a separate header
 * view and handed to the list adapter. Data reaches dataBeanList in two ways. A sticky EventBus
 * event can preset it, and loadFragmentData then shows it. A pull-to-refresh calls getMainData,
 * which refills the same list and either builds the adapter or notifies the existing one.
 * Registration with EventBus lasts from onCreate to onDestroy.
 */
package com.melvozo.yangyi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.adapter.recycler.BuildMainItemAdapter;
import com.melvozo.yangyi.adapter.viewpager.BuildMainViewPagerAdapter;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.util.DensityUtils;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.fragment.viewpager.BuildMainViewPagerFragment;
import com.melvozo.yangyi.model.event.MainDataEvent;
import com.melvozo.yangyi.model.responseBody.BuildMainResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPagerFragment extends BaseFragment {

    public static final String MAINPAGERFRAGMENT = "MainPagerFragment";
    public static final String TAG = MainPagerFragment.class.getName();


    private String msg;
    private View pager;
    private ViewPager mViewPager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView main_build_recycler;

    private BuildMainItemAdapter buildMainItemAdapter;

    private BuildMainViewPagerAdapter mBuildMainViewPagerAdapter;

    private List<BuildMainViewPagerFragment> mBuildMainViewPagerFragmentList;

    private BuildMainViewPagerFragment mBuildMainViewPagerFragment;

    private List<BuildMainResponse.DataBean> dataBeanList;


    @Override
    protected int getLayoutId() {
        return R.layout.main_build;
    }

    public static MainPagerFragment newInstance(String msg) {
        MainPagerFragment mainPagerFragment = new MainPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MAINPAGERFRAGMENT, msg);
        mainPagerFragment.setArguments(bundle);
        return mainPagerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(MAINPAGERFRAGMENT);
        }
        // Registering here means a sticky MainDataEvent that was already posted is delivered on
        // registration, which fills dataBeanList.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate; without it EventBus would keep a
        // reference to this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);


        // Order matters: initViewPager creates the header view that every adapter built later
        // receives.
        initRefreshLayout(view);
        initViewPager();

        //初始化列表
        initRecyclerView(view);
    }

    @Override
    protected void loadFragmentData() {
        super.loadFragmentData();
        // If no event data arrived, no adapter is set here, and getMainData creates one on the
        // first successful refresh.
        if (dataBeanList == null || dataBeanList.size() ==0){

        }else {
            // Replaces any earlier adapter with one over the current list and the inflated header
            // view.
            buildMainItemAdapter =
                    new BuildMainItemAdapter(getHoldingActivity(), dataBeanList, pager);
            main_build_recycler.setAdapter(buildMainItemAdapter);
        }
    }

    private void initRefreshLayout(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_build_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重新加载数据
                getMainData();
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange);
    }

    private void initViewPager() {
        // Inflated without a parent, so it is not attached to this fragment's layout; it is passed
        // to the list adapter instead.
        pager = LayoutInflater.from(getHoldingActivity())
                .inflate(R.layout.main_build_content_head, null, false);
        mViewPager = (ViewPager) pager.findViewById(R.id.main_build_viewpager);
        // The pager height is fixed at 180 dp, converted to pixels by dip2px.
        mViewPager.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(
                getHoldingActivity(), 180.0F
        )));
        // The child fragment manager is used because the page fragments are nested inside this
        // fragment.
        mBuildMainViewPagerAdapter =
                new BuildMainViewPagerAdapter(getChildFragmentManager(), initData());
        mViewPager.setAdapter(mBuildMainViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initRecyclerView(View view) {
        main_build_recycler = (RecyclerView) view.findViewById(R.id.main_build_recycler);
        main_build_recycler
                .setLayoutManager(new LinearLayoutManager(getHoldingActivity(),
                        LinearLayoutManager.VERTICAL, false));
        main_build_recycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Builds a list with a single page, so the banner pager has exactly one page; that page
     * fragment is also kept in a field.
     */
    private List<BuildMainViewPagerFragment> initData() {
        mBuildMainViewPagerFragmentList = new ArrayList<>();
        mBuildMainViewPagerFragment = new BuildMainViewPagerFragment();

        mBuildMainViewPagerFragmentList.add(mBuildMainViewPagerFragment);
        return mBuildMainViewPagerFragmentList;
    }

    /**
     * Fetches the homepage data with a GET request added to the application-wide Volley queue.
     * Both success and failure stop the refresh spinner.
     */
    private void getMainData() {

        GsonVolleyRequest<BuildMainResponse> buildMainGoodsResponseGsonRequest =
                new GsonVolleyRequest<BuildMainResponse>(getHoldingActivity(), Request.Method.GET,
                        "https://api.decor.example/data/homepage",
                        BuildMainResponse.class,
                        new Response.Listener<BuildMainResponse>() {
                            @Override
                            public void onResponse(BuildMainResponse buildMainGoodsResponse) {
                                // A code of "1" counts as success; any other code stops the
                                // refresh and shows the code itself in a toast.
                                if ("1".equals(buildMainGoodsResponse.getCode())) {

                                    // The list is cleared and refilled in place rather than
                                    // replaced, so an adapter built with this instance only needs
                                    // to be notified.
                                    if (dataBeanList == null) {
                                        dataBeanList = new ArrayList<>();
                                    }
                                    dataBeanList.clear();
                                    // The first response item is added once here and again by the
                                    // loop below: position 0 is the banner header row, which does
                                    // not read its item. An empty reply leaves the list empty.
                                    if (!buildMainGoodsResponse.getData().isEmpty()) {
                                        dataBeanList.add(buildMainGoodsResponse.getData().get(0));
                                    }
                                    for (BuildMainResponse.DataBean dataBean : buildMainGoodsResponse.getData()) {
                                        dataBeanList.add(dataBean);
                                    }
                                    // The first success creates the adapter, and later refreshes
                                    // only notify it. Example: a reply of 3 items gives a list of
                                    // 4, with the first item appearing twice.
                                    if (buildMainItemAdapter == null) {
                                        buildMainItemAdapter =
                                                new BuildMainItemAdapter(getHoldingActivity(), dataBeanList, pager);
                                        main_build_recycler.setAdapter(buildMainItemAdapter);
                                    } else {
                                        buildMainItemAdapter.notifyDataSetChanged();
                                    }
                                    mSwipeRefreshLayout.setRefreshing(false);
                                } else {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    Toastor.showSingletonToast(getHoldingActivity(),
                                            buildMainGoodsResponse.getCode());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network or parse failures only stop the spinner and log the error; the
                        // list keeps its previous content.
                        mSwipeRefreshLayout.setRefreshing(false);
                        VolleyLog.e("Error: ", VolleyErrorHelper
                                .getMessage(volleyError, getHoldingActivity()));
                    }
                }) {
                    // No JSON body is supplied for this GET request.
                    @Override
                    protected String getJsonBody() {
                        return null;
                    }
                };
        ApplicationController.getInstance().addToRequestQueue(buildMainGoodsResponseGsonRequest);
    }


    /**
     * Sticky main-thread subscriber: it receives the latest MainDataEvent even if that event was
     * posted before registration. It only stores the event's list, and showing it is left to
     * loadFragmentData.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveMainData(MainDataEvent mainDataEvent) {
        dataBeanList = mainDataEvent.getDataBeanList();
    }
}
