/*
 * Shows a vertical scrolling list of goods rows filled with generated placeholder text rather than
 * fetched data. The factory packs a message string into the arguments and onCreate reads it back.
 * initFragmentView then wires the RecyclerView to an adapter built from the generated list.
 */
package com.melvozo.yangyi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.adapter.recycler.GoodsRecyclerAdapter;
import com.melvozo.yangyi.common_app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GoodsMainFragment extends BaseFragment {

    public static final String GOODSMAINFRAGMENT = "GoodsMainFragment";


    private String msg;
    private RecyclerView mRecyclerView;
    private List<String> stringList;
    private GoodsRecyclerAdapter mGoodsRecyclerAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.main_goods;
    }

    /**
     * Stores msg in the arguments under this class's key, so onCreate can read it back after the
     * fragment is recreated.
     */
    public static GoodsMainFragment newInstance(String msg) {
        GoodsMainFragment goodsMainFragment = new GoodsMainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GOODSMAINFRAGMENT, msg);
        goodsMainFragment.setArguments(bundle);
        return goodsMainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment was built without newInstance, and msg then stays
        // null.
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(GOODSMAINFRAGMENT);
        }
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.goods_recycler);
        // The adapter gets the row layout and the generated list when it is built, and nothing
        // here updates it later.
        mGoodsRecyclerAdapter = new GoodsRecyclerAdapter(getHoldingActivity(),
                R.layout.goods_content, initList());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getHoldingActivity()));
        mRecyclerView.setAdapter(mGoodsRecyclerAdapter);
    }

    /**
     * Generates 1000 strings, "0" through "999", and replaces stringList with a new list on each
     * call.
     */
    private List<String> initList() {
        stringList = new ArrayList<>();
        for (int i = 0; i < 1000; i++) {
            stringList.add(i + "");
        }
        return stringList;
    }
}
