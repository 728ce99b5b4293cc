/*
 * Binds SKU entries to grid cells that show the SKU name, its start price followed by a string
 * resource, the designer name, the SKU picture and the designer avatar. Tapping a cell's picture
 * posts that SKU's id as a sticky EventBus event and then starts BuildGoodsActivity, so the id is
 * waiting there for a subscriber that registers after the post. The list is kept as passed in and
 * is only read, never changed, here.
 */
package com.melvozo.yangyi.adapter.recycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.BuildGoodsActivity;
import com.melvozo.yangyi.common_app.ui.HeadImageView;
import com.melvozo.yangyi.common_app.ui.RectNetworkImageView;
import com.melvozo.yangyi.model.event.SkuIdEvent;
import com.melvozo.yangyi.model.responseBody.BuildMainResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BuildMainCellAdapter extends RecyclerView.Adapter {

    /**
     * Read by position in every bind and sized in getItemCount, so a null list fails on the first
     * layout pass.
     */
    private List<BuildMainResponse.DataBean.SkuListBean> skuListBeanList;
    private Context context;

    public BuildMainCellAdapter(Context context, List<BuildMainResponse.DataBean.SkuListBean> skuListBeanList) {
        this.context = context;
        this.skuListBeanList = skuListBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the cell's XML layout params are
        // resolved against the grid while RecyclerView attaches the view itself.
        return new CellViewHolder(LayoutInflater.from(context).inflate(R.layout.main_build_content_item, parent,false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This cast holds because onCreateViewHolder only ever builds CellViewHolder.
        CellViewHolder cellViewHolder=(CellViewHolder)holder;
        //商品名称
        cellViewHolder.content_left.setText(skuListBeanList.get(position).getSkuName());
        //商品价格
        cellViewHolder.content_price_left.setText(skuListBeanList.get(position).getStartPrice()+context.getResources().getString(R.string.square));
        //商品设计师名字
        cellViewHolder.content_author_left.setText(skuListBeanList.get(position).getDesignerName());
        //商品图片
        cellViewHolder.content_imgUrl_left.initNetWorkCustomImageView(cellViewHolder.content_imgUrl_left,skuListBeanList.get(position).getSkuPic());
        // A new listener is set on each bind, replacing the one left from whatever item this
        // recycled holder showed before.
        cellViewHolder.content_imgUrl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //SKUID
                SkuIdEvent skuIdEvent=new SkuIdEvent();
                skuIdEvent.setSkuid(skuListBeanList.get(position).getSkuId());
                // The event is sticky because it is posted before BuildGoodsActivity exists; a
                // plain post would reach no subscriber and the id would be lost.
                EventBus.getDefault().postSticky(skuIdEvent);
                Intent intent=new Intent(context, BuildGoodsActivity.class);
                context.startActivity(intent);
            }
        });
        //设计师头像
        cellViewHolder.content_head_imgUrl_left.initHeadImageView(cellViewHolder.content_head_imgUrl_left,skuListBeanList.get(position).getDesignerPic());
    }

    @Override
    public int getItemCount() {
        // One cell per SKU; an empty list shows an empty grid.
        return skuListBeanList.size();
    }


    /**
     * 内部ViewHolder
     */
    class CellViewHolder extends RecyclerView.ViewHolder{

        private RectNetworkImageView content_imgUrl_left;
        private TextView content_price_left;
        private TextView content_left;
        private TextView content_sub_left;
        private HeadImageView content_head_imgUrl_left;
        private TextView content_author_left;

        /**
         * Each child view is looked up once per holder, so binds reuse the references instead of
         * searching the tree again.
         */
        public CellViewHolder(View itemView) {
            super(itemView);
            content_imgUrl_left=(RectNetworkImageView)itemView.findViewById(R.id.content_imgUrl_left);
            content_price_left=(TextView)itemView.findViewById(R.id.content_price_left);
            content_left=(TextView)itemView.findViewById(R.id.content_left);
            content_sub_left=(TextView)itemView.findViewById(R.id.content_sub_left);
            content_head_imgUrl_left=(HeadImageView)itemView.findViewById(R.id.content_head_imgUrl_left);
            content_author_left=(TextView)itemView.findViewById(R.id.content_author_left);
        }
    }
}
