package standin;

/** The support-chat API's part of the stand-in server: its routes, over state kept in memory. */
final class SupportChatApi {
    private SupportChatApi() {
    }

    static void register(StandInServer server) {
    }
}
