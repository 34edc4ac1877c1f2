/*
 * Screen that searches GIFs for a query from the launching intent, shows them in a staggered grid,
 * loads more pages while the user scrolls down, and sends a picked item to a crop or text editor.
 * setupRecyclerView builds a fresh GifsSearcher and GifAdapter and calls searchGifs for the first
 * page. Results return through the GifSearchView callbacks onGifsLoaded and showError, which use
 * nextPos to tell a first page from a later one. isLoading keeps the scroll listener from starting
 * a second page request while one is pending. When the editor returns data for CROP_REQUEST, the
 * screen finishes with RESULT_OK.
 */
package com.ixdarex.android.demo.search.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import clicklistener.FinishClickListener
import clicklistener.RefreshClickListener
import com.ixdarex.android.core.response.impl.GifsResponse
import com.ixdarex.android.demo.search.adapter.rvitem.GifRVItem
import com.ixdarex.android.demo.search.widget.TenorStaggeredGridLayoutManager
import decoration.SpacingItemDecoration
import display.DisplayUtils
import gifadapter.GifAdapter
import gifsearch.GifsSearcher
import recycler.BaseRVItem
import searchview.GifSearchView
import suggestion.SuggestionAdapter
import util.CollectionChecks
import java.util.Stack
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.views.activities.AddTextOnVideoActivity
import minovan.wastickerapps.newstickers.views.activities.CreateStickersActivity
import minovan.wastickerapps.newstickers.views.activities.CropImageActivity

class SearchActivity : AppCompatActivity() , GifSearchView , SuggestionAdapter.OnSuggestionClickListener {
    lateinit var queryTextView: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var backButton: ImageView
    lateinit var refreshButton: ImageView
    lateinit var progressBar: ProgressBar
    lateinit var noItemsView: TextView
    var adapter: GifAdapter<SearchActivity>? = null
    var layoutManager: TenorStaggeredGridLayoutManager? = null
    var searchPresenter: GifsSearcher? = null
    var query: String? = null
    /**
     * Paging token from the last response. Empty means no page has loaded yet, and showError then
     * uses the full-screen error state.
     */
    var nextPos = ""
    /**
     * Set by the scroll listener before a forward request. onGifsLoaded always clears it;
     * showError clears it only when nextPos is not empty.
     */
    var isLoading = false
    /**
     * Extras from the launching intent, passed on unchanged to the editor in showEditingDialog.
     */
    var cropImageId = ""
    var imageType = ""
    var cropImagePos = 0
    var isAnimated = true

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * With forward false, starts over: clears the token and the list, then puts the loading item
     * at index 0. With forward true, asks for the page after nextPos.
     */
    fun searchGifs(query: String, forward: Boolean) {
        if (!forward) {
            nextPos = ""
            adapter!!.items.clear()
            val searchAdapter = adapter!!
            val items = searchAdapter.items
            if (CollectionChecks.isEmpty(items) || items[0].type != 1) {
                items.add(DEFAULT_INDEX, GifAdapter.LOADING_ITEM)
                searchAdapter.notifyItemInserted(DEFAULT_INDEX)
            }
        }
        // With an empty query nothing is requested, so a reset list keeps only the loading item.
        if (TextUtils.isEmpty(query)) {
            return
        }
        searchPresenter!!.search(query, nextPos, forward)
    }

