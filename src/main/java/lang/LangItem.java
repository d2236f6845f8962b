/*
 * Builds the fixed list of languages the user can pick from, and turns a saved list index back
 * into a Locale. The order in buildList is what a saved localeIndex points into. Reordering or
 * inserting entries therefore changes which language an already saved index means, in both
 * getLocale and PreferenceAdapter.
 */
package lang;

import android.content.Context;

import com.norritec.act_lang.LangPrefData;
import com.norritec.smbclient.Myapp;
import com.norritec.smbclient.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One entry of the language list. Entry 0 follows the system locale; for Chinese, variantCode
 * ("tw" or "cn") is both the country and the page suffix.
 */
public class LangItem {
    /**
     * Set by whoever fills the list; LangListAdapter shows it as the row's check mark.
     */
    public boolean selected;
    public String langCode;
    public String variantCode;
    public String name;

    public LangItem(String name, String langCode, String variantCode) {
        this.name = name;
        this.langCode = langCode;
        this.variantCode = variantCode;
    }

    public static ArrayList<LangItem> buildList(Context context) {
        ArrayList<LangItem> list = new ArrayList<>();
        // Entry 0 keeps empty codes; getLocale never builds a Locale from it and returns the app's
        // system locale instead.
        list.add(new LangItem(context.getString(R.string.lang_system), "", ""));
        list.add(new LangItem("English", "en", ""));
        list.add(new LangItem("Deutsch", "de", ""));
        list.add(new LangItem("Français", "fr", ""));
        list.add(new LangItem("繁體中文", "zh", "tw"));
        list.add(new LangItem("简体中文", "zh", "cn"));
        list.add(new LangItem("Italiano", "it", ""));
        list.add(new LangItem("Español", "es", ""));
        list.add(new LangItem("Português", "pt", ""));
        list.add(new LangItem("한국어", "ko", ""));
        list.add(new LangItem("日本語", "ja", ""));
        list.add(new LangItem("Русский", "ru", ""));
        list.add(new LangItem("हिन्दी", "hi", ""));
        return list;
    }

    /**
     * The locale of the saved choice; index 0 (or one outside the list) gives the system locale.
     */
    public static Locale getLocale(Context context, Myapp app) {
        ArrayList<LangItem> list = buildList(context);
        // The list is rebuilt on each call, only to read the codes at the saved index.
        int idx = new LangPrefData(context).localeIndex;
        // A negative index, or a stale one at or past the end (for example 13 with 13 entries),
        // also falls back instead of throwing.
        if (idx <= 0 || idx >= list.size()) {
            return app.systemLocale;
        }
        LangItem item = list.get(idx);
        // Example: saved index 5 gives new Locale("zh", "cn"), while index 1 gives new
        // Locale("en", "") with no country.
        return new Locale(item.langCode, item.variantCode);
    }
}
