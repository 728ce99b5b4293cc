/*
 * Event carrying the home page data bean list; SplashFragment fills it and posts it as a sticky
 * EventBus event.
 */
package com.melvozo.yangyi.model.event;

import com.melvozo.yangyi.model.responseBody.BuildMainResponse;

import java.util.List;

public class MainDataEvent {
    private List<BuildMainResponse.DataBean> dataBeanList;

    public List<BuildMainResponse.DataBean> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(List<BuildMainResponse.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }
}
