/*
 * Feeds an ExpandableListView with provinces as groups and their regions as children, each in a
 * stock one-line row. Tapping a region posts an AreaMsgEvent carrying the province name, the
 * region name and the region id, then pops the back stack through the hosting activity, so the
 * context passed in must be a BaseActivity. When that back stack is empty, the pop finishes the
 * activity instead.
 */
package com.melvozo.yangyi.adapter.expand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melvozo.yangyi.common_app.base.BaseActivity;
import com.melvozo.yangyi.model.SelectProvince;
import com.melvozo.yangyi.model.event.AreaMsgEvent;
import com.melvozo.yangyi.model.responseBody.StayCityResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 选择地区：省份为一级列表，其下的地级市为二级列表
 */
public class SelectProvinceListAdapter extends BaseExpandableListAdapter {
    /**
     * Both the inflater source and the activity cast on a tap, so an application context here
     * would fail on the first tap.
     */
    private Context context;
    /**
     * Each SelectProvince pairs a province name with its region list; groups and children are
     * indexed by position into them.
     */
    private List<SelectProvince> selectProvinceList;

    public SelectProvinceListAdapter(Context context, List<SelectProvince> selectProvinceList) {
        this.context = context;
        this.selectProvinceList = selectProvinceList;
    }

    @Override
    public int getGroupCount() {
        return selectProvinceList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A province whose region list is empty expands to no rows.
        return selectProvinceList.get(groupPosition).getRegionsBeanList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return selectProvinceList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return selectProvinceList.get(groupPosition).getRegionsBeanList().get(childPosition);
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
     * Ids are plain positions that shift when the list changes, so the list is told not to treat
     * them as stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(selectProvinceList.get(groupPosition).getProvinceName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // Final so the listener posts the province and region bound on this call, not those of an
        // earlier bind.
        final SelectProvince selectProvince = selectProvinceList.get(groupPosition);
        final StayCityResponse.RegionsBean regionsBean = selectProvince.getRegionsBeanList().get(childPosition);
        ((TextView) convertView).setText(regionsBean.getRegionName());
        // The listener is set again on each bind, so a recycled row always sends its current city.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NewOrderFragment, under this picker, shows the names and keeps the region id.
                EventBus.getDefault().post(new AreaMsgEvent(selectProvince.getProvinceName(),
                        regionsBean.getRegionName(), regionsBean.getRegionId()));
                ((BaseActivity) context).popFragment();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
