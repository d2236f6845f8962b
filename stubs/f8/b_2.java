// Stand-in for the shrunk slf4j Logger interface as the app's recording logger implements it:
// the logging calls under their shrunk names, and getName.
package f8;

public interface b_2 {
    void a(String message, Object... args);

    void b(String message, Object a, Object b);

    void c(String message, Object a, Object b);

    void d(String message, Object value);

    void e(String message, Object value);

    void f(String message, Object value);

    void g(String message, Object... args);

    String getName();

    void h(String message, Object a, Object b);

    void i(String message, Throwable throwable);

    void j(String message);

    void k(String message);

    void l(String message, Object a, Object b);

    void m(String message, Object... args);

    void n(String message, Object value);

    void o(String message, Throwable throwable);

    void p(String message, Throwable throwable);

    void q(String message);

    void r(String message, Object value);

    void s(String message, Object a, Object b);

    void t(String message, Object... args);
}
