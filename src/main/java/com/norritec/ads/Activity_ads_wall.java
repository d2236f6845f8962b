package com.norritec.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritec.smbclient.R;

import adsdata.AdsManager;
import adsdata.AppItem;
import theme.AdsTheme;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @brief Display rotating ads in the form of menu
 * Usage : call from other activity,
 * Pass a bundle contain 4 parameters
 * 1. TimerIntervalChange : Interval between ads switch(sec)
 * 2. DelayCloseButton : Interval to show close button(sec)
 * 3. PreferPackageArray[] : packages shown first
 * 4. PackageEnglishOnly : only show English description(default is true)
 * return RESULT_OK to parent activity
 */
public class Activity_ads_wall extends Activity {
    /**
     * count is the number of ad rows that fit on screen. All per-row arrays are sized to it.
     */
    public int count;
    public ImageView[] images;
    public TextView[] titles;
    public TextView[] descriptions;
    public LinearLayout[] textContainers;
    public LinearLayout[] rows;
    public LinearLayout wallLayout;
    public LinearLayout closeLayout;

    public AdsTheme theme;   //theme color
    public AdsManager adProvider;      //ads manager
    public Context context = this;

    public Animation fadeAnim;

    public Timer rotateTimer;
    public RefreshTask rotateTask;

    /**
     * Before the first fill this holds the preferred list indexes, with -1 for none. After each
     * fill it holds the index each row last showed.
     */
    public int[] preferredSlots;                          //index slots which user prefers
    public boolean bPreferred;                            //First time, use user preferred apps to create,

    public Timer closeTimer;
    public CloseButtonTask closeTask;
    public boolean isTimerStart =false;

