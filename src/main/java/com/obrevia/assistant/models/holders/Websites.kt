/*
 * Mutable data holder; every property has a default, so no constructor arguments are required.
 */
package com.obrevia.assistant.models.holders

import java.util.ArrayList

/**
 * Each instance starts with its own new empty deno list.
 */
data class Websites(var name: String="",var id:Int=-1, var isRange:Int=0, var maxDeno:Int = 0, var minDeno:Int = 0, var pos:Int = 0,var deno: ArrayList<Int> = ArrayList())
