/*
 * Puts a freshly loaded ServiceBook into ServiceRepository.serviceBooks under its VIN, replacing
 * any earlier book, so getCachedServiceBook returns it; loadServiceBook runs it on the main thread
 * after the prefs write.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.domain.ServiceBook;

import rx.functions.Action1;

final class ServiceBookSaver implements Action1<ServiceBook> {
    private final ServiceRepository service;
    private final String vin;

    private ServiceBookSaver(ServiceRepository service, String vin) {
        this.service = service;
        this.vin = vin;
    }

    public static Action1<ServiceBook> create(ServiceRepository service, String vin) {
        return new ServiceBookSaver(service, vin);
    }

    @Override
    public void call(ServiceBook serviceBook) {
        ServiceBook previousValue = service.serviceBooks.put(vin, serviceBook);
    }
}
