/*
 * Lists a user's followers in a paged RecyclerView fed by FollowerViewModel, which the
 * Dagger-injected factory creates. Paged lists go straight to the adapter, while state changes
 * decide whether loading and errors appear full-screen or as the adapter's own state. Tapping an
 * item opens its post in the detail screen.
 */
package com.ta.ak.caltario.activity.follower

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.follower.list.adapter.UserFollowerListAdapter
import com.ta.ak.caltario.activity.ActivityAddDetail
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.ViewIds
import com.ta.ak.caltario.activity.follower.data.State
import com.ta.ak.caltario.activity.follower.data.UserFollowerInfo
import javax.inject.Inject
import dagger.android.support.DaggerAppCompatActivity

class UserFollowerListActivity : DaggerAppCompatActivity() {

    @Inject
    internal lateinit var factory: ViewModelProvider.Factory

    private lateinit var userFollowerListAdapter: UserFollowerListAdapter
    private val viewModel by viewModels<FollowerViewModel> { factory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the setup methods look up views by id.
        setContentView(R.layout.activity_user_follower_list)

        setupRecyclerView()
        setupStateObservers()
    }

    private fun setupRecyclerView() {
        userFollowerListAdapter = UserFollowerListAdapter(
            { viewModel.retry() },
            ::onPostClick
        )
        findViewById<RecyclerView>(ViewIds.recycler_view).adapter = userFollowerListAdapter

        viewModel.pagedList.observe(this, {
            userFollowerListAdapter.submitList(it)
        })

        findViewById<ImageView>(ViewIds.back).setOnClickListener {
            finish()
        }
    }

    private fun setupStateObservers() {
        findViewById<TextView>(ViewIds.txt_error).setOnClickListener { viewModel.retry() }
        // A full-screen progress bar or error text shows only while the list is empty; once rows
        // exist the state goes to the adapter instead, with a null state treated as DONE. Tapping
        // the error text retries the current load.
        viewModel.getState().observe(this, { state ->
            val progressBar = findViewById<ProgressBar>(ViewIds.progress_bar)
            progressBar.visibility = if (viewModel.isEmpty() && state == State.LOADING) View.VISIBLE else View.GONE

            val errorTextView = findViewById<TextView>(ViewIds.txt_error)
            errorTextView.visibility = if (viewModel.isEmpty() && state == State.ERROR) View.VISIBLE else View.GONE
            if (!viewModel.isEmpty()) {
                userFollowerListAdapter.setState(state ?: State.DONE)
            }
        })
    }

    /**
     * A null item does nothing; otherwise the post id is passed as a string together with the
     * thumbnail URL.
     */
    private fun onPostClick(userFollowerInfo: UserFollowerInfo?) {
            if (userFollowerInfo != null) {
                ActivityAddDetail.launchAnimated(this@UserFollowerListActivity,
                    null,
                    userFollowerInfo.PostId.toString(),
                    null,
                    null,null,
                    userFollowerInfo.thumbactiveimageurl)
            }

    }

}
