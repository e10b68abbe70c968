package com.ta.ak.caltario.activity.follower.data

/** Load state of the followed-sellers list: a page request running, finished, or failed. */
enum class State { LOADING, DONE, ERROR }
