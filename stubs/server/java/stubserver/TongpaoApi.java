// Part of the stand-in server (see StubServer): 同袍: nearby users, follows, feed, posts, comments, themes, publishing.
package stubserver;

class TongpaoApi {
    static void register(StubServer s) {
    }
}
