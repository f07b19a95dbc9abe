/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of push subscription.
 */
package stubs.backend;

/** Registers the endpoints of push subscription. */
final class PushRoutes {

    private PushRoutes() {
    }

    static void register(BackendStub s) {
    }
}
