package tasks;

import app.storage.k_2;

/**
 * Declares no members, so all its behaviour is inherited from its superclass.
 */
public class TelemetryTask extends k_2 {
}
