package standin;

/**
 * Stand-in for the marketplace API's wallet routes (under /api/Market_API/), over the state that
 * {@link MarketplaceApi} keeps.
 */
final class WalletApi {
    private WalletApi() {
    }

    static void register(StandInServer server, MarketplaceApi api) {
    }
}
