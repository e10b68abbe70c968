/*
 * Shows the home browse screen by inflating its layout without attaching it to the container, and
 * gets a HomeBrowseViewModel scoped to this fragment once the host activity is created.
 */
package com.ta.ak.caltario.activity.dashboard.homebrowse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import chat.base.ActivityBoundFragment
import com.ta.ak.caltario.activity.R

class HomeBrowseFragment : ActivityBoundFragment(){

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val viewModel = ViewModelProvider(this).get(HomeBrowseViewModel::class.java)
    }

    /**
     * Passing false leaves attaching the inflated view to the fragment framework.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_home_browse_new,container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
