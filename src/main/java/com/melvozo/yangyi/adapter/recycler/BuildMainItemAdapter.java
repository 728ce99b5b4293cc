/*
 * Drives the outer list of the build main screen: position 0 shows a header view built by the
 * caller, and every other position shows a category title above a nested two-column grid of that
 * category's SKUs, filled by BuildMainCellAdapter. Because the header occupies position 0 while
 * categories are still read by position, entry 0 of dataBeanList is never shown as a category and
 * the row count equals the list size. Each nested grid is given an explicit pixel height computed
 * from its row count.
 */
package com.melvozo.yangyi.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.util.DensityUtils;
import com.melvozo.yangyi.model.responseBody.BuildMainResponse;

import java.util.List;

public class BuildMainItemAdapter extends RecyclerView.Adapter {
    /**
     * HEAD_VIEW and GRID_VIEW only need to be distinct; getItemViewType returns them and
     * onCreateViewHolder branches on them.
     */
    private final int HEAD_VIEW=1000;
    private final int GRID_VIEW=1001;
    /**
     * Columns per grid row, used both as the GridLayoutManager span count and in the row and
     * height arithmetic, so changing it changes both.
     */
    private final int ONE_LINE_SHOW_NUMBER=2;
    private Context context;
    private List<BuildMainResponse.DataBean> dataBeanList;
    /**
     * One prebuilt view that becomes the header row; it is wrapped, not inflated, so only one
     * header instance exists.
     */
    private View headPager;

    /**
     * 构造方法
     * @param context
     * @param dataBeanList
     * @param headPager
     */
    public BuildMainItemAdapter(Context context, List<BuildMainResponse.DataBean> dataBeanList, View headPager) {
        this.context=context;
        this.dataBeanList=dataBeanList;
        this.headPager=headPager;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than HEAD_VIEW gets the category layout inflated against the parent
        // without attaching it.
        return viewType ==HEAD_VIEW? new ViewPagerItemViewHolder(headPager):new ItemInnerGridViewHolder(LayoutInflater.from(context).inflate(R.layout.main_build_item, parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header row needs no data from this adapter.
        if (holder instanceof ViewPagerItemViewHolder) {
            // The banner header row is filled by its own pager.
        } else {
            ItemInnerGridViewHolder itemInnerGridViewHolder = (ItemInnerGridViewHolder) holder;
            //标题
            itemInnerGridViewHolder.item_title.setText(dataBeanList.get(position).getCategoryName());
            //Gridview中内容的高度
            ViewGroup.LayoutParams layoutParams = itemInnerGridViewHolder.item_content_recycler.getLayoutParams();
            // Rounds the SKU count up to whole rows: 5 SKUs give 5/2+1 = 3 rows, 4 give 2, and an
            // empty list gives 0.
            int rowCount = dataBeanList.get(position).getSkuList().size() % ONE_LINE_SHOW_NUMBER == 0 ? (dataBeanList.get(position).getSkuList().size() / ONE_LINE_SHOW_NUMBER) : (dataBeanList.get(position).getSkuList().size() / ONE_LINE_SHOW_NUMBER + 1);
            //图片的高度*行数+间距高度*（行数-1）+10dp(图片间距)+40dp*行数
            layoutParams.height = (DensityUtils.getScreenW(context) / ONE_LINE_SHOW_NUMBER)*rowCount+(rowCount-1)* DensityUtils.dip2px(context, 10.0F) + DensityUtils.dip2px(context,10.0F)+DensityUtils.dip2px(context,40.0F)*rowCount;
            // If dip2px gives 30 for 10 and 120 for 40 on a 1080 px wide screen, 3 rows come to
            // 540*3 + 2*30 + 30 + 120*3 = 2070 px, and 0 rows to -30 + 30 + 0 = 0; a new animator,
            // layout manager and cell adapter are then created on every bind.
            itemInnerGridViewHolder.item_content_recycler.setLayoutParams(layoutParams);
            //设置Item动画
            itemInnerGridViewHolder.item_content_recycler.setItemAnimator(new DefaultItemAnimator());
            //设置显示布局
            itemInnerGridViewHolder.item_content_recycler.setLayoutManager(new GridLayoutManager(context, ONE_LINE_SHOW_NUMBER));
            //设置响应适配器
            itemInnerGridViewHolder.item_content_recycler.setAdapter(new BuildMainCellAdapter(context, dataBeanList.get(position).getSkuList()));
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a category.
        return position==0? HEAD_VIEW:GRID_VIEW;
    }


    /**
     * 内部ViewHolder
     */
    class ItemInnerGridViewHolder extends RecyclerView.ViewHolder{

        private TextView item_title;
        private RecyclerView item_content_recycler;

        /**
         * Title and nested grid are looked up once per holder and reused on each bind.
         */
        public ItemInnerGridViewHolder(View itemView) {
            super(itemView);
            item_title=(TextView) itemView.findViewById(R.id.item_title);
            item_content_recycler=(RecyclerView)itemView.findViewById(R.id.item_content_recycler);
        }
    }

    class ViewPagerItemViewHolder extends RecyclerView.ViewHolder{

        public ViewPagerItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
