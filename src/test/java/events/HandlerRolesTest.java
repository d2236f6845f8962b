/*
 * Tests the roles ProxyBillingHandler and HmacState take, depending on which constructor built
 * them. Built on a billing screen, ProxyBillingHandler forwards an activity result to the screen's
 * receiver and finishes the screen. Built on Resources, it turns a bitmap resource into a
 * drawable, and built on a clock provider, its get returns per-priority values. HmacState built on
 * a pool and two transcoders routes a drawable to one of them; built on three providers, its get
 * builds a d2.i_2 from their values.
 */
package events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.activity.result.ActivityResult;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandlerRolesTest {
    final List<Object> received = new ArrayList<>();

    /**
     * Builds the screen through its lifecycle, then swaps c0 for a receiver that records the code
     * and the bundle's order string. With a null handler, ResultReceiver calls onReceiveResult on
     * the sending thread, so received is filled by the time onActivityResult returns.
     */
    ProxyBillingActivityV2 billingScreen() {
        ProxyBillingActivityV2 activity = Robolectric.buildActivity(ProxyBillingActivityV2.class).setup().get();
        activity.c0 = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                received.add(code);
                received.add(data == null ? null : data.getString("order"));
            }
        };
        return activity;
    }

    @Test
    public void resultIsRelayedAndScreenFinished() {
        ProxyBillingActivityV2 activity = billingScreen();
        // Expected on success: code 0 and the intent's extras passed on, so the receiver reads
        // order A-1.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("order", "A-1");
        new ProxyBillingHandler(activity).onActivityResult(new ActivityResult(Activity.RESULT_OK, data));
        assertEquals(List.of(0, "A-1"), received);
        assertTrue(activity.isFinishing());

        // canceled without data: the receiver still hears of it (code 6), the screen still finishes
        received.clear();
        ProxyBillingActivityV2 canceled = billingScreen();
        new ProxyBillingHandler(canceled).onActivityResult(new ActivityResult(Activity.RESULT_CANCELED, null));
        assertEquals(6, received.get(0));
        assertNull(received.get(1));
        assertTrue(canceled.isFinishing());
    }

    @Test
    public void bitmapResourceBecomesDrawable() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        Context context = RuntimeEnvironment.getApplication();
        // BitmapResource.obtain wraps the bitmap, and the returned drawable must wrap that same
        // Bitmap instance.
        Resource out = new ProxyBillingHandler(context.getResources()).transcode(BitmapResource.obtain(bitmap, new BitmapPoolAdapter()), new Options());
        assertSame(bitmap, ((BitmapDrawable) out.get()).getBitmap());
    }

    @Test
    public void schedulerConfigCoversEveryPriority() {
        Clock clock = () -> 1L;
        // get reads the clock from the provider; the cast fixes the type the returned object is
        // expected to have.
        i2.b_2 config = (i2.b_2) new ProxyBillingHandler((Provider) () -> clock).get();
        assertSame(clock, config.clock);
        i2.c fast = (i2.c) config.values.get(Priority.HIGHEST);
        i2.c idle = (i2.c) config.values.get(Priority.VERY_LOW);
        // Per-priority values: HIGHEST has delta 1000 and no flags, DEFAULT has delta 30000, and
        // VERY_LOW carries the DEVICE_IDLE flag.
        assertEquals(1000L, fast.delta);
        assertEquals(86400000L, fast.maxAllowedDelay);
        assertEquals(Collections.emptySet(), fast.flags);
        assertEquals(30000L, ((i2.c) config.values.get(Priority.DEFAULT)).delta);
        assertEquals(Collections.singleton(i2.e_2.b_2.DEVICE_IDLE), idle.flags);

        // A provider that yields null is expected to make get fail at once with a
        // NullPointerException that names the clock property.
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> new ProxyBillingHandler((Provider) () -> null).get());
        assertEquals("missing required property: clock", e.getMessage());
    }

    @Test
    public void drawableTranscoderPicksBranchByDrawable() {
        List<Object> bitmapCalls = new ArrayList<>(), gifCalls = new ArrayList<>();
        Resource bytes = new BytesResource(new byte[] {1});
        ResourceTranscoder bitmapTranscoder = (resource, options) -> { bitmapCalls.add(resource.get()); return bytes; };
        ResourceTranscoder gifTranscoder = (resource, options) -> { gifCalls.add(resource.get()); return bytes; };
        // Argument order matters: the second transcoder gets bitmap drawables and the third gets
        // GIF drawables.
        HmacState transcoder = new HmacState(new BitmapPoolAdapter(), bitmapTranscoder, gifTranscoder);

        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // The bitmap transcoder receives the Bitmap unwrapped from the BitmapDrawable, while the
        // GIF transcoder below receives the GifDrawable itself. Both outputs are passed straight
        // back.
        assertSame(bytes, transcoder.transcode(new SimpleResource<>(new BitmapDrawable(null, bitmap)), null));
        assertEquals(List.of(bitmap), bitmapCalls);

        // A minimal GifDrawable, 1 by 1 with the bitmap as its first frame, built only so the
        // drawable is of that type.
        GifDrawable gif = new GifDrawable(RuntimeEnvironment.getApplication(),
                new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter())), UnitTransformation.get(), 1, 1, bitmap);
        assertSame(bytes, transcoder.transcode(new SimpleResource<>(gif), null));
        assertEquals(List.of(gif), gifCalls);

        // Any other kind of drawable is expected to give null.
        assertNull(transcoder.transcode(new SimpleResource<>(new ColorDrawable()), null));
    }

    @Test
    public void creationContextGetsContextAndBothClocks() {
        Context context = RuntimeEnvironment.getApplication();
        Clock wall = () -> 1L, monotonic = () -> 2L;
        // Each field of the result is the value its provider returned, in constructor order:
        // context, wall clock, monotonic clock.
        d2.i_2 made = (d2.i_2) new HmacState((Provider) () -> context, (Provider) () -> wall, (Provider) () -> monotonic).get();
        assertSame(context, made.context);
        assertSame(wall, made.wallClock);
        assertSame(monotonic, made.monotonicClock);
    }
}
