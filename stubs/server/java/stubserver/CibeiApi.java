// Part of the stand-in server (see StubServer): articles, stores, life services, questionnaire, the almanac and the solar terms.
package stubserver;

class CibeiApi {
    static void register(StubServer s) {
    }
}
