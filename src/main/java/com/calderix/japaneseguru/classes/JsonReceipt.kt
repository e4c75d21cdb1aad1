/*
 * Gson-mapped purchase receipt whose seven string fields map to capitalized JSON keys such as
 * "ProductId".
 */
package com.calderix.japaneseguru.classes

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is a required non-null String with no default, so Kotlin callers must supply all
 * seven.
 */
data class JsonReceipt(
    @field:b_2("Platform") val platform: String,
    @field:b_2("ProductId") val productId: String,
    @field:b_2("Token") val token: String,
    @field:b_2("ExpiresDate") val expiresDate: String,
    @field:b_2("OriginalPurchaseDate") val originalPurchaseDate: String,
    @field:b_2("OriginalTransactionId") val originalTransactionId: String,
    @field:b_2("TransactionId") val transactionId: String,
)
