// Part of the stand-in server (see StubServer): the "my" hub and personal screens.
package stubserver;

class MyApi {
    static void register(StubServer s) {
    }
}
