/*
 * Contract for an authentication mechanism: supports picks contexts, configure takes SmbConfig
 * settings, and authenticate turns a context and GSS token into an AuthResponse.
 */
package app.auth;

import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.connection.ConnectionContext;

import java.io.IOException;

public interface Authenticator {
	boolean supports(AuthenticationContext context);

	void configure(SmbConfig configuration);

	AuthResponse authenticate(AuthenticationContext context, byte[] gssToken, ConnectionContext connectionContext) throws IOException;
}
