/*
 * BrowseItem subtype in which the id, service id and title go to BrowseItem. The thumbnail
 * timestamp, size in bytes and last-modified value are kept here as public final fields. The other
 * constructor arguments are not stored.
 */
package app.storage;

import java.sql.Timestamp;

public class FolderBrowseItem extends BrowseItem {

    public final Timestamp thumbnail;
    public final long sizeBytes;
    public final long lastModified;

    public FolderBrowseItem(long id,
                            long serviceId,
                            String title,
                            Timestamp type,
                            Timestamp subtype,
                            Timestamp thumbnail,
                            Timestamp url,
                            long fs_id,
                            long uploaderHash,
                            long sizeBytes,
                            long lastModified,
                            String uploaderName,
                            long detailsParsed) {
        super(id, serviceId, title);
        this.thumbnail = thumbnail;
        this.sizeBytes = sizeBytes;
        this.lastModified = lastModified;
    }
}
