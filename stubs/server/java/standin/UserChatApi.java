package standin;

/**
 * Stand-in for the marketplace API's buyer-seller chat routes (under /api/Market_API/), over the state that
 * {@link MarketplaceApi} keeps.
 */
final class UserChatApi {
    private UserChatApi() {
    }

    static void register(StandInServer server, MarketplaceApi api) {
    }
}
