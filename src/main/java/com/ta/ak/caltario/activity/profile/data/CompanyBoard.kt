/*
 * Gson model with one nullable string read from the companyleaderboardurl key.
 */
package com.ta.ak.caltario.activity.profile.data

import com.google.gson.annotations.SerializedName

data class CompanyBoard(

	@SerializedName("companyleaderboardurl")
	val companyleaderboardurl: String?
)
