/*
 * Runs the app's home screen: a two-tab pager of server packs and saved packs, a navigation
 * drawer, a search bar that forwards queries to whichever tab is showing, a small native ad slot,
 * and the entry points for creating a new sticker pack. onCreate builds the view binding by hand
 * before calling super.onCreate, then runs its setup steps in a fixed order that later steps
 * depend on. Pack creation goes from showCreatePackDialog to createPack and into
 * CreatePackViewModel, whose createdPack live data opens CreateStickersActivity. Results from
 * child screens return through onActivityResult and either refresh the saved tab directly or raise
 * MediaFlags live-data signals. The fields searchCheck and isCatgSelected are read and written
 * across several listeners and decide how search and pack creation behave.
 */
package minovan.wastickerapps.newstickers.views.activities

import ads.AdsHelper
import ads.NativeAdFailureHandler
import ads.NativeAdLoadedHandler
import ads.NativeAdLoader
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import app.ui.MediaFlags
import app.ui.StickerListener
import databinding.AdBinding
import databinding.ContentMainBinding
import databinding.DrawerContentBinding
import databinding.MainBinding
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref
import timber.log.Timber
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.PrefsHelper
import app.config.ServerCategoryListener
import stickerbook.StickerBook
import stickerbook.StickerPackStoreUtil
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.utils.requestAdConsent
import minovan.wastickerapps.newstickers.utils.showExitDialog
import minovan.wastickerapps.newstickers.views.adapters.ServerStickerAdapter
import minovan.wastickerapps.newstickers.views.adapters.ViewPagerAdapter
import minovan.wastickerapps.newstickers.views.fragment.CatgBottomSheetDialog
import minovan.wastickerapps.newstickers.views.fragment.ExitDialog
import minovan.wastickerapps.newstickers.views.fragment.LanguageSheetDialog
import minovan.wastickerapps.newstickers.views.fragment.SavedStickerFragment
import minovan.wastickerapps.newstickers.views.fragment.ServerStickersFragment
import app.io.StreamUtils
import ui.DebugLogger
import app.viewmodels.AppPreferenceViewModel
import app.viewmodels.CategoryListHandler
import app.viewmodels.CreatePackViewModel
import app.viewmodels.ServerStickersViewModel
import app.viewmodels.StickerPackViewModel

/**
 * Implements StickerListener, whose stickerAdded hides the loading overlay that updateOldPacks
 * shows, and DrawerLayout.DrawerListener, of which only onDrawerOpened does work. The drawer
 * listener is registered in initView.
 */
@SuppressLint("SetTextI18n")
class MainActivity : BaseActivity(), StickerListener, DrawerLayout.DrawerListener {
    /**
     * Static click handlers take the activity and views as arguments, so any code holding them can
     * invoke them.
     */
    companion object {
        /**
         * Assigned in onCreate, so it holds the most recently created instance. Reading it before
         * any MainActivity has been created throws UninitializedPropertyAccessException.
         */
        lateinit var activityContext: MainActivity
        /**
         * Request code 90 is used by each startActivityForResult call in this class. When it
         * returns with RESULT_OK, onActivityResult switches to the saved tab and refreshes it.
         */
        val MoveFromFragment = 90
        var ratingBarAfterInterstitial = false

        /** The create-pack dialog's Cancel. */
        @JvmStatic
        fun onCancelPackDialogClick(dialog: AlertDialog, activity: MainActivity, view: View) {
            // The dialog is dismissed before the keyboard is hidden, so the keyboard request
            // targets the activity rather than the closing dialog.
            dialog.dismiss()
            StickerUtils.hideKeyboard(activity)
        }

        /** The create-pack dialog's clear icon. */
        @JvmStatic
        fun onClearPackNameClick(etPackName: EditText, tvError: TextView, view: View) {
            // Setting empty text fires the dialog's TextWatcher, which disables the create button
            // and hides the clear icon. The explicit hide of the error on the next line repeats
            // what the watcher already does.
            etPackName.setText("")
            tvError.visibility = View.GONE
        }

        /** The intro dialog's create button: dismissing first stores the seen flag, then the category sheet opens. */
        @JvmStatic
        fun onIntroCategoryClick(dialog: AlertDialog, activity: MainActivity, view: View) {
            dialog.dismiss()
            // Uses the same fragment tag as checkStoragePermission, so both open the same category
            // sheet.
            CatgBottomSheetDialog().show(activity.supportFragmentManager, "ModalBottomSheet")
        }

        @JvmStatic
        fun onCreatePackClick(activity: MainActivity, view: View) {
            // The fab is passed to removeDoubleClick before the dialog opens, and the create
            // button gets the same call. The pack is always requested as neither animated nor
            // private from this path.
            StickerUtils.removeDoubleClick(activity.binding.layoutActivity.fabMain)
            activity.showCreatePackDialog(activity, false, false)
        }

        /** The observer objects' relay of an observed value to the screen's observer. */
        @JvmStatic
        fun relayObservedValue(callback: (Any?) -> Unit, value: Any?) = callback(value)
    }

    /**
     * Kept as a field so that onDestroy can unregister exactly the callback that
     * setNetworkCallback registered.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Set only in setNetworkCallback. It stays null if that step never runs, and onDestroy then
     * skips unregistering.
     */
    private var connectivityManager: ConnectivityManager? = null
    private var banner: RelativeLayout? = null
    /**
     * Built by hand in onCreate before super.onCreate. Every later access through
     * binding.layoutActivity or binding.layoutDrawer depends on that having succeeded.
     */
    private lateinit var binding: MainBinding
    private var coordinateRoot: CoordinatorLayout? = null
    lateinit var fab: ImageView
    /**
     * Holds ServerStickersFragment at index 0 and SavedStickerFragment at index 1, as added in
     * setupViewPager. Search, back and result handling cast getItem(0) and getItem(1) on the
     * assumption that this order holds.
     */
    lateinit var adapter: ViewPagerAdapter
    private lateinit var ivHideSearch: ImageView
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press can never fall inside the exit window.
     */
    private var mBackPressed: Long = 0
    /**
     * Three Koin view models, each resolved lazily on first access. The first access happens after
     * super.onCreate.
     */
    private val homeActivityViewModel: ServerStickersViewModel by viewModel()
    private val viewModelCreateStickerPack: StickerPackViewModel by viewModel()
    private val createNewPackViewModel: CreatePackViewModel by viewModel()
    /**
     * Set by moveToDetail. resumePendingNavigation reopens it only while checkForpacks is true.
     */
    private var detailPack: StickerPack? = null
    /**
     * resumePendingNavigation clears this flag before starting the activity, so a pending reopen
     * runs at most once.
     */
    private var checkForpacks: Boolean = false
    private var packName = ""
    /**
     * Recorded by createPack and later sent as the publisher extra when the createdPack observer
     * opens CreateStickersActivity.
     */
    private var creatorName = ""
    /**
     * Holds the last name produced by getDateTime, which both the prefilled dialog text and the
     * category path use.
     */
    private var completePackName: String? = null
    /**
     * Kept by moveToDetailListPack so that resumePendingNavigation can open the same list again
     * while checkForDeailList is set.
     */
    private var listPack: Packs? = null
    private var checkForDeailList = false
    /**
     * Width in milliseconds of the double-press exit window in onBackPressed.
     */
    private val TIME_INTERVAL: Int = 2000
    /**
     * When true, showCreatePackDialog skips the name dialog and creates a timestamp-named pack at
     * once, and createPack skips hiding the keyboard. The value is also passed to
     * CreateStickersActivity as an extra.
     */
    var isCatgSelected: Boolean = false
    private var animatio: AnimationSet? = null
    /**
     * Filled by the remote-config observer in liveObservers.
     */
    private var remoteConfigModel: RemoteConfigModel? = null
    private lateinit var drawer: DrawerLayout
    var total: String? = null
    lateinit var searchView: SearchView
    lateinit var searchViewContainer: LinearLayout
    /**
     * True while the search bar counts as closed. Only the search icon's open branch sets it to
     * false. hideSearch, onBackPressed and page changes set it back to true, and page changes and
     * back presses act on search only when it is false.
     */
    var searchCheck = true

