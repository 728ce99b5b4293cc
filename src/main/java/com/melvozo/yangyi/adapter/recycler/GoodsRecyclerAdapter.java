/*
 * Shows one string per row in a layout chosen by the caller, which must contain a TextView with id
 * goods_content.
 */
package com.melvozo.yangyi.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvozo.yangyi.R;

import java.util.List;

public class GoodsRecyclerAdapter extends RecyclerView.Adapter<GoodsRecyclerAdapter.GoodsViewHolder> {

    private Context context;
    /**
     * Inflated for every row, since this adapter has a single view type.
     */
    private int resourceid;
    private List<String> stringList;

    public GoodsRecyclerAdapter(Context context, int resourceid, List<String> stringList){
        this.context=context;
        this.resourceid=resourceid;
        this.stringList=stringList;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView adds the view itself.
        View view=LayoutInflater.from(context).inflate(resourceid,viewGroup,false);
        return new GoodsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One row per string; an empty list shows nothing.
        return stringList.size();
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder goodsViewHolder, int position) {
        goodsViewHolder.goodsContent.setText(stringList.get(position));
    }

    /**
     * 内部ViewHolder
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView goodsContent;
        public GoodsViewHolder(View itemView) {
            super(itemView);
            // If the supplied layout lacks goods_content this stays null and the first bind
            // throws.
            goodsContent=(TextView)itemView.findViewById(R.id.goods_content);
        }
    }
}
