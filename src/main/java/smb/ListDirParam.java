/*
 * Mutable holder, so the current path can be changed in place by everything that shares it.
 */
package smb;

/**
 * The remote folder being browsed; "" is the top of the site. Also handed to connect.
 */
public class ListDirParam {
    public String path = "";
}
