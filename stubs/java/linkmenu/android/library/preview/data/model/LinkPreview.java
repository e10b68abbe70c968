// Stand-in for the page preview of the "linkmenu" Android library (not served here; obfuscated in
// the SDK as k.f.a.g.c.b.a with getters b, c, d, e, g): what a link's page tells about itself.
package linkmenu.android.library.preview.data.model;

public final class LinkPreview {
    private final String url;
    private final String imageUrl;
    private final String description;
    private final String siteName;
    private final String title;

    public LinkPreview(String url, String title, String description, String imageUrl, String siteName) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.siteName = siteName;
    }

    public String getUrl() { return url; }

    public String getImageUrl() { return imageUrl; }

    public String getDescription() { return description; }

    public String getSiteName() { return siteName; }

    public String getTitle() { return title; }
}
