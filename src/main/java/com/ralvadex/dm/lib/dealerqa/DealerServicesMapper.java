/*
 * Turns a list of DealerService into a map from service id to service name; in DealerRepository's
 * servicesState it runs after DealerServicesUnwrapper.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.network.DealerService;

import java.util.HashMap;
import java.util.List;

final class DealerServicesMapper implements rx.functions.Func1
{
    private static final DealerServicesMapper INSTANCE = new DealerServicesMapper();

    private DealerServicesMapper()
    {

    }

    public static rx.functions.Func1 getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object call(Object list)
    {
        HashMap<String, String> result = new HashMap<>();
        for (DealerService service : (List<DealerService>) list) {
            // A repeated service id keeps the name of the last entry, because put replaces the
            // earlier value.
            result.put(service.serviceId, service.name);
        }
        return result;
    }
}
