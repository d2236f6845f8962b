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
}
