/*
 * Holds Gson-mapped version numbers: the current app version, the minimum allowed version, and the
 * minimum allowed for tatkal booking.
 */
package com.obrevia.assistant.models.ktDataHolder

import com.google.gson.annotations.SerializedName

data class AppVersionInfoKt(@SerializedName("current_app_version") var currentAppVersion: Int, @SerializedName("min_allowed_app_version") var minAllowedAppVersion: Int, @SerializedName("min_allowed_app_version_for_tatkal_booking") var minAllowedAppVersionForTatkalBooking: Int)
