/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of account and garage: registration, SMS code, profile, cars.
 */
package stubs.backend;

/** Registers the endpoints of account and garage: registration, SMS code, profile, cars. */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(BackendStub s) {
        s.on("GET", "/users/me", r -> Routes.me(s, r));
    }
}
