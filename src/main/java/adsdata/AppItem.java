/*
 * Extends the More apps entry with its package name. The link passed up to the parent is the
 * market details URL built from that same name, so the two always agree.
 */
package adsdata;

/**
 * An app of the ads wall: the More apps entry plus its package name, which
 * PreferPackageArray names.
 */
public class AppItem extends moreapp.AppItem {
    public String packageName;

    public AppItem(int iconRes, String title, String description, String packageName) {
        super(iconRes, title, description, "market://details?id=" + packageName);
        this.packageName = packageName;
    }
}
