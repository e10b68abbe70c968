package standin;

/**
 * Stand-in for the marketplace API's activity feed routes (under /api/Market_API/), over the state that
 * {@link MarketplaceApi} keeps.
 */
final class FeedApi {
    private FeedApi() {
    }

    static void register(StandInServer server, MarketplaceApi api) {
    }
}
