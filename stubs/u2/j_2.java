// Stand-in for Play services' shrunk telemetry logging client interface.
package u2;

public interface j_2 {
}
