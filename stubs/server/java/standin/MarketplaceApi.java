package standin;

/** The marketplace API's part of the stand-in server: its routes, over state kept in memory. */
final class MarketplaceApi {
    private MarketplaceApi() {
    }

    static void register(StandInServer server) {
    }
}
