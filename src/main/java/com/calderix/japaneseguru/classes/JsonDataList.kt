/*
 * Immutable pair of identifiers that Gson fills from the JSON keys uuid and list_uuid.
 */
package com.calderix.japaneseguru.classes

import com.google.gson.annotations.SerializedName as b_2

data class JsonDataList(
    @field:b_2("uuid")
    val uuid: String,
    @field:b_2("list_uuid")
    val listUuid: String
)
