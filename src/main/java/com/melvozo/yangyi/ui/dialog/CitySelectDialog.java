/*
 * Shows the city areas from SpinnerData as a vertical, animated list inside a themed dialog with
 * the dialog_background drawable.
 */
package com.melvozo.yangyi.ui.dialog;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.adapter.spinner.CitySelectedAdapter;
import com.melvozo.yangyi.common_app.base.BaseDialog;
import com.melvozo.yangyi.data.SpinnerData;

public class CitySelectDialog extends BaseDialog {

    private RecyclerView area_recyclerView;
    private CitySelectedAdapter citySelectedAdapter;

    public CitySelectDialog(Context context) {
        super(context);
    }

    @Override
    public int getStyleResourceId() {
        return R.style.myDialog_theme;
    }

    @Override
    public int getContentViewId() {
        return R.layout.area_recycler;
    }

    @Override
    protected int getDialogBackgroudDrawable() {
        return R.drawable.dialog_background;
    }

    /**
     * Views are looked up on dialog, so it must already hold the area_recycler layout when this
     * runs. The adapter gets the area_item row layout, the city list and the dialog itself, which
     * lets the rows reach the dialog. The layout manager is set before the adapter so the list can
     * lay out its rows.
     */
    @Override
    public void initDialog(Context context) {
        area_recyclerView = (RecyclerView) dialog.findViewById(R.id.area_recyclerView);
        area_recyclerView.setLayoutManager(new LinearLayoutManager(context));
        area_recyclerView.setItemAnimator(new DefaultItemAnimator());
        citySelectedAdapter = new CitySelectedAdapter(context, R.layout.area_item,SpinnerData.getCityArea(),dialog);
        area_recyclerView.setAdapter(citySelectedAdapter);
    }
}
