package events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.google.android.datatransport.runtime.time.Clock;

import d2.i_2;

import java.util.Collection;

import javax.inject.Provider;

import net.engio.mbassy.bus.BusRuntime;

import app.handler.HandlerSpec;

import app.crypto.CryptoException;

import app.provider.MessageDigester;

/**
 * HMAC over a digest with 64-byte pads; the same fields also back a drawable
 * transcoder and a provider.
 */
public class HmacState implements ResourceTranscoder, Provider
        , app.crypto.BufferSink
{
    /**
     * The field names fit the HMAC role; the other constructors store unrelated objects in the
     * same fields.
     */
    public Object innerPad;
    public Object digestTarget;
    public Object outerPad;

    public HmacState(Object first, Object second, Object third) {
        innerPad = first;
        digestTarget = second;
        outerPad = third;
    }

    /**
     * Both pads are 64 bytes, the block size init writes in full.
     */
    public HmacState(MessageDigester digest) {
        this.innerPad = digest;
        this.digestTarget = new byte[64];
        this.outerPad = new byte[64];
    }

    public HmacState(BusRuntime runtime, HandlerSpec handler, Collection errorHandlers) {
        outerPad = runtime;
        innerPad = handler;
        digestTarget = errorHandlers;
    }

    /**
     * Resets the digest and feeds it the inner pad bytes.
     */
    public void resetPads() {
        // innerPad must be a MessageDigester and digestTarget must hold the inner pad written by init.
        MessageDigester digest = (MessageDigester) innerPad;
        digest.messageDigest.reset();
        // The inner pad is fed right after the reset, so each message is hashed after the inner
        // pad.
        this.append((byte[]) digestTarget);
    }

    @Override
    public void write(byte[] source, int offset, int length) {
        MessageDigester digest = (MessageDigester) innerPad;
        digest.messageDigest.update(source, offset, length);
    }

    @Override
    public void writeByte(byte value) {
        MessageDigester digest = (MessageDigester) innerPad;
        digest.messageDigest.update(value);
    }

    @Override
    public void append(byte[] buffer) {
        MessageDigester digest = (MessageDigester) innerPad;
        digest.messageDigest.update(buffer, 0, buffer.length);
    }

    @Override
    public void init(byte[] key) throws CryptoException {
        if (key == null) {
            throw new CryptoException("Missing key data");
        }

        // A 20-byte key fills bytes 0 to 19 with key XOR 0x36 or 0x5c, and bytes 20 to 63 with
        // 0x36 or 0x5c alone. Calling init again rewrites all 64 bytes.
        byte[] keyArray = key;
        // Keys longer than the 64-byte block are truncated.
        int length = Math.min(keyArray.length, 64);
        // Apply the key to the Inner and Outer Pads
        // The pads consist of the fixed bytes XOR'd with the key
        for (int i = 0; i < length; i++) {

            ((byte[]) this.digestTarget)[i] = (byte) (0x36 ^ keyArray[i]);
            ((byte[]) this.outerPad)[i] = (byte) (0x5c ^ keyArray[i]);
        }

        // If key length is less than blocksize, fill with fixed bytes
        for (int i = length; i < 64; i++) {
            ((byte[]) this.digestTarget)[i] = 0x36;
            ((byte[]) this.outerPad)[i] = 0x5c;
        }

        // Prepare for the first update
        this.resetPads();
    }

    @Override
    public byte[] doFinal() {
        // The finally block resets even when hashing throws, so the next call still starts from
        // the inner pad.
        try {
            // Finish the Inner Digest
            final byte[] innerBytes = ((MessageDigester) this.innerPad).digest();

            // Outer digest over the outer pad and the inner result
            MessageDigester digest = (MessageDigester) innerPad;
            // The outer pad goes in before the inner result, giving the order outer pad then inner
            // digest.
            digest.update((byte[]) outerPad);
            this.write(innerBytes, 0, innerBytes.length);
            return ((MessageDigester) this.innerPad).digest();
        } finally {
            // Reset so the instance can be reused.
            this.resetPads();
        }
    }


    @Override
    public Resource transcode(Resource resource, Options options) {
        // resource.get() must return a Drawable, or this throws ClassCastException.
        final Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Bitmap drawables are rewrapped with innerPad as the BitmapPool, then passed to the
            // transcoder in digestTarget.
            Resource resourceWrapKey = BitmapResource.obtain(bitmap, (BitmapPool) innerPad);
            return ((ResourceTranscoder) digestTarget).transcode(resourceWrapKey, options);
        } else if (drawable instanceof GifDrawable) {
            // These drawables go to the second transcoder unchanged.
            return ((ResourceTranscoder) outerPad).transcode(resource, options);
        }

        // Any other Drawable is not transcoded.
        return null;
    }

    @Override
    public Object get() {
        // innerPad must provide a Context, and digestTarget and outerPad one Clock each, passed
        // to i_2 in that order.
        Provider contextProvider = (Provider) innerPad;
        Context context = (Context) contextProvider.get();
        Provider clockProvider1 = (Provider) digestTarget;
        Clock clock1 = (Clock) clockProvider1.get();
        Provider clockProvider2 = (Provider) outerPad;
        Clock clock2 = (Clock) clockProvider2.get();
        return new i_2(context, clock1, clock2);
    }
}
