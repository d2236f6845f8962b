/*
 * Plain FAQ row model; toString returns only the title, so adapters display it.
 */
package faq;

/**
 * One FAQ row: its title, the page prefix (a language code and ".htm" follow) and its position.
 */
public class FaqItem {
    public String title;
    public String path;
    public int index;

    public FaqItem(String title, String path, int index) {
        this.title = title;
        this.path = path;
        this.index = index;
    }

    @Override
    public String toString() {
        return title;
    }
}
