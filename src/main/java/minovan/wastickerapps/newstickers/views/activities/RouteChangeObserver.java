package minovan.wastickerapps.newstickers.views.activities;

import kotlin.jvm.functions.Function1;

import minovan.wastickerapps.newstickers.views.fragment.MyStickersFragment;
import minovan.wastickerapps.newstickers.views.fragment.ServerStickersFragment;

/**
 * One observer type serves two activities and two fragments, and action picks which receives
 * the change. Values 0 to 2 are explicit, and anything else reaches ServerStickersFragment. The
 * value is passed on as Object.
 */
public final class RouteChangeObserver implements androidx.lifecycle.Observer {
    public final int action;
    public final Function1 callback;

    public RouteChangeObserver(int action, Function1 callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        // Dispatches to the handler chosen at construction
        switch (this.action) {
            case 0:
                MainActivity.relayObservedValue(this.callback, obj);
                return;
            case 1:
                ServerStickerPackDetailActivity.relayObservedValue(this.callback, obj);
                return;
            case 2:
                MyStickersFragment.relayObservedValue(this.callback, obj);
                return;
            default:
                ServerStickersFragment.relayObservedValue(this.callback, obj);
                return;
        }
    }
}
