/*
 * Builds the home browse feed as a RecyclerView whose first row is a banner and whose later rows
 * are category sections, each holding a nested list of posts and, for positive category ids, a
 * strip of subcategory chips. Rows live in items, which is filled through appendItems and pruned
 * by filterItems. onCreateViewHolder picks the layout from getItemViewType, and onBindViewHolder
 * routes each row to bindBanner or bindCategory. Banner text comes from a JSON string in Prefs
 * rather than from the row's data. Category and banner listeners are read when a click happens, so
 * they can be set after binding.
 */
package com.caltario.homebrowse

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.util.Prefs
import app.util.TextUtils2
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.databinding.CategoryLayoutBinding
import com.ta.ak.caltario.activity.databinding.ItemCardBinding
import com.ta.ak.caltario.activity.databinding.PostSubCategoryBinding
import com.ta.caltario.bean.BrowsePostBean
import com.ta.caltario.bean.homebrowse.HomeBrowseResponse
import com.ta.caltario.bean.homebrowse.PostSubCategory
import com.ta.caltario.listeners.ItemClickListener
import org.json.JSONObject
import java.lang.ref.WeakReference

class HomeBrowseAdapter(private val activityRef: WeakReference<Activity>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every row, including row 0, which is drawn as the banner. It changes only
     * through filterItems and appendItems, and each of them notifies the adapter.
     */
    private val items = ArrayList<HomeBrowseResponse>()
    private var postClickListener: ItemClickListener<BrowsePostBean>? = null
    private var categoryClickListener: ItemClickListener<PostSubCategory>? = null
    private var bannerClickListener: ItemClickListener<PostSubCategory>? = null

    private val bannerViewType = 1
    private val categoryViewType = 2

    /**
     * Predicate for removeAll: it is true for sections whose category name is neither null nor
     * empty.
     */
    private object NonEmptyCategoryFilter : (HomeBrowseResponse) -> Boolean {
        override fun invoke(response: HomeBrowseResponse) = !response.categoryName.isNullOrEmpty()
    }

    /**
     * Only the position decides the type: row 0 is the banner whatever its data, and every other
     * row is a category section.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            bannerViewType
        else
            categoryViewType
    }

    /* Removes every section that has a category name */
    fun filterItems() {
        if (items.size > 0) {
            items.removeAll(NonEmptyCategoryFilter)
        } else {
            items.clear()
        }

        // The whole list is refreshed because removeAll may drop rows at scattered positions.
        notifyDataSetChanged()
    }

    /**
     * Adds pages at the end; the range starts at the old size, e.g. 5 existing plus 3 new inserts
     * positions 5 to 7.
     */
    fun appendItems(newItems: List<HomeBrowseResponse>) {
        val initialPosition = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(initialPosition, newItems.size)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = items[position]
        if (category != null) {
            if (holder is CategoryViewHolder) {
                bindCategory(holder, category, position)
            } else if (holder is BannerViewHolder) {
                bindBanner(holder, category)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == bannerViewType) {
            val binding: ItemCardBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.row_banner, parent, false
            )
            return BannerViewHolder(binding)
        } else {
            val binding: CategoryLayoutBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.adapter_algolia_browse, parent, false
            )
            return CategoryViewHolder(binding)
        }
    }

    /*
     * Time span of the last post in the last section, or 0 when that section is not category -2
     * */
    fun getLastTimeSpan(): Long {
        // Only the final section is checked, and the timeSpan of its last post is returned. A
        // final -2 section whose last post has timeSpan 1500 gives 1500.
        if (items.size > 0 && items[items.size - 1].categoryId == -2) {
            return items[items.size - 1].postList[items[items.size - 1].postList.size - 1].timeSpan
        } else {
            return 0L
        }
    }

    /**
     * Fills the banner from the JSON string stored under BANNER_JSON, reading its Title and
     * Subtitle keys. If building the JSON or reading a key throws, the exception is printed and
     * the remaining steps, including setting the click listener, are skipped.
     */
    private fun bindBanner(holder: BannerViewHolder, category: HomeBrowseResponse) {
        try {
            val jsonObject = JSONObject(
                Prefs.getString2(
                    "BANNER_JSON", null
                )
            )
            holder.bannerBinding.activityMoneyEarnFreeBtnTitle.text = jsonObject.getString("Title")
            holder.bannerBinding.activityMoneyEarnFreeBtnDesc.text = jsonObject.getString("Subtitle")

            holder.bannerBinding.detailsLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The listener is read at click time, so one set after binding still receives
                    // the click. The holder's current adapter position is passed, and no item is
                    // given.
                    if (bannerClickListener != null) {
                        bannerClickListener!!.onItemClicked(
                            holder.adapterPosition,
                            holder.bannerBinding.detailsLayout, null
                        )
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun bindCategory(
        holder: CategoryViewHolder,
        category: HomeBrowseResponse,
        position: Int
    ) {
        // For example, totalItems 12 gives the text "12 items".
        holder.viewHolderBinding.categoryItemCount.text = java.lang.String.format(
            "%s items",
            category.totalItems.toString()
        )
        holder.viewHolderBinding.categoryName.text = category.categoryName

        // A fresh post adapter is created on every bind, so a recycled holder never keeps the
        // previous section's posts.
        val adapter = BrowseAdapter(activityRef)

        if (category.totalItems == 0) {
            holder.viewHolderBinding.categoryItemCount.visibility = View.GONE
        }

        // Ids of zero or below never show the subcategory strip. Among them, only -1 and -2 also
        // hide the show-all button, while 0, -3, -4 and any other non-positive id keep it visible.
        if (category.categoryId <= 0) {
            holder.viewHolderBinding.subCategoryRecyclerView.visibility = View.GONE
            if (category.categoryId == -2 || category.categoryId == -1) {
                holder.viewHolderBinding.showAllBtn.visibility = View.GONE

            } else {
                holder.viewHolderBinding.showAllBtn.visibility = View.VISIBLE
            }
        } else {
            holder.viewHolderBinding.subCategoryRecyclerView.visibility = View.VISIBLE
            holder.viewHolderBinding.showAllBtn.visibility = View.VISIBLE
            // The strip is a plain LinearLayout reused with the holder, so old chips are removed
            // before this section's subcategories are added; otherwise chips from earlier binds
            // would pile up.
            holder.viewHolderBinding.subCategoryRecyclerView.removeAllViews()
            for (subCategory: PostSubCategory? in category.postSubCategoryList) {
                bindSubCategory(category, subCategory, holder.viewHolderBinding.subCategoryRecyclerView)
            }
        }

        // Every path here sets both name and count visibility, so settings left on a recycled
        // holder do not carry over. A named section shows its header only when there is no row
        // above or the row above has a different category id. For example, sections at positions 2
        // and 3 that both have id 5 show the header at 2 and hide it at 3.
        if (TextUtils2.isNullOrEmpty(category.categoryName)) {
            holder.viewHolderBinding.categoryName.visibility = View.GONE
            holder.viewHolderBinding.categoryItemCount.visibility = View.GONE
        } else {
            val previousItem = getPreviousItem(position)
            if (previousItem != null) {
                if (previousItem.categoryId != category.categoryId) {
                    holder.viewHolderBinding.categoryName.visibility = View.VISIBLE
                    holder.viewHolderBinding.categoryItemCount.visibility = View.VISIBLE
                } else {
                    holder.viewHolderBinding.categoryName.visibility = View.GONE
                    holder.viewHolderBinding.categoryItemCount.visibility = View.GONE
                }
            } else {
                holder.viewHolderBinding.categoryName.visibility = View.VISIBLE
                holder.viewHolderBinding.categoryItemCount.visibility = View.VISIBLE
            }
        }


        category.categoryName

        // Nested scrolling is turned off so the post list does not join nested scrolling with its
        // enclosing scroll parent.
        holder.viewHolderBinding.postRecyclerView.setHasFixedSize(true)
        holder.viewHolderBinding.postRecyclerView.setAdapter(adapter)
        holder.viewHolderBinding.postRecyclerView.setNestedScrollingEnabled(false)

        // The inner adapter receives the post listener as it stood at this bind.
        adapter.clickListener = postClickListener
        adapter.items = category.postList

        // Builds categoryString from identifier and id, so identifier "cars" with id 7 gives
        // "cars.7", then chooses what to report. With subcategories present, one of them is
        // reported; otherwise ids 0, -3 and -4 report a newly built PostSubCategory, and any other
        // id reports nothing.
        holder.viewHolderBinding.showAllBtn.setOnClickListener {
            if (categoryClickListener != null) {
                var categoryString = "${category.categoryIdentifier}.${category.categoryId}"

                if (category.postSubCategoryList.isNotEmpty()) {

                    // Any exception thrown in this block is swallowed, so the click then reports
                    // nothing.
                    try {

                        // The holder's position in the outer list is used as an index into this
                        // section's subcategories, clamped to the last one: with three
                        // subcategories, position 5 reports index 2. The chosen subcategory's
                        // alogliaCategory is overwritten with categoryString before the callback
                        // runs.
                        if (holder.adapterPosition >= category.postSubCategoryList.size) {

                            category.postSubCategoryList[category.postSubCategoryList.size - 1].alogliaCategory =
                                categoryString

                            categoryClickListener!!.onItemClicked(
                                category.postSubCategoryList.size - 1,
                                holder.viewHolderBinding.showAllBtn,
                                category.postSubCategoryList[category.postSubCategoryList.size - 1]
                            )
                        } else {

                            category.postSubCategoryList[holder.adapterPosition].alogliaCategory =
                                categoryString

                            categoryClickListener!!.onItemClicked(
                                holder.adapterPosition,
                                holder.viewHolderBinding.showAllBtn,
                                category.postSubCategoryList[holder.adapterPosition]
                            )
                        }

                    } catch (e: Exception) {
                    }


                } else if (category.categoryId == 0) {
                    // Ids 0 and -3 each build a PostSubCategory that carries categoryString, with
                    // -2 or -3 respectively as the third argument.
                    val instance =
                        PostSubCategory(
                            "",
                            "",
                            -2,
                            categoryString
                        )
                    categoryClickListener!!.onItemClicked(
                        holder.adapterPosition,
                        holder.viewHolderBinding.showAllBtn, instance
                    )
                } else if (category.categoryId == -3) {
                    val instance =
                        PostSubCategory(
                            "",
                            "",
                            -3,
                            categoryString
                        )
                    categoryClickListener!!.onItemClicked(
                        holder.adapterPosition,
                        holder.viewHolderBinding.showAllBtn, instance
                    )
                } else if (category.categoryId == -4) {
                    // Unlike the 0 and -3 cases, this one passes a fixed string as the fourth
                    // argument instead of categoryString.
                    val instance = PostSubCategory(
                        "",
                        "",
                        -4,
                        "IKEA"
                    )

                    categoryClickListener!!.onItemClicked(
                        holder.adapterPosition,
                        holder.viewHolderBinding.showAllBtn, instance
                    )
                }
            }
        }
    }

    /**
     * Adds one chip for a subcategory to the end of the strip, so chips appear in list order. A
     * null strip or null subcategory adds nothing. The chip is inflated without attaching and then
     * placed by addView.
     */
    private fun bindSubCategory(
        category: HomeBrowseResponse,
        subCategory: PostSubCategory?,
        viewGroup: LinearLayout?
    ) {
        if (viewGroup == null || subCategory == null) {
            return
        }

        val binding = DataBindingUtil.inflate<PostSubCategoryBinding>(
            LayoutInflater.from(viewGroup.context),
            R.layout.browse_subcategory, viewGroup, false
        )
        binding.setPostSubCategory(subCategory)
        binding.rootLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Computed at click time from the parent and the subcategory, for example "cars.7
                // > suv.3", and stored on the subcategory before it is reported. Position 4 is
                // passed whatever the chip's index.
                val formattedCategory =
                    category.categoryIdentifier + "." + category.categoryId + " > " + subCategory.Sub_Category_Identifier + "." + subCategory.Sub_Categoryid
                subCategory.alogliaCategory = formattedCategory
                if (categoryClickListener != null) {
                    categoryClickListener!!.onItemClicked(4, binding.rootLayout, subCategory)
                }
            }
        })
        viewGroup.addView(binding.rootLayout)
    }

    /**
     * Returns the row above position, or null for position 0 and for positions at or past the end.
     * With six items, position 5 gives items[4] and position 6 gives null.
     */
    fun getPreviousItem(position: Int): HomeBrowseResponse? {
        var previousPosition = position - 1
        if (items.size > 0 && previousPosition < items.size - 1 && position > 0) {
            return items[previousPosition]
        } else {
            return null
        }
    }

    /**
     * Only sections bound after this call see the new listener, since bindCategory copies it into
     * each inner adapter.
     */
    fun setOnPostClicked(listener: ItemClickListener<BrowsePostBean>?) {
        postClickListener = listener
    }

    /**
     * Passing null here or in setBannerClickListener turns those clicks off, since both handlers
     * check for null before calling.
     */
    fun setOnCategoryClicked(listener: ItemClickListener<PostSubCategory>?) {
        categoryClickListener = listener
    }

    fun setBannerClickListener(listener: ItemClickListener<PostSubCategory>?) {
        bannerClickListener = listener
    }

    /**
     * onBindViewHolder tells rows apart by these holder types, so the banner layout must come with
     * BannerViewHolder and the category layout with CategoryViewHolder.
     */
    class BannerViewHolder(val bannerBinding: ItemCardBinding) :
        RecyclerView.ViewHolder(bannerBinding.getRoot())

    class CategoryViewHolder(val viewHolderBinding: CategoryLayoutBinding) :
        RecyclerView.ViewHolder(viewHolderBinding.getRoot())

}
