// Stand-in for a shrunk client configuration type; only named by Authenticator.configure.
package b5;

public class d_2 {
}
