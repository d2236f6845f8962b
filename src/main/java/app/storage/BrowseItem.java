/*
 * An immutable value: all three fields are final and set only by the constructor, and title may be
 * null because nothing checks it.
 */
package app.storage;

/**
 * An entry of a browse list: its id, the id of the service it belongs to and its title.
 */
public class BrowseItem {
    public final long id;
    public final long serviceId;
    public final String title;

    public BrowseItem(long id, long serviceId, String title) {
        this.id = id;
        this.serviceId = serviceId;
        this.title = title;
    }
}
