/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of service requests: booking, callback, insurance, car loan, spare parts.
 */
package stubs.backend;

/** Registers the endpoints of service requests: booking, callback, insurance, car loan, spare parts. */
final class RequestRoutes {

    private RequestRoutes() {
    }

    static void register(BackendStub s) {
    }
}
