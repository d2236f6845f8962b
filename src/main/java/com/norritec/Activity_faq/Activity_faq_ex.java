/*
 * Lists five FAQ topics and opens the chosen one as a localized HTML page in Activity_webview.
 * Each FaqItem carries a path prefix, and openFaq appends a language code from the language
 * preference or the system locale, plus ".htm". A caller can pass FAQ_SPECIFY_POS to open one
 * topic at once, in which case this screen closes right after starting the page.
 */
package com.norritec.Activity_faq;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norritec.act_lang.LangPrefData;
import com.norritec.common.Activity_webview;
import com.norritec.smbclient.MyLangCompat;
import com.norritec.smbclient.Myapp;
import com.norritec.smbclient.R;

import app.storage.AndroidVersionHelper;

import java.util.ArrayList;

import faq.FaqAdapter;
import faq.FaqItem;
import lang.LangItem;

public class Activity_faq_ex extends MyLangCompat {
    public Context context = this;
    public Myapp app;
    public ArrayList<FaqItem> faqItems = new ArrayList<>();
    public ListView listView;
    /**
     * Stays -1 when no extras arrive, which keeps the direct-open branch in onCreate from running.
     */
    public int specifiedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_ex);

        if (AndroidVersionHelper.getScreenSizeInches(this) >= 7.0) {
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        app = (Myapp) Activity_faq_ex.this.getApplication();
        // A caller that started this screen for a result gets RESULT_CANCELED, since no other
        // result is set here.
        setResult(RESULT_CANCELED);
        listView = (ListView) findViewById(R.id.lv);
        setTitle(getString(R.string.faq));

        // Prefixes end with "_" so the language code and ".htm" can be appended, for example
        // position 1 with "de" gives "faq/faq_download/faq_download_de.htm".
        faqItems.add(new FaqItem(getString(R.string.faq_use_smb_site), "faq/faq_add_a_stie/faq_add_a_site_", 0));
        faqItems.add(new FaqItem(getString(R.string.faq_download_smb), "faq/faq_download/faq_download_", 1));
        faqItems.add(new FaqItem(getString(R.string.faq_upload_smb), "faq/faq_upload/faq_upload_", 2));
        faqItems.add(new FaqItem(getString(R.string.faq_fail_to_connect), "faq/fail_to_connect/faq_fail_to_connect_", 3));
        faqItems.add(new FaqItem(getString(R.string.restore_inapp_item), "faq/restore_inapp/faq_restore_inapp_", 4));
        FaqAdapter adapter = new FaqAdapter(context, faqItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                openFaq(position);
            }
        });
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            specifiedPosition = extras.getInt("FAQ_SPECIFY_POS");
        }
        // The range check keeps openFaq's get(position) from throwing on an index outside the five
        // topics.
        if ((specifiedPosition >= 0) && (specifiedPosition < faqItems.size())) {
            openFaq(specifiedPosition);
            // Finishing right after the start means Back from the page returns to the caller, not
            // to this list.
            finish();
        }
    }

    /**
     * The position must be a valid index into faqItems, and a nonzero langIndex must be valid for
     * langList.
     */
    public void openFaq(int position) {
        String languagecode_str;
        FaqItem item = faqItems.get(position);
        ArrayList<LangItem> langList = LangItem.buildList(this.context);
        int langIndex = new LangPrefData(this.context).localeIndex;
        if (langIndex == 0) {
            // Language index 0 follows the system locale
            String language = app.systemLocale.getLanguage();
            int idx = -1;
            // The loop does not break, so if several entries share a code the last one wins; no
            // match falls back to "en".
            for (int j = 0; j < langList.size(); j++) {
                if (language.compareToIgnoreCase(langList.get(j).langCode) == 0) {
                    idx = j;
                }
            }
            if (idx == -1) {
                languagecode_str = "en";
            } else {
                languagecode_str = langList.get(idx).langCode;
                // Chinese is split by country: HK, MO and TW give "tw", any other country gives
                // "cn".
                if (languagecode_str.compareToIgnoreCase("zh") == 0) {
                    String country = app.systemLocale.getCountry();
                    if (country.compareToIgnoreCase("HK") != 0 && country.compareToIgnoreCase("MO") != 0
                            && country.compareToIgnoreCase("TW") != 0) {
                        languagecode_str = "cn";
                    } else {
                        languagecode_str = "tw";
                    }
                }
            }
        } else {
            LangItem langItem = langList.get(langIndex);
            languagecode_str = langItem.langCode;
            // For a chosen Chinese entry the page suffix comes from its variantCode instead of
            // "zh".
            if (languagecode_str.compareToIgnoreCase("zh") == 0) {
                languagecode_str = langItem.variantCode;
            }
        }

        String webpage = item.path + languagecode_str + ".htm";
        Bundle b = new Bundle();
        b.putString("html", webpage);
        b.putString("title", getString(R.string.faq));
        Intent intent = new Intent(this.context, Activity_webview.class);
        intent.putExtras(b);
        startActivity(intent);
    }

}
