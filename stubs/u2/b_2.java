// Stand-in for Play services' shrunk ClientSettings of an API client; only passed on.
package u2;

public class b_2 {
}
