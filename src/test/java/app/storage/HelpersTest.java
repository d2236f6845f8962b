/*
 * Exercises small static helpers on CommonUtils and ReportUtils, plus the FolderBrowseItem
 * constructor and Glide's ImageHeaderParsers. Each test stands alone. The tests that need Android
 * use Robolectric's application and shadows to grant permissions, set app-op modes and provide a
 * cache directory. The areas covered are permissions, bundles, collections, colour spaces, layout
 * anchors, byte escaping, hashing and image headers.
 */
package app.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;

import androidx.core.graphics.ColorUtils;

import app.layout.Anchor;
import app.layout.Widget;
import app.proto.ByteSequence;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ImageHeaderParsers;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void permissionStatusChecksGrantThenAppOp() {
        String camera = Manifest.permission.CAMERA;
        // Without a grant the status is -1. After a grant it is 0. If the matching app op is set
        // to ignored, it becomes -2 even though the permission is still granted.
        assertEquals(-1, CommonUtils.permissionStatus(app, camera));
        shadowOf(app).grantPermissions(camera, Manifest.permission.INTERNET);
        assertEquals(0, CommonUtils.permissionStatus(app, camera));
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_CAMERA, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(-2, CommonUtils.permissionStatus(app, camera));
        assertEquals(0, CommonUtils.permissionStatus(app, Manifest.permission.INTERNET));   // no app op
    }

    @Test
    public void smallHelpers() {
        Bundle page2 = new Bundle();
        page2.putInt("android.media.browse.extra.PAGE", 2);
        // A null bundle equals an empty one. A bundle with the page extra differs from both null
        // and empty.
        assertTrue(CommonUtils.pageInfoEquals(null, new Bundle()));
        assertFalse(CommonUtils.pageInfoEquals(page2, null));
        assertFalse(CommonUtils.pageInfoEquals(page2, new Bundle()));

        StringBuilder out = new StringBuilder();
        CommonUtils.appendIdentity(null, out);
        Object item = new Widget();
        CommonUtils.appendIdentity(item, out);
        // Null appends "null". An object appends its simple class name, "{" and its identity hash
        // in hex, with no closing brace. The two calls share one builder.
        assertEquals("nullWidget{" + Integer.toHexString(System.identityHashCode(item)), out.toString());

        IllegalStateException cause = new IllegalStateException("x");
        // failure keeps the same throwable instance inside Result.Failure and refuses null with a
        // NullPointerException.
        assertSame(cause, ((Result.Failure) CommonUtils.failure(cause)).exception);
        assertThrows(NullPointerException.class, () -> CommonUtils.failure(null));

        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("a", 1);
        map.put("b", 2);
        // Only the first entry in iteration order survives. LinkedHashMap keeps insertion order,
        // so that entry is "a".
        assertEquals(Collections.singletonMap("a", 1), CommonUtils.firstEntryMap(map));

        // Expected sizes map to capacities as follows: 2 gives 3, 12 gives 17, and 2^30 is capped
        // at Integer.MAX_VALUE.
        assertEquals(3, CommonUtils.capacityFor(2));
        assertEquals(17, CommonUtils.capacityFor(12));
        assertEquals(Integer.MAX_VALUE, CommonUtils.capacityFor(1 << 30));
    }

    @Test
    public void encoderWritesBufferToFile() throws Exception {
        File file = new File(app.getCacheDir(), "buffer.bin");
        // encode writes the buffer's bytes to the file and returns true. When the parent path is a
        // regular file, the write cannot happen and it returns false rather than throwing.
        assertTrue(new CommonUtils().encode(ByteBuffer.wrap(new byte[] {1, 2, 3}), file, new Options()));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
        assertFalse(new CommonUtils().encode(ByteBuffer.wrap(new byte[] {1}), new File(file, "under-a-file"), new Options()));
    }

    @Test
    public void colourConversions() {
        // L* near 0 gives black and near 100 gives white. L* 50 gives a neutral grey: red equals
        // blue, and the grey's Lab lightness is within 0.5 of 50. linearized(255) and
        // yFromLstar(100) both reach the top of the 0–100 scale.
        assertEquals(Color.BLACK, ReportUtils.labToArgb(0.5f));
        assertEquals(Color.WHITE, ReportUtils.labToArgb(99.5f));
        int grey = ReportUtils.labToArgb(50f);
        assertEquals(Color.red(grey), Color.blue(grey));
        double[] lab = new double[3];
        ColorUtils.colorToLAB(grey, lab);
        assertEquals(50.0, lab[0], 0.5);
        assertEquals(100f, ReportUtils.linearized(255), 1e-3f);
        assertEquals(100f, ReportUtils.yFromLstar(100f), 1e-3f);
    }

    @Test
    public void layoutDimensionHelpers() {
        Widget parent = new Widget(), widget = new Widget();
        widget.parent = parent;
        widget.height = 40;
        // With behaviour value 3 at index 1 and height 40, only index 1 counts as flexible.
        // Setting matchMinHeight to 5 makes it not flexible.
        widget.dimensionBehaviors[1] = 3;
        assertTrue(ReportUtils.isFlexibleDimension(widget, 1));
        assertFalse(ReportUtils.isFlexibleDimension(widget, 0));
        widget.matchMinHeight = 5;
        assertFalse(ReportUtils.isFlexibleDimension(widget, 1));

        // For index 1, anchor node 2 is pinned 10 from the parent's leftAnchor node. Node 3 is
        // chained 40 (the widget height) after node 2 and marked with state 1.
        ReportUtils.setResolvedPosition(widget, 1, 10);
        Anchor.Node top = widget.anchors[2].node, bottom = widget.anchors[3].node;
        assertSame(parent.leftAnchor.node, top.target);
        assertEquals(10, top.offset);
        assertSame(top, bottom.target);
        assertEquals(40, bottom.offset);
        assertEquals(1, bottom.state);
    }

    @Test
    public void escapeCompactAndMix() {
        byte[] bytes = {'a', '"', '\n', 1, (byte) 0xff};
        // Printable bytes stay as they are. The quote and the newline get backslash escapes. Other
        // bytes become three-digit octal: 1 becomes \001 and 0xff becomes \377.
        assertEquals("a\\\"\\n\\001\\377", ReportUtils.escapeBytes(new ByteSequence(bytes)));

        // An empty list stays empty. A single element becomes an unmodifiable list. A list of two
        // or more is returned as the same instance.
        assertTrue(ReportUtils.compactList(Arrays.asList()).isEmpty());
        List one = ReportUtils.compactList(Arrays.asList("x"));
        assertThrows(UnsupportedOperationException.class, () -> one.add("y"));
        List two = Arrays.asList("x", "y");
        assertSame(two, ReportUtils.compactList(two));

        // 0 maps to 0, and 1 maps to the fixed value shown. Both are pinned here so a change to
        // the mixing steps shows up.
        assertEquals(0, ReportUtils.murmurMix(0));
        assertEquals(-1017931171, ReportUtils.murmurMix(1));
    }

    @Test
    public void folderItemKeepsItsDates() {
        Timestamp thumbnail = new Timestamp(1000L);
        // The 11th argument becomes lastModified. The thumbnail is stored as the same Timestamp
        // instance.
        FolderBrowseItem folder = new FolderBrowseItem(1, 2, "Music", null, null, thumbnail, null, 77, 0, 4096, 1700000000000L, "me", 0);
        assertEquals(1700000000000L, folder.lastModified);
        assertSame(thumbnail, folder.thumbnail);
        assertEquals("Music", folder.title);
    }

    /**
     * A stream that reports no mark support, so the stream overloads are tested on input that
     * cannot itself be marked and reset.
     */
    static InputStream unmarkable(byte[] bytes) {
        return new FilterInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
    }

    @Test
    public void imageHeadersReadThroughParsers() throws Exception {
        byte[] png = new byte[33];
        // 33 bytes hold the 8-byte PNG signature, the 4-byte length, the "IHDR" type, 13 header
        // bytes and a 4-byte CRC. Width and height take bytes 16–23, so bit depth and colour type
        // fall at 24 and 25.
        System.arraycopy(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R'}, 0, png, 0, 16);
        png[24] = 8;   // bit depth
        png[25] = 2;   // colour type: RGB, no alpha
        // JPEG with one EXIF entry: orientation (0x0112) = 6
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
        LruArrayPool pool = new LruArrayPool();

        assertEquals(ImageHeaderParser.ImageType.PNG, ImageHeaderParsers.getType(parsers, unmarkable(png), pool));
        assertEquals(6, ImageHeaderParsers.getOrientation(parsers, unmarkable(jpeg), pool));
        ByteBuffer buffer = ByteBuffer.wrap(png);
        assertEquals(ImageHeaderParser.ImageType.PNG, ImageHeaderParsers.getType(parsers, buffer));
        // Reading the type through the ByteBuffer overload leaves the buffer's position at 0.
        assertEquals(0, buffer.position());

        // A null stream gives orientation -1. Bytes that match no format, or a null buffer, give
        // UNKNOWN.
        assertEquals(-1, ImageHeaderParsers.getOrientation(parsers, null, pool));
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ImageHeaderParsers.getType(parsers, unmarkable(new byte[] {1, 2, 3}), pool));
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ImageHeaderParsers.getType(parsers, null));
    }
}
