/*
 * Works as a runner, not a check: the test asserts nothing and only reports. When a dialog is
 * showing, its window replaces the activity's for both the text dump and the image, so what is
 * printed and what is drawn always match.
 */
package com.norritec.smbclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start in its host: mvn -q test -Dtest=LaunchApp [-Dactivity=CLASS] [-Dextras=NAME=TYPE:VALUE,...]
 * (TYPE s string, i int, b boolean, a string array split on |). Starts the launcher activity (or CLASS)
 * under the real Myapp, prints every visible text and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = System.getProperty("activity", intent.getComponent().getClassName());
        intent = new Intent(app, Class.forName(name));
        for (String extra : System.getProperty("extras", "").split(",")) {
            // An unset property splits into one empty entry, which is skipped.
            if (extra.isEmpty()) continue;
            // The value starts three characters after the name, skipping '=', the type letter and
            // the ':' (which is not checked). For TYPE=i:2 the key is TYPE, the type i and the
            // value 2. An unknown letter falls back to a string, and a value can't hold a comma
            // because entries split on commas.
            String key = extra.substring(0, extra.indexOf('='));
            String type = extra.substring(key.length() + 1, key.length() + 2);
            String value = extra.substring(key.length() + 3);
            if (type.equals("i")) intent.putExtra(key, Integer.parseInt(value));
            else if (type.equals("b")) intent.putExtra(key, Boolean.parseBoolean(value));
            else if (type.equals("a")) intent.putExtra(key, value.split("\\|"));
            else intent.putExtra(key, value);
        }
        Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + a.getTitle());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = (dialog != null && dialog.isShowing()) ? dialog.getWindow().getDecorView() : a.getWindow().getDecorView();
        print(root);
        // The bitmap takes the root's laid-out size, and createBitmap throws if either dimension
        // is zero; NATIVE graphics mode is what lets draw produce real pixels.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // A screenshot property overrides the output path.
        String file = System.getProperty("screenshot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    static void print(View v) {
        // A view that is not VISIBLE is skipped together with all its children. TextView
        // subclasses such as buttons and edit fields print too, depth first.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
