// Stand-in for a shrunk library base type that is only stored and passed on (the event bus keeps
// one as its subscription factory; tasks.TelemetryTask subclasses it).
package app.storage;

public class k_2 {
}
