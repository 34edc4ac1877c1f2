/*
 * A single click listener class that serves five unrelated handlers. The action code picks which
 * static handler onClick calls, and target and argument are cast to that handler's parameter
 * types. A caller must pair each code with objects of the matching types, or the cast throws
 * ClassCastException when the view is clicked. Codes 0 to 3 select fixed handlers, and every other
 * value falls to the gallery folder click.
 */
package minovan.wastickerapps.newstickers.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.FolderItem;

import minovan.wastickerapps.newstickers.data.models.Sticker;
import minovan.wastickerapps.newstickers.views.adapters.CreateStickerAdapter;
import minovan.wastickerapps.newstickers.views.adapters.ShowFoldersInGalleryAdapter;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Its runtime type depends on action. Case 0 needs an EditText, case 1 an
     * AddTextOnStaticStickerActivity, case 2 an AlertDialog, case 3 an AddItemViewHolder and the
     * default a ShowFoldersInGalleryAdapter.
     */
    public final Object target;
    public final Object argument;

    public ActionClickListener(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AddTextActivity.onClearPackNameClick((EditText) target, (TextView) argument, view);
                break;
            case 1:
                AddTextOnStaticStickerActivity.onAddTextClick((AddTextOnStaticStickerActivity) target, (View) argument, view);
                break;
            case 2:
                AddTextOnVideoActivity.onCancelPackDialogClick((androidx.appcompat.app.AlertDialog) target, (AddTextOnVideoActivity) argument, view);
                break;
            case 3:
                // Here argument is passed first and target second, the reverse of the other cases.
                CreateStickerAdapter.AddItemViewHolder.onRemoveClick((Sticker) argument, (CreateStickerAdapter.AddItemViewHolder) target, view);
                break;
            default:
                ShowFoldersInGalleryAdapter.ShowFoldersViewHolder.onFolderClick((ShowFoldersInGalleryAdapter) target, (FolderItem) argument, view);
                break;
        }
    }
}
