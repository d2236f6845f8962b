// Stand-in for a shrunk library exception-wrapper interface: a turns any throwable into a T.
package u4;

public interface c<T extends Throwable> {
    T a(Throwable cause);
}
