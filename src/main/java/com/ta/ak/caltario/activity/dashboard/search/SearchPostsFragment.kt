/*
 * Runs a post search screen that combines the query text, category, sort order and filter query
 * into a search request and shows the JSON results in a two-column grid. Typing, editor actions,
 * the filters activity's result and scrolling to the end all call fetchResults, which asks the
 * view model to search. Results return through observed LiveData into renderResults, which updates
 * paging state, the adapter and analytics. Category, filter query, sort order and filter count
 * live in fields and travel to and from the filters activity as intent extras.
 */
package com.ta.ak.caltario.activity.dashboard.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import app.util.AppUtils
import app.util.CountryManager
import app.util.KeyboardDetector
import app.util.KeyboardUtils
import app.util.NetworkUtils
import app.util.SearchHelper
import app.util.SearchResultParser
import app.util.TextUtils2

import chat.base.ActivityBoundFragment

import com.ta.ak.caltario.activity.ActivityFilters
import com.ta.ak.caltario.activity.R
import com.ta.caltario.activity.dashboard.DashboardFragment
import com.ta.ak.caltario.activity.databinding.SearchActivityBinding
import com.ta.caltario.adapter.ActivitySearchAdapter
import com.ta.caltario.bean.BrowsePostBean
import com.ta.caltario.listeners.ResultListener
import com.ta.caltario.view.dialog.CategoryDialogFragment
import com.ta.caltario.view.utils.ViewUtils

import k.o.a.a.util.setSafeOnClickListener
import k.o.a.a.util.showToast

import org.json.JSONObject

import javax.inject.Inject

/**
 * Receives item callbacks as a ResultListener and paging callbacks from the adapter; all search
 * state lives in the fields below.
 */
