/*
 * Holds one user message for Gson. Each field's SerializedName sets its JSON key, so userMail is
 * written as "user_mail" and smiley as a number.
 */
package com.calderix.japaneseguru.ui.settings

import com.google.gson.annotations.SerializedName

data class JsonMessage(
    @field:SerializedName("user_mail") val userMail: String,
    @field:SerializedName("message") val message: String,
    @field:SerializedName("program") val program: String,
    @field:SerializedName("smiley") val smiley: Int,
    @field:SerializedName("version") val version: String,
    @field:SerializedName("device") val device: String,
    @field:SerializedName("platform") val platform: String
)
