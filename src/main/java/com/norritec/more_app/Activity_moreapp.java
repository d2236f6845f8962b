package com.norritec.more_app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norritec.smbclient.R;

import util.CategoryPosition;

import moreapp.AppCategory;
import moreapp.AppItem;
import moreapp.CategoryAdapter;

import java.util.ArrayList;

public class Activity_moreapp extends AppCompatActivity {
    /**
     * Kept so the anonymous click listener can start activities and build toasts with this
     * activity without qualifying the outer instance.
     */
    public Context context = this;
    /**
     * When true, addApp drops entries flagged as not English; onCreate sets it before the first
     * entry is added.
     */
    public boolean enOnly;
    public String title = "";
    public ArrayList<AppCategory> categories = new ArrayList<AppCategory>();
    /**
     * Set on each row click to the listing whose link is then opened; it stays null until the
     * first click.
     */
    public AppItem selectedApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapp_activity_moreapp);

        Bundle b = getIntent().getExtras();
        // Defaults to true when the intent carries no extras; if extras exist but lack EN_APP,
        // getBoolean returns false, so every entry is shown.
        enOnly = true;
        if (b != null) {
            enOnly = b.getBoolean("EN_APP");
        }
        // Null when there are no extras or no TITLE key, in which case the string resource below
        // is used.
        title = b != null ? b.getString("TITLE") : null;
        if (title == null) {
            title = getString(R.string.MOREAPP_MORE_APP);
        }
        AppCategory category;
        //other app
        category= new AppCategory("Utilities");
        // Each category gets a fresh list because category.apps keeps the reference it is
        // assigned, so reusing one list would mix entries across categories.
        ArrayList<AppItem> apps = new ArrayList<>();
        addApp(apps, true, R.drawable.theme_secure_delete, "Secure delete", "Delete files\r\n*** Deleted files CANNOT be recovered ***", "com.example.securedelete");
        addApp(apps, true, R.drawable.theme_cube_timer, "Cube Timer", "Records the time for completion of Rubik 3x3x3, 4x4x4 etc.", "com.example.cubetimer");
        category.apps  = apps;
        // Empty categories are skipped so no category without entries is listed; this matters for
        // categories whose entries can all be filtered out by enOnly.
        if (category.apps.size() !=0 ){
            categories.add(category);
        }

        category= new AppCategory("Sports");
        apps = new ArrayList<>();
        addApp(apps, true, R.drawable.theme_mysportstracker, "My Sports Tracker", "Record tracks of your sports such as running, hiking, biking etc", "com.example.mysportstracker");
        addApp(apps, true, R.drawable.theme_my_bowling, "My Bowling", "Record bowling score or pin location in database", "com.example.mybowling");
        addApp(apps, true, R.drawable.moreapp_duckpin, "Scoreboard for duckpin", "Record score or pin location in database", "com.example.duckpinbowling");
        addApp(apps, true, R.drawable.theme_my_archery, "Archery Score Keeper", "Keep track score of each session", "com.example.archery");

        category.apps  = apps;
        if (category.apps.size() !=0 ){
            categories.add(category);
        }


        //DataLogger
        category= new AppCategory("Data Logger");
        apps = new ArrayList<>();
        addApp(apps, true, R.drawable.ic_search_white_24dp, "GPS Logger Lite", "Log gps data into SD card", "com.example.gpsloggerlite");
        addApp(apps, true, R.drawable.ic_nmea, "NMEA Tools", "Log raw NMEA sentences into SD card", "com.example.nmeapaserpro");
        addApp(apps, true, R.drawable.ic_gsensor, "G-Sensor Logger", "Log accelerometer data CSV file", "com.example.gsensor_debug");
        category.apps  = apps;
        if (category.apps.size() !=0 ){
            categories.add(category);
        }

        //FINANCE
        category = new AppCategory("Finance");
        apps = new ArrayList<AppItem>();
        addApp(apps, true, R.drawable.easyexpense_icon_32, "Easy Expese",
                "• Keep tracks of income and expense\r\n" +
                        "• Customize income and expense categories\r\n" +
                        "• Report generation\r\n" +
                        "• Export to CSV file\r\n"
                , "com.example.easyexpense");
        category.apps = apps;
        if (category.apps.size() != 0) {
            categories.add(category);
        }

        //electronics
        category= new AppCategory("Electronics");
        apps = new ArrayList<>();
        addApp(apps, true, R.drawable.moreapp_rpi, "Raspberry Pi Workshop", "• Displays, sensors, automation, IoT projects and more...\r\n", "com.example.rpi_workshop");
        addApp(apps, true, R.drawable.moreapp_arduino_workshop, "Arduino workshop", "• Displays, sensors, automation, IoT projects and more...\r\n", "com.example.arduinoworkshop");
        addApp(apps, true, R.drawable.moreapp_maker_projects360, "Maker projects 360"
                , "• Support 8051, Atmega16, Arduino Uno, NodeMCU, STM32, Raspberry Pi\r\n"+
                        "• Displays, sensors, automation, IoT projects\r\n"
                , "com.example.mymakerproject");
        addApp(apps, true, R.drawable.theme_8051_tutorial, "8051 tutorial"
                , "21 projects with C source code\r\n" +
                "• 8051 C language\r\n" +
                "• Baud calculator\r\n" +
                "• Auto generate C source code of timer mode 0,1,2\r\n" +
                "• Generate data pattern of 8x8 LED matrix\r\n" +
                "• 21 projects including LED, buzzer, key switch, external interrupt, 7-segment display, 8x8 led matrix, timer (mode 0,1,2), 4x4 keypad, piano, serial debug monitor, 16x2 LCM, eeprom,etc\r\n"
                , "com.example.C8051_tutoriallite");
        addApp(apps, true, R.drawable.theme_c8051_generator, "8051 Studio",
                "Generate C source code by a few clicks\r\n" +
                "• Support led, key switch, keypad, LCM, etc\r\n" +
                "• Fast timer 0,1 setting\r\n"+
                "• Pin conflict detection\r\n"
                , "com.example.C8051_studiopro" );
        addApp(apps, true, R.drawable.theme_atmega_tutorial, "AVR Tutorial",
                "Generate C source code by a few clicks\r\n" +
                "• Support led, key switch, keypad, LCM, etc\r\n" +
                "• Fast timer, uart setting\r\n"+
                "• Pin conflict detection\r\n"
                , "com.example.atmega_tutoriallite" );
        addApp(apps, true, R.drawable.moreapp_timer_555, "Timer 555 Calculator",
                "Calculate 555 astable and monostable circuit",
                "com.example.timer555calculator" );
        addApp(apps, true, R.drawable.theme_eecalculator, "EE calculator",
                 "Collection of basic electronic calculators\r\n"+
                            "• Resistor in series / parallel\r\n"
                        +"• Ratio R1/R2, voltage divider\r\n"
                        +"• Ohm's Law calculation\r\n"
                        +"• Star-delta conversion\r\n"
                        +"• RC charging circuit\r\n"
                        +"• RC, RL, LC Filter\r\n"
                        +"• Timer 555 circuit\r\n"

                , "com.example.eecalculator" );
        addApp(apps, true, R.drawable.moreapp_voltage_regulator, "Voltage Regulator",
                 "• To find out resistors making a desired output voltage\r\n"+
                        "• Calculate resistor values / output voltage\r\n"
                        +"• Export result to CSV file\r\n"

                , "com.example.regulator" );
        addApp(apps, true, R.drawable.moreapp_rc_circuit, "RC Circuit",
                "1.Calculate time constant by R and\n" +
                "2. Calculate cutoff frequency by resistor and capacitor values"
                , "com.example.rccircuit" );
        addApp(apps, true, R.drawable.moreapp_lc_circuit, "LC Circuit",
                "Calculate resonant frequency by capacitor and inductor values"
                , "com.example.lccircuit" );
        category.apps  = apps;
        if (category.apps.size() !=0 ){
            categories.add(category);
        }

        // This category's only entry is passed isEn false, so with enOnly true addApp adds
        // nothing, the size check below fails, and the whole category is left out.
        category= new AppCategory("香港");
        apps = new ArrayList<>();
        addApp(apps, false, R.drawable.theme_hkid, "香港身份證驗証器","檢查香港身份證號碼是否正確", "com.example.hkidverifier" );
        category.apps  = apps;
        if (category.apps.size() !=0 ){
            categories.add(category);
        }




        //game
        category= new AppCategory("Game");
        apps = new ArrayList<>();
        addApp(apps, true, R.drawable.theme_number65536, "65536","Puzzle game", "com.example.number65536");
        category.apps  = apps;
        if (category.apps.size() !=0 ){
            categories.add(category);
        }


        //maths
        category= new AppCategory("Maths");
        apps = new ArrayList<>();
        addApp(apps, true, R.drawable.theme_linear_equation, "Linear Equations","Solver linear equations", "com.example.linearequation");
        addApp(apps, true, R.drawable.theme_quadratic_equations, "Quadratic Equations","Solve quadratic equations showing real roots and complex roots", "com.example.quadratic");
        addApp(apps, true, R.drawable.theme_cubic_equations, "Cubic Equations","Solve cubic equations showing real roots and complex roots", "com.example.cubicequation");
        category.apps  = apps;
        if (category.apps.size() !=0 ){
            categories.add(category);
        }

        //misc
        category= new AppCategory("Misc.");
        apps = new ArrayList<>();
        addApp(apps, true, R.drawable.theme_sd_refresh, "SD Refresh","Refresh files in SDCard", "com.example.sdrefresh");
        category.apps  = apps;
        if (category.apps.size() !=0 ){
            categories.add(category);
        }
























        // The adapter gets the same categories list the listener indexes, so row positions and
        // lookups refer to the same data.
        ListView listView = findViewById(R.id.moreapp_lv);
        listView.setAdapter(new CategoryAdapter(this, categories ));
        // Row clicks are the only path that opens a listing, and they can only arrive after
        // onCreate has finished filling categories.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.v("Listview", "select " + position);
                // getPosition turns the flat row position into a category index and an item index,
                // used in that order to pick the category and then the listing within its apps.
                CategoryPosition pos=AppCategory.getPosition(categories, position);
                selectedApp = categories.get(pos.categoryIndex).apps.get(pos.itemIndex);

                Uri uri = Uri.parse(selectedApp.url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // Without an activity that handles the market scheme, startActivity throws
                // ActivityNotFoundException; catching it keeps this activity running and tells the
                // user with a long toast.
                try {
                    context.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    Toast toast = Toast.makeText(context, getString(R.string.MOREAPP_CANNOT_LAUNCH_GOOGLE_PLAY), Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });

        // Applied after the fallback above, so the title is either the TITLE extra or the string
        // resource.
        setTitle(title);
    }



    /**
     * Appends one AppItem whose link is the market details URI for packageName; when enOnly is
     * true and isEn is false the entry is skipped, otherwise it is always added, so an isEn false
     * entry appears only when the EN_APP extra was present and false.
     */
    public void addApp(ArrayList<AppItem> apps, boolean isEn, int iconRes, String title, String desc, String packageName) {
        if (enOnly) {
            if (isEn == false) return;
            apps.add(new AppItem(iconRes, title, desc, "market://details?id=" + packageName));
        } else {
            apps.add(new AppItem(iconRes, title, desc, "market://details?id=" + packageName));
        }
    }
}
