package com.ralvadex.dm.lib.domain.network;

import java.io.Serializable;

/**
 * Kind of repair chosen for a service booking; ServiceBookRequest keeps it paired with the text
 * the user wrote about it. It carries no data yet: nothing in the app reads a repair type.
 */
public class ServiceRepairType implements Serializable {
}
