/*
 * A LiveData observer that hands each emitted value, together with the stored Kotlin function, to
 * one of four relayObservedValue helpers chosen by kind. Kinds 0, 1 and 2 select fixed screens,
 * and every other value goes to the server category fragment. The value is passed on uncast, so
 * the chosen helper decides how to read it.
 */
package minovan.wastickerapps.newstickers.views.activities;

import androidx.lifecycle.Observer;

import minovan.wastickerapps.newstickers.views.fragment.MyStickersFragment;
import minovan.wastickerapps.newstickers.views.fragment.ServerCatgStickersFragment;

public final class ActivityObserverRouter implements Observer {
    public final int kind;

    /**
     * Never called here. It is only passed through to the helper on each change.
     */
    public final kotlin.jvm.functions.Function1 target;

    public ActivityObserverRouter(int kind, kotlin.jvm.functions.Function1 target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                CreateStickersActivity.relayObservedValue(this.target, obj);
                break;
            case 1:
                TrimVideoActivity.relayObservedValue(this.target, obj);
                break;
            case 2:
                MyStickersFragment.relayObservedValue(this.target, obj);
                break;
            default:
                ServerCatgStickersFragment.relayObservedValue(this.target, obj);
                break;
        }
    }
}
