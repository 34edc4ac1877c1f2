/*
 * A click listener that routes a click to one of four static handlers picked by action, casting
 * target and argument to the types that handler takes. Action 0 cancels the add-text pack dialog,
 * 1 handles a sticker item tap, 2 opens a pack's see-more view and every other value clears the
 * pack name field. Mismatched objects for a code throw ClassCastException at click time.
 */
package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import minovan.wastickerapps.newstickers.data.models.Sticker;
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs;
import minovan.wastickerapps.newstickers.views.adapters.CreateStickerAdapter;
import minovan.wastickerapps.newstickers.views.adapters.viewholders.LargeOneImageViewHolder;
import minovan.wastickerapps.newstickers.views.fragment.MyStickersFragment;

public final class ClickActionListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public ClickActionListener(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AddTextActivity.onCancelPackDialogClick((androidx.appcompat.app.AlertDialog) target, (AddTextActivity) argument, view);
                break;
            case 1:
                // Target is the Sticker and argument the view holder here, the opposite order from
                // the handler in the other adapter listener's removal case.
                CreateStickerAdapter.AddItemViewHolder.onItemClick((Sticker) target, (CreateStickerAdapter.AddItemViewHolder) argument, view);
                break;
            case 2:
                LargeOneImageViewHolder.onSeeMoreClick((LargeOneImageViewHolder) target, (Packs) argument, view);
                break;
            default:
                // The default needs an EditText target and a TextView argument, the same pairing
                // as the pack-name clearing cases elsewhere.
                MyStickersFragment.clearPackNameField((EditText) target, (TextView) argument, view);
                break;
        }
    }
}
