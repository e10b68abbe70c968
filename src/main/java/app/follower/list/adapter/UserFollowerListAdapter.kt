/*
 * Adapter for a paged list of posts from followed users, with a footer row after the paged items.
 * The footer shows the load state of the next page. PagedListAdapter supplies the items and uses
 * DIFF to match them by PostId. The caller reports load state through setState, which redraws the
 * list. The footer appears only while there are items and the state is LOADING or ERROR. Taps on
 * post rows go to onClick, and taps on the error text call retry.
 */
package app.follower.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.util.AppAccessor
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.follower.data.State
import com.ta.ak.caltario.activity.follower.data.UserFollowerInfo

/**
 * Posts of followed sellers, one row each, plus a footer row showing the load state of the next
 * page (spinner while loading, tap-to-retry text after an error).
 */
class UserFollowerListAdapter(
    private val retry: () -> Unit,
    private val onClick: (UserFollowerInfo?) -> Unit
) : PagedListAdapter<UserFollowerInfo, RecyclerView.ViewHolder>(DIFF) {

    /**
     * Starts as LOADING, so a spinner footer appears as soon as the first page has items.
     */
    private var state = State.LOADING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_POST) PostHolder(inflater.inflate(R.layout.item_user_follower, parent, false))
        else FooterHolder(inflater.inflate(R.layout.item_follower_footer, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PostHolder) holder.bind(getItem(position)) else (holder as FooterHolder).bind(state)
    }

    /**
     * super.getItemCount counts only paged items, so the one extra position past them is the
     * footer.
     */
    override fun getItemViewType(position: Int) =
        if (position < super.getItemCount()) TYPE_POST else TYPE_FOOTER

    /**
     * With 20 posts and ERROR there are 21 rows and position 20 is the footer. With no posts there
     * are no rows, even while loading.
     */
    override fun getItemCount() = super.getItemCount() + if (hasFooter()) 1 else 0

    private fun hasFooter() = super.getItemCount() != 0 && (state == State.LOADING || state == State.ERROR)

    fun setState(state: State) {
        this.state = state
        // The whole list is redrawn because the footer may appear, disappear or switch between
        // spinner and error.
        notifyDataSetChanged()
    }

    inner class PostHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.imgview)
        private val name: TextView = view.findViewById(R.id.name)
        private val price: TextView = view.findViewById(R.id.price)

        fun bind(item: UserFollowerInfo?) {
            // The listener is set before the null check, so placeholder rows (null items) still
            // report taps, with null.
            itemView.setOnClickListener { onClick(item) }
            if (item == null) return
            name.text = item.PostName
            price.text = "${item.CurrencySymbol} ${item.ListingPrice}"
            AppAccessor.getSettings().getImageLoader(null).load(item.thumbactiveimageurl, image)
        }
    }

    inner class FooterHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val progress: View = view.findViewById(R.id.progress_bar)
        private val error: View = view.findViewById(R.id.txt_error)

        fun bind(state: State) {
            progress.visibility = if (state == State.LOADING) View.VISIBLE else View.GONE
            error.visibility = if (state == State.ERROR) View.VISIBLE else View.GONE
            error.setOnClickListener { retry() }
        }
    }

    companion object {
        private const val TYPE_POST = 1
        private const val TYPE_FOOTER = 2
        private val DIFF = object : DiffUtil.ItemCallback<UserFollowerInfo>() {
            // The same PostId means the same row; equals decides whether it must be rebound.
            override fun areItemsTheSame(old: UserFollowerInfo, new: UserFollowerInfo) = old.PostId == new.PostId
            override fun areContentsTheSame(old: UserFollowerInfo, new: UserFollowerInfo) = old == new
        }
    }
}
