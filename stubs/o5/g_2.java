// Stand-in for a shrunk credential type; only held by AuthResponse.
package o5;

public class g_2 {
}
