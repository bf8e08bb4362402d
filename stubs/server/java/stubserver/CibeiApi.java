// Part of the stand-in server (see StubServer): the sutra articles and the questionnaire.
package stubserver;

class CibeiApi {
    static void register(StubServer s) {
    }
}
