/*
 * Serializable car modification tied to a CarModel, with production years, body type, engine
 * volume and power, and transmission and engine types held both as strings and as int codes.
 */
package com.ralvadex.dm.lib.domain;

import java.io.Serializable;
import java.util.List;

public class Modification implements Serializable {

    public CarModel model;

    /**
     * Codes for the transmission int field, ranging from 0 to 4.
     */
    public static final int TRANSMISSION_TYPE_AUTOMATIC = 0;
    public static final int TRANSMISSION_TYPE_MANUAL = 1;
    public static final int TRANSMISSION_TYPE_ROBOT = 2;
    public static final int TRANSMISSION_TYPE_VARIATOR = 3;
    public static final int TRANSMISSION_TYPE_AUTOMATIC_MANUAL = 4;

    /**
     * Codes for the engine int field, ranging from 0 to 6.
     */
    public static final int ENGINE_TYPE_PETROL = 0;
    public static final int ENGINE_TYPE_DIESEL = 1;
    public static final int ENGINE_TYPE_GAS = 2;
    public static final int ENGINE_TYPE_TURBO_DIESEL = 3;
    public static final int ENGINE_TYPE_TURBO_PETROL = 4;
    public static final int ENGINE_TYPE_HYBRID = 5;
    public static final int ENGINE_TYPE_ElECTRIC = 6;

    private static final long serialVersionUID = 3104292587563516774L;

    /**
     * Boxed Integer, so a missing start or end year is null rather than 0.
     */
    public Integer productionYear;

    public Integer productionYearEnd;

    public List<Integer> productionYears;

    public String id;

    public String name;

    public String bodyType;

    public String engineVolume;

    public int enginePower;

    /**
     * The transmission type is held twice: as id and name strings here and as an int code in
     * transmission.
     */
    public String TransmissionTypeId;

    public int transmission;

    public String TransmissionTypeName;

    /**
     * The engine type is held the same way: as id and name strings here and as an int code in
     * engine.
     */
    public String EngineTypeId;

    public int engine;

    public String EngineTypeName;

}
