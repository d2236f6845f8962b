// Stand-in for Play services' shrunk connection callbacks of an API client.
package s2;

public interface c {
}
