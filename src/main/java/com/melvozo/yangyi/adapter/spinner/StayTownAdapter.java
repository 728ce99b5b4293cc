package com.melvozo.yangyi.adapter.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.model.responseBody.StayCityResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 入住城市镇适配器
 */
public class StayTownAdapter extends BaseAdapter {
    /**
     * Held by reference; it is the regions list from the server reply, and an empty list gives no
     * towns.
     */
    private List<StayCityResponse.RegionsBean> stayCityResponseList;
    private Context context;
    private int resourceid;

    public StayTownAdapter(List<StayCityResponse.RegionsBean> stayCityResponseList,
                           Context context, int resourceid) {
        this.stayCityResponseList = stayCityResponseList;
        this.context = context;
        this.resourceid = resourceid;
    }

    @Override
    public int getCount() {
        return stayCityResponseList.size();
    }

    @Override
    public Object getItem(int i) {
        return stayCityResponseList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Views are recycled through the tag holder; a new one is inflated only when none is passed
     * in.
     */
    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(resourceid, null);
            viewHolder.staycityText = (TextView)
                    view.findViewById(R.id.stay_city_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //数据
        viewHolder.staycityText.setText(stayCityResponseList.get(position).getRegionName());

        // The row the spinner itself shows takes no listener, so a tap on it opens the list.
        if (viewGroup instanceof Spinner) {
            return view;
        }
        // A row of the list posts its region id when it is tapped, not each time it is drawn.
        viewHolder.staycityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(stayCityResponseList.get(position).getRegionId());
                // The row takes the tap, so hand it on: the spinner then keeps the pick and closes
                // its list.
                ((AdapterView<?>) viewGroup).performItemClick(view, position, getItemId(position));
            }
        });

        return view;
    }

    class ViewHolder {
        private TextView staycityText;
    }
}
