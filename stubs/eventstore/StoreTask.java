// Stand-in for Google DataTransport's work run on the event store under its synchronization guard.
package eventstore;

public interface StoreTask {
    Object perform();
}
