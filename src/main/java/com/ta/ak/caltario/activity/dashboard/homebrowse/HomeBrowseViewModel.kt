/*
 * Holds no state or logic; an empty ViewModel for home browse.
 */
package com.ta.ak.caltario.activity.dashboard.homebrowse

import androidx.lifecycle.ViewModel

class HomeBrowseViewModel : ViewModel() {

}