    /**
     * With no page loaded yet, hides the list and progress bar and shows the no-items text and
     * refresh button. Otherwise it keeps the list, allows paging again and shows a toast.
     */
    override fun showError(e: Error, forward: Boolean) {
        e.printStackTrace()
        when (nextPos) {
            "" -> {
                recyclerView.visibility = View.GONE
                progressBar.visibility = View.GONE
                noItemsView.visibility = View.VISIBLE
                refreshButton.visibility = View.VISIBLE
            }
            else -> {
                recyclerView.visibility = View.VISIBLE
                isLoading = false
                Toast.makeText(this,"Please Check Your Internet Connection.",Toast.LENGTH_LONG).show()
            }

        }

        // A failed first-page request also replaces the adapter contents with a single retry item
        // and clears the adapter cache.
        if (!forward) {
            val searchAdapter = adapter!!
            val items = searchAdapter.items
            items.clear()
            searchAdapter.itemCache.clear()
            items.add(GifAdapter.RETRY_ITEM)
            searchAdapter.notifyDataSetChanged()
        }
    }
    override fun showSuggestion(position: Int, searchedTerm: String, suggestion: String) {
        queryTextView.text = suggestion
        query = suggestion

        if (searchPresenter != null) {
            noItemsView.visibility = View.GONE
            refreshButton.visibility = View.GONE
            recyclerView.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            setupRecyclerView()
        }
    }
    /**
     * Stores response.next as the next token and wraps each result in a GifRVItem of type 2,
     * numbered by its index within this response.
     */
    override fun onGifsLoaded(response: GifsResponse, forward: Boolean) {
        progressBar.visibility = View.GONE
        noItemsView.visibility = View.GONE
        refreshButton.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        nextPos = response.next
        val searchAdapter = adapter!!
        val results = response.results
        val list = ArrayList<BaseRVItem>()
        if (!CollectionChecks.isEmpty(results)) {
            val size = results.size
            for (i in 0 until size) {
                val item = GifRVItem<Any>(2, results[i]).setRelativePosition(i)
                list.add(item)
            }
        }
        // An empty first page shows only the retry item. An empty later page adds nothing.
        if (CollectionChecks.isEmpty(list) && !forward) {
            val items = searchAdapter.items
            items.clear()
            searchAdapter.itemCache.clear()
            items.add(GifAdapter.RETRY_ITEM)
            searchAdapter.notifyDataSetChanged()
        } else {
            if (!forward) {
                synchronized(searchAdapter) {
                    // drop every item that is not of type 1
                    val iterator = searchAdapter.items.listIterator()
                    val stack = Stack<Int>()
                    while (iterator.hasNext()) {
                        val nextIndex = iterator.nextIndex()
                        val type = iterator.next().type
                        if (type != 1) {
                            iterator.remove()
                            stack.push(nextIndex)
                        }
                    }
                }
                searchAdapter.itemCache.clear()
            }
            // Example: if itemCount is 10 and 20 results arrive, a forward page calls
            // notifyItemRangeInserted(10, 20); a first page refreshes the whole list.
            if (!CollectionChecks.isEmpty(list) && list[0] is GifRVItem<*>) {
                val itemCount = searchAdapter.itemCount
                searchAdapter.items.addAll(list)
                if (!forward) {
                    searchAdapter.notifyDataSetChanged()
                } else {
                    searchAdapter.notifyItemRangeInserted(itemCount, list.size)
                }
            }
        }
        // Reached on every branch, so the next downward scroll can request another page.
        isLoading = false
    }
    /**
     * Gives GifSearchView the base context, not the activity.
     */
    override fun getContext(): Context {
        return baseContext
    }

