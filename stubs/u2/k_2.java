// Stand-in for Play services' shrunk telemetry logging options: I is the API name, null for none.
package u2;

public class k_2 {
    public String I;
}
