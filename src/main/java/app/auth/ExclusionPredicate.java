package app.auth;

import java.util.function.Predicate;

/**
 * Passes only mechanisms that are absent from the exclusions' c_3 set.
 */
public final class ExclusionPredicate implements Predicate {
    public final q4.b_2 exclusions;

    @Override
    public final boolean test(Object object) {
    	q4.b_2 exclusions = this.exclusions;
    	// Anything other than a q4.e_2 throws ClassCastException.
    	q4.e_2 mechanism = (q4.e_2) object;
    	return !exclusions.c_3.contains(mechanism);
    }

    public ExclusionPredicate(q4.b_2 exclusions) {
        this.exclusions = exclusions;
    }
}
