/*
 * Event carrying a list of construction log beans from OrderDetailMsgResponse, set through the
 * constructor or replaced later by the setter.
 */
package com.melvozo.yangyi.model.event;

import com.melvozo.yangyi.model.responseBody.OrderDetailMsgResponse;

import java.util.List;

public class ConstructionLogsEvent {
    private List<OrderDetailMsgResponse.ConstructionLogsBean> constructionLogsBeanList;

    public ConstructionLogsEvent(List<OrderDetailMsgResponse.ConstructionLogsBean> constructionLogsBeanList) {
        // The list reference is stored as given, with no copy, so null is kept as null.
        this.constructionLogsBeanList = constructionLogsBeanList;
    }

    public List<OrderDetailMsgResponse.ConstructionLogsBean> getConstructionLogsBeanList() {
        return constructionLogsBeanList;
    }

    public void setConstructionLogsBeanList(List<OrderDetailMsgResponse.ConstructionLogsBean> constructionLogsBeanList) {
        this.constructionLogsBeanList = constructionLogsBeanList;
    }
}
