/*
 * Shows a list of categories, one row each, with the category's name, an icon chosen from its
 * numeric id, and a click that hands the row's item to the constructor callback. ListAdapter diffs
 * each submitted list through the nested DiffUtil callback. onCreateViewHolder inflates a row, and
 * onBindViewHolder passes the item to the holder's bind, which fills the views and sets the click.
 */
package com.caltario.homebrowse

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import k.o.a.a.util.inflate
import k.o.a.a.util.setSafeOnClickListener
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.ViewIds
import com.ta.caltario.bean.CategoryBeanNew

class CategoryListAdapter(private val callback: (CategoryBeanNew) -> Unit) :
        ListAdapter<CategoryBeanNew, RecyclerView.ViewHolder>(CategoryDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The cast holds because onCreateViewHolder only ever builds CategoryItemHolder, since
        // there is a single view type.
        val itemHolder = holder as CategoryItemHolder
        itemHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryItemHolder(parent.inflate(R.layout.item_category))
    }


    /**
     * Two rows count as the same item when their names match, and their contents count as
     * unchanged when their ids match. A category whose name changes is therefore treated as
     * removed and re-added rather than updated in place.
     */
    private class CategoryDiffCallback : DiffUtil.ItemCallback<CategoryBeanNew>() {
        override fun areItemsTheSame(oldItem: CategoryBeanNew, newItem: CategoryBeanNew): Boolean {
            return oldItem.categoryName == newItem.categoryName
        }

        override fun areContentsTheSame(oldItem: CategoryBeanNew, newItem: CategoryBeanNew): Boolean {
            return oldItem.categoryId == newItem.categoryId
        }
    }

    inner class CategoryItemHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        fun bind(item: CategoryBeanNew) {
            val context = containerView.context
            containerView.findViewById<AppCompatTextView>(ViewIds.categoryName).text = item.categoryName

            // The id is converted to Int before matching. Listed ids get their own icon, so 10
            // shows the mobile-devices icon, and every other id, such as 7, falls to the generic
            // one.
            when (item.categoryId.toInt()) {
                1 -> {
                    containerView.findViewById<AppCompatImageView>(ViewIds.categoryIcon).setImageResource(R.drawable.ic_category_autos)
                }
                3 -> {
                    containerView.findViewById<AppCompatImageView>(ViewIds.categoryIcon).setImageResource(R.drawable.ic_category_electronics)
                }
                5 -> {
                    containerView.findViewById<AppCompatImageView>(ViewIds.categoryIcon).setImageResource(R.drawable.ic_category_fashion)
                }
                10 -> {
                    containerView.findViewById<AppCompatImageView>(ViewIds.categoryIcon).setImageResource(R.drawable.ic_category_mobile_devices)
                }
                12 -> {
                    containerView.findViewById<AppCompatImageView>(ViewIds.categoryIcon).setImageResource(R.drawable.ic_category_babies_kids)
                }
                20 -> {
                    containerView.findViewById<AppCompatImageView>(ViewIds.categoryIcon).setImageResource(R.drawable.ic_category_leisure_hobby)
                }
                17 -> {
                    containerView.findViewById<AppCompatImageView>(ViewIds.categoryIcon).setImageResource(R.drawable.ic_category_computer_laptop)
                }
                18 -> {
                    containerView.findViewById<AppCompatImageView>(ViewIds.categoryIcon).setImageResource(R.drawable.ic_category_home)
                }
                else -> {
                    containerView.findViewById<AppCompatImageView>(ViewIds.categoryIcon).setImageResource(R.drawable.ic_category_all)
                }
            }

            // The listener is set on every bind, replacing the one from the row's previous item,
            // so a recycled row reports the item it now shows.
            containerView.findViewById<LinearLayout>(ViewIds.categoryRootView).setSafeOnClickListener {
                callback(item)
            }
        }
    }
}
