/*
 * Holds one product record that Gson decodes from JSON. Unannotated properties must match their
 * JSON keys exactly, while the four annotated ones give readable Kotlin names to shorter keys.
 */
package com.obrevia.assistant.models.ktDataHolder

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so there is no no-arg constructor and Gson creates instances without
 * running one. A key missing from the JSON therefore leaves its non-null property null or zero.
 */
data class ProductFinderDocsKt(
    var brand_ex: String,
    var operating_system_multi: MutableList<String>,
    var internal_storage_range: Int,
    var processor_brand_multi: MutableList<String>,
    var screen_size_range: Float,
    var battery_capacity_range: Int,
    var network_type_multi: MutableList<String>,
    var resolution_type_multi: MutableList<String>,
    var type_multi: MutableList<String>,
    var sim_type_multi: MutableList<String>,
    var operating_system_version_name_multi: MutableList<String>,
    var secondary_camera_range: Float,
    var clock_speed_range: Float,
    var primary_camera_range: Float,
    var features_multi: MutableList<String>,
    var number_of_cores_multi: MutableList<String>,
    var pid_ex: String,
    var id_ex: String,
    @SerializedName("prod")
    var productName: String,
    var keyfeatures_pa: String,
    @SerializedName("pos_i")
    var sitePosition: Int,
    var isavail_i: Int,
    @SerializedName("image")
    var productImageUrl: String,
    var popcount_l: Long,
    var cat_id: MutableList<Int>,
    var cat_ex: String,
    @SerializedName("price_range")
    var productPrice: Double,
    var shipcost: Double,
    var _version_: Long,
    var score: Double,
    var ram_range: Int
)
