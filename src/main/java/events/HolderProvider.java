/*
 * One-method interface for reaching a wrapper's HmacState without knowing the wrapper's class.
 */
package events;

/**
 * Gives the HmacState a wrapper holds.
 */
public interface HolderProvider {
    HmacState getHolder();
}
