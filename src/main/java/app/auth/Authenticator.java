package app.auth;

import java.io.IOException;

public interface Authenticator {
	boolean supports(AuthenticationContext context);

	void configure(b5.d_2 configuration);

	/**
	 * IOException is declared, so every caller must handle it.
	 */
	AuthResponse authenticate(AuthenticationContext context, byte[] otp, e5.b_2 bindOp) throws IOException;
}
