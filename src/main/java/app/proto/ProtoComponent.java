package app.proto;

/**
 * Marks a class that takes part in message encoding; it declares no calls.
 */
public interface ProtoComponent {
}
