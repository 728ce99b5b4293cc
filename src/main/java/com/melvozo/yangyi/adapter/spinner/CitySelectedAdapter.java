/*
 * Lists city areas in a RecyclerView, one row of text per CityArea showing its city name. Tapping
 * a name shows that name in a toast and dismisses the dialog given to the constructor, if there is
 * one. The picked city is not stored or returned by this class.
 */
package com.melvozo.yangyi.adapter.spinner;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.model.CityArea;

import java.util.List;

/**
 * 城市选择适配器
 */
public class CitySelectedAdapter extends RecyclerView.Adapter {
    private Context context;
    private int resourceid;
    private List<CityArea> cityAreaList;
    private Dialog dialog;

    public CitySelectedAdapter(Context context, int resourceid,
                               List<CityArea> cityAreaList, Dialog dialog) {
        this.context = context;
        this.resourceid = resourceid;
        this.cityAreaList = cityAreaList;
        this.dialog = dialog;
    }

    @Override
    public CityAreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout, which must contain R.id.area_item_text.
        return new CityAreaViewHolder(LayoutInflater.from(
                context).inflate(resourceid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CityAreaViewHolder cityAreaViewHolder = (CityAreaViewHolder) holder;
        cityAreaViewHolder.area_item_text.setText(cityAreaList.get(position).getCityname());
        // Each bind sets a new listener, so a recycled row responds with the position from its
        // latest bind.
        cityAreaViewHolder.area_item_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toastor.showSingletonToast(context, cityAreaList.get(position).getCityname());

                // The dialog may be null, in which case the toast is the only effect of a tap.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return cityAreaList.size();
    }

    /**
     * 城市区域
     */
    class CityAreaViewHolder extends RecyclerView.ViewHolder {
        /**
         * 区域名字
         */
        private TextView area_item_text;

        public CityAreaViewHolder(View itemView) {
            super(itemView);

            area_item_text = (TextView) itemView.findViewById(R.id.area_item_text);
        }
    }
}
