// Stand-in for a shrunk session type; only named by Authenticator.authenticate.
package e5;

public class b_2 {
}
