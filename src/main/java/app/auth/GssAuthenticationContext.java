/*
 * Subclass whose implicit constructor calls the no-argument super constructor, so kind is 1, and
 * whose toString prints fixed text.
 */
package app.auth;

public class GssAuthenticationContext extends AuthenticationContext {
    @Override
    public String toString() {
        return new StringBuilder()
            .append("GSSAuthenticationContext[null]")
            .toString();
    }
}