    private fun addValue(position: Int, value: Int) {
    }

    /**
     * Deletes the pack recorded under the "isPackCreated" and "packId" keys in default shared
     * preferences. Only the flag is checked; the flag itself is not cleared here, so the delete is
     * requested on every launch while it stays true.
     */
    private fun checkPackCreated() {
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("isPackCreated", false)
        ) {
            val packId = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("packId", "")
            viewModelCreateStickerPack.deleteStickerPack(packId!!)
        }
    }

    /**
     * Requests write-storage permission through TedPermission and opens the category sheet once
     * permission is granted. A denial runs an empty handler, leaving only the denied message
     * configured on the builder.
     */
    private fun checkStoragePermission() {
        val listener = object : PermissionListener {
            override fun onPermissionGranted() {
                CatgBottomSheetDialog().show(supportFragmentManager, "ModalBottomSheet")
            }

            override fun onPermissionDenied(deniedPermissions: List<String>) {
            }
        }

        TedPermission.with(this)
            .setPermissionListener(listener)
            .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .check()
    }

    /**
     * Deletes each direct child of the app-specific TrimmedVideo folder. A null folder or a null
     * file listing throws inside the try and is only printed. A child that is itself a non-empty
     * directory is not removed, because File.delete fails on it without throwing.
     */
    private fun clearCacheData() {
        try {
            val vidFileFolder = getExternalFilesDir("TrimmedVideo")!!.absoluteFile
            if (vidFileFolder.isDirectory) {
                val childrens: Array<File> = vidFileFolder.listFiles()!!
                for (child in childrens) {
                    child.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the default-network callback and stores it in networkCallback before returning it, so
     * onDestroy can unregister the same object. onAvailable can fire repeatedly, including right
     * at registration when a network already exists. Each firing asks for ad consent again until
     * the "userAdConsent" flag is stored.
     */
    private fun createNetworkCallback(): ConnectivityManager.NetworkCallback {
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                try {
                    if (!PrefsHelper.getInstance(this@MainActivity).getBoolean("userAdConsent")) {
                        StickerUtils.requestAdConsent(this@MainActivity) {
                        }
                    }
                } catch (e: Exception) {
                    DebugLogger.log(this@MainActivity, "MainActivity", e.message.toString())
                }
            }

            override fun onLost(network: Network) {
                // Network loss only writes a debug log entry.
                DebugLogger.log(this@MainActivity, "MainActivity", "")
            }
        }
        return networkCallback!!
    }

    /**
     * creates a new pack through the create pack view model
     */
    private fun createPack(
        dialog: AlertDialog?,
        pName: String,
        cName: String,
        checkApp: Boolean,
        context: Context,
        isPrivate: Boolean
    ) {
        try {
            // Only the dialog path forces the keyboard open, so the keyboard is hidden only when
            // no category was selected.
            if (!isCatgSelected) {
                val imm: InputMethodManager = context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.toggleSoftInput(
                    0,
                    InputMethodManager.HIDE_IMPLICIT_ONLY or InputMethodManager.HIDE_NOT_ALWAYS
                )
            }

            // Stored before the view model call so that the createdPack observer, which reads
            // creatorName, sees the publisher of this request.
            this.packName = pName
            this.creatorName = cName

            // The pack id is a random integer from 100 to 1000 inclusive, for example "457". The
            // result arrives later through createNewPackViewModel.createdPack, not as a return
            // value.
            createNewPackViewModel.createOverlayWebp(
                (100..1000).shuffled().first().toString(), pName, cName, this,
                isForWidget = false,
                isAnimatedCategorySelected = checkApp,
                isPrivate = isPrivate
            )

            // The dialog is null on the category path. If createOverlayWebp throws, this line is
            // skipped and the dialog stays open while the error is logged.
            dialog?.dismiss()
        } catch (e: Exception) {
            DebugLogger.log(this, "MainActivity", e.message.toString())
        }
    }

    /**
     * Builds a timestamp pack name and also stores it in completePackName. Because hh is a 12-hour
     * field with no AM/PM marker, 14:07:09 and 02:07:09 format the same. The result has 27
     * characters (10 for "MySticker_" plus 17 for the time), which fits the dialog's 4–30 rule.
     */
    private fun getDateTime(): String {
        val time = Calendar.getInstance().time
        val sdf = SimpleDateFormat("dd-MM-yy_hh:mm:ss", Locale.getDefault())
        completePackName = "MySticker_" + sdf.format(time)
        return completePackName as String
    }

    fun checkIsPremium(): Boolean {
        return true
    }

    /**
     * Closes search in the same way onBackPressed does, but only notifies the fragment of the tab
     * currently showing. Resetting searchCheck here lets the next tap on the search icon reopen
     * the bar.
     */
    private fun hideSearch() {
        searchViewContainer.visibility = View.GONE
        searchCheck = true
        searchView.onActionViewCollapsed()
        if (binding.layoutActivity.viewpager.currentItem == 0) {
            (adapter.getItem(0) as ServerStickersFragment).hideSuggestion()
        }
        if (binding.layoutActivity.viewpager.currentItem == 1) {
            (adapter.getItem(1) as SavedStickerFragment).hideSearchList()
        }
    }

    /**
     * Depends on setContentView having already run, because the drawer is found with findViewById
     * rather than through the binding. setActions relies on the ivHideSearch and searchView fields
     * assigned here, so it must run afterwards.
     */
    private fun initView() {
        // Starts loading the locally stored packs before any tab is built.
        homeActivityViewModel.repository.stickerBook.loadStickerPacks()
        ivHideSearch = binding.layoutActivity.ivHideSearch
        searchView = binding.layoutActivity.searchView
        searchViewContainer = binding.layoutActivity.searchViewContiner

        // Clears the search plate background and replaces the close-button icon.
        val searchPlate: View = searchView.findViewById(R.id.search_plate)
        searchPlate.background = null
        val searchClose: ImageView = searchView.findViewById(R.id.search_close_btn)
        searchClose.setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.ic_clear_txt)
        )

        coordinateRoot = binding.layoutActivity.coorMain

        fab = binding.layoutActivity.fabMain
        banner = binding.layoutActivity.adHomeActivity
        setupViewPager(binding.layoutActivity.viewpager)

        drawer = findViewById(R.id.drawer_layout)
        drawer.addDrawerListener(this)

        // The toggle, the drawer's back header and each drawer item all flip the drawer's state.
        // Because items are tapped while it is open, the drawer closes before their action starts.
        binding.layoutActivity.ivNavToggle.setOnClickListener {
            if (drawer.isOpen) {
                drawer.close()
            } else {
                drawer.open()
            }
        }
        binding.layoutActivity.ivHowToUse.setOnClickListener {
            startActivity(Intent(this, HowToUseActivity::class.java))
        }
        // Toggles the search container's visibility. Only opening marks search as active. Closing
        // from here leaves searchCheck as it was. The keyboard is requested in both branches.
        binding.layoutActivity.ivSearch.setOnClickListener {
            if (searchViewContainer.visibility == View.VISIBLE) {
                searchViewContainer.visibility = View.GONE
            } else {
                searchViewContainer.visibility = View.VISIBLE
                searchCheck = false
            }
            searchViewContainer.requestFocus()
            StickerUtils.showSoftKeyboard(this)
        }

        binding.layoutDrawer.llPrivacy.setOnClickListener {
            if (drawer.isOpen) {
                drawer.close()
            } else {
                drawer.open()
            }
            // Opens the privacy policy page through a browsable VIEW intent.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse("https://stickers.example/privacy-policy")
            startActivity(intent)
        }
        binding.layoutDrawer.ivHeadBack.setOnClickListener {
            if (drawer.isOpen) {
                drawer.close()
            } else {
                drawer.open()
            }
        }
        binding.layoutDrawer.llRateUs.setOnClickListener {
            if (drawer.isOpen) {
                drawer.close()
            } else {
                drawer.open()
            }
            // Opens the store listing built from this app's package name.
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        binding.layoutDrawer.llShare.setOnClickListener {
            if (drawer.isOpen) {
                drawer.close()
            } else {
                drawer.open()
            }
            // Shares a plain-text message through a chooser, with the app name as the subject and
            // the share text followed by the app link as the body.
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            val shareMessage = "\n" + getString(R.string.see_in_whatsapp) + "\n\n"
            intent.putExtra(Intent.EXTRA_TEXT, "$shareMessage https://link.example/sticker-app")
            startActivity(Intent.createChooser(intent, getString(R.string.choss_app)))
        }
        binding.layoutDrawer.llHow.setOnClickListener {
            if (drawer.isOpen) {
                drawer.close()
            } else {
                drawer.open()
            }
            startActivity(Intent(this, HowToUseActivity::class.java))
        }
        // Opens the language picker. A confirmed choice is saved and the app is restarted.
        binding.layoutDrawer.llSelectLanguage.setOnClickListener {
            selectLanguageDialog()
        }
    }


    private fun liveObservers() {
        // DebugLogger.canShowAds decides whether the small native slot is loaded or hidden. While
        // an ad loads, the shimmer placeholder runs. The success handler receives a Ref holder and
        // the container for the loaded ad. The failure handler receives the shimmer and the
        // container so it can tidy up both.
        if (DebugLogger.canShowAds(this)) {
            val homeBottomNativeBinding = binding.layoutActivity.nativeSmallAdLayout
            DebugLogger.beVisible(homeBottomNativeBinding.adFrameLayout)
            val adContainer = binding.layoutActivity.nativeSmallAdLayout.adFrameLayout
            val adUnitId = getString(R.string.home_bottom_native)
            val shimmer: ShimmerFrameLayout? =
                binding.layoutActivity.nativeSmallAdLayout.shimmerContainerSetting
            shimmer?.visibility = View.VISIBLE
            shimmer?.startShimmer()
            val loadedAd = Ref.ObjectRef<NativeAd>()
            val builder = AdLoader.Builder(this, adUnitId)
            builder.forNativeAd(NativeAdLoadedHandler(this, loadedAd, false, adContainer))
            // Video ads in this slot start muted.
            val adOptions = NativeAdOptions.Builder()
                .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                .build()
            builder.withNativeAdOptions(adOptions)
            val adLoader = builder.withAdListener(NativeAdFailureHandler(shimmer, this, adContainer)).build()
            adLoader.loadAd(AdRequest.Builder().build())
        } else {
            val homeBottomNativeBinding = binding.layoutActivity.nativeSmallAdLayout
            DebugLogger.beInVisible(homeBottomNativeBinding.adFrameLayout)
        }

        val packRepository = createNewPackViewModel.repository
        packRepository.getRemoteConfig()
        // The config is pushed into the live data before the observer is attached. LiveData then
        // delivers this value to the observer once the activity reaches the started state. A null
        // config throws inside the observer.
        createNewPackViewModel.remoteConfig.value = packRepository.getRemoteConfig()
        createNewPackViewModel.remoteConfig.observe(this) { config ->
            remoteConfigModel = config!!
            DebugLogger.log(
                this,
                "MainActivity",
                "remoteConfigModel " + config.home_native
            )
            config.home_native
        }

        // The fetch is told whether the device is online at this moment.
        homeActivityViewModel.fetchServerStickers(StickerUtils.isNetworkConnected(this@MainActivity))

        // without a connection the server packs are fetched only if a first result was already stored
        val isOnline = StickerUtils.isNetworkConnected(this@MainActivity)
        val homeRepository = homeActivityViewModel.repository
        // When offline and no first server result was ever stored, the screen goes straight to the
        // error state. Otherwise the category list is read once from the database node named by
        // link_url and passed to CategoryListHandler.
        if (!isOnline && !homeRepository.sharedPrefs.getBoolean(
                homeRepository.resources.getString(R.string.firstTimeServerResult)
            )
        ) {
            homeActivityViewModel.errorLive.value = true
        } else {
            val categoryListHandler = CategoryListHandler(homeActivityViewModel)
            val linkUrl = homeRepository.resources.getString(R.string.link_url)
            homeRepository.databaseReference.child(linkUrl).getKey()
            homeRepository.databaseReference.child(homeRepository.resources.getString(R.string.link_url))
                .addListenerForSingleValueEvent(ServerCategoryListener(categoryListHandler))
        }

        //first time visible intro dialog
        val layoutRepository = homeActivityViewModel.repository
        // The intro dialog shows until the firstTimelayoutCheck flag is stored. That flag is
        // written in the dialog's dismiss listener, so any form of dismissal counts as seen.
        val firstTimeShowResult = layoutRepository.sharedPrefs.getBoolean(
            layoutRepository.resources.getString(R.string.firstTimelayoutCheck)
        )
        if (!firstTimeShowResult) {
            showFirstTimeDialog()
        }

        val tabSelectionCallBack = MediaFlags.openSavedTab

        // Another screen can request the saved tab by posting true to openSavedTab. The activity
        // switches pages and reports the switch through savedTabOpened. A null value throws at the
        // non-null assertion.
        tabSelectionCallBack.observe(this) {
            if (it!!) {
                binding.layoutActivity.viewpager.currentItem = 1
                MediaFlags.savedTabOpened.value = true
            }
        }
    }

    /**
     * Loads a native ad with muted video and the AdChoices icon placed top-left. It fills the
     * given view through populateUnifiedNativeAdView and makes the view visible only if it was
     * GONE. A load failure is only logged.
     */
    private fun Activity.loadNativeBanner(
        nativeAdView: NativeAdView,
        nativeId: String,
        onAdLoaded: () -> Unit,
    ) {
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
            .build()

        AdLoader.Builder(applicationContext, nativeId)
            .forNativeAd { nativeAd ->
                populateUnifiedNativeAdView(this, nativeAd, nativeAdView)
                if (nativeAdView.visibility == View.GONE) {
                    nativeAdView.visibility = View.VISIBLE
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    DebugLogger.log(
                        this@loadNativeBanner,
                        "MainActivity",
                        "onAdFailedToLoad " + adError.message
                    )
                }
            })
            .withNativeAdOptions(adOptions)
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /**
     * Looks up the asset views with activity.findViewById rather than inside adView, so they must
     * exist in the activity's current layout. Headline and body text are set before the null
     * checks. A missing headline, call to action or icon turns its view INVISIBLE, which keeps its
     * space. setNativeAd is called last, after every asset view is registered. Any failure, such
     * as a view of the wrong type, is logged and the ad is left unattached.
     */
    private fun populateUnifiedNativeAdView(
        activity: Activity,
        nativeAd: NativeAd,
        adView: NativeAdView,
    ) {
        try {
            adView.headlineView = activity.findViewById(R.id.tv_ad_title)
            adView.bodyView = activity.findViewById(R.id.tv_ad_body)
            adView.callToActionView = activity.findViewById(R.id.btn_click)
            adView.callToActionView?.isSelected = true
            adView.iconView = activity.findViewById(R.id.icon_ad)

            (adView.headlineView as TextView).text = nativeAd.headline
            (adView.bodyView as TextView).text = nativeAd.body

            if (nativeAd.headline == null) {
                adView.headlineView?.visibility = View.INVISIBLE
            } else {
                adView.headlineView?.visibility = View.VISIBLE
                (adView.headlineView as TextView).text = nativeAd.headline
            }
            if (nativeAd.callToAction == null) {
                adView.callToActionView?.visibility = View.INVISIBLE
            } else {
                adView.callToActionView?.visibility = View.VISIBLE
                (adView.callToActionView as Button).text = nativeAd.callToAction
            }
            if (nativeAd.icon == null) {
                adView.iconView?.visibility = View.INVISIBLE
            } else {
                // Loads the icon drawable through Glide with high priority and center-inside
                // scaling. Both listener callbacks return false, so Glide still applies the image
                // or the failure itself.
                Glide.with((adView.iconView as ImageView).context.applicationContext)
                    .load(nativeAd.icon?.drawable)
                    .priority(Priority.HIGH)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .apply(RequestOptions.centerInsideTransform())
                    .into(adView.iconView as ImageView)
                adView.iconView?.visibility = View.VISIBLE
            }
            adView.setNativeAd(nativeAd)
        } catch (e: Exception) {
            DebugLogger.log(activity, "MainActivity", "setNativeAd " + e.message)

        }

    }

    /**
     * Replays a navigation that was deferred. It opens CreateStickersActivity for detailPack when
     * checkForpacks is set, then opens listPack's list when checkForDeailList is set. Each flag is
     * cleared before its navigation starts, so each navigation runs at most once per setting.
     */
    private fun resumePendingNavigation() {

        if (checkForpacks && detailPack != null) {
            checkForpacks = false
            val myIntent = Intent(
                this,
                CreateStickersActivity::class.java
            )
            myIntent.putExtra(
                "intent_create_own_sticker_pack_id",
                detailPack!!.identifier
            )
            myIntent.putExtra(
                "intent_create_own_sticker_pack_name",
                detailPack!!.name
            )
            myIntent.putExtra(
                "intent_create_own_sticker_pack_publasher",
                detailPack!!.publisher
            )
            myIntent.putExtra("activity", "Main")

            startActivityForResult(myIntent, MoveFromFragment)
        }
        if (checkForDeailList) {
            if (listPack != null) {
                checkForDeailList = false
                StickerUtils.openStickerPackList(this, listPack!!)
            }

        }
    }

    /**
     * Finishes every activity in this task first, then starts the launcher intent. Passing zero to
     * overridePendingTransition suppresses the switch animation.
     */
    private fun restartApp() {
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        finishAffinity()
        startActivity(intent)
        overridePendingTransition(0, 0) // Disable activity transition animation
    }


    // Show dialog to select language
    private fun selectLanguageDialog() {
        // Resolved lazily by Koin and first used only when the user confirms a language.
        val languageViewModel: AppPreferenceViewModel by inject()
        // Create and show the language bottom sheet dialog
        val bottomSheetFragment = LanguageSheetDialog().apply {
            onConfirm = { selectLanguage ->
                languageViewModel.appPreference.prefs.edit()
                    .putString("phone_languages", selectLanguage)
                    .apply() // Save the selected language
                restartApp() // Restart the app to apply changes
            }
        }
        bottomSheetFragment.show(supportFragmentManager, "LanguageBottomSheet") // Show the dialog
    }


    /**
     * method to define the click listener of the home activit widgets
     */
    private fun setActions() {
        binding.layoutActivity.fabMain.setOnClickListener { onCreatePackClick(this, it) }
        // Closing search this way also clears the home searching flag, which the other close paths
        // leave untouched.
        ivHideSearch.setOnClickListener {
            hideSearch()
            MediaFlags.isHomeSearching = false
        }

        // Submissions go to the fragment of the visible tab. Index 0 requires at least one
        // fragment and index 1 at least two. Returning true marks the submit as handled, so
        // SearchView performs no default action.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                if (binding.layoutActivity.viewpager.currentItem == 0) {
                    if (adapter.count > 0) {
                        try {
                            (adapter.getItem(0) as ServerStickersFragment).submitPack(query)
                        } catch (e: Exception) {
                            DebugLogger.log(
                                this@MainActivity,
                                "MainActivity",
                                e.message.toString()
                            )
                        }
                    }
                } else if (binding.layoutActivity.viewpager.currentItem == 1) {
                    if (adapter.count > 1) {
                        try {
                            (adapter.getItem(1) as SavedStickerFragment).submitPack(query)
                        } catch (e: Exception) {
                            DebugLogger.log(this@MainActivity, "MainActivity", e.message.toString())
                        }
                    }
                }
                return true
            }

            // On the home tab, only non-empty text sets isHomeSearching, and nothing in this
            // listener clears it. On the saved tab, isSavedSearching is set for any text, empty
            // included, and the fragment is called without a count check. Errors in either branch
            // are logged.
            override fun onQueryTextChange(newText: String): Boolean {
                if (binding.layoutActivity.viewpager.currentItem == 0) {
                    if (adapter.count > 0) {
                        try {
                            if (newText.isNotEmpty())
                                MediaFlags.isHomeSearching = true
                            (adapter.getItem(0) as ServerStickersFragment).searchPacks(newText)
                        } catch (e: Exception) {
                            DebugLogger.log(
                                this@MainActivity,
                                "MainActivity",
                                e.message.toString()
                            )
                        }
                    }
                } else if (binding.layoutActivity.viewpager.currentItem == 1) {
                    try {
                        MediaFlags.isSavedSearching = true
                        (adapter.getItem(1) as SavedStickerFragment).searchQuery(newText)
                    } catch (e: Exception) {
                        DebugLogger.log(this@MainActivity, "MainActivity", e.message.toString())
                    }
                }
                return true
            }

        })

    }


    /**
     * Registers the callback for the system default network. Called once from onCreate.
     */
    private fun setNetworkCallback() {
        val connectivityService =
            getSystemService(Context.CONNECTIVITY_SERVICE)
        connectivityManager =
            connectivityService as ConnectivityManager
        connectivityManager!!.registerDefaultNetworkCallback(createNetworkCallback())
    }

    /** The network callback holds this activity, so it goes with it. */
    override fun onDestroy() {
        // Nothing is unregistered when registration never ran, because both fields are then null.
        networkCallback?.let { connectivityManager?.unregisterNetworkCallback(it) }
        super.onDestroy()
    }


    /**
     * Each page change rebuilds both tabs' custom views. The selected tab gets its "selected" icon
     * with colorSecondaryDark, and the other tab gets the grey #66676b. At start-up the home tab
     * keeps the layout's default icon and title, while the gallery tab is set up in the unselected
     * style.
     */
    private fun setupViewPager(viewPager: ViewPager) {

        adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(ServerStickersFragment(), getString(R.string.home_key))
        adapter.addFragment(SavedStickerFragment(), getString(R.string.gallery_key))


        viewPager.adapter = adapter
        binding.layoutActivity.tabs.setupWithViewPager(viewPager)

        val homeTab = LayoutInflater.from(this).inflate(R.layout.new_custom_tab, null)
        val homeTabItem = binding.layoutActivity.tabs.getTabAt(0)
        homeTabItem!!.customView = homeTab


        val galleryTab = LayoutInflater.from(this).inflate(R.layout.new_custom_tab, null)
        galleryTab.findViewById<ImageView>(R.id.iv_icon)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_emoji_happy
                )
            )
        val tvTitle = galleryTab.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "My Stickers"
        tvTitle.setTextColor(
            Color.parseColor("#66676b")
        )
        val galleryTabItem = binding.layoutActivity.tabs.getTabAt(1)
        galleryTabItem!!.customView = galleryTab

        // Switching pages while search is open (searchCheck false) closes the bar and clears both
        // fragments' search state. Position 0 also calls hideSuggestion in every case, even when
        // search was closed.
        binding.layoutActivity.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // This method will be invoked when a new page become selected.
            override fun onPageSelected(position: Int) {

                when (position) {
                    0 -> try {
                        if (!searchCheck) {
                            searchViewContainer.visibility = View.GONE
                            (adapter.getItem(1) as SavedStickerFragment).hideSearchList()
                            (adapter.getItem(0) as ServerStickersFragment).hideSuggestion()
                            searchCheck = true
                            searchView.onActionViewCollapsed()
                        }

                        (adapter.getItem(0) as ServerStickersFragment).hideSuggestion()
                        // Clearing both custom views before setting new ones detaches the old tab
                        // views before replacements are attached.
                        binding.layoutActivity.tabs.getTabAt(0)!!.customView = null
                        binding.layoutActivity.tabs.getTabAt(1)!!.customView = null


                        val homeItem =
                            LayoutInflater.from(this@MainActivity).inflate(
                                R.layout.new_custom_tab, null
                            )
                        val homeIcon = homeItem.findViewById<ImageView>(R.id.iv_icon)
                        homeIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@MainActivity,
                                R.drawable.ic_home_icon_selected
                            )
                        )
                        DrawableCompat.setTint(
                            homeIcon.drawable,
                            ContextCompat.getColor(
                                this@MainActivity,
                                R.color.colorSecondaryDark
                            )
                        )
                        binding.layoutActivity.tabs.getTabAt(0)!!.customView = homeItem

                        val galleryTab =
                            LayoutInflater.from(this@MainActivity).inflate(
                                R.layout.new_custom_tab, null
                            )
                        galleryTab.findViewById<ImageView>(R.id.iv_icon)
                            .setImageDrawable(
                                ContextCompat.getDrawable(
                                    this@MainActivity,
                                    R.drawable.ic_emoji_happy
                                )
                            )
                        val tvTitle = galleryTab.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "My Stickers"
                        tvTitle.setTextColor(
                            Color.parseColor("#66676b")
                        )
                        binding.layoutActivity.tabs.getTabAt(1)!!.customView = galleryTab

                    } catch (e: Exception) {
                        DebugLogger.log(this@MainActivity, "MainActivity", "error " + e.message)
                    }
                    1 -> try {
                        if (!searchCheck) {
                            searchViewContainer.visibility = View.GONE
                            searchCheck = true
                            searchView.onActionViewCollapsed()
                            (adapter.getItem(0) as ServerStickersFragment).hideSuggestion()
                            (adapter.getItem(1) as SavedStickerFragment).hideSearchList()
                        }
                        binding.layoutActivity.tabs.getTabAt(0)!!.customView = null
                        binding.layoutActivity.tabs.getTabAt(1)!!.customView = null


                        val homeTab =
                            LayoutInflater.from(this@MainActivity).inflate(
                                R.layout.new_custom_tab, null
                            )

                        val homeIcon = homeTab.findViewById<ImageView>(R.id.iv_icon)
                        homeIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@MainActivity,
                                R.drawable.ic_home_icon_selected
                            )
                        )
                        // In the position-1 branch, the home icon keeps its selected drawable but
                        // is tinted grey to look unselected.
                        DrawableCompat.setTint(
                            homeIcon.drawable,
                            Color.parseColor("#66676b")
                        )
                        val tvTitle1 = homeTab.findViewById<TextView>(R.id.tv_title)
                        tvTitle1.text = "Home"
                        tvTitle1.setTextColor(
                            Color.parseColor("#66676b")
                        )
                        binding.layoutActivity.tabs.getTabAt(0)!!.customView = homeTab

                        val galleryTab =
                            LayoutInflater.from(this@MainActivity).inflate(
                                R.layout.new_custom_tab, null
                            )
                        galleryTab.findViewById<ImageView>(R.id.iv_icon)
                            .setImageDrawable(
                                ContextCompat.getDrawable(
                                    this@MainActivity,
                                    R.drawable.ic_emoji_happy_selected
                                )
                            )
                        val tvTitle = galleryTab.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "My Stickers"
                        tvTitle.setTextColor(
                            ContextCompat.getColor(
                                this@MainActivity,
                                R.color.colorSecondaryDark
                            )
                        )
                        binding.layoutActivity.tabs.getTabAt(1)!!.customView = galleryTab

                    } catch (e: Exception) {
                        DebugLogger.log(this@MainActivity, "MainActivity", "error " + e.message)
                    }
                }

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // to keep these number of fragment in view pager to prevent fragment to be recreated.
        viewPager.offscreenPageLimit = 2
    }

    /**
     * Shows the cancelable intro dialog with an animated GIF banner. Its dismiss listener stores
     * the seen flag. After 1000 ms it hides the first-time overlay and shows the main content,
     * unless the activity is finishing by then.
     */
    private fun showFirstTimeDialog() {
        val dialogBuilder = AlertDialog.Builder(this).apply {
            setCancelable(true)
        }
        val bottomSheetView = LayoutInflater.from(this)
            .inflate(R.layout.layout_intro_dialog, null, false)
        val llCreatePack = bottomSheetView.findViewById<LinearLayout>(R.id.ll_create_pack)
        val banner = bottomSheetView.findViewById<ImageView>(R.id.iv_banner)

        Glide.with(this)
            .asGif()
            .load(R.drawable.intro)
            .placeholder(R.drawable.intro)
            .centerCrop()
            .into(banner)

        val newTag = bottomSheetView.findViewById<ImageView>(R.id.iv_new_tag)
        newTag.setImageResource(R.drawable.ic_new_tag_intro)


        dialogBuilder.setView(bottomSheetView)
        val bottomSheetDialog = dialogBuilder.create()

        bottomSheetDialog.show()

        try {
            val displayMetrics = DisplayMetrics()
            // The dialog width is 85% of the display width, so a 1080-pixel-wide display gives a
            // 918-pixel dialog. The layout is set after show(), once the dialog window exists.
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            bottomSheetDialog.window!!.setLayout(
                (width * 0.85).toInt(),
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            bottomSheetDialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            DebugLogger.log(this, "MainActivity", e.message.toString())
        }
        // The window background is made transparent so that only the inflated layout's own shape
        // is visible.
        bottomSheetDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        bottomSheetDialog.setOnDismissListener {
            val repository = homeActivityViewModel.repository
            repository.sharedPrefs.putBoolean(
                repository.resources.getString(R.string.firstTimelayoutCheck),
                true
            )
            // The delayed task holds the activity for up to one second. The isFinishing check
            // keeps it from changing views of an activity that is closing.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!isFinishing) {
                    binding.layoutActivity.firsTimeCheck.visibility = View.GONE
                    binding.layoutActivity.coorMain.visibility = View.VISIBLE
                }
            }, 1000)
        }

        llCreatePack.setOnClickListener { onIntroCategoryClick(bottomSheetDialog, this, it) }
    }

    /**
     * With a category selected, creates a pack immediately with a timestamp name and the publisher
     * "Sticker Studio". Otherwise it shows a name dialog prefilled with the same kind of timestamp
     * and forces the keyboard open. The context must be a MainActivity for sizing; any other
     * context makes the sizing step fail, and that failure is only logged.
     */
    fun showCreatePackDialog(context: Context, isAnimated: Boolean, isPrivate: Boolean) {
        try {
            if (isCatgSelected) {
                createPack(null, getDateTime(), "Sticker Studio", isAnimated, context, isPrivate)
            } else {
                val dialogBuilder = AlertDialog.Builder(context).apply {
                    setCancelable(true)
                }
                val dialogView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_create_sticker_pack_popup, null, false)
                val ivClearText = dialogView.findViewById<ImageView>(R.id.imv_clear_txt)
                val btnCancel: View = dialogView.findViewById<Button>(R.id.btn_cancel)
                val btnCreatePack = dialogView.findViewById<Button>(R.id.btn_create_pack)
                val etPackName = dialogView.findViewById<EditText>(R.id.et_pack_name)
                val tvError = dialogView.findViewById<TextView>(R.id.tv_error)
                dialogBuilder.setView(dialogView)
                val dialog = dialogBuilder.create()
                dialog.show()
                try {
                    val displayMetrics = DisplayMetrics()
                    (context as MainActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                    val width = displayMetrics.widthPixels
                    dialog.window!!.setLayout(
                        (width * 0.85).toInt(),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
                } catch (e: Exception) {
                    Timber.tag("TAG").d("showCreatePackDialog: ")
                }
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The prefilled name is non-empty, so the clear icon starts visible and the create
                // button keeps its enabled state until the first edit.
                etPackName.setText(getDateTime())
                etPackName.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm!!.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                ivClearText.visibility = View.VISIBLE
                etPackName.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    // Any edit hides the error. Empty text disables the create button and hides
                    // the clear icon.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        tvError.visibility = View.GONE
                        btnCreatePack.isEnabled = !s.isNullOrEmpty()
                        ivClearText.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                })
                ivClearText.setOnClickListener { onClearPackNameClick(etPackName, tvError, it) }
                // Cancel receives this activity rather than the context argument, so the keyboard
                // hidden is this activity's.
                btnCancel.setOnClickListener { onCancelPackDialogClick(dialog, this, it) }
                btnCreatePack.setOnClickListener {
                    StickerUtils.removeDoubleClick(btnCreatePack!!)
                    // pack names must have 4 to 30 characters
                    if (etPackName.text.trim().length >= 4 && etPackName.text.trim().length <= 30) {
                        createPack(
                            dialog,
                            etPackName.text.trim().toString(),
                            "Sticker Studio",
                            isAnimated,
                            context,
                            isPrivate
                        )
                    } else {
                        tvError.visibility = View.VISIBLE
                        etPackName.requestFocus()
                    }
                }
            }
        } catch (e: Exception) {
            DebugLogger.log(this, "MainActivity", e.message.toString())
        }
    }

    /**
     * Uses request code 90, so a RESULT_OK return refreshes the saved tab like the other create
     * flows do.
     */
    fun startCreatePackButton() {
        startActivityForResult(
            Intent(
                this@MainActivity, CreateNewPackActivity::class.java
            ), MoveFromFragment
        )
    }

    // move to stciker detail page activity for whatsapp.
    fun moveToDetail(pack: StickerPack) {
        // Remembered so that resumePendingNavigation can reopen the same pack later. The extras
        // use the same keys as the createdPack observer in onCreate, plus the pack's animated flag
        // as the type.
        detailPack = pack
        val myIntent = Intent(
            this,
            CreateStickersActivity::class.java
        )
        myIntent.putExtra(
            "intent_create_own_sticker_pack_id", pack.identifier
        )
        myIntent.putExtra(
            "intent_create_own_sticker_pack_name", pack.name
        )
        myIntent.putExtra(
            "intent_create_own_sticker_pack_type", pack.isAnimatedCatgSelect()
        )
        myIntent.putExtra(
            "intent_create_own_sticker_pack_publasher", pack.publisher
        )

        myIntent.putExtra("activity", "Main")
        startActivityForResult(myIntent, MoveFromFragment)
    }

    /**
     * listPack is kept so resumePendingNavigation can reopen its detail screen.
     */
    fun moveToDetailListPack(adapterpack: Packs) {
        listPack = adapterpack
        StickerUtils.openStickerPackList(this, adapterpack)
    }


    /**
     * Hides the overlay shown by updateOldPacks and stores isDataUpdated, so the old-pack pass is
     * skipped on later launches.
     */
    override fun stickerAdded() {
        val loading = binding.layoutActivity.flLoading
        StickerUtils.hide(loading)
        homeActivityViewModel.repository.sharedPrefs.putBoolean("isDataUpdated", true)
    }

    /**
     * Each back press does exactly one thing, checked in this order: close the drawer, close an
     * open search, return to the first tab, then one of the exit paths. The isInitialized checks
     * cover the case where onCreate's setup threw before these fields were assigned.
     */
    override fun onBackPressed() {


        if (this::drawer.isInitialized && drawer.isOpen) {
            drawer.close()
        } else if (this::searchViewContainer.isInitialized && searchViewContainer.visibility == View.VISIBLE && !searchCheck) {
            searchViewContainer.visibility = View.GONE
            searchCheck = true
            searchView.onActionViewCollapsed()

            try {
                if (this::adapter.isInitialized && adapter.getItem(0) != null) {
                    (adapter.getItem(0) as ServerStickersFragment).hideSuggestion()
                }
                if (this::adapter.isInitialized && adapter.getItem(1) != null) {
                    (adapter.getItem(1) as SavedStickerFragment).hideSearchList()
                }
            } catch (e: Exception) {
                DebugLogger.log(this, "MainActivity", e.message.toString())

            }
        } else {
            val viewPager: ViewPager? = binding.layoutActivity.viewpager
            if (viewPager != null && viewPager.currentItem != 0) {
                binding.layoutActivity.viewpager.currentItem = 0
            } else if (!PrefsHelper.getInstance(applicationContext).getBoolean("ratting_check")) {
                StickerUtils.showExitDialog(this, this, false)
            } else if (NativeAdLoader.nativeAd != null) {
                val dialog = ExitDialog()
                dialog.show(supportFragmentManager, "")
            } else {
                // Otherwise defer to system default behavior.
                if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                    super.onBackPressed()
                    return
                }
                Toast.makeText(this, "Tap again to exit", Toast.LENGTH_SHORT).show()
                mBackPressed = System.currentTimeMillis()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == MoveFromFragment) {
                try {

                    // With both tabs present, the screen moves to the saved tab. savedTabOpened is
                    // reset only when the move actually happens, and the saved list is then
                    // refreshed. Otherwise other screens are told through refreshPacks. Errors
                    // such as a failed cast are logged.
                    if (adapter.getAllFragment().size == 2 && adapter.getItem(1) is SavedStickerFragment) {
                        if (binding.layoutActivity.viewpager.currentItem != 1) {
                            binding.layoutActivity.viewpager.currentItem = 1
                            MediaFlags.savedTabOpened.value = false
                        }
                        (adapter.getItem(1) as SavedStickerFragment).refreshList()
                    } else {
                        MediaFlags.refreshPacks.value = true
                    }

                } catch (e: Exception) {
                    DebugLogger.log(this, "MainActivity", "error " + e.message)
                }
            } else if (requestCode == ServerStickerPackDetailActivity.ADD_PACK && resultCode == RESULT_OK) {
                // Records that a pack was added to WhatsApp, then signals both the addition and a
                // pack refresh.
                PrefsHelper.getInstance(applicationContext).putBoolean("pack_add_to_whatsapp", true)
                MediaFlags.packAddedToWhatsApp.value = true
                MediaFlags.refreshPacks.value = true
            } else if (requestCode == ServerStickerAdapter.ActivityResultCode) {
                // A pack downloaded or added from its detail screen: both tabs reload the packs.
                homeActivityViewModel.loadStickerPacks()
                MediaFlags.refreshPacks.value = true
            }
        }
    }

    /**
     * Views are looked up one by one from the inflated activity_main. A missing required view
     * throws NullPointerException naming its resource, before super.onCreate runs, so the activity
     * fails to start. Views that are checked but not stored are only required to exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // bind the views of activity_main, failing on the first missing one
        val root = layoutInflater.inflate(R.layout.activity_main, null, false)
        val drawerLayout = root as DrawerLayout
        val layoutActivity = ViewBindings.findChildViewById<View>(root, R.id.layout_activity)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.layout_activity))
        val adHomeActivity = ViewBindings.findChildViewById<RelativeLayout>(layoutActivity, R.id.ad_home_activity)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.ad_home_activity))
        ViewBindings.findChildViewById<LottieAnimationView>(layoutActivity, R.id.animationView)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.animationView))
        ViewBindings.findChildViewById<AppBarLayout>(layoutActivity, R.id.appbarlayout)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.appbarlayout))
        val coorMain = ViewBindings.findChildViewById<CoordinatorLayout>(layoutActivity, R.id.coor_main)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.coor_main))
        val fabMain = ViewBindings.findChildViewById<ImageView>(layoutActivity, R.id.fab_main)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.fab_main))
        val fabMainBack = ViewBindings.findChildViewById<View>(layoutActivity, R.id.fab_main_back)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.fab_main_back))
        ViewBindings.findChildViewById<FloatingActionButton>(layoutActivity, R.id.fab_main_first)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.fab_main_first))
        val firsTimeCheck = ViewBindings.findChildViewById<ConstraintLayout>(layoutActivity, R.id.firs_time_check)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.firs_time_check))
        val flLoading = ViewBindings.findChildViewById<RelativeLayout>(layoutActivity, R.id.fl_loading)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.fl_loading))
        val ivHideSearchView = ViewBindings.findChildViewById<ImageView>(layoutActivity, R.id.iv_hide_search)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.iv_hide_search))
        val ivHowToUse = ViewBindings.findChildViewById<ImageView>(layoutActivity, R.id.iv_how_to_use)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.iv_how_to_use))
        val ivNavToggle = ViewBindings.findChildViewById<ImageView>(layoutActivity, R.id.iv_nav_toggle)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.iv_nav_toggle))
        val ivSearch = ViewBindings.findChildViewById<ImageView>(layoutActivity, R.id.iv_search)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.iv_search))
        ViewBindings.findChildViewById<ImageView>(layoutActivity, R.id.iv_search_icon)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.iv_search_icon))
        val nativeSmallAdLayout = ViewBindings.findChildViewById<View>(layoutActivity, R.id.nativeSmallAdLayout)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.nativeSmallAdLayout))
        val adFrameLayout = ViewBindings.findChildViewById<MaterialCardView>(nativeSmallAdLayout, R.id.adFrameLayout)
            ?: throw NullPointerException("Missing required view with ID: " + nativeSmallAdLayout.resources.getResourceName(R.id.adFrameLayout))
        val shimmerContainerSetting = ViewBindings.findChildViewById<ShimmerFrameLayout>(nativeSmallAdLayout, R.id.shimmerContainerSetting)
            ?: throw NullPointerException("Missing required view with ID: " + nativeSmallAdLayout.resources.getResourceName(R.id.shimmerContainerSetting))
        // Wraps the ad card and the shimmer placeholder of the small native ad layout.
        val adBinding = AdBinding(adFrameLayout, shimmerContainerSetting)
        val searchViewBound = ViewBindings.findChildViewById<SearchView>(layoutActivity, R.id.search_view)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.search_view))
        val searchViewContiner = ViewBindings.findChildViewById<LinearLayout>(layoutActivity, R.id.search_view_continer)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.search_view_continer))
        val tabs = ViewBindings.findChildViewById<TabLayout>(layoutActivity, R.id.tabs)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.tabs))
        ViewBindings.findChildViewById<TextView>(layoutActivity, R.id.tv_home_title)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.tv_home_title))
        val viewpager = ViewBindings.findChildViewById<ViewPager>(layoutActivity, R.id.viewpager)
            ?: throw NullPointerException("Missing required view with ID: " + layoutActivity.resources.getResourceName(R.id.viewpager))
        val content = ContentMainBinding(
            adHomeActivity, coorMain, fabMain, fabMainBack, firsTimeCheck, flLoading,
            ivHideSearchView, ivHowToUse, ivNavToggle, ivSearch, adBinding, searchViewBound,
            searchViewContiner, tabs, viewpager
        )
        val layoutDrawer = ViewBindings.findChildViewById<View>(root, R.id.layout_drawer)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.layout_drawer))
        val ivHeadBack = ViewBindings.findChildViewById<ImageView>(layoutDrawer, R.id.iv_head_back)
            ?: throw NullPointerException("Missing required view with ID: " + layoutDrawer.resources.getResourceName(R.id.iv_head_back))
        val llHow = ViewBindings.findChildViewById<LinearLayout>(layoutDrawer, R.id.ll_how)
            ?: throw NullPointerException("Missing required view with ID: " + layoutDrawer.resources.getResourceName(R.id.ll_how))
        val llPrivacy = ViewBindings.findChildViewById<LinearLayout>(layoutDrawer, R.id.ll_privacy)
            ?: throw NullPointerException("Missing required view with ID: " + layoutDrawer.resources.getResourceName(R.id.ll_privacy))
        val llRateUs = ViewBindings.findChildViewById<LinearLayout>(layoutDrawer, R.id.ll_rate_us)
            ?: throw NullPointerException("Missing required view with ID: " + layoutDrawer.resources.getResourceName(R.id.ll_rate_us))
        val llSelectLanguage = ViewBindings.findChildViewById<LinearLayout>(layoutDrawer, R.id.ll_select_language)
            ?: throw NullPointerException("Missing required view with ID: " + layoutDrawer.resources.getResourceName(R.id.ll_select_language))
        val llShare = ViewBindings.findChildViewById<LinearLayout>(layoutDrawer, R.id.ll_share)
            ?: throw NullPointerException("Missing required view with ID: " + layoutDrawer.resources.getResourceName(R.id.ll_share))
        ViewBindings.findChildViewById<ImageView>(layoutDrawer, R.id.nav_header_imageView)
            ?: throw NullPointerException("Missing required view with ID: " + layoutDrawer.resources.getResourceName(R.id.nav_header_imageView))
        ViewBindings.findChildViewById<TextView>(layoutDrawer, R.id.nav_header_textView)
            ?: throw NullPointerException("Missing required view with ID: " + layoutDrawer.resources.getResourceName(R.id.nav_header_textView))
        ViewBindings.findChildViewById<RelativeLayout>(layoutDrawer, R.id.rl_header)
            ?: throw NullPointerException("Missing required view with ID: " + layoutDrawer.resources.getResourceName(R.id.rl_header))
        val drawerContent = DrawerContentBinding(
            ivHeadBack, llHow, llPrivacy, llRateUs, llSelectLanguage, llShare
        )
        binding = MainBinding(drawerLayout, content, drawerContent)
        // The binding is complete before super.onCreate runs, and the Koin view models are not
        // touched until after it.
        super.onCreate(savedInstanceState)

        AdsHelper.initialize(this)

        // Any exception in these steps is printed and ignored, and the steps after it are skipped.
        // That can leave lateinit fields unassigned, which onBackPressed guards against.
        try {
            setContentView(binding.rootView)

            val adUnitId = getString(R.string.home_bottom_native)
            // Preloads a native ad with the same unit id as the home slot. onBackPressed later
            // shows ExitDialog only when NativeAdLoader.nativeAd is non-null.
            NativeAdLoader.loadNativeAd(this, adUnitId)
            setNetworkCallback()

            checkPackCreated()
            activityContext = this

            // The created pack arrives as a list of id, name and an animated flag as text. For
            // example, ["457", "MySticker_…", "false"] opens CreateStickersActivity with type
            // false. A list shorter than three items throws, and the error is logged.
            createNewPackViewModel.createdPack.observe(this) {
                try {
                    val myList: ArrayList<String> = it

                    val currentFragment =
                        supportFragmentManager.findFragmentById(R.id.viewpager)
                    // If the fragment registered under the pager's id is the server tab, its open
                    // dialog is closed before the editor opens.
                    if (currentFragment is ServerStickersFragment) {
                        ServerStickersFragment.closeDialog()
                    }

                    val myIntent = Intent(
                        this,
                        CreateStickersActivity::class.java
                    )
                    myIntent.putExtra("intent_create_own_sticker_pack_id", myList[0])
                    myIntent.putExtra("intent_create_own_sticker_pack_name", myList[1])
                    myIntent.putExtra(
                        "intent_create_own_sticker_pack_type",
                        myList[2] == "true"
                    )
                    myIntent.putExtra("intent_create_own_sticker_pack_publasher", creatorName)
                    myIntent.putExtra("isCatgSelected", isCatgSelected)
                    myIntent.putExtra("activity", "Main")

                    startActivityForResult(myIntent, MoveFromFragment)
                } catch (e: Exception) {
                    Timber.tag("DEBUG_TAG").e(e)
                }
            }

            // The order matters: the old-pack pass needs the loading overlay from the binding, and
            // setActions needs the search fields assigned by initView.
            updateOldPacks()

            clearCacheData()

            updateAssetsData()

            initView()

            liveObservers()

            setActions()

            StickerUtils.logMemoryInfo(this)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  returns the pack with the given identifier.
     * */

    fun getStickerPackById(string: String): StickerPack? {
        return homeActivityViewModel.repository.getStickerPack(string)
    }

    /**
     *
     * check if the pack can be downloaded
     * */

    fun checkIsStore(id: String): Boolean {
        // Delegates the downloadable check to the same repository.
        return homeActivityViewModel.repository.isPackDownloadable(id)

    }

    /**
     * On every creation, replaces three files in the app's internal files directory with fresh
     * copies of bundled assets. The file animated_transparent.webp is copied from new_blank.webp.
     * An error on one file skips the files after it and is logged.
     */
    private fun updateAssetsData() {
        try {
            val gifFile = File(this.filesDir, "transparent_sticker.gif")
            if (gifFile.exists()) {
                gifFile.delete()
            }
            val gifFileData = FileOutputStream(gifFile)
            StreamUtils.copy(this.assets.open("transparent_sticker.gif"), gifFileData)
            gifFileData.close()

            val webpTransparentFile = File(this.filesDir, "animated_transparent.webp")
            if (webpTransparentFile.exists()) {
                webpTransparentFile.delete()
            }
            val webpTransparentFileData = FileOutputStream(webpTransparentFile)
            StreamUtils.copy(
                this.assets.open("new_blank.webp"),
                webpTransparentFileData
            )
            webpTransparentFileData.close()


            val webpFile = File(this.filesDir, "transparent.webp")
            if (webpFile.exists()) {
                webpFile.delete()
            }
            val webpFileData = FileOutputStream(webpFile)
            StreamUtils.copy(this.assets.open("transparent.webp"), webpFileData)
            webpFileData.close()


        } catch (e: Exception) {
            Timber.tag("DEBUG_TAG").e(e)
        }
    }


    /**
     * Runs until isDataUpdated is stored. It reloads packs into StickerBook's shared list, gives
     * any pack with a null or empty imageDataVersion the value "1", and saves the whole list with
     * this activity passed as the third argument. With packs present the flag is not set here;
     * stickerAdded sets it and hides the overlay. An empty list sets the flag and hides the
     * overlay at once. A null list does neither, so the overlay stays and the pass runs again on
     * the next launch.
     */
    private fun updateOldPacks() {
        try {
            val checkData =
                homeActivityViewModel.repository.sharedPrefs.getBoolean("isDataUpdated")

            if (!checkData) {


                val loading = binding.layoutActivity.flLoading
                StickerUtils.show(loading)
                StickerBook(this).loadStickerPacks()

                val stickerPacks = StickerBook.stickerPacks
                if (stickerPacks != null) {
                    val updatedPackList = arrayListOf<StickerPack>()
                    for (pack in stickerPacks) {

                        if (pack.imageDataVersion == null || pack.imageDataVersion.isEmpty()) {
                            pack.imageDataVersion = "1"
                        }
                        updatedPackList.add(pack)
                        Timber.tag("DEBUG_TAG").d("Old Pack Size::${updatedPackList.size}")

                    }

                    if (updatedPackList.isNotEmpty()) {
                        val stickerBook = homeActivityViewModel.repository.stickerBook
                        // The shared static list is replaced before saving, so readers of
                        // StickerBook.stickerPacks see the updated versions right away.
                        StickerBook.stickerPacks = updatedPackList
                        StickerPackStoreUtil.saveStickerPacks(updatedPackList, stickerBook.context, this)

                    } else {
                        homeActivityViewModel.repository.sharedPrefs.putBoolean("isDataUpdated", true)

                        val loadingView = binding.layoutActivity.flLoading
                        StickerUtils.gone(loadingView)

                    }

                }

            }
        } catch (e: Exception) {
            DebugLogger.log(this, "MainActivity", e.message.toString())
        }
    }


    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    override fun onDrawerClosed(drawerView: View) {
    }

    override fun onDrawerOpened(drawerView: View) {
        // The keyboard is hidden only when the search container is showing as the drawer opens.
        if (searchViewContainer.visibility == View.VISIBLE) {
            try {
                StickerUtils.hideKeyboard(this)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Builds an animation that scales from zero to full size around the view's center while
     * fading, with both parts repeating without end. The set shares one decelerate interpolator
     * and applies its 1500 ms duration to both parts. The set is stored in animatio and not
     * started here.
     */
    fun setAnimation() {
        val scaleAnimation: Animation =
            ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val alphaAnimation: Animation = AlphaAnimation(2.0f, 0.0f)
        scaleAnimation.setRepeatCount(Animation.INFINITE)
        alphaAnimation.setRepeatCount(Animation.INFINITE)

        animatio = AnimationSet(true).apply {
            addAnimation(scaleAnimation)
            addAnimation(alphaAnimation)
            interpolator = DecelerateInterpolator()
            fillAfter = false
            duration = 1500
        }
    }

}
