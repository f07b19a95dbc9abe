/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of dealer chat, Q&A, road assistance.
 */
package stubs.backend;

/** Registers the endpoints of dealer chat, Q&A, road assistance. */
final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(BackendStub s) {
    }
}
