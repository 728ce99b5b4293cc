/*
 * Feeds an ExpandableListView with provinces as groups and their cities as children, each shown in
 * Android's stock one-line row layouts. Tapping a city posts a ProvinceAndCityEvent with the
 * province and city names, then pops through the given fragment, which must therefore be a
 * BaseFragment. Group and child positions index straight into the province list and each
 * province's city list.
 */
package com.melvozo.yangyi.adapter.expand;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.model.event.ProvinceAndCityEvent;
import com.melvozo.yangyi.model.responseBody.ProvinceAndCityResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 常住地区：省份为一级列表，其下的城市为二级列表
 */
public class AreaListAdapter extends BaseExpandableListAdapter {
    /**
     * Only used to get the inflater for new rows.
     */
    private Context context;
    /**
     * The list fragment, left once a city is picked.
     */
    private Fragment fragment;
    /**
     * Held by reference and read on every call but never changed here, so the caller owns its
     * contents and must refresh the list after changing them.
     */
    private List<ProvinceAndCityResponse.DataBean> province_list;

    public AreaListAdapter(Context context, Fragment fragment, List<ProvinceAndCityResponse.DataBean> province_list) {
        this.context = context;
        this.fragment = fragment;
        this.province_list = province_list;
    }

    @Override
    public int getGroupCount() {
        return province_list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A province with an empty city list expands to no rows.
        return province_list.get(groupPosition).getCities().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return province_list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return province_list.get(groupPosition).getCities().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, which shift whenever the list changes; returning false tells the
     * list not to rely on them across changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one; the stock layout's root is itself a TextView,
        // which the cast below relies on.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(province_list.get(groupPosition).getProvinceName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // Final so the click listener below captures the province and city bound on this call.
        final ProvinceAndCityResponse.DataBean dataBean = province_list.get(groupPosition);
        final ProvinceAndCityResponse.DataBean.CitiesBean citiesBean = dataBean.getCities().get(childPosition);
        ((TextView) convertView).setText(citiesBean.getCityName());
        // The listener is set again on each bind, so a recycled row always sends its current city.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UpdatePersonDataFragment, waiting in the back stack, saves the picked area.
                EventBus.getDefault().post(new ProvinceAndCityEvent(dataBean.getProvinceName(),
                        citiesBean.getCityName()));
                ((BaseFragment) fragment).popFragment();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
