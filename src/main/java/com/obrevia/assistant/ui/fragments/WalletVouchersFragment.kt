/*
 * Shows the user's generated vouchers in a list on a page of CashbackWalletActivity, loading them
 * through WalletModel.fetchGeneratedVouchers with one shared callback when the view is created, on
 * swipe refresh and on resume after a stop. A successful non-empty response replaces allVouchers,
 * refreshes the adapter and rebuilds filterList from the distinct websites plus fixed status
 * entries. The activity's filter button opens FilterFragment with that list, and its result comes
 * back through onActivityResult, which filters allVouchers locally without fetching again.
 * onStopCalled makes the callback drop results that arrive after onStop and makes onResume fetch
 * once more.
 */
package com.obrevia.assistant.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obrevia.assistant.R
import com.obrevia.assistant.adapters.WalletVoucherAdapter
import com.obrevia.assistant.models.WalletModel
import com.obrevia.assistant.models.WalletVoucher.DataItem
import com.obrevia.assistant.models.WalletVoucher.Response
import com.obrevia.assistant.models.holders.Filter
import com.obrevia.assistant.ui.activities.CashbackWalletActivity
import com.obrevia.assistant.utils.SpacesItemDecoration
import com.obrevia.listener.ResultCallBack
import com.google.android.material.floatingactionbutton.FloatingActionButton

class WalletVouchersFragment : Fragment() {
    val TAG = "WalletVouchersFragment"
    var filterList = ArrayList<Filter>()
    var allVouchers = ArrayList<DataItem>()
    lateinit var voucherAdapter: WalletVoucherAdapter
    val WIDGET_ITEM_SPACE = 14
    /**
     * Set in onStop and cleared by onResume after it refetches; while it is true, the callback
     * only logs errors and leaves the view untouched.
     */
    var onStopCalled = false

    companion object {
        fun getInstance(): WalletVouchersFragment {
            return WalletVouchersFragment()
        }
    }


    /**
     * Every fetch path shares this callback. A response code of 1 counts as success, and any other
     * code shows the server message in a toast.
     */
    val callback = object : ResultCallBack<Response>() {
        override fun onSuccess(response: Response?) {
            if (!onStopCalled) {
                if (response?.code == 1) {
                    if (response.data!!.size > 0) {
                        requireView().findViewById<View>(R.id.emptyBanner).visibility = View.GONE
                        hideProgressbar()
                        // The full unfiltered list is kept here, so each later filter choice
                        // starts from all vouchers.
                        allVouchers = response.data as ArrayList<DataItem>
                        refreshRecyclerViewData(response.data!!)
                        // The filter options are rebuilt on every successful load, which discards
                        // the checked states chosen earlier.
                        setUpFilterData(response.data!!)
                    } else {
                        // An empty result also clears the stored list and the adapter, so vouchers
                        // from an earlier load do not stay visible.
                        allVouchers = ArrayList()
                        refreshRecyclerViewData(allVouchers)
                        showEmptyBanner()
                    }
                } else Toast.makeText(context, "${response!!.message}", Toast.LENGTH_LONG)
                    .show()
                // This runs for every response code, so the spinner and the swipe indicator stop
                // even when the server reports a failure.
                hideProgressbar()
            }
        }

        override fun onError(t: Throwable?) {
            Log.d(TAG, "${t!!.message}")
            if (!onStopCalled) {
                hideProgressbar()
            }
        }
    }


    private fun hideProgressbar() {
        requireView().findViewById<View>(R.id.rlProgressBar).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = false
    }

    /**
     * Type 0 entries are the "Coupons" and "Status" headers, type 1 entries are websites and type
     * 2 entries are statuses. The HashSet removes duplicates, so three vouchers from two websites
     * give two website entries, listed in set order rather than response order. "Pending" starts
     * unchecked, so by default a filter result keeps only Generated vouchers.
     */
    private fun setUpFilterData(data: List<DataItem>) {
        filterList = ArrayList()
        val websiteHashSet = HashSet<String>()
        for (voucher in data) {
            websiteHashSet.add(voucher.website)
        }
        filterList.add(Filter(0, "Coupons", true, -555))
        for (website in websiteHashSet) {
            filterList.add(Filter(1, website, true, 1))
        }
        filterList.add(Filter(0, "Status", true, -555))
        filterList.add(Filter(2, "Generated", true, 2))
        filterList.add(Filter(2, "Pending", false, 2))
    }

