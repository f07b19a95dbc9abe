/*
 * Holds the choices of one service booking as mutable fields behind plain getters and setters.
 * Only the service type is fixed, by the constructor; every other field starts null or false and
 * is filled by setters, with no validation or cross-field checks. Callers decide which fields
 * matter for a given service type, so a getter may return null for anything not yet set.
 */
package com.ralvadex.dm.lib.booking;

import android.util.Pair;

import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.Master;
import com.ralvadex.dm.lib.domain.ServiceDetail;
import com.ralvadex.dm.lib.domain.TestDriveCar;
import com.ralvadex.dm.lib.domain.TimeSlot;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.domain.network.ServiceRepairType;

import java.util.List;

public class ServiceBookRequest {
    /**
     * Has no setter, so it is fixed for the life of the request.
     */
    private int serviceType = 0;
    private UserVehicle vehicle = null;
    private TestDriveCar testDriveCar = null;
    private Dealer dealer = null;
    private ServiceDetail serviceDetail = null;
    private String comments = null;
    /**
     * Both flags default to false until set.
     */
    private boolean selected = false;
    private boolean priority = false;
    private TimeSlot timeSlot = null;
    private Master master = null;
    private String note = null;
    /**
     * Has no initializer, so getItems returns null until setItems is called.
     */
    private List<String> items;
    /**
     * Pairs a repair type with a string; null means no repair has been chosen.
     */
    private Pair<ServiceRepairType, String> repair = null;

    public ServiceBookRequest(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public UserVehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(UserVehicle vehicle) {
        this.vehicle = vehicle;
    }

    public TestDriveCar getTestDriveCar() {
        return testDriveCar;
    }

    public void setTestDriveCar(TestDriveCar testDriveCar) {
        this.testDriveCar = testDriveCar;
    }

    public Dealer getDealer() {
        return dealer;
    }

    public void setDealer(Dealer dealer) {
        this.dealer = dealer;
    }

    public ServiceDetail getServiceDetail() {
        return serviceDetail;
    }

    public void setServiceDetail(ServiceDetail serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPriority() {
        return priority;
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }

    public TimeSlot getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(TimeSlot timeSlot) {
        this.timeSlot = timeSlot;
    }

    public Master getMaster() {
        return master;
    }

    public void setMaster(Master master) {
        this.master = master;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Pair<ServiceRepairType, String> getRepair() {
        return repair;
    }

    public void setRepair(Pair<ServiceRepairType, String> repair) {
        this.repair = repair;
    }

    public List<String> getItems() {
        return items;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getItems.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }
}
