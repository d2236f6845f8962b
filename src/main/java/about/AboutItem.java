package about;

/**
 * One About row: its title and the id the click switch reads.
 */
public class AboutItem {
    public String title;
    public int id;

    public AboutItem(String title, int id) {
        this.title = title;
        this.id = id;
    }
}
