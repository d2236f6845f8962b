/*
 * Builds the fixed list of apps for the ads wall at construction time, keeping the order in which
 * they are added. Every entry goes through add, which drops non-English entries when englishOnly
 * is set and wraps the rest as AppItem, whose store link is built from the package name. The list
 * is public and mutable, so callers may read or change apps afterwards. Because englishOnly is
 * read on each add call, it only affects entries added after it is set.
 */
package adsdata;

import com.norritec.smbclient.R;

import java.util.ArrayList;

/**
 * The app's own list of apps for the ads wall, the same apps as More apps.
 */
public class AdsManager {
    /**
     * Keeps insertion order; it starts empty and holds only the entries that passed the
     * englishOnly check when they were added.
     */
    public ArrayList<AppItem> apps = new ArrayList<>();
    /**
     * Read by add on every call; changing it later does not remove entries that are already in
     * apps.
     */
    public boolean englishOnly;

    public AdsManager(boolean englishOnly) {
        // Must be set before the add calls below, or the filter would see the default false and
        // keep every entry.
        this.englishOnly = englishOnly;
        // Of the 27 entries below, all but one pass true for isEn, so the list has 26 entries when
        // englishOnly is true and 27 when it is false.
        add(true, R.drawable.theme_secure_delete, "Secure delete", "Delete files", "com.example.securedelete");
        add(true, R.drawable.theme_cube_timer, "Cube Timer", "Records the time for completion of Rubik 3x3x3, 4x4x4 etc.", "com.example.cubetimer");
        add(true, R.drawable.theme_mysportstracker, "My Sports Tracker", "Record tracks of your sports such as running, hiking, biking etc", "com.example.mysportstracker");
        add(true, R.drawable.theme_my_bowling, "My Bowling", "Record bowling score or pin location in database", "com.example.mybowling");
        add(true, R.drawable.moreapp_duckpin, "Scoreboard for duckpin", "Record score or pin location in database", "com.example.duckpinbowling");
        add(true, R.drawable.theme_my_archery, "Archery Score Keeper", "Keep track score of each session", "com.example.archery");
        add(true, R.drawable.ic_search_white_24dp, "GPS Logger Lite", "Log gps data into SD card", "com.example.gpsloggerlite");
        add(true, R.drawable.ic_nmea, "NMEA Tools", "Log raw NMEA sentences into SD card", "com.example.nmeapaserpro");
        add(true, R.drawable.ic_gsensor, "G-Sensor Logger", "Log accelerometer data CSV file", "com.example.gsensor_debug");
        add(true, R.drawable.easyexpense_icon_32, "Easy Expese", "Keep tracks of income and expense", "com.example.easyexpense");
        add(true, R.drawable.moreapp_rpi, "Raspberry Pi Workshop", "Displays, sensors, automation, IoT projects and more...", "com.example.rpi_workshop");
        add(true, R.drawable.moreapp_arduino_workshop, "Arduino workshop", "Displays, sensors, automation, IoT projects and more...", "com.example.arduinoworkshop");
        add(true, R.drawable.moreapp_maker_projects360, "Maker projects 360", "Support 8051, Atmega16, Arduino Uno, NodeMCU, STM32, Raspberry Pi", "com.example.mymakerproject");
        add(true, R.drawable.theme_8051_tutorial, "8051 tutorial", "21 projects with C source code", "com.example.C8051_tutoriallite");
        add(true, R.drawable.theme_c8051_generator, "8051 Studio", "Generate C source code by a few clicks", "com.example.C8051_studiopro");
        add(true, R.drawable.theme_atmega_tutorial, "AVR Tutorial", "Generate C source code by a few clicks", "com.example.atmega_tutoriallite");
        add(true, R.drawable.moreapp_timer_555, "Timer 555 Calculator", "Calculate 555 astable and monostable circuit", "com.example.timer555calculator");
        add(true, R.drawable.theme_eecalculator, "EE calculator", "Collection of basic electronic calculators", "com.example.eecalculator");
        add(true, R.drawable.moreapp_voltage_regulator, "Voltage Regulator", "To find out resistors making a desired output voltage", "com.example.regulator");
        add(true, R.drawable.moreapp_rc_circuit, "RC Circuit", "Calculate time constant and cutoff frequency", "com.example.rccircuit");
        add(true, R.drawable.moreapp_lc_circuit, "LC Circuit", "Calculate resonant frequency by capacitor and inductor values", "com.example.lccircuit");
        // The only entry that passes false for isEn; it is left out whenever englishOnly is true.
        add(false, R.drawable.theme_hkid, "香港身份證驗証器", "檢查香港身份證號碼是否正確", "com.example.hkidverifier");
        add(true, R.drawable.theme_number65536, "65536", "Puzzle game", "com.example.number65536");
        add(true, R.drawable.theme_linear_equation, "Linear Equations", "Solver linear equations", "com.example.linearequation");
        add(true, R.drawable.theme_quadratic_equations, "Quadratic Equations", "Solve quadratic equations showing real roots and complex roots", "com.example.quadratic");
        add(true, R.drawable.theme_cubic_equations, "Cubic Equations", "Solve cubic equations showing real roots and complex roots", "com.example.cubicequation");
        add(true, R.drawable.theme_sd_refresh, "SD Refresh", "Refresh files in SDCard", "com.example.sdrefresh");
    }

    /**
     * Appends one entry unless englishOnly is set and the entry is not English. Duplicates are not
     * checked, so adding the same package twice lists it twice.
     */
    public void add(boolean isEn, int iconRes, String title, String description, String packageName) {
        if (englishOnly && !isEn) return;
        apps.add(new AppItem(iconRes, title, description, packageName));
    }
}
