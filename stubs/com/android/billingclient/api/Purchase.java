// Stand-in for the billing library's Purchase: its JSON (c), skus (a()) and token (b()).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    public ArrayList<String> a() {
        ArrayList<String> skus = new ArrayList<String>();
        JSONArray list = c.optJSONArray("productIds");
        for (int i = 0; list != null && i < list.length(); i++) {
            skus.add(list.optString(i));
        }
        return skus;
    }

    public String b() {
        return c.optString("purchaseToken", null);
    }
}
