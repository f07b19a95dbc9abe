/*
 * Builds a ServiceBook for one VIN from a DmList of work orders, stamps it with the current time
 * and writes it to AppPrefs with the repository's context and Gson before passing it on.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.domain.DmList;
import com.ralvadex.dm.lib.domain.ServiceBook;
import com.ralvadex.dm.lib.sys.AppPrefs;

import java.util.Calendar;
import java.util.Date;

import rx.functions.Func1;

final class ServiceBookFactory implements Func1<DmList, ServiceBook> {

    private final ServiceRepository service;
    private final String vin;

    private ServiceBookFactory(ServiceRepository service, String vin) {
        this.service = service;
        this.vin = vin;
    }

    public static Func1<DmList, ServiceBook> create(ServiceRepository service, String vin) {
        return new ServiceBookFactory(service, vin);
    }

    @Override
    public ServiceBook call(DmList dmList) {
        // The stamp is taken when the response is processed here; in
        // ServiceRepository.loadServiceBook this step runs on the io scheduler, keeping the prefs
        // write off the main thread.
        Date now = Calendar.getInstance().getTime();
        final ServiceBook serviceBook = new ServiceBook(dmList.getList(), now);
        AppPrefs.saveServiceBook(service.context, service.gson, vin, serviceBook);
        return serviceBook;
    }
}
