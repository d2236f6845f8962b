/*
 * Static helpers with no state. Two of them pass strings through unchanged, and one gathers values
 * from a list of billing purchases into a list the caller owns.
 */
package storage;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class StringDecoder {

    // Part of the app's hiding of its own strings: decodes nothing, returns its argument as it is.
    public static String decode(String text) {
        return text;
    }

    // Part of the app's hiding of its own strings: decodes nothing, returns its argument as it is.
    public static String decodeShifted(String text) {
        return text;
    }

    /**
     * Adds the skus of every purchase to the list.
     */
    public static void addPurchaseSkus(ArrayList<String> skus, List<Purchase> purchases) {
        // A null purchase list leaves skus untouched. Values are appended, so entries already in
        // the list and duplicates across purchases are all kept.
        if (purchases == null) {
            return;
        }
        for (int i = 0; i < purchases.size(); i++) {
            skus.addAll(purchases.get(i).a());
        }
    }
}
