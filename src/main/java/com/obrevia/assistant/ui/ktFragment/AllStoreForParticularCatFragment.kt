/*
 * Shows one category's stores in a three-column grid and opens voucher generation for the store
 * tapped. getInstance puts the list into the arguments as parcelables, and onViewCreated reads it
 * back into stores. That same list feeds both the adapter and onItemClicked, so click positions
 * match the cells. The host must be GenerateVoucherActivity, whose loadFragment shows the next
 * screen.
 */
package com.obrevia.assistant.ui.ktFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrevia.assistant.R
import com.obrevia.assistant.adaptersKt.GenericAdapterWithDataBinding
import com.obrevia.assistant.models.ktDataHolder.StoreItem
import com.obrevia.assistant.ui.ktActivities.GenerateVoucherActivity
import com.obrevia.assistant.ui.viewHolders.TrendingStoreViewHolder
import com.obrevia.assistant.utils.SpacesItemDecoration
import com.obrevia.listener.RecyclerViewClickListner

/**
 * The stores of one voucher category, in the same grid as the top stores; a store opens
 * GenerateVoucherFragment for it.
 */
class AllStoreForParticularCatFragment : Fragment(), RecyclerViewClickListner {

    companion object {
        fun getInstance(name: String, storesList: List<StoreItem>?): Fragment {
            val fragment = AllStoreForParticularCatFragment()
            fragment.arguments = Bundle().apply {
                putString("cat_name", name)
                // A null list becomes an empty one. The copy into an ArrayList is needed because
                // putParcelableArrayList takes only that type.
                putParcelableArrayList("stores", ArrayList(storesList ?: emptyList()))
            }
            return fragment
        }
    }

    /**
     * Replaced in onViewCreated by the list from the arguments; clicks index this list, the one
     * the adapter shows.
     */
    var stores: ArrayList<StoreItem> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_store_for_cat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read from the arguments on each view creation, so the grid comes back after recreation.
        // Missing data gives an empty grid.
        stores = requireArguments().getParcelableArrayList("stores") ?: ArrayList()
        view.findViewById<TextView>(R.id.tvCategoryTitle).text = requireArguments().getString("cat_name")
        view.findViewById<RecyclerView>(R.id.categoryStoresRecyclerView).apply {
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(SpacesItemDecoration("WALLET_TOP_STORE", 14))
            // Passing the fragment as listener is what routes cell taps to onItemClicked.
            adapter = GenericAdapterWithDataBinding(stores, requireContext(), R.layout.item_top_trending_store,
                    TrendingStoreViewHolder::class.java.canonicalName!!, this@AllStoreForParticularCatFragment)
        }
    }

    override fun onItemClicked(view: View, position: Int) {
        // The cast below throws ClassCastException if any other activity hosts this fragment.
        val store = stores[position]
        (activity as GenerateVoucherActivity).loadFragment(
                GenerateVoucherFragment.getInstance(store.storeImgUrl, store.name, store.pos, ""), "generateVoucherFragment")
    }
}
