package app.auth;

import com.hierynomus.ntlm.messages.NtlmNegotiateFlag;
import com.hierynomus.ntlm.messages.WindowsVersion;
import com.hierynomus.spnego.SpnegoToken;

import java.util.Set;

/**
 * Plain holder; fields start null and only negToken is set by the one-argument constructor.
 */
public class AuthResponse {
	public SpnegoToken negToken;
	public WindowsVersion windowsVersion;
    public byte[] sessionKey;
    public Set<NtlmNegotiateFlag> negotiateFlags;
    public String netBiosName;

    public AuthResponse() {
    }

    public AuthResponse(SpnegoToken negToken) {
        this.negToken = negToken;
    }
}
