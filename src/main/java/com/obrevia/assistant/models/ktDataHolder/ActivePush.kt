/*
 * Carries one push notification's display content, links, and polling and timing values, mapped
 * from JSON by Gson.
 */
package com.obrevia.assistant.models.ktDataHolder

import com.google.gson.annotations.SerializedName

data class ActivePush(@SerializedName("push_id") var pushId: Long, @SerializedName("image") var pushImageUrl: String, @SerializedName("icon") var appIcon: String, @SerializedName("poll_freq_mins") var pollFreqMins: Long, @SerializedName("next_poll") var nextPoll: Long, var appType: String, var title: String, var description: String, var link: String, var deeplink: String, var showtime: Long, var expirytime: Long)
