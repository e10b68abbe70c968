/*
 * Names the feed filter choices; each carries a short numeric code string, which toString returns.
 */
package app.feed.filter;

public enum FeedFilterType {
    ALL_ACTIVITY("0"),
    ALL_CHAT("1"),
    ALL_LIKE_FOLLOW("2"),
    ALL_TRANSACTION("3"),
    ALL_REVIEWS("4")
    ;

    private final String code;

    private FeedFilterType(String value) {
        this.code = value;
    }

    @Override
    public String toString() {
        return code;
    }
}
