/*
 * Shows the app's information screen: a version label and a list of six entries, each opening a
 * page, a share sheet, the store or another screen. The list position picked in onCreate's click
 * handler selects the action, so the order items are added must stay in step with the switch
 * cases. The Features entry works out a language index from preferences or the system locale and
 * turns it into a localized page name for Activity_webview. A long press on the version label
 * opens a password dialog, and OnBtnSupport_Click sends a support mail whose subject carries app
 * and device details.
 */
package com.norritec.Activity_aboutEx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.storage.AndroidVersionHelper;
import app.util.AppUtils;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.act_preference.PreferenceData;
import com.norritec.common.Activity_webview;
import com.norritec.more_app.Activity_moreapp;
import com.norritec.smbclient.MyLangCompat;
import com.norritec.smbclient.R;

import app.mail.MailSender;

import java.util.ArrayList;
import java.util.Locale;

import about.AboutAdapter;
import about.AboutItem;
import about.PasswordCancelButtonListener;
import about.PasswordDialog;
import about.PasswordDialogCancelListener;
import about.PasswordDialogHelper;
import about.PasswordDialogOkListener;
import about.PasswordOkButtonListener;

public class Activity_about_main extends MyLangCompat implements View.OnClickListener {
    public Context context = this;
    public ArrayList<AboutItem> items = new ArrayList<>();
    public ListView listView;
    public TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_main);
        // Screens of 7 inches or more keep their default orientation (the empty branch); smaller
        // screens are locked to portrait.
        if (AndroidVersionHelper.getScreenSizeInches(this) >= 7.0) {
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        versionText = (TextView) findViewById(R.id.tv_appver);
        listView = (ListView) findViewById(R.id.lv);
        setTitle(getString(R.string.information));

        // If the package lookup fails, vname stays empty and the label reads just "v ".
        String vname = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            vname = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }

        versionText.setText("v " + vname);
        // A long press builds a PasswordDialog by hand, filling its fields one by one before
        // handing it to the listeners that read them.
        versionText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Activity_about_main activity = Activity_about_main.this;
                PasswordDialog password_dlg = new PasswordDialog();
                password_dlg.context = activity.context;
                password_dlg.builder = new AlertDialog.Builder(password_dlg.context);
                password_dlg.builder.setTitle("Message");
                password_dlg.view = activity.getLayoutInflater().inflate(R.layout.dialog_password, null);
                password_dlg.builder.setView(password_dlg.view);
                password_dlg.passwordEdit = (EditText) password_dlg.view.findViewById(R.id.et_password);
                password_dlg.builder.setPositiveButton(password_dlg.context.getString(R.string.OK),
                        new PasswordDialogOkListener(password_dlg));
                password_dlg.builder.setNegativeButton(password_dlg.context.getString(R.string.CANCEL),
                        new PasswordDialogCancelListener(password_dlg));
                password_dlg.dialog = password_dlg.builder.create();
                // With cancelable false, the back key and outside touches do not dismiss it, so
                // only the two buttons close it.
                password_dlg.dialog.setCancelable(false);
                // The dialog's buttons exist only after show(), so the getButton calls below must
                // come after this line or they would get null.
                password_dlg.dialog.show();
                // Setting listeners straight on the buttons replaces the dialog's own button
                // handling, so pressing a button no longer dismisses the dialog by itself.
                password_dlg.dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(new PasswordOkButtonListener(password_dlg));
                password_dlg.dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setOnClickListener(new PasswordCancelButtonListener(password_dlg));
                password_dlg.helper = new PasswordDialogHelper(activity);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        // Each position here is the case number used in the click switch below: 0 Features, 1
        // share, 2 rate, 3 more apps, 4 credit, 5 in-app purchase.
        items.clear();
        items.add(new AboutItem(getString(R.string.Features), 0));
        items.add(new AboutItem(getString(R.string.tell_a_friend), 1));
        items.add(new AboutItem(getString(R.string.rate_us), 2));
        items.add(new AboutItem(getString(R.string.MORE_APP_FROM_DEVELOPER), 3));
        items.add(new AboutItem(getString(R.string.credit), 4));
        items.add(new AboutItem(getString(R.string.inapp_purchase), 5));

        AboutAdapter adapter = new AboutAdapter(context, this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0: {
                        PreferenceData preferenceData = new PreferenceData(context);
                        int idx;
                        // A locale of -1 means no language has been chosen in preferences.
                        if (preferenceData.locale != -1) {
                            idx = preferenceData.locale;
                        } else {
                            // No language chosen: match the system locale
                            Locale locale;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                locale = context.getResources().getConfiguration().getLocales().get(0);
                            } else {
                                locale = context.getResources().getConfiguration().locale;
                            }
                            // "zh" appears twice so that list indexes line up with the index cases
                            // below, where 3 is traditional and 4 is simplified Chinese; the loop
                            // breaks at index 3, so Chinese is sorted by country there.
                            String lang_list[] = {"en", "de", "fr", "zh", "zh", "it", "es", "pt", "ko", "ja", "ru", "hi"};
                            String language = locale.getLanguage();
                            String country = locale.getCountry();
                            Log.d("ziprecovery", "get_matched_locale_idx: Lang=" + language + ", country=" + country);
                            int matched = -1;
                            // Examples: zh with TW gives 3 and page "tw"; zh with CN gives 4 and
                            // "cn"; de gives 1; ja matches index 9, which has no case below and
                            // falls to the English default.
                            for (int j = 0; j < lang_list.length; j++) {
                                if (language.compareToIgnoreCase(lang_list[j]) == 0) {
                                    if (j == 3) {
                                        // Traditional Chinese for HK, MO and TW, simplified otherwise
                                        if (country.compareToIgnoreCase("HK") != 0
                                                && country.compareToIgnoreCase("MO") != 0
                                                && country.compareToIgnoreCase("TW") != 0) {
                                            matched = 4;
                                        } else {
                                            matched = 3;
                                        }
                                    } else {
                                        matched = j;
                                    }
                                    break;
                                }
                            }
                            if (matched != -1) {
                                idx = matched;
                            } else {
                                // locale is -1 on this path, so an unmatched locale falls
                                // through to the "en" case below.
                                idx = preferenceData.locale;
                            }
                        }
                        String langSuffix;
                        switch (idx) {
                            case -1:
                            case 0:
                                langSuffix = "en";
                                break;
                            case 1:
                                langSuffix = "de";
                                break;
                            case 2:
                                langSuffix = "fr";
                                break;
                            case 3:
                                langSuffix = "tw";
                                break;
                            case 4:
                                langSuffix = "cn";
                                break;
                            case 5:
                                langSuffix = "it";
                                break;
                            case 6:
                                langSuffix = "es";
                                break;
                            case 7:
                                langSuffix = "pt";
                                break;
                            case 8:
                                langSuffix = "ko";
                                break;
                            default:
                                // No page for other languages: show the English one
                                langSuffix = "en";
                                break;
                        }
                        // For example, idx 2 gives "features/features_fr.htm", a path handed to
                        // Activity_webview under the "html" key along with a "title".
                        String webpage = "features/features_" + langSuffix + ".htm";
                        Bundle b = new Bundle();
                        b.putString("html", webpage);
                        b.putString("title", getString(R.string.Features));
                        Intent intent = new Intent(context, Activity_webview.class);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                    break;
                    // Cases are keyed by list position, not by their order in the switch.
                    case 5: {
                        Intent intent = new Intent(context, Activity_inapp.class);
                        startActivity(intent);
                    }
                    break;
                    case 4: {
                        Bundle b = new Bundle();
                        b.putString("html", "credit.htm");
                        b.putString("title", getString(R.string.credit));
                        Intent intent = new Intent(context, Activity_webview.class);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                    break;
                    case 1: {
                        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                        // Builds a plain-text ACTION_SEND holding a recommendation and a Google
                        // Play link for this package; the chooser lets the user pick the target
                        // app each time.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        String  sharingmsg = "I would like to recommend you an application " + "\"" + context.getString(R.string.app_name) + "\"" + "\r\n" + " https://play.google.com/store/apps/details?id=" + appPackageName;
                        sendIntent.putExtra(Intent.EXTRA_TEXT, sharingmsg);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                        sendIntent.setType("text/plain");
                        context.startActivity(Intent.createChooser(sendIntent, "Share"));
                    }
                    break;
                    case 3: {
                        // This local shadows the field but refers to the same activity.
                        Context context = Activity_about_main.this;
                        Intent intent = new Intent(context, Activity_moreapp.class);
                        Bundle b = new Bundle();
                        // EN_APP and TITLE are the extras handed to Activity_moreapp.
                        b.putBoolean("EN_APP", true);
                        b.putString("TITLE", context.getString(R.string.MORE_APP_FROM_DEVELOPER));
                        intent.putExtras(b);
                        context.startActivity(intent);
                    }
                    break;
                    case 2:
                        // Opening the store page is left to AppUtils.
                        AppUtils.openAppInPlayStore(context);
                        break;
                }
            }
        });


    }

    /**
     * Builds a mail subject of app name, version, maker_model and Android release, for example
     * "MyApp 2.1 (maker_model, V12)", and hands it to MailSender with one fixed recipient and an
     * empty body.
     */
    public void OnBtnSupport_Click(View v) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String androidversion = Build.VERSION.RELEASE;
        String vname = "";
        // As in onCreate, a failed lookup leaves the version part of the subject empty.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            vname = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }
        final String appname = context.getString(R.string.app_name);
        String emailSubject;

        emailSubject = appname + " " + vname + " " + "(" + manufacturer + "_" + model + ", V" + androidversion + ")";
        MailSender.send(this.context, new String[]{"support@app.example"}, emailSubject, "");
        return;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {

    }
}
