package app.share;

/**
 * A profile's share link: the url, the profile uuid it is built from, and the user's id.
 */
public class ShareLink {

    public String url;
    public String uuid;
    public Long userId;

    public ShareLink(String url, String uuid, Long userId) {
        this.url = url;
        this.uuid = uuid;
        this.userId = userId;
    }
}
