/*
 * Groups apps under a name, and turns a flat row number of the app list into a category and an app
 * index. Each category takes one header row plus one row per app.
 */
package moreapp;

import java.util.ArrayList;

import util.CategoryPosition;

/**
 * A category of apps. In the list each category is a header row followed by its apps.
 */
public class AppCategory {
    public String name;
    public ArrayList<AppItem> apps = new ArrayList<>();

    public AppCategory(String name) {
        this.name = name;
    }

    /**
     * Maps a flat list position to its category and app; a header gives itemIndex -1.
     */
    public static CategoryPosition getPosition(ArrayList<AppCategory> categories, int position) {
        for (int i = 0; i < categories.size(); i++) {
            int rows = categories.get(i).apps.size() + 1;
            // Example: with categories of 2 and 3 apps, position 0 gives (0,-1), 2 gives (0,1), 3
            // gives (1,-1) and 6 gives (1,2); position 7 runs past all rows and the loop ends with
            // null.
            if (position < rows) {
                return new CategoryPosition(i, position - 1);
            }
            position -= rows;
        }
        return null;
    }
}
