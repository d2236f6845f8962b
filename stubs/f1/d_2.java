// Stand-in for Glide's shrunk BitmapPool; the app only passes it on with a bitmap.
package f1;

public class d_2 {
}
