/*
 * Creates daemon threads whose names come from a fixed prefix, with an optional numeric suffix
 * taken from an AtomicInteger the caller supplies and may share among factories.
 */
package recaptcha;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final int numbering = 1;
    public final String prefix = "reCaptcha";
    public final AtomicInteger counter;

    public NamedThreadFactory(AtomicInteger counter) {
        this.counter = counter;
    }

    @Override
    public Thread newThread(Runnable r) {
        String name;
        // Because numbering is fixed at 1, every thread is named with the bare prefix and the
        // counter is left unchanged; the numbered form would turn a counter of 2 into the name
        // reCaptcha-3.
        if (this.numbering == 1) {
            name = this.prefix;
        } else {
            name = prefix + "-" + this.counter.incrementAndGet();
        }

        Thread th = new Thread(r, name);
        // Daemon threads do not keep the JVM running once all non-daemon threads have ended.
        th.setDaemon(true);

        return th;
    }
}
