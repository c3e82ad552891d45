/*
 * Plain holder of one sponsor app's fields as strings, with a getter and a setter for each and no
 * checks, so any field stays null until it is set.
 */
package common.Moreapp.model;

/**
 * One sponsor app of the more-apps list, as the server sends it and sponsorads_table keeps it.
 */
public class SponsorAdItem {

    private String title;
    private String id;
    /**
     * Loaded into the cell's icon by URL.
     */
    private String iconurl;
    /**
     * Passed along with the item when the adapter records a click.
     */
    private String targeturl;
    /**
     * Kept as a string, matching the table's TEXT column.
     */
    private String clicks;
    private String category;
    private String packagename;
    /**
     * The link that a tap on the item's cell opens with a view intent.
     */
    private String redirectLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getTargeturl() {
        return targeturl;
    }

    public void setTargeturl(String targeturl) {
        this.targeturl = targeturl;
    }

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public void setRedirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }
}
