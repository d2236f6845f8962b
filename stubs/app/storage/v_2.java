// Stand-in for Play services' shrunk status-to-exception mapper of an API client; only passed on.
package app.storage;

public class v_2 {
}
