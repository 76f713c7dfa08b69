package com.obrevia.assistant.adaptersKt

import android.content.Context
import com.obrevia.assistant.adapters.GenericAdapter
import com.obrevia.listener.RecyclerViewClickListner

/** The product landing page's list of large product images, shown by the named row holder. */
class ProductLandingPageGenericAdapter(
    items: ArrayList<Any>, context: Context, layoutId: Int, holderClassName: String,
    clickListener: RecyclerViewClickListner?
) : GenericAdapter(items, context, layoutId, holderClassName, clickListener)
