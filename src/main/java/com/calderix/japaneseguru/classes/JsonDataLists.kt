/*
 * Gson-mapped record of an identifier plus an optional text identifier and language, both
 * defaulting to empty.
 */
package com.calderix.japaneseguru.classes

import com.google.gson.annotations.SerializedName as b_2

data class JsonDataLists(
    @field:b_2("uuid") val uuid: String,
    @field:b_2("text_uuid") val textUuid: String = "",
	@field:b_2("lang") val lang: String = "",
)
