/*
 * BrowseItem subtype whose constructor takes a full row of item details but hands only the stream
 * id, service id and title to BrowseItem; this class stores none of the other arguments.
 */
package app.storage;

import java.sql.Timestamp;

public class FileBrowseItem extends BrowseItem {

    public FileBrowseItem(long streamId,
                          long serviceId,
                          String title,
                          Timestamp type,
                          Timestamp subtype,
                          Timestamp url,
                          Timestamp thumbnail,
                          long durationSeconds,
                          long sizeInBytes,
                          long lastAccessed,
                          long createdAt,
                          long detailsParsed){
        super (
                streamId,
                serviceId,
                title
        );
    }
}
