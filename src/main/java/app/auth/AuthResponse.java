package app.auth;

import java.util.Set;

/**
 * Plain holder; fields start null and only credential is set by the one-argument constructor.
 */
public class AuthResponse {
	public o5.g_2 credential;
	public q4.i_2 session;
    public byte[] token;
    public Set<q4.e_2> mechanisms;
    public String principal;

    public AuthResponse() {
    }

    public AuthResponse(o5.g_2 credential) {
        this.credential = credential;
    }
}
