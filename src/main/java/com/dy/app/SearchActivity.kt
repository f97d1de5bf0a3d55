package com.dy.app

import app.util.ViewFinder
import app.ui.ViewPostRunnable
import app.ui.SearchHotLoader
import app.ui.SearchJob
import app.ui.EditorActionListener
import app.ui.SwipeListener
import app.ui.MultiDispatchListener
import app.ui.SearchClickListener
import app.ui.MultiTextWatcher
import app.ui.SearchResultsAdapter
import app.ui.StatusText
import app.ui.ScrollHandler
import app.ui.FeedItem

import app.binding.SearchBinding

import androidx.core.view.ViewCompat

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView


import kotlinx.coroutines.launch

/**
 * Shows one RecyclerView in one of two modes: a list of saved and suggested queries through
 * entryAdapter, or a two-column result grid through resultAdapter. An empty query means the list
 * mode is showing. showHistory and search with reset true are the only ways to switch modes, and
 * each of them increments searchId.
 */
class SearchActivity : BaseActivity() {

    lateinit var searchBinding: SearchBinding
    lateinit var entryAdapter: SearchResultsAdapter
    lateinit var resultAdapter: SearchResultsAdapter
    /**
     * refreshEntries rebuilds this list from scratch each time: saved queries come first, then the
     * contents of suggestions.
     */
    val historyItems = ArrayList<StatusText>()
    @JvmField val resultItems = ArrayList<FeedItem>()
    /**
     * No code in this class writes to it, and refreshEntries only reads it.
     */
    val suggestions = ArrayList<String>()
    /**
     * search resets this to 0, together with exhausted, but only when reset is true.
     */
    var resultPage = 0
    var exhausted = false
    /**
     * search sets this to true and showHistory sets it to false. While it is true, calls to search
     * with reset false return at once, but calls with reset true always go ahead.
     */
    var searching = false
    @JvmField var query = ""
    // Bumped on every new search or reset so stale results can be recognised
    var searchId = 0
    @JvmField var sort = ""
    @JvmField var kind = ""
    /**
     * These are the same four strings that updateKindSelection compares against the four tabs.
     */
    @JvmField val kinds = listOf("", "short", "collection", "drama")
    /**
     * dispatchTouchEvent creates this on the first touch and reuses it after that.
     */
    var gestureDetector: GestureDetector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is inflated with no parent and is not attached. Later code casts its root to
        // LinearLayout, so any other root type throws ClassCastException.
        val view = layoutInflater.inflate(2131558434, null, false)
        // Every child view of the layout is required
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val backIcon = ViewFinder.findChildViewById<ImageView>(2131361885, view) ?: missing(2131361885)
        val header = ViewFinder.findChildViewById<LinearLayout>(2131361886, view) ?: missing(2131361886)
        val clearIcon = ViewFinder.findChildViewById<ImageView>(2131361935, view) ?: missing(2131361935)
        val emptyText = ViewFinder.findChildViewById<TextView>(2131362010, view) ?: missing(2131362010)
        val emptyLayout = ViewFinder.findChildViewById<LinearLayout>(2131362011, view) ?: missing(2131362011)
        val emptyAction = ViewFinder.findChildViewById<TextView>(2131362012, view) ?: missing(2131362012)
        val actionText = ViewFinder.findChildViewById<TextView>(2131362092, view) ?: missing(2131362092)
        val searchInput = ViewFinder.findChildViewById<EditText>(2131362120, view) ?: missing(2131362120)
        val recyclerView = ViewFinder.findChildViewById<RecyclerView>(2131362140, view) ?: missing(2131362140)
        val resultBar = ViewFinder.findChildViewById<LinearLayout>(2131362298, view) ?: missing(2131362298)
        val resultBarText = ViewFinder.findChildViewById<TextView>(2131362299, view) ?: missing(2131362299)
        val tabAll = ViewFinder.findChildViewById<TextView>(2131362333, view) ?: missing(2131362333)
        val tabCollection = ViewFinder.findChildViewById<TextView>(2131362334, view) ?: missing(2131362334)
        val tabDrama = ViewFinder.findChildViewById<TextView>(2131362335, view) ?: missing(2131362335)
        val tabShort = ViewFinder.findChildViewById<TextView>(2131362343, view) ?: missing(2131362343)
        // The result is not stored in the binding, but the lookup still fails fast like the others
        // if the view is absent.
        ViewFinder.findChildViewById<LinearLayout>(2131362345, view) ?: missing(2131362345)
        val tabScroll = ViewFinder.findChildViewById<HorizontalScrollView>(2131362346, view) ?: missing(2131362346)
        val rootView = view as LinearLayout
        searchBinding = SearchBinding(
            rootView, backIcon, header, clearIcon, emptyText, emptyLayout, emptyAction, actionText,
            searchInput, recyclerView, resultBar, resultBarText, tabAll, tabCollection, tabDrama,
            tabShort, tabScroll
        )
        setContentView(rootView)
        // Both adapters are created once and swapped in and out of the same RecyclerView.
        // showHistory and search compare them by identity before swapping.
        entryAdapter = SearchResultsAdapter(this, 0)
        resultAdapter = SearchResultsAdapter(this, 1)
        searchBinding.backIcon.setOnClickListener(SearchClickListener(this, 0))
        searchBinding.emptyAction.setOnClickListener(SearchClickListener(this, 2))
        searchBinding.actionText.setOnClickListener(SearchClickListener(this, 3))
        searchBinding.clearIcon.setOnClickListener(SearchClickListener(this, 4))
        searchBinding.searchInput.setOnEditorActionListener(EditorActionListener(1, this))
        searchBinding.searchInput.addTextChangedListener(MultiTextWatcher(2, this))
        searchBinding.tabAll.setOnClickListener(SearchClickListener(this, 5))
        searchBinding.tabShort.setOnClickListener(SearchClickListener(this, 6))
        searchBinding.tabCollection.setOnClickListener(SearchClickListener(this, 7))
        searchBinding.tabDrama.setOnClickListener(SearchClickListener(this, 8))
        searchBinding.resultBarText.setOnClickListener(SearchClickListener(this, 1))
        searchBinding.recyclerView.addOnScrollListener(ScrollHandler(3, this))
        ViewCompat.setOnApplyWindowInsetsListener(searchBinding.rootView, MultiDispatchListener(6, this))
        // The list fills from saved history straight away, and searchId goes from 0 to 1 before
        // any search starts.
        showHistory()
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch(block = SearchHotLoader(this, null))
        // orEmpty turns a missing "q" extra into an empty string, which leads to the else branch.
        val initialQuery = intent.getStringExtra("q").orEmpty()
        if (initialQuery.isNotEmpty()) {
            // kind is set before search runs, so the first request already uses the kind from the
            // intent. Unlike submitQuery, this path does not write to the saved history.
            kind = intent.getStringExtra("kind").orEmpty()
            updateKindSelection()
            searchBinding.searchInput.setText(initialQuery)
            // setText runs before search, so the text watcher added above sees the new text first.
            search(initialQuery, true)
        } else {
            searchBinding.searchInput.requestFocus()
            searchBinding.searchInput.postDelayed(ViewPostRunnable(6, this), 120)
        }
    }

    /**
     * Clearing query makes onBackPressed and selectKind treat the screen as list mode. The
     * searchId increment makes the current id differ from the value captured by any SearchJob that
     * is still running.
     */
    fun showHistory() {
        query = ""
        searchId++
        searching = false
        // 8 is View.GONE and 0 is View.VISIBLE.
        searchBinding.resultBar.setVisibility(8)
        searchBinding.tabScroll.setVisibility(8)
        searchBinding.emptyLayout.setVisibility(8)
        searchBinding.recyclerView.setVisibility(0)
        // The identity check keeps the existing layout manager and adapter when the list is
        // already showing.
        if (searchBinding.recyclerView.getAdapter() !== entryAdapter) {
            searchBinding.recyclerView.setLayoutManager(LinearLayoutManager(this))
            searchBinding.recyclerView.setAdapter(entryAdapter)
        }
        refreshEntries()
    }

    /**
     * With reset true, a fresh query starts from page 0. For example, if searchId is 3 it becomes
     * 4, and the job receives 4. With reset false, the current id is kept, and the call does
     * nothing at all while searching is true.
     */
    fun search(value: String, reset: Boolean) {
        if (searching && !reset) {
            return
        }
        // query is updated even on calls with reset false, before the job is launched.
        query = value
        if (reset) {
            resultPage = 0
            exhausted = false
            searchId++
        }
        // The id is copied after any increment, so the job holds the id of this query. Later
        // resets or calls to showHistory change searchId but not this copy.
        val currentSearch = searchId
        searching = true
        if (reset) {
            searchBinding.tabScroll.setVisibility(0)
            searchBinding.resultBar.setVisibility(0)
            searchBinding.emptyLayout.setVisibility(8)
            searchBinding.emptyAction.setVisibility(8)
            searchBinding.recyclerView.setVisibility(0)
            if (searchBinding.recyclerView.getAdapter() !== resultAdapter) {
                searchBinding.recyclerView.setLayoutManager(GridLayoutManager(this, 2))
                searchBinding.recyclerView.setAdapter(resultAdapter)
            }
            // The size is read before clear, so the removal covers exactly the rows that were
            // shown. For example, 20 old results give notifyItemRangeRemoved(0, 20), and 0 results
            // give an empty range.
            val previousSize = resultItems.size
            resultItems.clear()
            resultAdapter.notifyItemRangeRemoved(0, previousSize)
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE. The call hides the
            // keyboard for the input's window, with flags set to 0.
            val inputMethodManager = getSystemService("input_method") as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(searchBinding.searchInput.getWindowToken(), 0)
        }
        // Nothing in this class cancels an earlier job when a new one is launched, so several jobs
        // can run at once, each with its own captured id.
        lifecycleScope.launch(block = SearchJob(this, value, currentSearch, null))
    }

    /**
     * Saved queries get their position as the third argument, because historyItems.size equals
     * their index after the clear. Suggestions restart at 0. For example, 3 saved queries and 2
     * suggestions give 0, 1, 2, then 0, 1.
     */
    fun refreshEntries() {
        historyItems.clear()
        for (recentQuery in loadHistory()) {
            historyItems.add(StatusText(false, recentQuery, historyItems.size))
        }
        var i = 0
        for (suggestedQuery in suggestions) {
            historyItems.add(StatusText(true, suggestedQuery, i))
            i++
        }
        entryAdapter.notifyDataSetChanged()
    }

    fun loadHistory(): ArrayList<String> {
        var rawHistory: String? = getSharedPreferences("search_history", 0).getString("recent", "")
        if (rawHistory == null) {
            rawHistory = ""
        }
        val queries = rawHistory.split("\u0001")
        val values = ArrayList<String>()
        for (entry in queries) {
            if (!entry.isBlank()) {
                values.add(entry)
            }
        }
        return ArrayList(values)
    }

    fun saveHistory(history: List<String>) {
        getSharedPreferences("search_history", 0).edit().putString("recent", history.joinToString("\u0001")).apply()
    }

    /**
     * This does nothing if the kind is unchanged or the list mode is showing. Otherwise it reruns
     * the current query from page 0 with the new kind.
     */
    fun selectKind(nextKind: String) {
        if (kind == nextKind || query.isEmpty()) {
            return
        }
        kind = nextKind
        updateKindSelection()
        search(query, true)
    }

    /**
     * A null value means the text is read from the input. Text that is empty after trimming is
     * ignored.
     */
    fun submitQuery(value: String?) {
        val nextQuery = (value ?: searchBinding.searchInput.text.toString()).trim()
        if (nextQuery.isEmpty()) {
            return
        }
        searchBinding.searchInput.setText(nextQuery)
        searchBinding.searchInput.setSelection(nextQuery.length)
        // Removing the query before adding it at the front prevents duplicates, and take(5) caps
        // the list. For example, [a,b,c,d,e] plus c gives [c,a,b,d,e], and [a,b,c,d,e] plus f
        // gives [f,a,b,c,d], so e is dropped.
        val updatedHistory = loadHistory()
        updatedHistory.remove(nextQuery)
        updatedHistory.add(0, nextQuery)
        saveHistory(updatedHistory.take(5))
        // Each submitted query resets the filter to the empty kind, which selects tabAll.
        kind = ""
        updateKindSelection()
        search(nextQuery, true)
    }

    fun updateKindSelection() {
        searchBinding.tabAll.setSelected(kind == "")
        searchBinding.tabShort.setSelected(kind == "short")
        searchBinding.tabCollection.setSelected(kind == "collection")
        searchBinding.tabDrama.setSelected(kind == "drama")
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (gestureDetector == null) {
            gestureDetector = GestureDetector(this, SwipeListener(this, 1))
        }
        // The result of the detector is ignored, so every event still reaches
        // super.dispatchTouchEvent unchanged.
        gestureDetector?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While results are showing, back returns to the list mode instead of closing the
        // activity.
        if (query.isNotEmpty()) {
            showHistory()
        } else {
            super.onBackPressed()
        }
    }
}
