/*
 * Mutable record with public fields and no logic; being Serializable lets the whole object, both
 * coordinates included, be written out and read back as one value.
 */
package com.ralvadex.dm.map;

import java.io.Serializable;

/**
 * A dealer as a marker on the Baidu map: name, position, street and id. Built by
 * Dealer.convertToDealerOnMap and passed between screens as an extra.
 */
public class DealerMarkerItem implements Serializable {
    public String name;
    public double lat;
    public double lon;
    public String street;
    public String dealerId;
}
