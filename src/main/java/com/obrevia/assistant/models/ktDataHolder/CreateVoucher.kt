/*
 * Gson maps the response's "code" key to statusCode and its "data" key to message.
 */
package com.obrevia.assistant.models.ktDataHolder

import com.google.gson.annotations.SerializedName

data class CreateVoucher(
    @field:SerializedName("code") var statusCode: Int,
    @field:SerializedName("data") var message: String
)
