// Stand-in for Glide's shrunk (package-private) FrameWaiter: b(activity) registers an activity to
// wait for its first frame.
package com.bumptech.glide.manager;

import android.app.Activity;

public interface f_2 {
    void b(Activity activity);
}
