package minovan.wastickerapps.newstickers

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/**
 * The start (not a test; README: `mvn -B test -Dtest=Start`): starts the stub server, lets
 * Robolectric boot the Application from the manifest, starts the LAUNCHER activity and follows
 * the app's own navigation with the main looper idle, saving a PNG of each screen under
 * target/screens/. It asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle(seconds: Long = 0) {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
            Thread.sleep(50)
        }
    }

    private fun open(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        idle()
        val name = activity.javaClass.simpleName.removeSuffix("Activity").lowercase()
        println("screen: $name -> " + Screens.save(activity.window.decorView, name))
        return activity
    }

    private fun click(activity: Activity, id: String, waitSeconds: Long = 0): Intent? {
        val view = activity.findViewById<View>(app.resources.getIdentifier(id, "id", app.packageName)) ?: return null
        view.performClick()
        idle(waitSeconds)
        return shadowOf(activity).nextStartedActivity
    }

    /** Saves what a dialog shows, then clicks the view [id] in it (if given). */
    private fun dialog(dialog: android.app.Dialog?, name: String, id: String? = null) {
        val decor = dialog?.window?.decorView ?: return
        println("screen: $name -> " + Screens.save(decor, name))
        if (id != null) decor.findViewById<View>(app.resources.getIdentifier(id, "id", app.packageName))?.performClick()
        idle(2)
    }

    @Test fun run() {
        println("stub server: " + StubServer.start())
        Screens.installProviders(app)
        stubserver.GifRoutes.register()
        // The user allows the gallery when asked.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO)
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
        ).first().activityInfo
        val splash = open(Intent(Intent.ACTION_MAIN).setClassName(app, launcher.name))
        // Start: the splash waits 8 s online before routing.
        val afterSplash = click(splash, "btn_start", 9) ?: return
        var next: Intent? = afterSplash
        val language = open(next!!)
        next = click(language, "tv_done") ?: return
        val home = open(next) as androidx.fragment.app.FragmentActivity
        idle(3)
        // The first-visit intro: its create button opens the category sheet, whose Regular card
        // creates a pack and opens it in the pack editor.
        dialog(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "intro", "ll_create_pack")
        val sheet = home.supportFragmentManager.findFragmentByTag("ModalBottomSheet") as androidx.fragment.app.DialogFragment?
        dialog(sheet?.dialog, "category-sheet", "cl_reg_stickers")
        println("screen: home -> " + Screens.save(home.window.decorView, "home"))
        // The new pack's editor: a tap on the empty slot opens the gallery picker.
        shadowOf(home).nextStartedActivityForResult?.let { open(it.intent) }?.let { editor ->
            val grid = editor.findViewById<androidx.recyclerview.widget.RecyclerView>(id("rv_create_stickers"))
            grid?.findViewHolderForAdapterPosition(3)?.itemView?.findViewById<View>(id("add_image"))?.performClick()
            idle(1)
            val gallery = (editor as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("GalleryViewFragment")
            dialog((gallery as? androidx.fragment.app.DialogFragment)?.dialog, "gallery")
        }
        click(home, "iv_how_to_use")?.let { open(it) }
        // A server pack's row opens its detail screen, whose button downloads the pack.
        home.findViewById<androidx.recyclerview.widget.RecyclerView>(id("rv_server_pack_list"))?.getChildAt(1)
            ?.findViewById<View>(id("container"))?.performClick()
        idle(1)
        shadowOf(home).nextStartedActivityForResult?.let { open(it.intent) }?.let { detail ->
            click(detail, "tv_action", 3)
            println("screen: detail-downloaded -> " + Screens.save(detail.window.decorView, "detail-downloaded"))
        }
        home.findViewById<androidx.viewpager.widget.ViewPager>(id("viewpager")).currentItem = 1
        idle(2)
        println("screen: home-my-stickers -> " + Screens.save(home.window.decorView, "home-my-stickers"))
    }

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)
}
