// Stand-in for a shrunk authentication mechanism type; only held in sets and compared by identity.
package q4;

public class e_2 {
}
