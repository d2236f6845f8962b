package app.dispatch;

/**
 * Hands the messages of a subscription to its handler; dispatchers wrap one another.
 */
public interface MessageDispatch {
}
