// Stand-in for a shrunk ASN.1 serializer type: the length of an object's value and how it is written.
package f1;

import java.io.IOException;
import java.io.OutputStream;

import x3.TaggedObject;

public interface Serializer {
    int length(TaggedObject object);

    void write(TaggedObject object, OutputStream out) throws IOException;
}
