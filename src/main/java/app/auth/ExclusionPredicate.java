package app.auth;

import com.hierynomus.ntlm.messages.NtlmChallenge;
import com.hierynomus.ntlm.messages.NtlmNegotiateFlag;

import java.util.function.Predicate;

/**
 * Passes only the flags that the challenge does not negotiate.
 */
public final class ExclusionPredicate implements Predicate {
    public final NtlmChallenge challenge;

    @Override
    public final boolean test(Object object) {
    	// Anything other than an NtlmNegotiateFlag throws ClassCastException.
    	NtlmNegotiateFlag flag = (NtlmNegotiateFlag) object;
    	return !challenge.getNegotiateFlags().contains(flag);
    }

    public ExclusionPredicate(NtlmChallenge challenge) {
        this.challenge = challenge;
    }
}
