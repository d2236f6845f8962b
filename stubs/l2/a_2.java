// Stand-in for the transport runtime's shrunk Clock; the app only passes clocks on.
package l2;

public interface a_2 {
}
