/*
 * Shows a list of construction pictures, one RectNetworkImageView per picture entry, loading each
 * from the entry's picture address. It keeps the caller's list and reads it on every bind and
 * count; how the cells are arranged is left to the layout manager of the RecyclerView it is
 * attached to.
 */
package com.melvozo.yangyi.fragment.build.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.ui.RectNetworkImageView;
import com.melvozo.yangyi.model.responseBody.OrderDetailMsgResponse;

import java.util.List;

public class WorkingProcessDayAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<OrderDetailMsgResponse.ConstructionLogsBean.PicsBean> picsBeanList;

    public WorkingProcessDayAdapter(Context context, List<OrderDetailMsgResponse.ConstructionLogsBean.PicsBean> picsBeanList) {
        this.context = context;
        this.picsBeanList = picsBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkingProcessDayViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.order_working_process_day_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkingProcessDayViewHolder workingProcessDayViewHolder = (WorkingProcessDayViewHolder) holder;
        // There is no null check here, unlike WorkingFindMorePicAdapter, so every entry of the
        // list must be non-null.
        workingProcessDayViewHolder.order_working_process_day_imgView.initNetWorkCustomImageView(workingProcessDayViewHolder.order_working_process_day_imgView,
                picsBeanList.get(position).getPic());
    }

    @Override
    public int getItemCount() {
        // One cell per picture entry; an empty list shows nothing.
        return picsBeanList.size();
    }

    class WorkingProcessDayViewHolder extends RecyclerView.ViewHolder {
        private RectNetworkImageView order_working_process_day_imgView;

        public WorkingProcessDayViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once when the cell is inflated and reused on every later
            // bind of this holder.
            order_working_process_day_imgView = (RectNetworkImageView) itemView.findViewById(R.id.order_working_process_day_imgView);
        }
    }
}
