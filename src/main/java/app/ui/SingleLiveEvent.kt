package app.ui

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Live data that notifies an observer only once for each value that is set.
 * Only one of several registered observers will receive a given value.
 */
class SingleLiveEvent<T> : androidx.lifecycle.MutableLiveData<T>() {
    /**
     * Shared by every wrapper, so compareAndSet lets exactly one observer take each value; the
     * others see false and skip it.
     */
    val pending = AtomicBoolean(false)

    /**
     * @param owner    The LifecycleOwner controlling whether or not the Observer is notified of published events.
     * @param observer The Observer that will receive notifications of published events.
     */
    public override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Another observer is already attached.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Forward only a pending value, and consume it.
        super.observe(owner, { t: T ->
            if (pending.compareAndSet(true, false)) observer.onChanged(t)
        })
    }

    /**
     * Sets a value that will be delivered to just one observer.
     */
    public override fun setValue(value: T?) {
        // Set before delivering, because the wrapper registered in observe drops any value while this
        // flag is false.
        pending.set(true)
        super.setValue(value)
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
