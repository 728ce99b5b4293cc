/*
 * Shows the full list of an order's construction log entries in a vertical list. The entries do
 * not come through the arguments but from a sticky ConstructionLogsEvent on the default EventBus.
 * The fragment registers in onCreate, the subscriber stores the event's list, and initFragmentView
 * hands that list to WorkingFindMoreAdapter. The title bar's back arrow pops the fragment.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.fragment.build.order.adapter.WorkingFindMoreAdapter;
import com.melvozo.yangyi.model.event.ConstructionLogsEvent;
import com.melvozo.yangyi.model.responseBody.OrderDetailMsgResponse;
import com.melvozo.yangyi.ui.TopBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkingFindMoreFragment extends BaseFragment {
    private TopBar working_find_more_top;
    private RecyclerView working_find_more_recycler;

    /**
     * Bundle key for msg, despite its name; newInstance writes it and onCreate reads it back.
     */
    public static final String WORKPROCESSLIVINGFRAGMENT = "WorkProcessLivingFragment";
    private String msg;

    private List<OrderDetailMsgResponse.ConstructionLogsBean> constructionLogsBeanList;
    private WorkingFindMoreAdapter workingFindMoreAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.order_working_find_more;
    }

    public static WorkingFindMoreFragment newInstance(String msg){
        WorkingFindMoreFragment workingFindMoreFragment =new WorkingFindMoreFragment();
        Bundle bundle =new Bundle();
        bundle.putSerializable(WORKPROCESSLIVINGFRAGMENT,msg);
        workingFindMoreFragment.setArguments(bundle);
        return workingFindMoreFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            msg = (String) getArguments().getSerializable(WORKPROCESSLIVINGFRAGMENT);
        }
        // Registering delivers the latest sticky ConstructionLogsEvent, if one was posted, so the
        // list field is set before the view is built. Without such an event the field is still
        // null when the adapter is created.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // the destroyed fragment and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Main thread mode keeps the field write on the UI thread, the same thread that reads the
     * field. A later event only replaces the field and does not refresh an adapter that is already
     * built.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onConstructionLogs(ConstructionLogsEvent constructionLogsEvent){
        constructionLogsBeanList = constructionLogsEvent.getConstructionLogsBeanList();
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        working_find_more_top = (TopBar) view.findViewById(R.id.working_find_more_top);
        working_find_more_top.setContentText(getResources().getString(R.string.order_working_process));
        working_find_more_top.setRightVisibility(false);
        working_find_more_top.setLeftImage(R.drawable.arrow_back);

        working_find_more_recycler = (RecyclerView) view.findViewById(R.id.working_find_more_recycler);
        working_find_more_recycler.setLayoutManager(new LinearLayoutManager(getHoldingActivity(), LinearLayoutManager.VERTICAL,false));
        // Takes whatever list the sticky event left in the field at this point, which may be null.
        workingFindMoreAdapter = new WorkingFindMoreAdapter(getHoldingActivity(),constructionLogsBeanList);
        working_find_more_recycler.setAdapter(workingFindMoreAdapter);
    }

    @Override
    protected void onUIFragmentClick(View v) {
        super.onUIFragmentClick(v);
        working_find_more_top.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                popFragment();
            }

            @Override
            public void onRightClick() {

            }
        });
    }
}
