// Part of the stand-in server (see StubServer): the shop: products, favourites, cart, checkout and payment.
package stubserver;

class ShopApi {
    static void register(StubServer s) {
    }
}
