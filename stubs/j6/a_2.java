// Stand-in for a shrunk library provider interface (javax.inject.Provider's shape): get() gives the value.
package j6;

public interface a_2 {
    Object get();
}
