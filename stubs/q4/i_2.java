// Stand-in for a shrunk session-key type; only held by AuthResponse.
package q4;

public class i_2 {
}
