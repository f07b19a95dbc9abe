/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of dealers: list, card, favourite, review, masters, payment.
 */
package stubs.backend;

/** Registers the endpoints of dealers: list, card, favourite, review, masters, payment. */
final class DealerRoutes {

    private DealerRoutes() {
    }

    static void register(BackendStub s) {
    }
}
