// Part of the stand-in server (see StubServer): addresses, feedback, orders, returns and exchanges, red packets, crowdfunding.
package stubserver;

class OrderApi {
    static void register(StubServer s) {
    }
}
