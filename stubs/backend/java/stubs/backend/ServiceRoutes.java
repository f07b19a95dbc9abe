/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of the service hub: history, orders, work orders, service book, seasonal works.
 */
package stubs.backend;

/** Registers the endpoints of the service hub: history, orders, work orders, service book, seasonal works. */
final class ServiceRoutes {

    private ServiceRoutes() {
    }

    static void register(BackendStub s) {
    }
}
