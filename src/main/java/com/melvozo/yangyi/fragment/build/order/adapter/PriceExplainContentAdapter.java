/*
 * Fills the nested rows of the price breakdown: each row shows one group's item name, its amount
 * followed by its unit, and its total price. PriceExplainAdapter creates one instance per bound
 * project row and passes that project's group list, which is read directly on every bind and
 * count.
 */
package com.melvozo.yangyi.fragment.build.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.model.responseBody.OrderDetailMsgResponse;

import java.util.List;

public class PriceExplainContentAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<OrderDetailMsgResponse.QuotationsBean.ProjectsBean.GroupsBean> groupsBeanList;

    public PriceExplainContentAdapter(Context context, List<OrderDetailMsgResponse.QuotationsBean.ProjectsBean.GroupsBean> groupsBeanList) {
        this.context = context;
        this.groupsBeanList = groupsBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PriceExplainContentViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.order_price_explain_detail_content_item, parent, false));
    }

    /**
     * SetTextI18n is suppressed because the amount text is put together in code instead of coming
     * from a string resource.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PriceExplainContentViewHolder priceExplainContentViewHolder = (PriceExplainContentViewHolder) holder;

        priceExplainContentViewHolder.price_detail_content_text.setText(groupsBeanList.get(position)
                .getItemName());
        // Amount and unit are joined with +, so an amount of 20 and a unit of "m²" give "20m²",
        // with no space between them.
        priceExplainContentViewHolder.area_number_text.setText(groupsBeanList.get(position).getAmount()
                + groupsBeanList.get(position).getUnit());
        // String.valueOf turns the price into text first; an int price handed straight to
        // setText(int) would be taken as a string resource id.
        priceExplainContentViewHolder.price_number_text.setText(String.valueOf(groupsBeanList.get(position)
                .getTotalPrice()));
    }

    @Override
    public int getItemCount() {
        // One row per group in the list given to the constructor.
        return groupsBeanList.size();
    }

    class PriceExplainContentViewHolder extends RecyclerView.ViewHolder {
        private TextView price_detail_content_text;
        private TextView area_number_text;
        private TextView price_number_text;

        public PriceExplainContentViewHolder(View itemView) {
            super(itemView);
            price_detail_content_text = (TextView) itemView.findViewById(R.id.price_detail_content_text);
            area_number_text = (TextView) itemView.findViewById(R.id.area_number_text);
            price_number_text = (TextView) itemView.findViewById(R.id.price_number_text);
        }
    }
}
