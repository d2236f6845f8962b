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
		Serializer obj = msg.tag.serializer(options);
		int len = obj.length(msg); // size of object

		// Lengths up to 126 fit in one byte. From 127 upward a count byte with the top bit set is
		// written, then that many big-endian length bytes.
		if (len < 127)
			write(len); // small length field
		else
		{
			// Counts the bytes len needs. For example, 300 needs 2 and is written as 0x82 0x01
			// 0x2C.
			int hints = 1;
			for (int i = len; i > 255; i >>= 8)
				hints++;
			write(hints | 0x80); // length hints
			while (hints > 0)
			{
				hints--;
				write(len >> hints * 8); // big endian
			}
		}

		obj.write(msg, this); // serialized object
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
