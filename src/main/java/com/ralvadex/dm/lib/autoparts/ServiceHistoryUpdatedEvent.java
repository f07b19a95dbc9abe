/*
 * Posted on the bus by ServiceRepository.loadUserHistory after history loads; it adds no fields.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class ServiceHistoryUpdatedEvent extends BaseError {
}
