// Part of the stand-in server (see StubServer): stores, store pictures, life services and their comments, the almanac and the solar terms.
package stubserver;

class LifeApi {
    static void register(StubServer s) {
    }
}
