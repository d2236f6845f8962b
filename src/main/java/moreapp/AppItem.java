/*
 * Plain value object for one app row; iconRes is a drawable resource id that CategoryAdapter sets
 * on the row's icon.
 */
package moreapp;

/**
 * One listed app: icon, name, description and its store link.
 */
public class AppItem {
    public int iconRes;
    public String title;
    public String description;
    public String url;

    public AppItem(int iconRes, String title, String description, String url) {
        this.iconRes = iconRes;
        this.title = title;
        this.description = description;
        this.url = url;
    }
}
