/*
 * BrowseItem subtype whose constructor passes only the id, service id and title to BrowseItem;
 * this class accepts the remaining arguments but does not store them.
 */
package app.storage;

import java.sql.Timestamp;

public class SearchBrowseItem extends BrowseItem {

    public SearchBrowseItem(long id,
                            long serviceId,
                            String title,
                            Timestamp type,
                            Timestamp subtype,
                            Timestamp url,
                            Timestamp thumbnail,
                            long durationSeconds,
                            long size,
                            long fs_id,
                            long isDirectory){
        super (
                id,
                serviceId,
                title
        );


    }
}
