package standin;

/**
 * Stand-in for the marketplace API's profile routes (under /api/Market_API/), over the state that
 * {@link MarketplaceApi} keeps.
 */
final class ProfilesApi {
    private ProfilesApi() {
    }

    static void register(StandInServer server, MarketplaceApi api) {
    }
}
