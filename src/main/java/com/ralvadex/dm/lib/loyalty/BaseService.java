/*
 * Base for services that register themselves on the given main-thread bus as part of construction.
 */
package com.ralvadex.dm.lib.loyalty;

import com.ralvadex.dm.lib.bus.MainThreadBus;

public abstract class BaseService {

    public MainThreadBus component;

    protected BaseService(MainThreadBus component) {
        this.component = component;
        this.component.register(this);
    }

}
