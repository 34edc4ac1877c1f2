/*
 * Runs the save step for the add-text activity. If the shared image-loading flag is set it opens
 * the create-pack dialog; otherwise it raises the loading state and video flag and starts saving
 * the video. Either way it then sets the shared error event to true.
 */
package minovan.wastickerapps.newstickers.views.activities

import app.ui.MediaFlags
import ui.DebugLogger

internal class SaveVideoAction(private val activity: AddTextOnVideoActivity) : () -> Unit {

    override fun invoke() {
        DebugLogger.d(activity, "AddTextOnVideoActivity", "  showAdForAll  " + MediaFlags.loadingImages)

        if (MediaFlags.loadingImages) {
            activity.showCreatePackDialog(true)
        } else {
            MediaFlags.loadingState.value = true
            MediaFlags.loadingVideos = true
            activity.saveVideo()
        }

        DebugLogger.d(activity, "AddTextOnVideoActivity", "showAdForAll2   " + MediaFlags.errorEvent.value)

        MediaFlags.errorEvent.value = true
    }
}
