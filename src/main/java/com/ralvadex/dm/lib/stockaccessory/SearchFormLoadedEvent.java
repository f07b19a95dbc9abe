/*
 * Posted with no data after loadSearchForm merges a response; unlike the other events here, it
 * does not extend BaseError.
 */
package com.ralvadex.dm.lib.stockaccessory;

public class SearchFormLoadedEvent {

}
