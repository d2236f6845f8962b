package app.encoding;

import f1.Serializer;
import app.storage.WriteOptions;
import app.asn1.TagSpec;
import x3.TaggedObject;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a tagged object as header byte, length field and serialized body.
 */
public class MessageWriter extends FilterOutputStream
{
	public final WriteOptions options;

	public MessageWriter(WriteOptions options, OutputStream out)
	{
		super(out);
		this.options = options;
	}

	public void writeMessage(TaggedObject msg) throws IOException
	{
		TagSpec header = msg.tag;
		int flags = header.tagClass.value | header.encoding.value;
		write((byte) (header.number | flags)); // header
		Serializer serializer = msg.tag.serializer(options);
		int len = serializer.length(msg); // size of object

		// Lengths up to 126 fit in one byte. From 127 upward a count byte with the top bit set is
		// written, then that many big-endian length bytes.
		if (len < 127)
			write(len); // small length field
		else
		{
			// Counts the bytes len needs. For example, 300 needs 2 and is written as 0x82 0x01
			// 0x2C.
			int lengthBytes = 1;
			for (int i = len; i > 255; i >>= 8)
				lengthBytes++;
			write(lengthBytes | 0x80); // count of length bytes
			while (lengthBytes > 0)
			{
				lengthBytes--;
				write(len >> lengthBytes * 8); // big endian
			}
		}

		serializer.write(msg, this); // serialized object
	}

	/**
	 * Passes the whole range to the wrapped stream in one call instead of FilterOutputStream's
	 * byte-by-byte loop.
	 */
	@Override
	public void write(byte b[], int off, int len) throws IOException
	{
		out.write(b, off, len);
	}
}