class SearchPostsFragment : ActivityBoundFragment(), ResultListener,
    ActivitySearchAdapter.OnLoadMoreListener {
    /**
     * Must be injected before onActivityCreated, where it builds the SearchViewModel.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory
    private lateinit var viewModel: SearchViewModel
    private lateinit var binding: SearchActivityBinding
    private var layoutManager : GridLayoutManager? = null
    private var adapter: ActivitySearchAdapter? = null
    private var posts: ArrayList<BrowsePostBean>? = null
    /**
     * Limits the search analytics event to one send; the clear button, category picker, sort
     * button and editor action reset it.
     */
    private var searchTracked: Boolean = false
    private var filtersCount: Int = 0
    /**
     * Holds the page number parsed from the last result; onLoadMore compares it with the view
     * model offset.
     */
    private var currentPage: Int = 0
    private var selectedCategoryPath: String? = null
    private var sortType = SearchHelper.SortOrder.BY_DATE_DESC
    private var filterQuery: String = ""
    /**
     * The default category; newInstance compares against this same value to decide whether to
     * count a filter.
     */
    private var categorySystemName: String = "All Categories.0"

    /**
     * A non-empty filterQuery is used as is. Otherwise the filter is built from the selected
     * country, e.g. id 5 gives "countryid:5", and a query equal to "impacter" in any case gives
     * "countryid:5 AND NOT causeid:0". Offline, no search runs and a toast is shown instead.
     */
    private fun fetchResults(append: Boolean) {
        var facetFilters: String
        facetFilters = filterQuery
        if (facetFilters.isNullOrEmpty()) {
            facetFilters = "countryid:" + CountryManager.getSelectedCountryId()
            if (binding.searchEditText.text.toString().equals("impacter", ignoreCase = true)) {
                facetFilters += " AND NOT causeid:0"
            }
        }
        if (NetworkUtils.isNetworkAvailable()) {
            viewModel.search(
                append,
                binding.searchEditText.text.toString(),
                facetFilters,
                categorySystemName,
                sortType
            )
        } else {
            showError("Please check your internet connection")
        }
    }

    /**
     * Renders the parsed search results on the UI.
     */
    private fun renderResults(jsonObject: JSONObject?) {
        ViewUtils.showLog("Search json", jsonObject.toString())
        try {
            // This local shadows the field of the same name; the cast assumes setupViews has
            // already set a GridLayoutManager.
            val layoutManager = binding.recyclerView.layoutManager as GridLayoutManager
            // Scrolls back to the top when isClearResults is false and the first visible item is
            // not position 0.
            if (!viewModel.isClearResults() && layoutManager.findFirstVisibleItemPosition() !== 0) {
                layoutManager.scrollToPositionWithOffset(0, 0)
            }
            // Index 0 of the page info becomes currentPage and index 1 becomes the view model
            // offset, which onLoadMore later compares.
            val pageData: IntArray = SearchResultParser.getPageInfo(jsonObject)
            val total: Int = SearchResultParser.getNbHits(jsonObject)
            currentPage = pageData[0]
            viewModel.setOffset(pageData[1])
            val hits = SearchResultParser.parseHits(jsonObject)
            // The view model's isClearResults flag is passed as updateAdapter's appending
            // argument.
            updateAdapter(hits, viewModel.isClearResults(), total)

            val searchString = binding.searchEditText.text.toString()
            // A non-empty query sends the event with "Yes" and an empty query sends it with "No";
            // either way searchTracked then blocks further sends until it is reset.
            if (!searchTracked && !TextUtils2.isNullOrEmpty(searchString)) {
                try {
                    val json = JSONObject()
                    json.put("search", "Yes")
                    json.put("search_query_string", searchString)
                    json.put("category", selectedCategoryPath)
                    AppUtils.sendUserInfo("search feed", json)
                    searchTracked = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (!searchTracked) {
                val json = JSONObject()
                json.put("search", "No")
                json.put("search_query_string", searchString)
                json.put("category", selectedCategoryPath)
                AppUtils.sendUserInfo("search feed", json)
                searchTracked = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both observers are tied to the view lifecycle, so callbacks stop when the view is destroyed.
     */
    private fun observeViewModel(){
        viewModel.errorMessage.observe(viewLifecycleOwner, object:Observer<String>{
            override fun onChanged(message: String){
                showError(message)
            }
        })
        viewModel.getSearchResult().observe(viewLifecycleOwner, object: Observer<JSONObject>{
            override fun onChanged(result: JSONObject){
                renderResults(result)
            }
        })
    }

    private fun updateAdapter(posts: ArrayList<BrowsePostBean>?, appending: Boolean, totalHits: Int) {
        // A null hit list leaves the adapter untouched. An empty list drops the current adapter,
        // so the branch below builds a fresh one with the empty list.
        if (posts == null) return
        if (posts.size <= 0) {
            adapter = null
            binding.recyclerView.adapter = adapter
        }
        if (adapter == null) {
            // Without an attached activity no adapter is created, and adapter stays null.
            activity?.let {
                adapter = ActivitySearchAdapter(
                    it,
                    this,
                    posts,
                    totalHits,
                    this
                )
                // Reuses the field layoutManager from setupViews so the custom span lookup still
                // applies.
                binding.recyclerView.layoutManager = layoutManager
                adapter!!.setLinearLayoutManager(layoutManager)
                adapter!!.setRecyclerView(binding.recyclerView)
                binding.recyclerView.adapter = adapter
                this.posts = posts
            }
        } else if (appending) {
            // Clears the loading-more state that onLoadMore set before requesting the page.
            adapter!!.setProgressMore(false)
            adapter!!.addItemMore(posts, totalHits)
            adapter!!.setMoreLoading(false)
        } else {
            this.posts = posts
            // Replaces the shown items with the new hits and total.
            adapter!!.update(posts, totalHits)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        binding.backArrow.visibility = View.GONE
        // Two spans per row; the lookup below decides which items take the full width.
        layoutManager = GridLayoutManager(hostActivity, 2)
        layoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter == null) {
                    1
                } else {
                    // Items at positions 0, 7, 14 and so on span both columns; all others take one
                    // column. Before an adapter exists, every item takes one span.
                    if (position % 7 == 0) 2 else 1
                }
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.backArrow.setSafeOnClickListener {
            activity?.finish()
        }
        // Clearing the text fires the text watcher, which hides this button and runs a fresh
        // search with an empty query.
        binding.removeWriteImgview.setSafeOnClickListener {
            searchTracked = false
            binding.searchEditText.setText("")
            KeyboardUtils.hideKeyboard(binding.searchEditText)
        }
        binding.categoryLayout.setSafeOnClickListener {
            searchTracked = false
            val categoryDialogFragment =
                CategoryDialogFragment()
            // Opens the category picker as a child fragment.
            categoryDialogFragment.show(childFragmentManager, "a")
        }
        binding.sortLayout.setSafeOnClickListener {
            searchTracked = false
            // Sends the current query, sort, filter query and category to the filters activity;
            // request code 1 is matched in onActivityResult.
            val intent =
                Intent(activity, ActivityFilters::class.java)
            intent.putExtra(
                "searchText",
                binding.searchEditText.text.toString()
            )
            intent.putExtra(
                "IK_SORTING_TYPE",
                sortType
            )
            intent.putExtra(
                "IK_FILTER_QUERY",
                filterQuery
            )
            intent.putExtra(
                "categorySystemName",
                categorySystemName
            )
            startActivityForResult(intent, 1)
        }
        // Handle Search text change
        binding.searchEditText
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Every text change, including setText calls made in code, triggers a new,
                // non-appending search.
                override fun afterTextChanged(s: Editable?) {
                    val query = s.toString()
                    if (query.isEmpty()) {
                        binding.removeWriteImgview.visibility = View.GONE
                    } else {
                        binding.removeWriteImgview.visibility = View.VISIBLE
                        // A non-empty query marks the search as tracked.
                        searchTracked = true
                    }
                    fetchResults(false)
                }
            })
        binding.searchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only these four action ids are consumed; any other action returns false and is
                // left to the default handling.
                if (actionId == 255 ||
                    actionId == 3 ||
                    actionId == 6 ||
                    actionId == 1073741824
                ) {
                    KeyboardUtils.hideKeyboard(binding.searchEditText)
                    searchTracked = false
                    // On SDK 23 and below, the action only hides the keyboard and resets tracking
                    // without starting a search.
                    if (Build.VERSION.SDK_INT > 23) {
                        fetchResults(false)
                    }
                    return true
                }
                return false
            }
        })
        // Touching the result list hides the keyboard without consuming the touch.
        binding.recyclerView.setOnTouchListener(HideKeyboardOnTouchListener)
    }

    /**
     * Level 0 of the path supplies the icon key and the top category name, level 1 the child and
     * level 2 the grandchild. With all three, selectedCategoryPath becomes "Top>Child>Grand" while
     * the subcategory label shows "Child\Grand".
     */
    private fun applyCategory(categorySystemName: String) {
        val parts = SearchResultParser.splitCategoryPath(categorySystemName, 0)
        val systemNames = StringBuilder()
        binding.categoryName.text = parts[1]
        systemNames.append(parts[1])
        AppUtils.setCategoryIcon("grey",parts[0],binding.categoryIcon)

        val childPath = SearchResultParser.splitCategoryPath(categorySystemName, 1)
        val subCategoryTilte: String
        // A missing level-1 entry means only the top category applies.
        if (childPath != null && childPath[1] != null) {
            subCategoryTilte = childPath[1]!!.trim { it <= ' ' }
            var subCategorySystemName = subCategoryTilte
            val grandChildPath = SearchResultParser.splitCategoryPath(categorySystemName, 2)
            if (grandChildPath != null && grandChildPath[1] != null) {
                systemNames.append(">")
                systemNames.append(subCategoryTilte)
                systemNames.append(">")
                systemNames.append(grandChildPath[1]!!.trim { it <= ' ' })
                subCategorySystemName += "\\" + grandChildPath[1]!!.trim { it <= ' ' }
            } else {
                systemNames.append(">")
                systemNames.append(subCategoryTilte)
            }
            binding.subCategoryName.visibility = View.VISIBLE
            binding.subCategoryName.text = subCategorySystemName
        } else {
            // A top-level key of "0" hides the subcategory label; any other key shows "All items".
            if (parts[0].equals("0", ignoreCase = true)) {
                binding.subCategoryName.visibility = View.GONE
            } else {
                binding.subCategoryName.visibility = View.VISIBLE
                binding.subCategoryName.text = "All items"
            }
        }
        // Stored last, so fetchResults and the filters activity use the applied category.
        this.categorySystemName = categorySystemName
        selectedCategoryPath = systemNames.toString()
    }

    fun showError(message: String){
        showToast(message)
    }

    override fun onResult(position: Int, likeStatus: String, noLikes: String) {
        Log.e("onItemUpdate", "onItemUpdate")
    }

    /**
     * Order matters. The view model and observers must exist before setupViews adds the text
     * watcher, and setting the search text below fires that watcher, which starts a search.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            factory
        ).get(SearchViewModel::class.java)
        observeViewModel()
        setupViews()
        if (arguments != null) {
            // A null or absent value keeps the default category and empty filter query.
            if (requireArguments().getString("categorySystemName") != null) this.categorySystemName = requireArguments().getString("categorySystemName").toString()
            if (requireArguments().getString("IK_FILTER_QUERY") != null) this.filterQuery = requireArguments().getString("IK_FILTER_QUERY").toString()
            // Reads 0 when the key is absent, which hides the filter counter.
            filtersCount = requireArguments().getInt("IK_FILTERS_COUNT")
            if (requireArguments().containsKey("searchText")) {
                if (requireArguments().getString("searchText") != null) {
                    // This setText starts the search through the text watcher, so this branch
                    // needs no explicit fetch.
                    binding.searchEditText.setText(
                        requireArguments().getString("searchText")
                    )
                    if (!ViewUtils.getText(binding.searchEditText).equals("impacter", ignoreCase = true)) {
                        // After 50 ms, simulates a tap on the field and moves the cursor to the
                        // end of the text; this is skipped for "impacter".
                        Handler().postDelayed(object : java.lang.Runnable {
                            override fun run() {
                                binding.searchEditText.run {
                                    KeyboardUtils.simulateTap(this)
                                    setSelection(ViewUtils.getText(this).length)
                                }
                            }
                        }, 50)
                    }
                }
            } else {
                // Without searchText the search runs directly. Without any arguments, no search
                // starts here.
                fetchResults(false)
            }
        }
        applyCategory(categorySystemName)
        // Attaches keyboard detection to the root layout once the views are set up.
        KeyboardDetector.create(binding.rootLayout)
        binding.filtersCounter.visibility =
            if (filtersCount == 0) View.GONE else View.VISIBLE
        binding.filtersCounter.text = filtersCount.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 1 with data is applied; the extras read with !! must
        // then be present.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            categorySystemName = data.getStringExtra("categorySystemName")!!
            filterQuery = data.getStringExtra("IK_FILTER_QUERY")!!
            sortType = data.getSerializableExtra("IK_SORTING_TYPE") as SearchHelper.SortOrder
            // State is assigned before this setText because the text watcher fetches at once,
            // using the new category, filter query and sort order.
            binding.searchEditText.setText(data.getStringExtra("searchText"))
            filtersCount = data.getIntExtra("IK_FILTERS_COUNT", 0)
            binding.filtersCounter.visibility =
                if (filtersCount == 0) View.GONE else View.VISIBLE
            binding.filtersCounter.text = filtersCount.toString()
            // Updates only the category labels, icon and selectedCategoryPath; the search already
            // ran through setText.
            applyCategory(categorySystemName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let{
            // The callback is always enabled and bound to this fragment's lifecycle. It switches
            // the parent dashboard to its home tab, and with no parent fragment the back press is
            // consumed with no effect.
            val callback: OnBackPressedCallback = object : OnBackPressedCallback(
                true
            ) {
                override fun handleOnBackPressed() {
                    if (parentFragment != null) {
                        (parentFragment as DashboardFragment).showHomeTab()
                    }
                }
            }
            it.onBackPressedDispatcher.addCallback(this, callback)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_posts, container, false)
        return binding.root
    }

    override fun onLoadMore() {
        // The next page is requested only when online and currentPage - 1 differs from the offset.
        // The offset is bumped before the fetch so the search asks for the next page.
        if (currentPage - 1 != viewModel.getOffset() && NetworkUtils.isNetworkAvailable()) {
            // The progress footer and loading flag are cleared again in updateAdapter's append
            // branch when the page arrives.
            adapter!!.setProgressMore(true)
            adapter!!.setMoreLoading(true)
            // For example, with currentPage 3 and offset 1, 3 - 1 differs from 1, so the offset
            // becomes 2 and that page is appended. With offset 2, nothing is requested.
            viewModel.setOffset(viewModel.getOffset() + 1)
            fetchResults(true)
        }
    }

    override fun onResume() {
        super.onResume()
        AppUtils.sendScreenView("Search/filter result", hostActivity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory{
        /**
         * Any category other than the default sets a filter count of 1, so the counter shows;
         * otherwise the count stays unset and reads 0.
         */
        fun newInstance(systemName: String): SearchPostsFragment {
            val fragment = SearchPostsFragment()
            val bundle = Bundle()
            bundle.putString("categorySystemName", systemName)
            if (!"All Categories.0".equals(systemName, ignoreCase = true)) {
                bundle.putInt("IK_FILTERS_COUNT", 1)
            }
            fragment.arguments = bundle
            return fragment
        }
        /**
         * Passing searchText makes onActivityCreated set the text and search through the watcher,
         * not with a direct fetch.
         */
        fun newInstanceWithQuery(
            systemName: String,
            query: String,
            filters: String,
            filtersCount: Int
        ): SearchPostsFragment {
            val fragment = SearchPostsFragment()
            val bundle = Bundle()
            bundle.putString("categorySystemName", systemName)
            bundle.putString("searchText", query)
            bundle.putString("IK_FILTER_QUERY", filters)
            bundle.putInt("IK_FILTERS_COUNT", filtersCount)
            fragment.arguments = bundle
            return fragment
        }
    }
}
