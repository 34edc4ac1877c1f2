/*
 * Tests the RxJava helper pieces: an open-addressing ObjectHashSet, the SchedulerHooks checks and
 * error reporting, and BaseFuseableObserver with BaseFuseableQueue. Doubler and Source are minimal
 * subclasses: Doubler doubles values, and Source serves items from a deque. reported catches
 * whatever is handed to the thread's uncaught-exception handler. contains repeats the set's probe
 * sequence, so the tests can check slots directly.
 */
package rx.observer

import collections.ObjectHashSet
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import io.reactivex.exceptions.ProtocolViolationException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.observers.TestObserver
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.Callable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import schedulers.SchedulerHooks

class RxPiecesTest {
    /**
     * Doubles both pushed and polled values, refuses fusion by returning 0, and takes its disposed
     * state from upstream.
     */
    private class Doubler(down: Observer<in Int>) : BaseFuseableObserver<Int, Int>(down) {
        override fun onNext(t: Int) = downstream.onNext(t * 2)
        override fun requestFusion(mode: Int) = 0
        override fun poll(): Int? = queue.poll()?.let { it * 2 }
        override fun offer(v1: Int, v2: Int) = throw UnsupportedOperationException()
        override fun isDisposed() = upstream.isDisposed
    }

    private class Source(val items: ArrayDeque<Int>) : BaseFuseableQueue<Int>() {
        var disposed = false
        override fun requestFusion(mode: Int) = 0
        override fun poll() = items.removeFirstOrNull()
        override fun isEmpty() = items.isEmpty()
        override fun clear() = items.clear()
        override fun dispose() { disposed = true }
        override fun isDisposed() = disposed
        override fun offer(v1: Int, v2: Int) = throw UnsupportedOperationException()
        override fun toByte() = toInt().toByte()
        override fun toShort() = toInt().toShort()
    }

    /**
     * Returns the last throwable given to the handler while block ran, or null; the old handler is
     * put back even if block throws.
     */
    private fun reported(block: () -> Unit): Throwable? {
        val thread = Thread.currentThread()
        val old = thread.uncaughtExceptionHandler
        var caught: Throwable? = null
        thread.setUncaughtExceptionHandler { _, e -> caught = e }
        try { block() } finally { thread.uncaughtExceptionHandler = old }
        return caught
    }

    private fun contains(set: ObjectHashSet<Any>, key: Any): Boolean {
        // Must match the set's own scatter; for example, key 0 hashes to 0 and so starts at slot
        // 0.
        val h = key.hashCode() * -0x61c88647
        var i = (h xor (h ushr 16)) and set.mask
        while (true) {
            // An empty slot ends the probe chain, so a key counts as absent once one is reached;
            // this is why removal has to shift later entries back.
            val cur = set.table[i] ?: return false
            if (cur == key) return true
            i = (i + 1) and set.mask
        }
    }

    @Test fun hashSetGrowsAndKeepsProbeChainsWhenRemoving() {
        val set = ObjectHashSet<Any>()
        (0 until 40).forEach { set.add(it); set.add(it) }
        assertEquals(40, set.size)
        assertEquals(63, set.mask)
        for (key in 0 until 40) {
            // Looks up each key's current slot, since earlier shifts may have moved it.
            set.removeAndShift(set.table.indexOf(key), set.mask, set.table)
            assertFalse(contains(set, key))
            (key + 1 until 40).forEach { assertTrue(contains(set, it)) }
        }
        assertEquals(0, set.size)
    }

    @Test fun hooksCheckResultsAndReportErrorsToTheThread() {
        val scheduler = Schedulers.trampoline()
        assertSame(scheduler, SchedulerHooks.requireSchedulerResult(Callable { scheduler }))
        assertThrows(NullPointerException::class.java) { SchedulerHooks.requireSchedulerResult(Callable { null }) }
        val checked = assertThrows(RuntimeException::class.java) { SchedulerHooks.requireSchedulerResult(Callable { throw IOException("x") }) }
        assertTrue(checked.cause is IOException)
        assertThrows(NullPointerException::class.java) { SchedulerHooks.requireRunnable(null) }
        val bug = IllegalStateException()
        // An IllegalStateException reaches the handler unchanged, while an IOException arrives
        // wrapped as undeliverable and null arrives as a NullPointerException.
        assertSame(bug, reported { SchedulerHooks.reportError(bug) })
        assertTrue(reported { SchedulerHooks.reportError(IOException()) } is UndeliverableException)
        assertTrue(reported { SchedulerHooks.reportError(null) } is NullPointerException)
    }

    @Test fun observerForwardsOnceAndReportsLateSignals() {
        val down = TestObserver<Int>()
        val doubler = Doubler(down)
        Observable.range(1, 3).subscribe(doubler)
        down.assertValues(2, 4, 6).assertComplete()
        // After onComplete, an error can't go downstream, so it is reported as undeliverable
        // instead.
        assertTrue(reported { doubler.onError(IOException()) } is UndeliverableException)
        val second = Disposables.empty()
        // A second onSubscribe disposes the new disposable and reports the violation rather than
        // throwing it.
        assertTrue(reported { doubler.onSubscribe(second) } is ProtocolViolationException)
        assertTrue(second.isDisposed)
    }

    @Test fun observerFusesWithAQueueUpstream() {
        val source = Source(ArrayDeque(listOf(1, 2)))
        val doubler = Doubler(TestObserver())
        // Because Source is a queue, onSubscribe keeps it as the fusion queue, so poll, isEmpty
        // and clear act on the deque.
        doubler.onSubscribe(source)
        assertSame(source, doubler.queue)
        // poll takes 1 from the deque and returns 2; the remaining 2 keeps the queue non-empty.
        assertEquals(2, doubler.poll())
        assertFalse(doubler.isEmpty())
        doubler.clear()
        assertTrue(doubler.isEmpty())
        doubler.dispose()
        assertTrue(source.isDisposed())
        // The one-argument offer throws for both the queue and the observer.
        assertThrows(UnsupportedOperationException::class.java) { source.offer(3) }
        assertThrows(UnsupportedOperationException::class.java) { doubler.offer(3) }
    }
}
