/*
 * Pairs the work orders with their load time. The constructor stores both references as given, and
 * the getters return them, so the list is shared with whoever passed it in.
 */
package com.ralvadex.dm.lib.domain;

import java.util.Date;
import java.util.List;

/**
 * The work orders of one vehicle's service book together with the time they were loaded; kept in
 * memory per VIN and saved to prefs so the last loaded book can be shown offline.
 */
public class ServiceBook {

    private final List<WorkOrder> workOrders;

    private final Date updateTime;

    public ServiceBook(List<WorkOrder> workOrders, Date updateTime) {
        this.workOrders = workOrders;
        this.updateTime = updateTime;
    }

    public List<WorkOrder> getWorkOrders() {
        return workOrders;
    }

    public Date getUpdateTime() {
        return updateTime;
    }
}
