// Stand-in for Glide's shrunk bitmap resources: f wraps a bitmap (BitmapResource.obtain; the pool is
// only for recycling, which nothing here asks for), e wraps a bitmap resource as a BitmapDrawable
// (LazyBitmapDrawableResource.obtain); both give null for null.
package l1;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import e1.u_2;

public final class d_2 implements u_2 {
    public final Object value;

    public d_2(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }

    public static u_2 f(Bitmap bitmap, f1.d_2 pool) {
        return bitmap == null ? null : new d_2(bitmap);
    }

    public static u_2 e(Resources resources, u_2 bitmapResource) {
        return bitmapResource == null ? null : new d_2(new BitmapDrawable(resources, (Bitmap) bitmapResource.get()));
    }
}
