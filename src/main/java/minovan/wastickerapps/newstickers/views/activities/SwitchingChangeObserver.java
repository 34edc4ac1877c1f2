package minovan.wastickerapps.newstickers.views.activities;

import kotlin.jvm.functions.Function1;

/**
 * LiveData observer whose action picks the owning screen's handler. Any action other than 0
 * or 1 goes to CreateStickersActivity.
 */
public final class SwitchingChangeObserver implements androidx.lifecycle.Observer {
    public final int action;
    public final Function1 callback;

    public SwitchingChangeObserver(int action, Function1 callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        // Dispatches to the handler chosen at construction
        switch (this.action) {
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
