/*
 * Feeds a spinner with the room-area options from a goods detail response, one row per
 * SpaceAreaBean showing its area text. Rows are inflated from the constructor's layout id, which
 * must contain R.id.space_area_size_num, and are reused through a ViewHolder kept in each view's
 * tag.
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
 * 商品房屋面积spinner适配器
 */
public class AreaSizeSpinnerAdapter extends BaseAdapter {

    /************************商品房间面积属性（头）******************************/
    private Context context;

    private List<MainGoodsDetail.DataBean.SpaceAreaBean> spaceAreaList;

    private int resourceid;


    /************************商品房间面积属性（尾部）******************************/
    public AreaSizeSpinnerAdapter(Context context,
                                  List<MainGoodsDetail.DataBean.SpaceAreaBean> spaceAreaList,
                                  int resourceid) {
        this.context = context;
        this.spaceAreaList = spaceAreaList;
        this.resourceid = resourceid;
    }

    @Override
    public int getCount() {
        // The spinner shows exactly as many rows as the list holds, so an empty list gives a
        // spinner with nothing to pick.
        return spaceAreaList.size();
    }

    @Override
    public Object getItem(int i) {
        return spaceAreaList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            // The row is inflated without attaching it to the parent, because the spinner adds the
            // returned view itself.
            view = LayoutInflater.from(context).inflate(resourceid, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.spaceSizeArea = (TextView) view.findViewById(R.id.space_area_size_num);
            view.setTag(viewHolder);
        } else {
            // A reused row already carries the holder set when it was first inflated, so no second
            // lookup is needed.
            viewHolder = (ViewHolder) view.getTag();
        }
        //数据
        viewHolder.spaceSizeArea.setText(spaceAreaList.get(i).getArea());

        return view;
    }


    class ViewHolder {
        private TextView spaceSizeArea;


    }


}
