// Stand-in for Play services' shrunk connection-failed listener of an API client.
package s2;

public interface i_2 {
}
