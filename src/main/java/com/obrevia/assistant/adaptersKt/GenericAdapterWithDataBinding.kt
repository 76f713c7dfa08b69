/*
 * Shows a list of arbitrary items in a RecyclerView whose holder class is picked at runtime by
 * name, so one adapter can serve any data-bound layout. onCreateViewHolder inflates layoutId,
 * builds the holder by reflection and gives it the whole list and the click listener.
 * onBindViewHolder then only tells each holder its position. The row count comes from listSize,
 * which only init and refreshRecyclerView set.
 */
package com.obrevia.assistant.adaptersKt

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.obrevia.assistant.presenters.BaseViewHolder
import com.obrevia.listener.RecyclerViewClickListner

class GenericAdapterWithDataBinding(items: List<Any>, context: Context, layoutId: Int, className: String,
                                    clickListener: RecyclerViewClickListner? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TAG = "GenericAdapterWithDataBinding"

    /**
     * Cached size of items that getItemCount returns, so it must change together with items, as
     * init and refreshRecyclerView both do.
     */
    var listSize = 0
    var items: List<Any>?
    var context: Context?
    var layoutId: Int = 1
    var className: String = ""
    /**
     * Overwritten on every onCreateViewHolder, so it refers only to the holder created last;
     * refreshRecyclerView sends the new list to that holder alone.
     */
    var baseViewHolder : BaseViewHolder? = null
    var clickListener: RecyclerViewClickListner? = null

    var item: Any? = null

    init {
        this.clickListener = clickListener
        this.listSize = items.size;
        this.items = items
        this.context = context
        this.layoutId = layoutId
        this.className = className
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val dataBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), layoutId, parent, false)

        // The holder class is resolved by name and must take (ViewDataBinding, Context)
        baseViewHolder = Class.forName(className)
                .getConstructor(ViewDataBinding::class.java, Context::class.java)
                .newInstance(dataBinding, context) as BaseViewHolder

        // The holder is set up, then given the full list, then the listener, before RecyclerView
        // binds it to a position.
        baseViewHolder?.initView()
        if (items != null) {
            baseViewHolder?.initDataForRecyclerView(items!!)
        }
        baseViewHolder?.itemClickListenerCallBack(clickListener)
        return baseViewHolder!!
    }

    override fun getItemCount(): Int {
        return listSize
    }

    fun refreshRecyclerView(items: List<Any>) {
        listSize = items.size
        this.items = items
        baseViewHolder?.initDataForRecyclerView(items)
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).currentItemPosition(position)
        // Each bind passes the whole list plus the position, so the holder picks out its own item.
        holder.currentItemPositionAndData(items!!, position)
    }

}
