package minovan.wastickerapps.newstickers.views.activities;

import kotlin.jvm.functions.Function1;

/**
 * LiveData observer whose $selector picks the owning screen's handler. Any selector other than 0
 * or 1 goes to CreateStickersActivity.
 */
public final class SwitchingChangeObserver implements androidx.lifecycle.Observer {
    public final int $selector;
    public final Function1 callback;

    public SwitchingChangeObserver(int i, Function1 booleanCallback) {
        this.$selector = i;
        this.callback = booleanCallback;
    }

    @Override
    public final void onChanged(Object obj) {
        // Dispatches to the handler chosen at construction
        switch (this.$selector) {
            case 0:
                // Only this branch casts the value, so the data observed here must be a Boolean.
                AddTextOnVideoActivity.relayObservedValue(this.callback, (Boolean) obj);
                return;
            case 1:
                CreateNewPackActivity.relayObservedValue(this.callback, obj);
                return;
            default:
                CreateStickersActivity.relayObservedValue(this.callback, obj);
                return;
        }
    }
}
