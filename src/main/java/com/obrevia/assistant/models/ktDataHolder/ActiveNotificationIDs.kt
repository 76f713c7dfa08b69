/*
 * Holds one push's Gson-mapped ID, poll frequency in minutes, next poll timestamp and show time.
 */
package com.obrevia.assistant.models.ktDataHolder

import com.google.gson.annotations.SerializedName

data class ActiveNotificationIDs(@SerializedName("push_id") var pushID: Long, @SerializedName("poll_freq_mins") var pollFreqInMins: Long, @SerializedName("next_poll") var nextPollTimeStamp: Long, @SerializedName("showtime") var showTime: Long)
