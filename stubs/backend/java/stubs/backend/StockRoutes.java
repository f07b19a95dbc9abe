/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of car stock and accessories.
 */
package stubs.backend;

/** Registers the endpoints of car stock and accessories. */
final class StockRoutes {

    private StockRoutes() {
    }

    static void register(BackendStub s) {
    }
}
