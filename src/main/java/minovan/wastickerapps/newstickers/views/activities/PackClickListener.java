package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs;
import minovan.wastickerapps.newstickers.views.adapters.LargeImageItemsViewHolder;

/**
 * Two-value click listener. Selector 0 needs an EditText and a TextView; any other value needs a
 * LargeImageItemsViewHolder and a Packs. The casts run at click time, so a wrong pairing surfaces
 * only when tapped.
 */
public final class PackClickListener implements View.OnClickListener {
    public final int action;
    public final Object first;
    public final Object second;

    public PackClickListener(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        // Dispatches to the handler chosen at construction
        switch (this.action) {
            case 0:
                AddTextOnVideoActivity.onClearPackNameClick((EditText) this.first, (TextView) this.second, view);
                return;
            default:
                LargeImageItemsViewHolder.onPackClick((LargeImageItemsViewHolder) this.first, (Packs) this.second, view);
                return;
        }
    }
}
