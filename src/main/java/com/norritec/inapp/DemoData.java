/*
 * Row model of the product list: an IAPData plus a display name and an enabled flag, with
 * applyPurchases copying bought state from purchases into the rows.
 */
package com.norritec.inapp;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the in-app product list.
 */
public class DemoData {
    public IAPData iapData;
    public String name;
    public boolean enabled;

    /**
     * Marks each item whose sku one of the purchases holds as bought (purchaseState 4 is pending).
     */
    public static void applyPurchases(ArrayList<DemoData> items, List<Purchase> purchases) {
        if (purchases == null) {
            return;
        }
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            // A missing purchaseState reads as 1, so such a purchase still counts as bought.
            if (purchase.c.optInt("purchaseState", 1) == 4) {
                continue;
            }
            for (int j = 0; j < items.size(); j++) {
                if (purchase.a().contains(items.get(j).iapData.sku)) {
                    // Only ever sets true; a product not found among the purchases keeps its
                    // earlier value.
                    items.get(j).iapData.purchased = true;
                }
            }
        }
    }
}
