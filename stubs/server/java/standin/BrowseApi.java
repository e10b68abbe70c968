package standin;

/**
 * Stand-in for the marketplace API's home browse routes (under /api/Market_API/), over the state that
 * {@link MarketplaceApi} keeps.
 */
final class BrowseApi {
    private BrowseApi() {
    }

    static void register(StandInServer server, MarketplaceApi api) {
    }
}
