/*
 * Asks a list of image header parsers, one after another, for an image's orientation or type,
 * stopping at the first definite answer. The stream versions mark the stream once and reset it
 * after every parser, so each parser reads from the start. The ByteBuffer version rewinds the
 * buffer in the same way. Parser order therefore sets the priority when more than one parser could
 * answer.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.util.ByteBufferUtil;

public final class ImageHeaderParsers {
    /**
     * Returns the first orientation any parser reports other than -1, trying parsers in list
     * order. It returns -1 for a null stream, an empty list, or when no parser recognises the
     * data.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        // Parsers read from the start of the stream, so it must support mark/reset. Streams that
        // cannot mark are wrapped so each parser can rewind.
        InputStream bufferedInputStream = !is.markSupported() ? new RecyclableBufferedInputStream(is, byteArrayPool) : is;
        // The limit is 5242880 bytes (5 MiB). A parser that reads past it may make the following
        // reset fail with an IOException.
        bufferedInputStream.mark(5242880);
        int size = parsers.size();
        int result = ImageHeaderParser.UNKNOWN_ORIENTATION;
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                result = parser.getOrientation(bufferedInputStream, byteArrayPool);
            } finally {
                // Runs in finally, so the stream is reset even when a parser throws.
                bufferedInputStream.reset();
            }

            // For example, with parsers A, B and C where A returns -1 and B returns 6: A is
            // skipped, B's 6 is returned, and C is never asked.
            if (result == ImageHeaderParser.UNKNOWN_ORIENTATION) {
                continue;
            }
            break;
        }
        // If every parser returns -1, result still holds the last parser's -1.
        return result;
    }

    /**
     * Same walk as the orientation lookup. The first type that is not UNKNOWN wins, and a null
     * stream or no match gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // The wrapping and the mark limit are the same as for orientation.
        InputStream bufferedInputStream = !is.markSupported() ? new RecyclableBufferedInputStream(is, byteArrayPool) : is;
        bufferedInputStream.mark(5242880);
        int size = parsers.size();
        ImageHeaderParser.ImageType result = ImageHeaderParser.ImageType.UNKNOWN;
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                result = parser.getType(bufferedInputStream);
            } finally {
                bufferedInputStream.reset();
            }

            if (result == ImageHeaderParser.ImageType.UNKNOWN) {
                continue;
            }
            break;
        }
        return result;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
        // A null buffer or an empty parser list gives UNKNOWN.
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = parsers.size();
        ImageHeaderParser.ImageType result = ImageHeaderParser.ImageType.UNKNOWN;
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                result = parser.getType(buffer);
            } finally {
                // The buffer is rewound after every parser, even one that throws, so each parser
                // starts from the same data, with no read limit as there is for streams.
                ByteBufferUtil.rewind(buffer);
            }
            if (result == ImageHeaderParser.ImageType.UNKNOWN) {
                continue;
            }
            break;
        }

        return result;
    }
}
