/*
 * Drives a city spinner of regions; when a city is picked from the open list, it fetches that
 * city's sub-regions and puts them on the town spinner as a new StayTownAdapter. getView binds the
 * region name, and each dropdown row gets a click listener that starts the request and then
 * forwards the click so the spinner records the choice. The request is a POST queued on the
 * application-wide queue. Its success handler swaps the town adapter only when the response code
 * is "1" and otherwise shows the server message.
 */
package com.melvozo.yangyi.adapter.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.model.responseBody.StayCityResponse;

import java.util.List;

/**
 * 入住城市适配器
 */
public class StayCityAdapter extends BaseAdapter {
    private int resourceid;
    private Context context;
    private List<StayCityResponse.RegionsBean> stayCityResponseList;
    /**
     * The town spinner that receives the adapter built from the sub-region response; it is held so
     * the response callback can still reach it after getView returns.
     */
    private Spinner stay_town_spinner;

    public StayCityAdapter(int resourceid, Context context,
                           List<StayCityResponse.RegionsBean> stayCityResponseList,
                           Spinner stay_town_spinner) {
        this.resourceid = resourceid;
        this.context = context;
        this.stayCityResponseList = stayCityResponseList;
        this.stay_town_spinner = stay_town_spinner;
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

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // A new row has its text view looked up once and stored in the tag; recycled rows reuse
        // it.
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
        viewHolder.staycityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request starts before the click is forwarded, so the town list loads while
                // the spinner closes and is replaced only when the response comes back.
                getSubRegions(stayCityResponseList.get(position).getRegionId());
                // The row takes the tap, so hand it on: the spinner then keeps the pick and closes
                // its list.
                ((AdapterView<?>) viewGroup).performItemClick(view, position, getItemId(position));
            }
        });

        return view;
    }

    /**
     * 获取下一级城区
     */
    private void getSubRegions(final int regionId) {

        // The region id is appended to the path, so region 12 gives a URL ending in
        // "/regionselect/12".
        final GsonVolleyRequest<StayCityResponse> stayCityResponseGsonRequest = new GsonVolleyRequest<StayCityResponse>(
                context,
                Request.Method.POST,
                "https://api.homestore.example/common/regionselect/" + regionId,
                StayCityResponse.class,
                new Response.Listener<StayCityResponse>() {
                    @Override
                    public void onResponse(StayCityResponse stayCityResponse) {

                        // The code is compared as the string "1"; a null code goes to the else
                        // branch, because "1".equals(null) is false.
                        if ("1".equals(stayCityResponse.getCode())) {

                            // The new adapter replaces the town spinner's previous one. It uses
                            // the same row layout as the city rows, which holds stay_city_text.
                            StayTownAdapter stayTownAdapter = new StayTownAdapter(stayCityResponse.getRegions(),
                                    context, R.layout.order_stay_city_item);
                            stay_town_spinner.setAdapter(stayTownAdapter);
                        } else {
                            Toastor.showSingletonToast(context, stayCityResponse.getMsg());
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or parse failure is shown; the town spinner keeps its old adapter.
                VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(error, context));
                Toastor.showSingletonToast(context, VolleyErrorHelper.getMessage(error, context));
            }
        }) {
            @Override
            protected String getJsonBody() {

                return null;
            }
        };

        // Queuing only schedules the request; its result arrives later through the two listeners
        // above.
        ApplicationController.getInstance().addToRequestQueue(stayCityResponseGsonRequest);


    }

    class ViewHolder {
        private TextView staycityText;
    }

}
