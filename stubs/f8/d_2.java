// Stand-in for the shrunk slf4j Marker type; only named (always null) by the recording logger.
package f8;

public interface d_2 {
}
