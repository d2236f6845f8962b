/*
 * A plain mutable row record whose toString returns the title, so an ArrayAdapter row shows the
 * title as its text.
 */
package about;

/**
 * One About row: its title and its row number.
 */
public class AboutItem {
    public String title;
    public int id;

    public AboutItem(String title, int id) {
        this.title = title;
        this.id = id;
    }

    @Override
    public String toString() {
        return title;
    }
}
