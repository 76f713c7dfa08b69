/*
 * Shows the wallet history in a list whose adapter starts empty and is refilled once
 * WalletModel.fetchWalletHistory answers. The empty-history text shows when the answer carries no
 * items and on error; otherwise it is hidden.
 */
package com.obrevia.assistant.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrevia.assistant.R
import com.obrevia.assistant.adaptersKt.GenericAdapterWithDataBinding
import com.obrevia.assistant.models.WalletHistory
import com.obrevia.assistant.models.WalletModel
import com.obrevia.assistant.ui.viewHolders.WalletHistoryViewHolder
import com.obrevia.assistant.utils.SpacesItemDecoration
import com.obrevia.listener.ResultCallBack

/**
 * The wallet's history page: every credit and debit with the balance after it
 * (item_wallet_history), or a line saying there is none yet.
 */
class WalletHistoryFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wallet_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view holder is named by its canonical class name rather than given as an instance.
        // The adapter starts with an empty list.
        val adapter = GenericAdapterWithDataBinding(ArrayList(), requireContext(), R.layout.item_wallet_history,
                WalletHistoryViewHolder::class.java.canonicalName!!)
        view.findViewById<RecyclerView>(R.id.rvWalletHistory).apply {
            layoutManager = LinearLayoutManager(context)
            // Same decoration arguments as the category store grid.
            addItemDecoration(SpacesItemDecoration("WALLET_TOP_STORE", 14))
            this.adapter = adapter
        }
        WalletModel.fetchWalletHistory(object : ResultCallBack<WalletHistory>() {
            override fun onSuccess(result: WalletHistory?) {
                // Returns early when the view is gone, so a late answer touches neither the list
                // nor the text.
                val root = getView() ?: return
                // A null result or null data counts as an empty history.
                val items = result?.data ?: emptyList()
                adapter.refreshRecyclerView(items)
                root.findViewById<View>(R.id.tvEmptyHistory).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onError(throwable: Throwable?) {
                // On failure only the empty text is shown. The list keeps what it had, which is
                // nothing, because history is fetched once per view.
                getView()?.findViewById<View>(R.id.tvEmptyHistory)?.visibility = View.VISIBLE
            }
        })
    }
}
