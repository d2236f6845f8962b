/*
 * Switches the app's language while it runs, for both default-locale formatting and the resources
 * of the given context.
 */
package common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a chosen locale at once; the screens opened after it start in it through MyLangCompat.
 */
public class LocaleUpdater {
    public Context context;

    public LocaleUpdater(Context context) {
        this.context = context;
    }

    public void updateLocale(String lang, String country) {
        Locale locale = new Locale(lang, country);
        // Setting the JVM default also changes locale-dependent formatting such as String.format;
        // the configuration update makes this context's resources resolve strings in the new
        // locale.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