    /**
     * Rebuilds the search from scratch. It detaches the old adapter, scroll listeners and
     * decorations so repeated calls don't stack them. For a non-empty query it then creates a new
     * presenter and adapter, adds a 2 dp spacing decoration and a paging scroll listener, and
     * loads the first page.
     */
    fun setupRecyclerView() {
        // clear old values
        recyclerView.adapter = null
        recyclerView.clearOnScrollListeners()
        while (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
        searchPresenter = null
        adapter = null
        // With no query the list stays empty and searchPresenter stays null, so showSuggestion
        // skips the rebuild.
        if (TextUtils.isEmpty(query)) return

        queryTextView.text = query
        searchPresenter = GifsSearcher(this)
        adapter = GifAdapter<SearchActivity>(this)
        adapter!!.listener = this
        val q = query
        if (q != null) adapter!!.query = q
        layoutManager = TenorStaggeredGridLayoutManager()
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                DisplayUtils.dpToPx(
                    this,
                    2.0f
                )
            )
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    val manager = recyclerView.layoutManager!!
                    val total = manager.itemCount
                    val visible: Int
                    run {
                        val staggeredManager = layoutManager
                        var lastSpan = staggeredManager!!.spanCount - 1
                        // Takes the largest last-visible position across the spans. With 2 spans
                        // whose last positions are 17 and 19, visible is 19.
                        visible = (0..lastSpan).fold(-1) { max, i ->
                            val last = staggeredManager.findLastVisibleItemPositions(null)[i]
                            if (max == -1 || max < last) last else max
                        }
                    }
                    val columns = when (val listManager = recyclerView.layoutManager) {
                        is StaggeredGridLayoutManager -> listManager.spanCount
                        is GridLayoutManager -> listManager.spanCount
                        else -> 1
                    }
                    if (isLoading) return
                    // Loads the next page when the end is within columns * 3 items. With 2
                    // columns, total 24 and visible 19: 24 <= 19 + 6, so a load starts.
                    if (total <= visible + columns * 3) {
                        isLoading = true
                        searchGifs(query!!, true)
                    }
                }
            }
        })
        searchGifs(query!!, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // CROP_REQUEST is the request code used by showEditingDialog. Any returned data closes this screen
        // with RESULT_OK.
        if (requestCode == CreateStickersActivity.CROP_REQUEST && data != null) {
            try {
                val intent = Intent()
                intent.putExtra("string_value", "I am a string Value")
                setResult(RESULT_OK,intent)
                finish()
            } catch (e : Exception) {
            }
        }
    }
    /**
     * Reads the editor extras, binds the views and their click handlers, trims the query and
     * builds the search.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // All four extras share one try block. A missing cropImageid or intent_image_type throws
        // at its !!, so that field and every later one keep their defaults.
        try {
            cropImagePos = intent.getIntExtra("cropImagePos",44)
            cropImageId = intent.getStringExtra("cropImageid")!!
            imageType = intent.getStringExtra("intent_image_type")!!
            isAnimated = intent.getBooleanExtra("isAnimated", true)
        } catch (ex : Exception) {
        }

        queryTextView = findViewById(R.id.as_tv_query)
        recyclerView = findViewById(R.id.as_rv_recyclerview)
        backButton = findViewById(R.id.as_ib_back)
        progressBar = findViewById(R.id.progress)
        noItemsView = findViewById(R.id.no_items)
        refreshButton = findViewById(R.id.iv_refresh)
        backButton.setOnClickListener(FinishClickListener(this))
        refreshButton.setOnClickListener(RefreshClickListener(this))

        // The trim strips spaces and control characters from both ends. A missing extra leaves
        // query null, and setupRecyclerView then shows nothing.
        query =intent.getStringExtra("KEY_QUERY")?.trim { it <= ' ' }

        setupRecyclerView()
    }

    /**
     * Opens an editor for the picked path. If isAnimated is false, it shows GifCropDialogFragment
     * with the path and flag as arguments. Otherwise it starts AddTextOnVideoActivity for
     * "Animated" or CropImageActivity for "Icon", passing the crop extras. Any other imageType
     * does nothing, and exceptions are discarded.
     */
    fun showEditingDialog(path: String) {
        try {
            if (!isAnimated) {
                val packageContext = createPackageContext(
                    "minovan.wastickerapps.newstickers",
                    Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY
                )
                // The fragment class is loaded by name through a package context and built with
                // its no-argument constructor, so all input goes through the arguments bundle.
                val dialog = packageContext.classLoader.loadClass("minovan.wastickerapps.newstickers.views.fragment.GifCropDialogFragment")
                    .newInstance() as DialogFragment

                val bundle = Bundle()
                bundle.putString("imageUri", path)
                bundle.putBoolean("isAnimated", isAnimated)

                dialog.arguments = bundle
                dialog.show(supportFragmentManager, "Name")

            } else {
                if (imageType == "Animated") {
                    val intent = Intent(this, AddTextOnVideoActivity::class.java)
                    intent.putExtra("cropImageIntext", path)
                    intent.putExtra("cropImagePos", cropImagePos)
                    intent.putExtra("cropImageid", cropImageId)
                    intent.putExtra("intent_image_type", imageType)
                    // The result returns through onActivityResult with CROP_REQUEST.
                    startActivityForResult(intent, CreateStickersActivity.CROP_REQUEST)
                } else if (imageType == "Icon") {
                    val intent = Intent(this, CropImageActivity::class.java)
                    intent.putExtra("cropImageIntext", path)
                    intent.putExtra("cropImagePos", cropImagePos)
                    intent.putExtra("cropImageid", cropImageId)
                    intent.putExtra("intent_image_type", imageType)
                    startActivityForResult(intent, CreateStickersActivity.CROP_REQUEST)
                }
            }

        } catch (ex: Exception) {
        }
    }
}
