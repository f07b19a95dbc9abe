/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of fines, taxes, payment and loyalty cards.
 */
package stubs.backend;

/** Registers the endpoints of fines, taxes, payment and loyalty cards. */
final class FinesRoutes {

    private FinesRoutes() {
    }

    static void register(BackendStub s) {
    }
}
