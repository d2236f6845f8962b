/*
 * Writes two tagged objects through MessageWriter into a byte array and reads them back with
 * CommonUtils. For each object, readTag, readLength and readValue are called in that order on the
 * same stream, each one taking the next part. Further tests check how a multi-byte tag number is
 * joined and which malformed length, tag and value inputs raise EncodingException, and with which
 * message.
 */
package app.encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.asn1.Encoding;
import app.asn1.TagClass;
import app.asn1.TagSpec;
import app.storage.CommonUtils;
import app.storage.WriteOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import x3.TaggedObject;

@RunWith(RobolectricTestRunner.class)
public class MessageWriterTest {
    final CommonUtils utils = new CommonUtils();

    // A short value (one length byte) and a 300-byte one (0x82 0x01 0x2C) read back as written.
    @Test
    public void writtenMessagesReadBack() throws Exception {
        // The (byte) i cast wraps after 255, so the 300 bytes repeat 0..255 and then 0..43. At 300
        // bytes the length no longer fits the short form and needs the 0x82 form.
        byte[] big = new byte[300];
        for (int i = 0; i < big.length; i++) big[i] = (byte) i;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        MessageWriter writer = new MessageWriter(new WriteOptions(), bytes);
        writer.writeMessage(new TaggedObject(TagSpec.of(TagClass.APPLICATION, 4), new byte[] {9, 8, 7}));
        writer.writeMessage(new TaggedObject(
                TagSpec.of(TagClass.CONTEXT_SPECIFIC, 30).withEncoding(Encoding.CONSTRUCTED), big));

        ByteArrayInputStream in = new ByteArrayInputStream(bytes.toByteArray());
        TagSpec tag = utils.readTag(in);
        assertEquals(TagClass.APPLICATION, tag.tagClass);
        assertEquals(4, tag.number);
        assertEquals(Encoding.PRIMITIVE, tag.encoding);
        // readLength's result gives readValue its byte count, so the value read stops exactly at
        // the end of this object and the next readTag starts at the second header.
        assertArrayEquals(new byte[] {9, 8, 7}, utils.readValue(utils.readLength(in), in));

        tag = utils.readTag(in);
        assertEquals(TagClass.CONTEXT_SPECIFIC, tag.tagClass);
        assertEquals(30, tag.number);
        assertEquals(Encoding.CONSTRUCTED, tag.encoding);
        assertArrayEquals(big, utils.readValue(utils.readLength(in), in));
        // Nothing is left in the stream, so the writer added no bytes beyond the two encoded
        // objects.
        assertEquals(0, in.available());
    }

    @Test
    public void readTagJoinsHighTagNumbers() {
        // 0x9F then 0x81 0x00: context-specific, tag number 128.
        TagSpec tag = utils.readTag(new ByteArrayInputStream(new byte[] {(byte) 0x9f, (byte) 0x81, 0}));
        assertEquals(TagClass.CONTEXT_SPECIFIC, tag.tagClass);
        assertEquals(128, tag.number);
    }

    @Test
    public void malformedHeadersAreRefused() {
        // Cases, matched by index with the messages: an empty stream; 0x85, which announces five
        // length bytes and is refused for that; 0x80, the indefinite form; 0x82, which announces
        // two length bytes when only one follows.
        byte[][] lengths = {{}, {(byte) 0x85, 1, 1, 1, 1, 1}, {(byte) 0x80}, {(byte) 0x82, 1}};
        String[] messages = {"EOF found when length expected.", "Length of the ASN.1 object uses too many bytes: 5",
                "The indefinite length form is not (yet) supported!", "EOF found inside length."};
        for (int i = 0; i < lengths.length; i++) {
            ByteArrayInputStream in = new ByteArrayInputStream(lengths[i]);
            assertEquals(messages[i], assertThrows(EncodingException.class, () -> utils.readLength(in)).getMessage());
        }
        // A high-tag-number first byte whose only following byte has the continuation bit set and
        // nothing after it must be refused, not read as a finished tag.
        assertThrows(EncodingException.class, () -> utils.readTag(new ByteArrayInputStream(new byte[] {0x1f, (byte) 0x80})));
        // A negative length is refused even though the stream is empty.
        assertThrows(EncodingException.class, () -> utils.readValue(-1, new ByteArrayInputStream(new byte[0])));
        // A value that ends before its declared length is refused, not padded with zeros.
        assertEquals("EOF found inside value.", assertThrows(EncodingException.class,
                () -> utils.readValue(3, new ByteArrayInputStream(new byte[] {1, 2}))).getMessage());
    }
}
