// Stand-in for Google DataTransport's synchronization guard: GuardedWork is the critical section it runs.
package sync;

public interface LockGuard {
    interface GuardedWork {
        Object execute();
    }
}
