/*
 * Callers supply it as a lambda or a constructor reference, for example JceGcmCipher::new.
 */
package app.factory;

/**
 * Makes a new object each time create is called.
 */
public interface Factory<T>
{
    T create();
}
