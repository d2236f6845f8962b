// Stand-in for a shrunk pooled-variable type; only named as an array element type.
package o;

public class g_2 {
}
