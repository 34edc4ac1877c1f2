// Stand-in for Firebase's direct executor (the code names it executors.DirectExecutor): runs each task at once.
package executors;

import java.util.concurrent.Executor;

public enum DirectExecutor implements Executor {
    INSTANCE;
    @Override public void execute(Runnable r) { r.run(); }
}
