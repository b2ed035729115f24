package app.share;

/**
 * A created share link: the full url to hand out, the link id the server returned, and the
 * startTime of the shared item.
 */
public class ShareResult {

    public String url;
    public String link;
    public long startTime;

    public ShareResult(String url, String link, long startTime) {
        this.url = url;
        this.link = link;
        this.startTime = startTime;
    }
}
