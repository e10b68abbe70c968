/*
 * Shows a two-column grid of browse posts for the category id and name passed in the intent,
 * paging older posts in as the user scrolls. onCreate wires the back button, title and listeners,
 * then requests the first page with timestamp 0. loadPosts builds a request and observes the view
 * model's LiveData, routing progress to the spinner, errors to a toast, and results to bindPosts.
 * bindPosts builds the adapter on the first non-empty page and appends later pages. Scrolling to
 * the bottom asks for posts older than the adapter's last time span, and pull-to-refresh clears
 * the list and restarts from 0.
 */
package com.ta.ak.caltario.activity.category

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.ta.ak.caltario.activity.ActivityAddDetail
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.databinding.CategoryListBinding
import com.caltario.homebrowse.HomeBrowseResource
import com.ta.caltario.bean.BrowsePostBean
import com.ta.caltario.bean.homebrowse.HomeBrowseResponse
import com.ta.caltario.listeners.ItemClickListener
import com.ta.caltario.network.retrofit.modelrequest.HomeBrowseRequest
import com.ta.caltario.view.EndlessRecyclerEvents
import app.util.AppAccessor
import app.util.DensityUtils
import app.util.ListUtils
import app.util.Prefs
import chat.base.DataBindingActivity
import k.o.a.a.util.showToast
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import javax.inject.Inject

class ActivityCategoryDetails : DataBindingActivity<CategoryListBinding, CategoryViewModel>(), ItemClickListener<BrowsePostBean>, EndlessRecyclerEvents {
    @Inject
    lateinit var factory: ViewModelProvider.Factory
    private lateinit var binding: CategoryListBinding
    private lateinit var viewModel: CategoryViewModel
    /**
     * Read lazily because the intent is only available once the activity exists; a missing extra
     * gives -4, which is still sent as the category id.
     */
    private val categoryId by lazy { intent.getIntExtra(CATEGORY_ID, -4) }
    private val categoryName by lazy { intent.getStringExtra(CATEGORY_NAME) }
    private var adapter: CategoryAdapter? = null
    /**
     * Holds only the most recent page, since bindPosts replaces it with each response rather than
     * accumulating.
     */
    private var postList: List<BrowsePostBean?>? = ArrayList()

    override fun getBindingVariable(): Int = 3

    override fun getLayoutId(): Int = R.layout.activity_category

    override fun createViewModel(): CategoryViewModel {
        // setupListeners and loadPosts read this field, so they depend on this method having run
        // before them.
        viewModel = ViewModelProvider(this, factory)[CategoryViewModel::class.java]
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getBinding()
        binding.backButton.setOnClickListener { finish() }
        binding.categoryTitle.text = categoryName
        setupListeners()
        setLoading(true)
        loadPosts(0)
    }

    private fun bindPosts(result: List<HomeBrowseResponse>) {
        // An empty response (no posts, or none older than the last one shown) leaves the list
        // unchanged and only clears the refresh spinner.
        if (ListUtils.isEmpty(result)) return setLoading(false)
        postList = result[0].postList
        // A null adapter means this is the first page bound; after a refresh the adapter already
        // exists, so the new first page goes through addItemMore into the list that the refresh
        // cleared.
        if (binding.recyclerView.adapter == null) {
            val layoutManager = GridLayoutManager(this, 2)
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.layoutManager = layoutManager
            adapter = CategoryAdapter(postList as ArrayList<BrowsePostBean?>, this)
            binding.recyclerView.adapter = adapter
            // The dividers are added only in this branch, so later pages do not stack extra
            // decorations.
            binding.recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).color(-0x1).size(DensityUtils.dpToPx(1)).build())
            binding.recyclerView.addItemDecoration(VerticalDividerItemDecoration.Builder(this).color(-0x1).size(DensityUtils.dpToPx(1)).build())
        } else adapter?.addItemMore(postList as ArrayList<BrowsePostBean?>)
        setLoading(false)
    }

    private fun setupListeners() {
        // The same spinner is also set directly by setLoading, so whichever sets it last wins.
        viewModel.loading2.observe(this) { loading: Boolean -> binding.swipeToLoad.isRefreshing = loading }
        binding.swipeToLoad.setColorSchemeColors(ContextCompat.getColor(AppAccessor.getContext(), R.color.withdrawal_green))
        binding.swipeToLoad.setOnRefreshListener {
            viewModel.setLoading2(true)
            // Clearing before the reload matters because the page-0 result is appended, and it
            // would otherwise duplicate the posts already shown.
            adapter?.clearList()
            loadPosts(0)
        }
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            // load the next page once scrolled down to the bottom
            if (v.getChildAt(v.childCount - 1) != null) {
                // For example, with content 3000 px tall in a 1000 px viewport, this fires once
                // scrollY reaches 2000 while moving down; scrolling up near the bottom does not.
                if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                    // Before the first page has created the adapter, scrolling loads nothing.
                    adapter?.let { loadPosts(it.getLastTimeSpan()) }
                }
            }
        })
    }

    override fun startLoading() {
        TODO("Not yet implemented")
    }

    private fun loadPosts(lastTimeSpan: Long) {
        val request = HomeBrowseRequest()
        request.setTimestamp(lastTimeSpan)
        // An empty stored user id sends 0; otherwise the stored string is parsed as a Long.
        if (Prefs.getString2("userid", "0").length > 0) request.setUserid(Prefs.getString2("userid", "0").toLong()) else request.setUserid(0)

        request.setCategoryid(categoryId)
        // Each call creates a new LiveData, and its observer stays tied to this activity's
        // lifecycle.
        viewModel.get20ProductBrowseScreen(request).observe(this, Observer { resource ->
            when (resource) {
                is HomeBrowseResource.Progress -> setLoading(true)
                is HomeBrowseResource.Error -> {
                    showError(resource.error)
                }
                is HomeBrowseResource.SuccessGeneric<*> -> {
                    bindPosts(resource.data as List<HomeBrowseResponse>)
                }
                else -> {}
            }
        })


    }

    override fun onItemClicked(position: Int, view: View?, item: BrowsePostBean?) {
        if (item != null) {
            val postId = item.postId
            // The tapped cell's imgview is passed both as its current drawable and as the view
            // itself, along with the post, its postId and its active image URL.
            ActivityAddDetail.launchAnimated(
                this, item, postId,
                (view!!.findViewById<View>(R.id.imgview) as ImageView).drawable,
                view.findViewById<View>(R.id.imgview) as ImageView, null, item.activeimageurl
            )
        }
    }

    private fun showError(error: String) {
        // The spinner is cleared before the toast, so a failed load does not leave it spinning.
        setLoading(false)
        showToast(error)
    }

    private fun setLoading(loading: Boolean) {
        binding.swipeToLoad.isRefreshing = loading
    }

    companion object {
        private const val CATEGORY_ID = "categoryId"
        private const val CATEGORY_NAME = "categoryName"
    }
}
