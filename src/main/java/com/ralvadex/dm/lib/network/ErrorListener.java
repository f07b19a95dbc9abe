package com.ralvadex.dm.lib.network;

/**
 * Callbacks for failed ApiClient2 calls. Each exception type has its own overload, so the handler
 * is chosen at compile time.
 */
public interface ErrorListener {

    /**
     * This method will be invoked when an error occurs
     *
     * @param error
     *            the error that occurred
     */
    public void onError(InnerException error);

    /**
     * This method will be invoked when an error occurs
     *
     * @param error
     *            the error that occurred
     */
    public void onError(ParseException error);

    /**
     * This method will be invoked when an error occurs
     *
     * @param error
     *            the error that occurred
     */
    public void onError(CommandException error);

    /**
     * This method will be invoked when an error occurs
     *
     * @param error
     *            the error that occurred
     */
    public void onError(OfflineException error);
}
