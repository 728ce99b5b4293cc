/*
 * Fills the picture grid inside one construction log row: each cell is a RectNetworkImageView
 * loaded from the picture entry at that position. WorkingFindMoreAdapter creates one instance per
 * bound row and hands it the entry's picture list, which is kept and read on every bind and count.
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

public class WorkingFindMorePicAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<OrderDetailMsgResponse.ConstructionLogsBean.PicsBean> picsBeanList;

    /**
     * The list must be non-null; null entries inside it are allowed and show the default picture.
     */
    public WorkingFindMorePicAdapter(Context context, List<OrderDetailMsgResponse.ConstructionLogsBean.PicsBean> picsBeanList) {
        this.context = context;
        this.picsBeanList = picsBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WokingFindMorePicViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.order_working_find_more_pic_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WokingFindMorePicViewHolder wokingFindMorePicViewHolder = (WokingFindMorePicViewHolder) holder;
        // A null entry clears the image view, so a recycled holder does not keep the image it last
        // showed.
        if (picsBeanList.get(position) != null) {
            // getPic is read only after the null check, so a null entry never reaches this call.
            wokingFindMorePicViewHolder.working_find_more_img.initNetWorkCustomImageView(wokingFindMorePicViewHolder.working_find_more_img,
                    picsBeanList.get(position).getPic());
        } else {
            wokingFindMorePicViewHolder.working_find_more_img.initNetWorkCustomImageView(wokingFindMorePicViewHolder.working_find_more_img, null);
        }
    }

    @Override
    public int getItemCount() {
        // Null entries are counted too, so each still takes a cell in the grid; a list of 5 with
        // one null shows 5 cells.
        return picsBeanList.size();
    }

    /**
     * Holds the single image view found once when a cell is inflated, so later binds of this
     * holder skip the findViewById lookup.
     */
    class WokingFindMorePicViewHolder extends RecyclerView.ViewHolder {
        private RectNetworkImageView working_find_more_img;

        public WokingFindMorePicViewHolder(View itemView) {
            super(itemView);
            working_find_more_img = (RectNetworkImageView) itemView.findViewById(R.id.working_find_more_img);
        }
    }
}
