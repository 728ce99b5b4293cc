/*
 * Shows an order's quotation: the project lines in a RecyclerView, plus the order price and
 * initial payment. Data comes from a sticky QuotationsEvent. Registering in onCreate delivers it
 * at once on the main thread, so the fields are filled before initFragmentView reads them. The
 * bottom button opens PayFirstMoneyFragment on top of this screen.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.recyclerview.manager.FullyLinearLayoutManager;
import com.melvozo.yangyi.fragment.build.order.adapter.PriceExplainAdapter;
import com.melvozo.yangyi.model.event.QuotationsEvent;
import com.melvozo.yangyi.model.responseBody.OrderDetailMsgResponse;
import com.melvozo.yangyi.ui.TopBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PriceExplainFragment extends BaseFragment{

    private TopBar order_price_explain_detail_top;
    /**
     * Bundle key shared by newInstance and onCreate for the argument string.
     */
    private static final String PRICEEXPLAINFRAGMENT = "PriceExplainFragment";

    private String msg;

    private LinearLayout sign_bill_layout;
    private Button order_price_explain_detail_button;

    private RecyclerView order_price_explain_detail_recycler;

    /**
     * Project lines taken from the quotation in the same response as orderDetailMsgResponse.
     */
    private List<OrderDetailMsgResponse.QuotationsBean.ProjectsBean> projectsBeanList;

    private PriceExplainAdapter priceExplainAdapter;

    private OrderDetailMsgResponse orderDetailMsgResponse;

    private TextView original_price_text;
    private TextView initialPayment_textView;

    @Override
    protected int getLayoutId() {
        return R.layout.order_price_explain_detail;
    }

    /**
     * The quotation string is stored as a Serializable under PRICEEXPLAINFRAGMENT and cast back in
     * onCreate.
     */
    public static PriceExplainFragment newInstance(String quotationMsg) {
        PriceExplainFragment priceExplainFragment = new PriceExplainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PRICEEXPLAINFRAGMENT, quotationMsg);
        priceExplainFragment.setArguments(bundle);
        return priceExplainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(PRICEEXPLAINFRAGMENT);
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate, so the sticky subscriber stays attached for
        // the fragment's whole life.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPriceExplainList(QuotationsEvent quotationsEvent) {
        orderDetailMsgResponse = quotationsEvent.getOrderDetailMsgResponse();
        projectsBeanList = quotationsEvent.getOrderDetailMsgResponse().getQuotations().getProjects();
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);

        order_price_explain_detail_top = (TopBar) view.findViewById(R.id.order_price_explain_detail_top);
        order_price_explain_detail_top.setLeftImage(R.drawable.arrow_back);
        order_price_explain_detail_top.setContentText(getResources().getString(R.string.user_quotations));
        order_price_explain_detail_top.setRightVisibility(false);

        sign_bill_layout = (LinearLayout) view.findViewById(R.id.sign_bill_layout);
        order_price_explain_detail_button = (Button) view.findViewById(R.id.order_price_explain_detail_button);

        order_price_explain_detail_recycler = (RecyclerView) view.findViewById(R.id.order_price_explain_detail_recycler);
        // Uses FullyLinearLayoutManager in a vertical, non-reversed layout.
        order_price_explain_detail_recycler.setLayoutManager(new FullyLinearLayoutManager(getHoldingActivity(), LinearLayoutManager.VERTICAL, false));
        order_price_explain_detail_recycler.setItemAnimator(new DefaultItemAnimator());

        // Hides the sign-bill bar during drag or fling and shows it again only when scrolling
        // settles to SCROLL_STATE_IDLE.
        order_price_explain_detail_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    sign_bill_layout.setVisibility(View.VISIBLE);
                } else {
                    sign_bill_layout.setVisibility(View.GONE);
                }
            }
        });

        // The adapter is attached only when the list has items; null or empty leaves the
        // RecyclerView with no adapter, so it stays blank.
        if (projectsBeanList != null && projectsBeanList.size() != 0) {
            priceExplainAdapter = new PriceExplainAdapter(getHoldingActivity(), projectsBeanList);
            order_price_explain_detail_recycler.setAdapter(priceExplainAdapter);
        }

        original_price_text = (TextView) view.findViewById(R.id.original_price_text);
        // Order price and initial payment are both read from the response delivered by the sticky
        // event.
        original_price_text.setText(orderDetailMsgResponse.getOrderPrice());
        initialPayment_textView = (TextView) view.findViewById(R.id.initialPayment_textView);
        initialPayment_textView.setText(orderDetailMsgResponse.getInitialPayment());
    }

    @Override
    protected void onUIFragmentClick(View v) {
        super.onUIFragmentClick(v);

        order_price_explain_detail_top.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                popFragment();
            }

            @Override
            public void onRightClick() {

            }
        });

        order_price_explain_detail_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PayFirstMoneyFragment with an empty string argument, added on top of this
                // fragment through addFragment.
                addFragment(PriceExplainFragment.this, PayFirstMoneyFragment.newInstance(""));
            }
        });
    }




}
