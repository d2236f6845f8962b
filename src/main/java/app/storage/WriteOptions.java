package app.storage;

/**
 * The encoding rules a MessageWriter hands to each tag's serializer; lengths are always written
 * in definite form, so there is nothing to choose yet.
 */
public class WriteOptions {
}
