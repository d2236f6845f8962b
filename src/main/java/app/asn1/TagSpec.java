/*
 * Describes an ASN.1 tag as an immutable value and supplies a serializer for the objects that
 * carry it. The of method builds a primitive tag, and withEncoding returns a copy with a different
 * encoding, leaving the original unchanged. The serializer measures and writes only the object's
 * value bytes.
 */
package app.asn1;

import app.storage.WriteOptions;
import f1.Serializer;
import x3.TaggedObject;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An ASN.1 tag: class, number and encoding. Its serializer writes an object's value bytes as
 * they are.
 */
public class TagSpec
{
    public final TagClass tagClass;
    public final int number;
    public final Encoding encoding;

    public TagSpec(TagClass tagClass, int number, Encoding encoding)
    {
        this.tagClass = tagClass;
        this.number = number;
        this.encoding = encoding;
    }

    public static TagSpec of(TagClass tagClass, int number)
    {
        return new TagSpec(tagClass, number, Encoding.PRIMITIVE);
    }

    public TagSpec withEncoding(Encoding encoding)
    {
        return new TagSpec(tagClass, number, encoding);
    }

    public Serializer serializer(WriteOptions options)
    {
        return new Serializer()
        {
            // The reported length matches exactly what write emits, because both use object.value;
            // a null value fails in both with a NullPointerException.
            @Override
            public int length(TaggedObject object)
            {
                return object.value.length;
            }

            @Override
            public void write(TaggedObject object, OutputStream out) throws IOException
            {
                out.write(object.value);
            }
        };
    }
}
