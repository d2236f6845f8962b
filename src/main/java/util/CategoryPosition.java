/*
 * Value pair returned by AppCategory.getPosition and read by CategoryAdapter to tell header rows
 * from app rows.
 */
package util;

/**
 * A list position split into its category and the app inside it (itemIndex -1 is the header).
 */
public class CategoryPosition {
    public int categoryIndex;
    public int itemIndex;

    public CategoryPosition(int categoryIndex, int itemIndex) {
        this.categoryIndex = categoryIndex;
        this.itemIndex = itemIndex;
    }
}
