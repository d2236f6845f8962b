/*
 * Plain holder for one product; purchased is changed in place by DemoData.applyPurchases and read
 * by Activity_inapp.showProducts and onItemClick.
 */
package com.norritec.inapp;

/**
 * One in-app product: its name, sku, the thanks message and whether it is bought.
 */
public class IAPData {
    public String name;
    public String sku;
    public String message;
    public boolean purchased;

    public IAPData(String name, String sku, String message, boolean purchased) {
        this.name = name;
        this.sku = sku;
        this.message = message;
        this.purchased = purchased;
    }
}
