// Stand-in for a shrunk ASN.1 object type: a tag and its encoded value bytes.
package x3;

import app.asn1.TagSpec;

public class TaggedObject {
    public final TagSpec tag;
    public final byte[] value;

    public TaggedObject(TagSpec tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }
}