    private fun showEmptyBanner() {
        requireView().findViewById<View>(R.id.emptyBanner).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvEmptyBanner).text =
            "You do not have any voucher"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wallet_vouchers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecyclerView()
        WalletModel.fetchGeneratedVouchers(callback)
        // Pull-to-refresh reuses the shared callback, which turns off the refresh indicator
        // through hideProgressbar.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            WalletModel.fetchGeneratedVouchers(callback)
        }
        // Only the visible page binds the shared filter button, as in onResume.
        if (userVisibleHint) (activity as CashbackWalletActivity).findViewById<FloatingActionButton>(R.id.fabFilter)
            .setOnClickListener {
                showFilterDialog()
            }
    }


    private fun setUpRecyclerView() {
        val items = arrayListOf<DataItem>()
        // The adapter starts empty and gets its data later through refreshData; activity!!
        // requires the fragment to be attached.
        voucherAdapter = WalletVoucherAdapter(items, activity!!)
        requireView().findViewById<RecyclerView>(R.id.rvWalletVouchers).apply {
            this.setHasFixedSize(true)
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = voucherAdapter
            this.addItemDecoration(SpacesItemDecoration("WALLET_TOP_STORE", WIDGET_ITEM_SPACE))
        }
    }

    private fun refreshRecyclerViewData(items: List<DataItem>) {
        voucherAdapter.refreshData(items)
    }

    override fun onStop() {
        super.onStop()
        onStopCalled = true
    }

    override fun onResume() {
        super.onResume()
        // Results that arrived during the stop were dropped, so the list is fetched once more
        // here.
        if (onStopCalled) {
            WalletModel.fetchGeneratedVouchers(callback)
            onStopCalled = false
        }
        // The filter button belongs to the activity, so only the visible page rebinds it to open
        // its own filters.
        if (!userVisibleHint) return
        activity?.let {
            it.findViewById<FloatingActionButton>(R.id.fabFilter)?.setOnClickListener {
                showFilterDialog()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When the page becomes visible while it is already resumed, onResume runs again to rebind
        // the button; it refetches only if a stop happened.
        if (isVisibleToUser && isResumed) {
            onResume()
        }
    }


    private fun showFilterDialog() {
        if (activity != null) {
            val filterDialog = FilterFragment.getInstance(filterList)
            filterDialog.isCancelable = true
            // Request code 201 links the dialog's result to the check in onActivityResult.
            filterDialog.setTargetFragment(this, 201)
            filterDialog.show(requireActivity().supportFragmentManager, "filter_dialog")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            filterList = data!!.getParcelableArrayListExtra("filter")!!

            val tempResults = ArrayList<DataItem>()

            // A voucher is kept when a checked website filter and a checked status filter both
            // match it
            for (voucher in allVouchers) {
                var websiteChecked = false
                var statusChecked = false
                for (filter in filterList) {
                    if (filter.checked) {
                        if (filter.type == 1 && voucher.website == filter.text) {
                            websiteChecked = true
                        }
                        if (filter.type == 2) {
                            // Status 0 or 1 counts as Pending, and any other status counts as
                            // Generated. For example, a status 2 voucher from website A is kept
                            // only if A's entry and "Generated" are both checked.
                            if (filter.text == "Pending" && (voucher.status == 1 || voucher.status == 0)) {
                                statusChecked = true
                            } else if (filter.text == "Generated" && (voucher.status != 1 && voucher.status != 0)) {
                                statusChecked = true
                            }
                        }
                    }
                }
                if (websiteChecked && statusChecked) tempResults.add(voucher)
            }
            // Only the adapter gets the filtered list, and allVouchers keeps every voucher.
            voucherAdapter.refreshData(tempResults)
        }
    }

}
