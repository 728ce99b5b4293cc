/*
 * Lists construction log entries, each row showing the entry's day count, its construction items
 * and a grid of its pictures. Each bind gives the row's nested RecyclerView a grid layout manager
 * and a WorkingFindMorePicAdapter over that entry's picture list, so the grid's content comes from
 * the current position only.
 */
package com.melvozo.yangyi.fragment.build.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.recyclerview.manager.FullyGridLayoutManager;
import com.melvozo.yangyi.model.responseBody.OrderDetailMsgResponse;

import java.util.List;

public class WorkingFindMoreAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<OrderDetailMsgResponse.ConstructionLogsBean> workingFindMoreList;
    /**
     * Columns in each row's picture grid; with 4 columns, an entry with 6 pictures fills one full
     * row plus 2 cells of a second row.
     */
    private static final int COLUMN_SPAN = 4;//一行显示4个

    public WorkingFindMoreAdapter(Context context, List<OrderDetailMsgResponse.ConstructionLogsBean> workingFindMoreList) {
        this.context = context;
        this.workingFindMoreList = workingFindMoreList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkingFindMoreViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.order_working_find_more_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkingFindMoreViewHolder wokingFindMoreViewHolder = (WorkingFindMoreViewHolder) holder;

        wokingFindMoreViewHolder.working_find_more_number.setText(workingFindMoreList.get(position).getConstructionDayCount());
        wokingFindMoreViewHolder.working_find_more_title.setText(workingFindMoreList.get(position).getConstructionItems());
        // A new grid layout manager is made per bind, using COLUMN_SPAN as its column count.
        wokingFindMoreViewHolder.working_find_more_cell_recycler.setLayoutManager(new FullyGridLayoutManager(context, COLUMN_SPAN));
        // Building a new picture adapter per bind means a recycled row never keeps pictures from
        // the entry it showed before; getPics must return a non-null list, as
        // WorkingFindMorePicAdapter requires, though entries inside it may be null.
        wokingFindMoreViewHolder.working_find_more_cell_recycler.setAdapter(new WorkingFindMorePicAdapter(context,
                workingFindMoreList.get(position).getPics()));
    }

    @Override
    public int getItemCount() {
        // One row per construction log entry; an empty list shows no rows.
        return workingFindMoreList.size();
    }

    class WorkingFindMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView working_find_more_number;
        private TextView working_find_more_title;
        private RecyclerView working_find_more_cell_recycler;

        public WorkingFindMoreViewHolder(View itemView) {
            super(itemView);
            working_find_more_number = (TextView) itemView.findViewById(R.id.working_find_more_number);
            working_find_more_title = (TextView) itemView.findViewById(R.id.working_find_more_title);
            working_find_more_cell_recycler = (RecyclerView) itemView.findViewById(R.id.working_find_more_cell_recycler);
        }
    }
}
