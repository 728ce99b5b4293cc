/*
 * Feeds a spinner with the room-depth options from a goods detail response, one row per
 * SpaceDeepBean showing its deep text. Each row is inflated from the layout id given to the
 * constructor and reused through a ViewHolder kept in the view's tag, so the list and layout id
 * must be set before the spinner first asks for a view.
 */
package com.melvozo.yangyi.adapter.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.model.responseBody.MainGoodsDetail;

import java.util.List;

/**
 * 商品房间进深spinner适配器
 */
public class AreaHeightSpinnerAdapter extends BaseAdapter {

    /************************商品房间进深属性（头）******************************/
    private Context context;

    /**
     * Read directly by getCount, getItem and getView, so a null list fails at the spinner's first
     * getCount call.
     */
    private List<MainGoodsDetail.DataBean.SpaceDeepBean> spaceHeightAreaList;

    private int resourceid;


    /************************商品房间进深属性（尾部）******************************/
    public AreaHeightSpinnerAdapter(Context context,
                                    List<MainGoodsDetail.DataBean.SpaceDeepBean> spaceHeightAreaList,
                                    int resourceid) {
        this.context = context;
        this.spaceHeightAreaList = spaceHeightAreaList;
        this.resourceid = resourceid;
    }

    @Override
    public int getCount() {
        return spaceHeightAreaList.size();
    }

    @Override
    public Object getItem(int i) {
        return spaceHeightAreaList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an item's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A null view means there is no row to reuse: the layout is inflated against the parent
        // without attaching it, and its text view is looked up once and kept in the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(resourceid, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.spaceHeightArea = (TextView) view.findViewById(R.id.space_height_size_num);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The text comes from the bean at this position, so the layout must contain
        // R.id.space_height_size_num or the holder field stays null.
        viewHolder.spaceHeightArea.setText(spaceHeightAreaList.get(i).getDeep());

        return view;
    }

    class ViewHolder {

        private TextView spaceHeightArea;


    }

}
