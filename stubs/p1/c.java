// Stand-in for Glide's shrunk GifDrawable: an animated drawable, told apart from bitmap drawables.
package p1;

import android.graphics.drawable.Drawable;

public abstract class c extends Drawable {
}
