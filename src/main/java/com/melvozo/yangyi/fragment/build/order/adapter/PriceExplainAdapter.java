/*
 * Shows a price breakdown as a two-level list. Each outer row is one project, with its name as a
 * title and its own nested vertical RecyclerView of that project's groups, filled by
 * PriceExplainContentAdapter. The caller's project list is kept as given and read on every bind
 * and count, so changes to it show only after the adapter is notified.
 */
package com.melvozo.yangyi.fragment.build.order.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.recyclerview.DividerLinearItemDecoration;
import com.melvozo.yangyi.common_app.recyclerview.manager.FullyLinearLayoutManager;
import com.melvozo.yangyi.model.responseBody.OrderDetailMsgResponse;

import java.util.List;

public class PriceExplainAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<OrderDetailMsgResponse.QuotationsBean.ProjectsBean> projectsBeanList;

    public PriceExplainAdapter(Context context, List<OrderDetailMsgResponse.QuotationsBean.ProjectsBean> projectsBeanList) {
        this.context = context;
        this.projectsBeanList = projectsBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PriceExplainViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.order_price_explain_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PriceExplainViewHolder priceExplainViewHolder = (PriceExplainViewHolder) holder;
        priceExplainViewHolder.price_detail_title.setText(projectsBeanList.get(position).getProjectName());

        // The layout manager and item animator are set anew on each bind, so a recycled holder
        // replaces the ones it got for the row it showed before.
        priceExplainViewHolder.price_detail_content_recycler.setLayoutManager(new FullyLinearLayoutManager(context, LinearLayout.VERTICAL, false));
        priceExplainViewHolder.price_detail_content_recycler.setItemAnimator(new DefaultItemAnimator());

        // A fresh PriceExplainContentAdapter is built on each bind from this position's groups, so
        // the nested list never keeps the groups of the row the holder last displayed.
        priceExplainViewHolder.price_detail_content_recycler.setAdapter(new PriceExplainContentAdapter(context, projectsBeanList.get(position).getGroups()));
    }

    @Override
    public int getItemCount() {
        // One outer row per project; an empty list shows no rows.
        return projectsBeanList.size();
    }

    /**
     * Declared as an inner class so its constructor can read the adapter's context when it adds
     * the divider.
     */
    class PriceExplainViewHolder extends RecyclerView.ViewHolder {
        private TextView price_detail_title;
        private RecyclerView price_detail_content_recycler;

        public PriceExplainViewHolder(View itemView) {
            super(itemView);
            price_detail_title = (TextView) itemView.findViewById(R.id.price_detail_title);
            price_detail_content_recycler = (RecyclerView) itemView.findViewById(R.id.price_detail_content_recycler);
            // Added once per holder, so a rebound row keeps a single divider.
            price_detail_content_recycler.addItemDecoration(new DividerLinearItemDecoration(context, LinearLayout.VERTICAL));
        }
    }
}
