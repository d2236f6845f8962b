package copy;

/**
 * Objects that can produce a copy of themselves.
 */
public interface Copyable {

    /**
     * Copy the current object.
     *
     * @return a copy of the current object
     */
    Copyable copy();

    /**
     * Restore this object's state from another of the same kind.
     */
    void restore(Copyable other);
}