    public int timerInterval = 8;   //change ads every # sec, default 8
    public int delayCloseButton = 4; //delay # seconds to show close button, default=4
    public String[] preferPackages;                       // user preferred package array
    public boolean bPackageEnglishOnly = true;            // Only show english description
    public int[] chosen_idx;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adswall);
        wallLayout = (LinearLayout) findViewById(R.id.ll_adswall);
        closeLayout = (LinearLayout) findViewById(R.id.ll_close);
        Display display;
        float screen_width_dp, screen_height_dp;
        DisplayMetrics dm;
        float density;

        // Back is swallowed in dispatchKeyEvent, so the only exit is the close button, which
        // returns RESULT_OK.
        setResult(RESULT_CANCELED);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            delayCloseButton = bundle.getInt("DelayCloseButton", 4);  //default=4
            timerInterval = bundle.getInt("TimerIntervalChange", 8);        //change every # sec
            preferPackages = bundle.getStringArray("PreferPackageArray");
            bPackageEnglishOnly = bundle.getBoolean("PackageEnglishOnly", true);
        }
        adProvider = new AdsManager(bPackageEnglishOnly);
        theme = new AdsTheme(4);

        //get physical pixel height, width of the device
        display = getWindowManager().getDefaultDisplay();
        dm = new DisplayMetrics();
        display.getMetrics(dm);

        //compute DP
        density = getResources().getDisplayMetrics().density;
        // Converts pixels to dp. For example, 1920 px at density 3.0 gives 640 dp.
        screen_height_dp = dm.heightPixels / density;
        screen_width_dp = dm.widthPixels / density;
        Log.v("ads", "screen size=" + dm.widthPixels + " x  " + dm.heightPixels + "DP " + screen_width_dp + " x " + screen_height_dp);

        //compute how many ad icon could be fit on screen
        double fRowHeight = 65;
        float fHeightBtnClose = 32;

        // Each row takes a 15 dp spacer plus a 50 dp row, which is 65 dp, and 32 dp is reserved
        // for the close button. For example, (640 - 32) / 65 = 9.35, so 9 rows.
        count = (int) ((screen_height_dp - fHeightBtnClose) / fRowHeight);
        images = new ImageView[count];
        titles = new TextView[count];
        descriptions = new TextView[count];
        textContainers = new LinearLayout[count];
        rows = new LinearLayout[count];
        preferredSlots = new int[count];
        chosen_idx = new int[count];

        int index = -1;
        int ads_size = 0;
        if (preferPackages == null) {   //create all default slot == -1 (does not use)
            ads_size = 0;
            for (int i = 0; i < count; i++) {
                // A -1 slot never equals a random index, so it never rejects a pick in fillAds.
                preferredSlots[i] = -1;      //unused slot
            }
            bPreferred = false;  //Not use
        } else {
            ads_size = preferPackages.length;
            // Only the first count preferred packages are used. For example, 3 rows and 5 packages
            // means 3 are used.
            ads_size = Math.min(count, ads_size);   // 3 rows, 5 ads, use 3 ads

            // user prefer array  => preferredSlots
            for (int i = 0; i < count; i++) {
                if (i < ads_size) {
                    String pref_pkg = preferPackages[i];
                    index = -1;

                    // check preferred index
                    for (int j = 0; j < adProvider.apps.size(); j++) {
                        if (pref_pkg.equalsIgnoreCase(adProvider.apps.get(j).packageName)) {
                            index = j;
                        }
                    }
                    if (index != -1) {
                        preferredSlots[i] = index;
                    } else {
                        preferredSlots[i] = -1;   // not in the ad list: this row gets a random ad
                    }
                } else {
                    preferredSlots[i] = -1;   // do not need user preferred slots
                }
            }
            bPreferred = true;
        }

        //first load the ads in content.view
        //init simple animation
        fadeAnim = AnimationUtils.loadAnimation(this, R.anim.delta);

        for (int i = 0; i < count; i++) {
            //15 dp spacer above the row
            LinearLayout spacer = new LinearLayout(this);
            spacer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(15));

            spacer.setLayoutParams(spacerParams);
            wallLayout.addView(spacer);

            //1 row
            rows[i] = new LinearLayout(this);
            rows[i].setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams row_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(50));

            rows[i].setLayoutParams(row_params);
            rows[i].setPadding(dpToPx(8), 0, dpToPx(8), 0);
            rows[i].setBackgroundColor(Color.TRANSPARENT);   //transparent
            rows[i].setOnClickListener(itemClickListener);

            //image
            images[i] = new ImageView(context);
            LinearLayout.LayoutParams image_param = new LinearLayout.LayoutParams(dpToPx(44), dpToPx(44));
            image_param.gravity = Gravity.CENTER_VERTICAL;
            images[i].setLayoutParams(image_param);
            rows[i].addView(images[i]);
            images[i].setFocusable(false);

            //text container
            textContainers[i] = new LinearLayout(context);
            textContainers[i].setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams text_container_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            text_container_param.gravity = Gravity.CENTER_VERTICAL;
            textContainers[i].setLayoutParams(text_container_param);
            textContainers[i].setPadding(dpToPx(8), 0, 0, 0);
            rows[i].addView(textContainers[i]);
            textContainers[i].setFocusable(false);

            //title
            titles[i] = new TextView(context);
            LinearLayout.LayoutParams title_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titles[i].setLayoutParams(title_param);
            titles[i].setText("");
            titles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titles[i].setTypeface(null, Typeface.BOLD);
            textContainers[i].addView(titles[i]);
            titles[i].setTextColor(theme.textColor);
            titles[i].setFocusable(false);

            //description
            descriptions[i] = new TextView(context);
            LinearLayout.LayoutParams desc_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            descriptions[i].setLayoutParams(desc_param);
            descriptions[i].setText("");
            descriptions[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textContainers[i].addView(descriptions[i]);
            descriptions[i].setTextColor(theme.textColor);
            descriptions[i].setFocusable(false);

            wallLayout.addView(rows[i]);
        }

        fillAds();

        if (isTimerStart == false) {
            isTimerStart = true;
            rotateTimer = new Timer();
            rotateTask = new RefreshTask();
            // Seconds are converted to milliseconds. Timer rejects a period of zero or less, so
            // timerInterval must be positive.
            rotateTimer.scheduleAtFixedRate(rotateTask, timerInterval * 1000, timerInterval * 1000);   // change ads content every # sec
        }
        // A value of 0 shows the close button at once. The delay is a Timer delay, so it must not
        // be negative.
        if (delayCloseButton != 0) {
            closeLayout.setVisibility(View.GONE);
            closeTimer = new Timer();
            closeTask = new CloseButtonTask();
            closeTimer.scheduleAtFixedRate(closeTask, delayCloseButton * 1000, delayCloseButton * 1000);   // show close button after # sec
        } else {
            closeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This runs on the Timer thread, so views are touched only through runOnUiThread.
     */
    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    fillAds();
                }
            });

        }
    }

    /**
     * Although scheduled at a fixed rate, it acts once: it cancels its own task and timer and
     * clears both fields, which onDestroy then skips.
     */
    public class CloseButtonTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    closeLayout.setVisibility(View.VISIBLE);
                    if (closeTask != null) {
                        closeTask.cancel();
                    }
                    if (closeTimer != null) {
                        closeTimer.cancel();
                    }
                    closeTask = null;
                    closeTimer = null;
                }
            });

        }
    }

    //on image close button click
    public void OnImageClose_Click(View v) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * For example, dpToPx(50) at density 2.0 gives 100 px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /*----------------------------------------------------------------------------
    Get random array of index from ads list, Display them on txtviews
    -----------------------------------------------------------------------------*/
    public void fillAds() {
        ArrayList<AppItem> list = adProvider.apps;
        Random rand = new Random(System.currentTimeMillis());


        for (int i = 0; i < count; i++) {
            if (bPreferred) {
                // prefer case : First set rows = user prefer rows, then get new rows
                if (i < Math.min(count, preferPackages.length) && preferredSlots[i] != -1) {
                    chosen_idx[i] = preferredSlots[i]; //use preferred apps
                } else {
                    // Retry until the index differs from every earlier row in this round and from
                    // what this row showed last time. The loop ends only when the list holds such
                    // an index.
                    while (true) {
                        chosen_idx[i] = rand.nextInt(list.size());
                        boolean bUsed = false;

                        //check if slot is used
                        for (int k = 0; k < i; k++) {
                            if (chosen_idx[i] == chosen_idx[k]) {
                                bUsed = true;
                            }
                        }

                        //check if index is same with user preferred rows, try again if true
                        if (preferredSlots[i] == chosen_idx[i]) {
                            bUsed = true;
                        }
                        if (!bUsed) {
                            break;    // generated index is not used before
                        }
                    }
                }
            } else {
                //Not prefer case
                // compute index : get random picks from list, Make sure:  not duplicate, does not same with user preferred rows
                while (true) {
                    chosen_idx[i] = rand.nextInt(list.size());
                    boolean bUsed = false;

                    //check if slot is used
                    for (int k = 0; k < i; k++) {
                        if (chosen_idx[i] == chosen_idx[k]) {
                            bUsed = true;
                        }
                    }

                    //check if index is same with user preferred rows, try again if true
                    if (preferredSlots[i] == chosen_idx[i]) {
                        bUsed = true;
                    }
                    if (!bUsed) {
                        break;    // generated index is not used before
                    }
                }
            }

            //copy generated id to user prefer table  1st-> [i]
            preferredSlots[i] = chosen_idx[i];
            // itemClickListener reads this tag to find which ad to open.
            rows[i].setTag(chosen_idx[i]);
        }

        //title and description
        for (int i = 0; i < count; i++) {
            int index;
            AppItem item;

            index = chosen_idx[i];
            item = list.get(index);

            rows[i].setBackgroundColor(theme.bgColor);
            images[i].setImageResource(item.iconRes);
            titles[i].setText(item.title);
            descriptions[i].setText(item.description);

            //animation
            images[i].startAnimation(fadeAnim);
            titles[i].startAnimation(fadeAnim);
            descriptions[i].startAnimation(fadeAnim);
        }

        // From now on every fill is random.
        bPreferred = false; // user preferred slots are used.
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index;
            index = (Integer) view.getTag();
            // The tag must be a valid list index before it is used to look up the ad.
            if (index < 0 || (index >= adProvider.apps.size())) return;   //in case of error

            AppItem item = adProvider.apps.get(index);
            Context context = Activity_ads_wall.this.context;
            Uri uri;

            uri = Uri.parse(item.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // If no app can handle the URL, the click does nothing.
            try {
                context.startActivity(intent);  //goto market->browser
            } catch (ActivityNotFoundException e) {
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //Block back key
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both rotation objects are cancelled so fillAds no longer runs after the views are
        // destroyed.
        if (isTimerStart) {
            rotateTimer.cancel();
            rotateTask.cancel();
            isTimerStart = false;
        }

        // closeTimer is already null once the close button has been shown.
        if (closeTimer != null) {
            if (closeTimer != null) closeTimer.cancel();
            if (closeTask != null) closeTask.cancel();
        }
    }
}
