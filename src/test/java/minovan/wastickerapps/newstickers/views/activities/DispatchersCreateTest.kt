/*
 * Drives the create screens' listener and observer objects through running activities under
 * Robolectric. Each test opens a screen, taps a view or calls a dispatcher directly, and then
 * checks the dialog, toast, view or started activity that follows. Before each test a fresh Koin
 * graph is built from AppModules, and StickerBook holds a single pack with id p1, which the
 * screens look up through the id extras of their intents. Every activity is opened through open,
 * so stop can close each controller before Koin goes. After taps the tests call idle, so posted
 * main-thread work such as fragment transactions has run before they check the screen.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ui.BitmapHolder
import app.ui.MediaFlags
import app.listeners.ResultListener
import app.listeners.SwitchListener
import app.viewmodels.RemoteConfigViewModel
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.DexterActivity
import di.AppModules
import gif.GifTestSupport.waitFor
import java.io.File
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.Screens
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.views.adapters.EmojiAdapter
import minovan.wastickerapps.newstickers.views.fragment.ActionBottomDialogFragment
import minovan.wastickerapps.newstickers.views.fragment.TextEditorDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stickerbook.StickerBook

/** The dispatcher objects of the create screens, reached from the running screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DispatchersCreateTest {
    /**
     * Robolectric's application, used as the Koin Android context and as the context of every
     * intent built here.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so the rename test's change to this object does
     * not reach later tests; its id p1 matches every pack-id extra below.
     */
    private val pack = StickerPack("p1", "My pack", "Me", null as Uri?, false)

    /**
     * Koin is stopped first because startKoin fails while a global Koin is still running;
     * StickerBook then holds only this test's pack.
     */
    @Before fun start() {
        stopKoin()
        startKoin { androidContext(app); modules(AppModules.koinModules) }
        StickerBook.stickerPacks = arrayListOf(pack)
    }

    /**
     * Holds every controller made by open, so stop can close each one.
     */
    private val opened = ArrayList<ActivityController<*>>()

    /** The screens go, so their observers of process-wide flags go with them. */
    @After fun stop() {
        opened.forEach { it.close() }
        stopKoin()
    }

    /**
     * The controller is recorded before setup, so it is closed even if setup throws; setup takes
     * the activity through create, start and resume and makes it visible.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    /**
     * Runs every task queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Drains the looper after opening, so the list has bound its rows before slot reads them.
     */
    private fun editor(): CreateStickersActivity {
        val intent = Intent(app, CreateStickersActivity::class.java).putExtra("intent_create_own_sticker_pack_id", "p1")
        return open(CreateStickersActivity::class.java, intent).also { idle() }
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !! then
     * fails the test; row 0 carries the pack name and edit icon.
     */
    private fun slot(activity: CreateStickersActivity, position: Int): View =
        activity.findViewById<RecyclerView>(R.id.rv_create_stickers).findViewHolderForAdapterPosition(position)!!.itemView

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun staticSticker(): AddTextOnStaticStickerActivity {
        // The screen takes its image from the BitmapHolder singleton, so the 64 by 64 red bitmap
        // must be set before the activity is created.
        BitmapHolder.getInstance().setBitmap(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        // The id p1 and the position 2, passed as a string, name the p1/2.webp file that the
        // cancel test expects not to exist.
        val intent = Intent(app, AddTextOnStaticStickerActivity::class.java)
            .putExtra("cropImageid", "p1").putExtra("cropImagePos", "2").putExtra("intent_image_type", "Image")
        return open(AddTextOnStaticStickerActivity::class.java, intent)
    }

    /** The pack-name field and its error of the dialog shown last, the error shown. */
    private fun nameAndError(dialog: AlertDialog) =
        dialog.findViewById<EditText>(R.id.et_pack_name)!! to dialog.findViewById<TextView>(R.id.tv_error)!!.apply { visibility = View.VISIBLE }

    /** ActivityLiveDataObserver (0) and FragmentClickListener (1): the editor's rename and back. */
    @Test fun editIconRenamesThePackAndBackReturnsToTheHomeScreen() {
        val activity = editor()
        slot(activity, 0).findViewById<View>(R.id.imv_edit_pack).performClick()
        idle()
        // Once the tap's work has run, the shared loading state must read false.
        assertEquals(false, MediaFlags.lastLoadingState.value)
        val dialog = latestAlert()
        val name = dialog.findViewById<EditText>(R.id.et_pack_name)!!
        val creator = dialog.findViewById<EditText>(R.id.et_creator_name)!!
        assertEquals("My pack", name.text.toString())
        assertEquals("Me", creator.text.toString())
        Screens.save(dialog.window!!.decorView, "pack-rename")
        // A three-character name is refused: after the create tap the error view is visible.
        name.setText("abc")
        dialog.findViewById<View>(R.id.btn_create_pack)!!.performClick()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tv_error)!!.visibility)
        name.setText("Cat pack")
        creator.setText("Ann")
        // With valid fields the dialog closes and the shared pack object itself changes, which the
        // tray row then shows.
        dialog.findViewById<View>(R.id.btn_create_pack)!!.performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals("Cat pack" to "Ann", pack.name to pack.publisher)
        assertEquals("Cat pack", slot(activity, 0).findViewById<TextView>(R.id.pack_name).text.toString())

        // Back finishes the editor with RESULT_OK for the screen that opened it.
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /**
     * DialogClickListener (1) and TrimDialogClickListener (0): a refused media permission explains it,
     * offers Android's settings or closes; a second request while one runs is Dexter's error branch.
     */
    @Test fun refusedMediaPermissionShowsItsDialogAndASecondRequestReportsTheError() {
        val activity = editor()
        slot(activity, 4).findViewById<View>(R.id.add_image).performClick()
        // The add-image tap starts Dexter's activity instead of opening the gallery, and the test
        // captures its intent.
        val dexter = shadowOf(activity).nextStartedActivity
        assertEquals(DexterActivity::class.java.name, dexter.component!!.className)
        // changeIcon asks again while the first request is pending, so Dexter reports
        // REQUEST_ONGOING and the editor shows that name in a toast.
        activity.changeIcon()
        assertEquals(activity.getString(R.string.permission_request_failed, "REQUEST_ONGOING"), ShadowToast.getTextOfLatestToast())

        // Running the captured intent as its own activity lets the test answer the request and
        // refuse every permission asked for.
        val asking = open(DexterActivity::class.java, dexter)
        val requested = shadowOf(asking).lastRequestedPermission
        asking.onRequestPermissionsResult(requested.requestCode, requested.requestedPermissions,
            IntArray(requested.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        val dialog = latestAlert()
        assertEquals(activity.getString(R.string.open_settings), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        // The negative button closes the explanation and opens no gallery fragment.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("GalleryViewFragment"))

        slot(activity, 4).findViewById<View>(R.id.add_image).performClick()
        // Takes the new Dexter intent off the queue, so the settings intent is the next one read
        // at the end.
        shadowOf(activity).nextStartedActivity
        val again = open(DexterActivity::class.java, dexter)
        val second = shadowOf(again).lastRequestedPermission
        again.onRequestPermissionsResult(second.requestCode, second.requestedPermissions,
            IntArray(second.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).nextStartedActivity.action)
    }

    /** ActionClickListener (0) and ActivityChangeObserver (2): the static-sticker screen's create-pack dialog. */
    @Test fun staticStickerScreenAsksANewPacksNameWhoseClearIconEmptiesIt() {
        val activity = staticSticker()
        // The remote config's "create_sticker_int" puts the save interstitial first (no ad fills, so the save goes on).
        GlobalContext.get().get<RemoteConfigViewModel>().remoteConfigLive.value = RemoteConfigModel(create_sticker_int = true)
        assertTrue(activity.showSaveAd)
        // MediaFlags is process-wide, so the finally resets loadingImages even when an assertion
        // fails.
        MediaFlags.loadingImages = true
        try {
            activity.binding.tvSave.performClick()
            idle()
            val dialog = latestAlert()
            val error = dialog.findViewById<TextView>(R.id.tv_error)!!
            // Forced visible so that the clear tap can be seen to hide it.
            error.visibility = View.VISIBLE
            dialog.findViewById<View>(R.id.imv_clear_txt)!!.performClick()
            assertEquals("", dialog.findViewById<EditText>(R.id.et_pack_name)!!.text.toString())
            assertEquals(View.GONE, error.visibility)
            dialog.findViewById<View>(R.id.btn_cancel)!!.performClick()
            idle()
            assertFalse(dialog.isShowing)
            // Cancel writes no sticker: the file named by id p1 and position 2 under filesDir is
            // absent.
            assertFalse(File(activity.filesDir, "p1/2.webp").exists())
        } finally {
            MediaFlags.loadingImages = false
        }
    }

    /** SimpleDialogClickListener (1) and TrimDialogClickListener (1): a video FFmpeg cannot read. */
    @Test fun unreadableVideoOffersTryAgainThenCloses() {
        // A text file with a video extension, which FFmpeg cannot decode.
        val notVideo = File(app.cacheDir, "clip.mp4").apply { writeText("not a video") }
        val editor = editor()
        // With type Animated the editor starts TrimVideoActivity for a result, and that intent is
        // then run as a real activity.
        editor.createStickerIntent(notVideo.absolutePath, "Animated")
        val started = shadowOf(editor).nextStartedActivityForResult
        val activity = open(TrimVideoActivity::class.java, started.intent)
        // The failure dialog appears later, so waitFor polls until one is showing.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val first = latestAlert()
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Try again brings up a new failure dialog, so the wait skips the first one.
        waitFor { ShadowDialog.getLatestDialog() !== first && ShadowDialog.getLatestDialog()?.isShowing == true }
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    /**
     * StickerPackObserver (0): the observed pack fills the tray row; PopupClickListener (0): the rename
     * dialog's clear icon; ResultListener and SwitchListener: a relayed value, and Dexter's error as a toast.
     */
    @Test fun editorShowsTheObservedPackClearsTheRenameFieldAndReportsPermissionErrors() {
        val activity = editor()
        // Given a new pack object, the observer redraws the tray row from it.
        StickerPackObserver(activity, 0).onChanged(StickerPack("p1", "Dog pack", "Me", null as Uri?, false))
        idle()
        assertEquals("Dog pack", slot(activity, 0).findViewById<TextView>(R.id.pack_name).text.toString())
        slot(activity, 0).findViewById<View>(R.id.imv_edit_pack).performClick()
        idle()
        val dialog = latestAlert()
        val (name, error) = nameAndError(dialog)
        PopupClickListener(0, name, error).onClick(dialog.findViewById(R.id.imv_clear_txt))
        assertEquals("" to View.GONE, name.text.toString() to error.visibility)

        // Callback-backed listeners pass each value on unchanged and in call order, whether it
        // arrives through onChanged or onSuccess.
        val got = ArrayList<Any?>()
        ResultListener({ x: Any? -> got.add(x) }, 0).onChanged(pack)
        SwitchListener({ x: Any? -> got.add(x) }, 0).onChanged("available")
        SwitchListener({ x: Any? -> got.add(x) }, 0).onSuccess(7)
        assertEquals(listOf(pack, "available", 7), got)
        // Activity-backed listeners turn a Dexter error into a toast that carries the error's
        // name.
        ResultListener(activity, 0).onError(DexterError.REQUEST_ONGOING)
        assertEquals(activity.getString(R.string.permission_request_failed, "REQUEST_ONGOING"), ShadowToast.getTextOfLatestToast())
        SwitchListener(activity, 0).onError(DexterError.NO_PERMISSIONS_REQUESTED)
        assertEquals(activity.getString(R.string.permission_request_failed, "NO_PERMISSIONS_REQUESTED"), ShadowToast.getTextOfLatestToast())
    }

    /**
     * The static sticker's canvas: StickerPackClickListener (0) opens the emoji sheet, StickerClickListener (1)
     * puts the picked emoji on the canvas, IconsClickListener (0) takes it off, MultiTargetClickListener (0)
     * opens the text editor, ClickActionListener (0) cancels the create-pack dialog.
     */
    @Test fun staticStickerCanvasTakesAndDropsAnEmojiOpensTheTextEditorAndCancelsTheNameDialog() {
        val activity = staticSticker()
        val canvas = activity.binding.cropImageView
        // The child count before the emoji is added is the index the new overlay takes.
        val count = canvas.childCount
        StickerPackClickListener(0, activity, canvas).onClick(activity.findViewById(R.id.ll_add_emoji))
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(ActionBottomDialogFragment.TAG)!!
        val emojis = sheet.requireView().findViewById<RecyclerView>(R.id.rv_emoji).adapter as EmojiAdapter
        // Passing the adapter's own itemClick picks the emoji as a tap in the sheet would, and the
        // sheet is then dismissed.
        StickerClickListener(1, emojis.itemClick, "\uD83D\uDE00").onClick(sheet.requireView())
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(ActionBottomDialogFragment.TAG))
        val overlay = canvas.getChildAt(count)
        assertEquals("\uD83D\uDE00", overlay.findViewById<TextView>(R.id.tvPhotoEditorText).text.toString())
        // The overlay's close icon removes it, so the child count returns to its earlier value.
        IconsClickListener(0, activity, overlay).onClick(overlay.findViewById(R.id.imgPhotoEditorClose))
        assertEquals(count, canvas.childCount)

        MultiTargetClickListener(0, activity, canvas).onClick(activity.findViewById(R.id.ll_add_text))
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("TextEditorDialogFragment") is TextEditorDialogFragment)
        activity.showCreatePackDialog(true)
        val dialog = latestAlert()
        ClickActionListener(0, dialog, activity).onClick(dialog.findViewById(R.id.btn_cancel))
        idle()
        assertFalse(dialog.isShowing)
    }

    /** PackClickListener (0): the clear icon of the GIF screen's create-pack dialog. */
    @Test fun gifScreensNameDialogClearIconEmptiesTheName() {
        val intent = Intent(app, AddTextOnVideoActivity::class.java)
            .putExtra("cropImageIntext", File("stubs/data/gif/green.gif").absolutePath).putExtra("cropImageid", "p1")
        val activity = open(AddTextOnVideoActivity::class.java, intent)
        activity.showCreatePackDialog(true)
        val dialog = latestAlert()
        val (name, error) = nameAndError(dialog)
        // The field starts with the name of the StickerBook pack whose id the intent carries.
        assertEquals("My pack", name.text.toString())
        PackClickListener(0, name, error).onClick(dialog.findViewById(R.id.imv_clear_txt))
        assertEquals("" to View.GONE, name.text.toString() to error.visibility)
    }
}
