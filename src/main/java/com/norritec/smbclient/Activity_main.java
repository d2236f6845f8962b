/*
 * Main screen that opens preferences or the about screen, prepares the local database and the list
 * of purchasable items, and drives a message-based flow when the start button is pressed. onResume
 * creates the billing client and registers this activity as its k_2 listener, so g receives
 * purchase updates and sends unacknowledged ones through AcknowledgeListener. onClick builds an
 * ExpiryInfo and posts it to ActionHandler, whose handleMessage branches on arg1 and re-posts to
 * itself until a dialog, a launched activity or finish ends the chain. ListRefreshHandler receives
 * refresh messages from the billing listeners and pushes purchase flags into Myapp.
 */
package com.norritec.smbclient;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.h_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.k_2;
import com.norritec.Activity_aboutEx.Activity_about_main;
import com.norritec.act_preference.Activity_preferences;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;

import billing.SetupListener;
import database.DbHelper;
import dialog.MessageDialog;
import license.ExpiryInfo;
import app.storage.AndroidVersionHelper;
import storage.BillingOptions;
import app.storage.CommonUtils;
import storage.StringDecoder;
import app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Activity_main extends MyLangCompat implements View.OnClickListener, k_2 {
    public Context context = this;

    public ImageButton prefButton, InfoButton;

    public Button startButton;
    /**
     * Created in onCreate; AcknowledgeListener and PurchaseQueryListener post to it, so it must
     * exist before onResume starts billing.
     */
    public ListRefreshHandler listRefreshHandler;
    public h_2 billingClient;
    public List<com.android.billingclient.api.h_2> skuDetailsList;
    public ArrayList<DemoData> demoItems = new ArrayList<DemoData>(); //!< a list of DemoItem, for in-app purchasing
    /**
     * Stays -1 unless set elsewhere, and g ignores every purchase while it is outside
     * 0..demoItems.size()-1.
     */
    public int selectedIndex = -1;   // index of sku selected by user
    public Myapp app;

    //----------retreive_result_from_dialog--------
    public ActionHandler actionHandler;
    public List<Purchase> purchases;
    public ExpiryInfo expiryInfo;

    /**
     * Purchase update event
     *
     * @param billingResult response from bililingServer
     * @param list          list of Purchase object
     */
    @Override
    public void g(f_2 billingResult, List<Purchase> list) {
        // A null list or a result whose a is not 0 is ignored as a whole; no item changes and
        // nothing is acknowledged.
        if (billingResult.a == 0 && list != null) {
            for (int i = 0; i < list.size(); i++) {
                Purchase Purchase = list.get(i);
                // The cast assumes a() returns an ArrayList of strings; only its first entry is
                // compared with the selected item's sku.
                ArrayList<String> skuList = (ArrayList<String>) Purchase.a();
                if (skuList.size() == 0) {
                    // no sku code found
                    continue;
                }

                String sku = skuList.get(0);
                // Rechecked for every purchase, so any purchase arriving with no valid selection
                // is skipped rather than matched to a wrong item.
                if (selectedIndex < 0 || selectedIndex >= demoItems.size()) {
                    continue;
                }

                String current_selected_sku = demoItems.get(selectedIndex).iapData.sku;
                if (!current_selected_sku.equals(sku)) {
                    continue;
                }
                // A missing "purchaseState" key reads as 1; the value 4 becomes 2 and every other
                // value becomes 1, so for example 0 → 1 continues to the acknowledge check while 4
                // → 2 stops here.
                int purchase_state = Purchase.c.optInt("purchaseState", 1);
                if (purchase_state != 4) {
                    purchase_state = 1;
                } else {
                    purchase_state = 2;
                }
                if (purchase_state == 1)
                {
                    // With a default of true, a purchase lacking the "acknowledged" key is treated
                    // as already acknowledged and is not sent again.
                    boolean consumed = Purchase.c.optBoolean("acknowledged", true);
                    if (consumed == false) {
                        // The string from b() is required; a null value throws rather than sending
                        // an acknowledge request without it.
                        String token = Purchase.b();
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        com.android.billingclient.api.a_2 acknowledgePurchaseParams = new com.android.billingclient.api.a_2();
                        acknowledgePurchaseParams.a = token;

                        // Sends the request through the client stored in onResume; the selected
                        // item is only flagged as purchased later, in AcknowledgeListener.
                        billingClient.c(acknowledgePurchaseParams, new AcknowledgeListener(this));

                    }
                }

            }
        }
    }


    /**
     * Each button is checked separately, so a click on a view that matches none of the three does
     * nothing.
     */
    public void onClick(View v) {
        Class cls;

        if (v == prefButton) {
            cls = Activity_preferences.class;
            Intent i = new Intent(this.context, cls);
            startActivity(i);
        }
        if (v == InfoButton) {
            cls = Activity_about_main.class;
            Intent i = new Intent(this.context, cls);
            startActivity(i);
        }

        // A new ActionHandler replaces any earlier one on every click, and the later dialog
        // listeners post to whichever handler is current.
        if (v == startButton) {
            actionHandler = new ActionHandler(this);
            Random random = new Random(System.currentTimeMillis());
            String msg = "", magic;


            magic = CommonUtils.encode("271==BfgWIk");
            String sNow;
            // yyyyMMddHHmmss gives a fixed-width 14-digit string, so comparing it as text with
            // another string in the same layout orders the two by time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            sNow = simpleDateFormat.format(System.currentTimeMillis());
            long now_unix, expiry_unix;
            ExpiryInfo info = new ExpiryInfo(magic);
            String aa = StringDecoder.decode("473=HGQdDHTzIgPdHWRfDnT972CQnZ");

            // Both branches compute the same day count; only the message text chosen from
            // resources differs, and ActionHandler later compares that text to pick its next step.
            if (aa.compareTo(sNow) > 0) {
                msg = context.getString(R.string.AXCD287);
                now_unix = AppUtils.parseDateTime(sNow);
                expiry_unix = AppUtils.parseDateTime(StringDecoder.decode("473=HGQdDHTzIgPdHWRfDnT972CQnZ"));
                info.message = msg;
                // The difference is divided by 86,400,000 with integer division truncating toward
                // zero, so for example a difference of 129,600,000 gives 1 and a past date gives
                // zero or a negative count.
                info.days = (int) ((expiry_unix - now_unix) / (1000 * 3600 * 24));

            } else {
                msg = context.getString(R.string.tu757);
                now_unix = AppUtils.parseDateTime(sNow);
                expiry_unix = AppUtils.parseDateTime(StringDecoder.decode("473=HGQdDHTzIgPdHWRfDnT972CQnZ"));
                info.message = msg;
                info.days = (int) ((expiry_unix - now_unix) / (1000 * 3600 * 24));

            }
            expiryInfo = info;

            Message msg1 = new Message();
            // The message code is the number after the first three characters of the decoded
            // string, and 0 is used if they do not parse.
            String m1 = StringDecoder.decode("458==YQbIXRPRAB883BRoY");
            String b = m1.substring(3);
            int code = AppUtils.parseInt(b, 0);
            msg1.arg1 = code;
            msg1.obj = expiryInfo;
            // The 5 ms delay makes the first step run on a later pass of the main looper instead
            // of inside the click.
            actionHandler.sendMessageDelayed(msg1, 5);
        }
    }


    // -----------------------Activity Routines--------------------------------------------------------

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs MyLangCompat.onCreate first so its locale is applied before the layout is inflated,
     * then creates the tables, seeds the build table once and builds demoItems.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("ziprecovery", "Activity_main : onCreate: ");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Screens smaller than 7 inches are locked to portrait; larger ones keep whatever
        // orientation the system chooses.
        if (AndroidVersionHelper.getScreenSizeInches(this) >= 7.0) {
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        app = (Myapp) getApplication();

        // A caller that started this activity for a result gets RESULT_CANCELED unless a later
        // setResult replaces it.
        setResult(RESULT_CANCELED);

        prefButton = (ImageButton) findViewById(R.id.ibtn_pref);
        prefButton.setOnClickListener(this);
        InfoButton = (ImageButton) findViewById(R.id.ibtn_info);
        InfoButton.setOnClickListener(this);

        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        setTitle(getString(R.string.app_name));
        SQLiteOpenHelper helper;
        SQLiteDatabase db;
        int row = 0;

        //version control database
        helper = new DbHelper(context, "ftpsite.db", null, 1);
        // Each database step opens its own DbHelper on "ftpsite.db" and closes it before the next,
        // so no connection stays open across onCreate.
        db = helper.getWritableDatabase();
        if (db != null) {
            // IF NOT EXISTS makes both table creations no-ops on later launches.
            db.execSQL("CREATE TABLE IF NOT EXISTS build(id INTEGER PRIMARY KEY AUTOINCREMENT, BUILD_NUM INTEGER DEFAULT 0 )");
            helper.close();
            db.close();
        }

        //Table smb_site
        helper = new DbHelper(context, "ftpsite.db", null, 1);
        db = helper.getWritableDatabase();
        if (db != null) {
            db.execSQL("CREATE TABLE IF NOT EXISTS smb_site (id INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, HOST TEXT, PORT INTEGER , USER TEXT , PWD TEXT , LOGON_NORM INTEGER , SMBV2V3 INTEGER, SHARE_FOLDER TEXT )");
            helper.close();
            db.close();
        }

        //check buildnumber
        helper = new DbHelper(context, "ftpsite.db", null, 1);
        db = helper.getReadableDatabase();
        if (db != null) {
            try {
                // Failures are caught and logged, leaving row at 0, which then inserts a build row
                // as on a first launch.
                Cursor cursor = db.rawQuery("SELECT count(*) FROM build where id>0 ", null);
                if (cursor.moveToFirst()) {
                    row = (int) cursor.getLong(0);
                } else {
                    row = 0;
                }
                cursor.close();
            } catch (Exception e) {
                Log.i("ziprecovery", e.getMessage());
            }
            helper.close();
            db.close();
            Log.d("ziprecovery", "GetRowCount_Table: count=" + row);
        }

        //create first time version data
        if (row == 0) {
            // Runs only while the build table has no rows with id above 0, so BUILD_NUM 1 is
            // inserted once per fresh database.
            helper = new DbHelper(context, "ftpsite.db", null, 1);
            db = helper.getWritableDatabase();
            if (db != null) {
                ContentValues values = new ContentValues();
                values.put("BUILD_NUM", Integer.valueOf(1));
                long value = db.insert("build", null, values);
                helper.close();
                db.close();
                Log.v("ziprecovery", "Insert build : 1, id=" + value);
            }


        }
        // Created after the database work but before onResume, which is when the billing listeners
        // that post to it are started.
        listRefreshHandler = new ListRefreshHandler(this);

        {
            // a[i] is indexed by the length of b, so the list of sku ids from Myapp must have no
            // more entries than the one-name array; with one id and one name this yields one item.
            String[] b = app.getDecodedStrings(); // sku id
            String[] a = {getString(R.string.unlock_folder)};  // sku name
            for (int i = 0; i < b.length; i++) {
                // Every item starts as not purchased; only the billing listeners set the flag
                // later.
                IAPData iapData = new IAPData(a[i], b[i], getString(R.string.thanks_for_buying), false);
                DemoData demoData = new DemoData();
                demoData.iapData = iapData;
                demoData.name = a[i];
                demoData.enabled = true;
                demoItems.add(demoData);
            }
        }


    }

    /**
     * Each resume builds a new billing client and replaces billingClient, passing this activity
     * both as the context and as the listener that receives g.
     */
    @Override
    public void onResume() {
        super.onResume();
        BillingOptions billingOptions = new BillingOptions(true, false, null);
        com.android.billingclient.api.c client = new com.android.billingclient.api.c(billingOptions, this, this);
        billingClient = client;
        // The SetupListener gets the activity, so what follows setup can reach its fields and
        // listeners.
        client.C(new SetupListener(this));

    }


    /**
     * Handler to process dialog action and result
     */
    public static class ActionHandler extends Handler {
        /**
         * ActionHandler holds only a weak reference to the activity, so a queued message does not
         * keep a finished activity alive; each branch reads it back with get().
         */
        public final WeakReference<Activity_main> mActivity;

        public ActionHandler(Activity_main activity) {
            mActivity = new WeakReference<Activity_main>(activity);
        }

        /**
         * Dispatches on arg1 by comparing it with numbers parsed from decoded strings; a message
         * matching none of them is dropped, and most branches post the next step back to this same
         * handler with a 5 ms delay.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            // pick the next step from the expiry info

            if (msg.arg1 == AppUtils.parseInt(StringDecoder.decode("285==VOeFVUMPDY297VSsS").substring(3), 0)) {
                // Decides between the dialog branches by comparing the decoded message with a
                // decoded resource string and, on a match, by the day count.
                Activity_main activity_main = mActivity.get();
                assert activity_main != null;
                ExpiryInfo info = (ExpiryInfo) msg.obj;
                if (info != null) {
                    if (StringDecoder.decode(info.message).equals(StringDecoder.decode(activity_main.getString(R.string.BAXE538)))) {
                        Message msg1 = new Message();
                        boolean bIn14Days = false;
                        // Only 1 to 13 days counts as within the window, so for example 13 picks
                        // the first code while 0, 14 or a negative count picks the second.
                        if (info.days > 0 && info.days < 14)    // within 14 days
                        {
                            bIn14Days = true;
                        }
                        if (bIn14Days) {
                            msg1.arg1 = AppUtils.parseInt(StringDecoder.decode("583==jReDYUKSDW426XLrU").substring(3), 0);
                        } else {
                            msg1.arg1 = AppUtils.parseInt(StringDecoder.decode("516==cRxGYNNSWZ676ZQrW").substring(3), 0);
                        }
                        // The same ExpiryInfo is forwarded unchanged, so later branches see the
                        // day count and random source computed in onClick.
                        msg1.obj = msg.obj;
                        activity_main.actionHandler.sendMessageDelayed(msg1, 5);
                    } else {
                        Message msg1 = new Message();
                        msg1.arg1 = AppUtils.parseInt(StringDecoder.decode("987==HWeHCUOWDA726ALrX").substring(3), 0) ;
                        msg1.obj = msg.obj;
                        activity_main.actionHandler.sendMessageDelayed(msg1, 5);
                    }
                }

            }
            // show message dialog
            else if (msg.arg1 == AppUtils.parseInt(StringDecoder.decode("994==EWfECVLWEX838BMtY").substring(3), 0)) {
                // Builds a single-button message dialog by hand; DialogResultListener then posts
                // the follow-up code when button 0 is chosen.
                Activity_main activity_main = mActivity.get();
                assert activity_main != null;
                ExpiryInfo info = (ExpiryInfo) msg.obj;
                if (info != null) {
                    String msg_str = StringDecoder.decode(activity_main.getString(R.string.jlaowgk796));
                    MessageDialog dialog = new MessageDialog();
                    Context context = activity_main.context;
                    String title = activity_main.getString(R.string.MESSAGE);
                    String ok = activity_main.getString(R.string.OK);
                    dialog.activity = activity_main;
                    dialog.okText = ok;
                    dialog.builder = new AlertDialog.Builder(context);
                    dialog.builder.setTitle(title);
                    dialog.builder.setIcon(2131230869);
                    dialog.view = activity_main.getLayoutInflater().inflate(R.layout.dialog_icon_generic, null);
                    ((TextView) dialog.view.findViewById(R.id.tv_msg)).setText(msg_str);
                    dialog.builder.setView(dialog.view);
                    dialog.show();
                    dialog.listener = new DialogResultListener(activity_main);
                }
            }


            // encode the day count with check digits and ask the user
            else if (msg.arg1 == AppUtils.parseInt(StringDecoder.decode("135==lNzFUPMOYY354WOpT").substring(3), 0)) {
                Activity_main activity_main = mActivity.get();
                assert activity_main != null;
                ExpiryInfo info = (ExpiryInfo) msg.obj;
                if (info != null) {
                    String t;
                    String msg_str = StringDecoder.decode(activity_main.getString(R.string.ozp_fuqwam738));
                    Random random = info.random;
                    int str_len;


                    // The day count is encoded, then each letter or digit is shifted by one of
                    // three random digits from 1 to 9, cycling through them, and the three digits
                    // are written in front.
                    t = CommonUtils.encode("" + info.days);
                    char c;
                    String result = "";
                    str_len = t.length();
                    // An empty encoded string skips the shifting and leaves result as "", which
                    // then parses to 0 below.
                    if (str_len != 0) {
                        int[] rand_byte = new int[3];
                        for (int i = 0; i < 3; i++) {
                            rand_byte[i] = random.nextInt(9) + 1;
                        }
                        String random_byte_str = "";
                        // Adding 0x30 turns each value 1 to 9 into its ASCII digit character.
                        random_byte_str += Character.toString((char) (rand_byte[0] + 0x30) );
                        random_byte_str += Character.toString((char) (rand_byte[1] + 0x30) );
                        random_byte_str += Character.toString((char) (rand_byte[2] + 0x30) );

                        // offset cycles 0, 1, 2, 0, … so character i uses rand_byte[i % 3].
                        for (int i = 0, offset = 0; i < str_len; i++) {
                            int c_org = t.charAt(i);
                            c = (char) c_org;
                            boolean b_is_up = false;
                            boolean b_is_low = false;
                            boolean b_is_digit = false;
                            if (c_org >= 0x41 && c_org <= 0x5a) {
                                b_is_up = true;
                            }
                            if (c_org >= 0x61 && c_org <= 0x7a) {
                                b_is_low = true;
                            }
                            if (c_org >= 0x30 && c_org <= 0x39) {
                                b_is_digit = true;
                            }
                            if (b_is_up || b_is_low) {
                                int base = b_is_up ? 0x41 : 0x61;

                                // Letters wrap within their own case, so for example 'y' shifted
                                // by 3 becomes 'b'.
                                c = (char) ((c_org - base) + rand_byte[offset]);
                                c = (char) (c % 26);
                                c += base;
                            }

                            // Digits wrap modulo 10, so for example '7' shifted by 5 becomes '2';
                            // characters that are neither letters nor digits pass through
                            // unchanged.
                            if (b_is_digit == true) {
                                c = (char) ((c_org - 0x30) + rand_byte[offset]);
                                c = (char) (c % 10);
                                c += 0x30;
                            }

                            random_byte_str += Character.toString(c);
                            offset++;
                            offset %= 3;
                        }
                        result = random_byte_str;
                    }

                    // The prefixed, shifted string is passed through decodeShifted and then
                    // decode, and the outcome must parse as an integer or 0 is used.
                    result = CommonUtils.decode(StringDecoder.decodeShifted(result));
                    int num_x = AppUtils.parseInt(result, 0);
                    msg_str = String.format(msg_str, num_x);
                    MessageDialog dialog = new MessageDialog();
                    dialog.setup(activity_main.context, activity_main, activity_main.getString(R.string.MESSAGE), msg_str, activity_main.getString(R.string.OK), activity_main.getString(R.string.CANCEL), 2131230869);
                    dialog.show();
                    // MessageResultListener also receives the original message, so its ExpiryInfo
                    // is available when the user answers.
                    dialog.listener = new MessageResultListener(activity_main, msg);
                }
            }

            // launch the activity whose class name is stored encoded
            else if (msg.arg1 == AppUtils.parseInt(StringDecoder.decode("292==yOfCVVJPEV759AOuX").substring(3), 0)) {
                // The array index comes from the part of a decoded string after its first five
                // characters, and the chosen entry decodes to a class name loaded by reflection.
                Activity_main activity_main = mActivity.get();
                assert activity_main != null;
                Class cls = null;

                String a[] = {
                        "339xoFBw8Ig02pHk2Eh3upgyU6HE8LhIAAgeMZHioQgsIAd9QZZxn2fr8JdhYJmoEwOw85B511YKmV",
                        "138=Tvco9XC0WZipQEZitIgxAAi1QERxYoet2ZH3YEbrVXBnmKlqCFb3VXTcl6kp2ObbDHgtCqTu20Z624ZLpW",
                        "291ugXAr0Xn1nverA4AK6EktHvZhuIfyAZj1PFRwt4ex0IjzXPenKoNc04H198UStR",
                        "257=NKfzCYfzP7Ek69eksJiwBCh2SDSzXpgsnLil4sAyU5C7PBFwp0et6IffXLknGuNy64D279VQuS",
                        "133=LAZn8XCvG5BgoKesCYd3OZTvLAZn8XCvG5BgoKesCYd3OZTvn6dr2HdbWJgmEqMw23B716AKrX",
                        "615rKCEx68co5Wj6mrjqW9ZG1TEeGLiu48ZkrIivACg1SCRzq4hu0LgzAMeqHoQz07E172UQnR",
                        "144=Y6dlNXC4GKDgpLetDYe4OAUvY6dlNXC4GKDgpLetDYe4OAUvo7ds3HecWKhmFrMx33C137UMsR",
                        "381==hftSKjqC0Y8ZYd0mJlkIsMbDHgampHgoPesHYd8OZYvn1dr7HdgWJlmEvMw73B653ZOoW",
                        "185s3BZg4Wm5muiqZ8ZJ0DlmS1hgtMexEYi5OEVvs8dw4HidWOimJsMb43G347WNsT",
                        "4164GMha5Zf6pnjtS9CC1GenV4ijmNhqFBb6RXWyl9gp5KbeZHjpCtPu56Z225VLqS"
                };

                try {
                    String b = StringDecoder.decode("973inYAL8DZ653ZOoW");
                    int index = AppUtils.parseInt(b.substring( 5),0);
                    cls = Class.forName(StringDecoder.decode( a[index]) );

                    Intent i = new Intent(activity_main.context, cls);
                    activity_main.startActivity(i);
                } catch (Exception e) {
                    // A bad index, an unparsable entry or a class that cannot be loaded or started
                    // ends up here, so nothing is launched and the chain stops.
                    e.printStackTrace();
                }

            }

            //------------------about to exit------------
            else if (msg.arg1 == AppUtils.parseInt(StringDecoder.decode("793==TUfDAVKUEW546YNrV").substring(3), 0)) {
                // Runs AppUtils.cleanup with the activity's context before finishing the activity.
                Activity_main activity_main = mActivity.get();
                AppUtils.cleanup(activity_main.context);

                activity_main.finish();

            }


            return;
        }
    }

    /**
     * Refreshes Myapp's unlock flag from demoItems when a message with arg2 of 1000 arrives,
     * holding the activity only weakly.
     */
    public static class ListRefreshHandler extends Handler {
        public final WeakReference<Activity_main> mActivity;

        public ListRefreshHandler(Activity_main activity) {
            mActivity = new WeakReference<Activity_main>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            //---------------------------update list view--------------------
            if (msg.arg2 == 1000) {
                Activity_main activity_main = mActivity.get();
                Log.d("ziprecovery", "onAsync_update_listview: ");
                activity_main.app = (Myapp) activity_main.getApplication();
                // The application object is fetched again before use, and the flag it holds is
                // then derived from the purchased fields of the items.
                activity_main.app.updateUnlockState(activity_main.demoItems);
            }
        }
    }
}
