/*
 * Immutable holder of one promoted app's title, icon URL and link, built from one entry of the
 * server's data array.
 */
package model;

/**
 * A promoted app, as the apps server lists it.
 */
public class AppItem {
    private final String title;
    private final String imageUrl;
    private final String link;

    public AppItem(String title, String imageUrl, String link) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getTitle() {
        return this.title;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLink() {
        return this.link;
    }
}
