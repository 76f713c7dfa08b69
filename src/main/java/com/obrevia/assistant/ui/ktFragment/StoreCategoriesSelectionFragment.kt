/*
 * Shows a screen for picking a store or a store category. When the view is created it requests the
 * category data through VoucherModel, and storeResultCallback receives the result. That result
 * fills a 3-column grid of top stores and a 4-column grid of categories, and the text in etSearch
 * filters both grids. Each list exists twice: the Original lists keep the fetched data, and the
 * Copy lists hold what filtering last pushed to the adapters, which onItemClicked indexes by
 * position. A flag set in onStop drops results that arrive while stopped, and onResume then
 * fetches again.
 */
package com.obrevia.assistant.ui.ktFragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.obrevia.assistant.R
import com.obrevia.assistant.adaptersKt.GenericAdapterWithDataBinding
import com.obrevia.assistant.models.VoucherModel
import com.obrevia.assistant.models.ktDataHolder.CategoryItem
import com.obrevia.assistant.models.ktDataHolder.StoreItem
import com.obrevia.assistant.models.ktDataHolder.VoucherCategories
import com.obrevia.assistant.ui.ktActivities.GenerateVoucherActivity
import com.obrevia.assistant.ui.viewHolders.StoreCategoriesSelectionVIewHolder
import com.obrevia.assistant.ui.viewHolders.TrendingStoreViewHolder
import com.obrevia.assistant.utils.SpacesItemDecoration
import com.obrevia.listener.RecyclerViewClickListner
import com.obrevia.listener.ResultCallBack
import kotlinx.android.synthetic.main.fragment_categories_selection.*
import kotlinx.android.synthetic.main.item_category_store.*
import kotlinx.android.synthetic.main.item_top_trending_store.*
import java.util.Locale

class StoreCategoriesSelectionFragment : Fragment(), RecyclerViewClickListner {

    companion object {
        fun getInstance() = StoreCategoriesSelectionFragment()
    }

    val TAG = "StoreCatSelectionFrag"
    /**
     * Spacing passed to SpacesItemDecoration for both grids.
     */
    val WIDGET_ITEM_SPACE = 14
    var topStoreAdapter: GenericAdapterWithDataBinding? = null
    /**
     * Set once per successful fetch; removeFilter restores the Copy from it.
     */
    var topStoreListOriginal: List<StoreItem>? = null
    /**
     * Starts as the same list as the Original and is replaced by each non-empty filter result, so
     * click positions map to the filtered items.
     */
    var topStoreListCopy: List<StoreItem>? = null
    /**
     * Every store from every category, flattened by fetchAllStores, so a search can match stores
     * that are not in the top list.
     */
    var allStores: ArrayList<StoreItem> = ArrayList()
    var categoryAdapter: GenericAdapterWithDataBinding? = null
    var allCatNameListOriginal: List<CategoryItem>? = null
    var allCatNameListCopy: List<CategoryItem>? = null
    /**
     * Set in onStop and cleared in onResume; the callback checks it before touching any views.
     */
    var onStopCalled = false
    // A result dropped while stopped; onResume asks again unless a new request was made since.
    var resultDropped = false
    /**
     * One callback object serves every request made by getAllStoreInfoFromNetwork.
     */
    var storeResultCallback: ResultCallBack<VoucherCategories> = object : ResultCallBack<VoucherCategories>() {
        // Results arriving after onStop are ignored
        override fun onError(throwable: Throwable?) {
            if (!onStopCalled) {
                hideProgressBarContainer()
                Log.e(TAG, "onError()" + throwable)
            } else {
                resultDropped = true
            }
        }

        override fun onSuccess(allStoreData: VoucherCategories) {
            if (!onStopCalled) {
                Log.d(TAG, "onSuccess()    " + allStoreData.toString())
                hideProgressBarContainer()
                // Original and Copy begin as the same reference until a filter or removeFilter
                // replaces the Copy.
                topStoreListOriginal = allStoreData.topStoreList
                topStoreListCopy = allStoreData.topStoreList
                allCatNameListOriginal = allStoreData.allCatNameList
                allCatNameListCopy = allStoreData.allCatNameList
                fetchAllStores(allStoreData.allCatNameList)
                setUpTopStoreRecyclerView(allStoreData.topStoreList)
                setUpCategoryRecyclerView(allStoreData.allCatNameList)
                // Text typed before the data arrived was ignored by the TextWatcher, so it is
                // applied here once the adapters exist.
                if (etSearch.text.isNotEmpty()) applyFilter(etSearch.text.toString())
            } else {
                resultDropped = true
            }
        }
    }

    /**
     * Appends to allStores without clearing it, so a second successful fetch adds each store
     * again. filterTopStoreList then skips entries equal to ones it already added. A null list or
     * a null storesList throws.
     */
    private fun fetchAllStores(allStoreData: List<CategoryItem>?) {
        for (item in allStoreData!!) {
            for (store in item.storesList!!)
                allStores.add(store)
        }
    }

    /**
     * The list must really be an ArrayList, or the cast throws. The adapter calls back into this
     * fragment's onItemClicked.
     */
    private fun setUpTopStoreRecyclerView(topStoreList: List<StoreItem>?) {
        topStoreAdapter = GenericAdapterWithDataBinding(
                topStoreList as ArrayList<Any>, context!!, R.layout.item_top_trending_store,
                TrendingStoreViewHolder::class.java.canonicalName!!, this
        )
        topTrendingRecyclerView.layoutManager = GridLayoutManager(context, 3)
        topTrendingRecyclerView.addItemDecoration(SpacesItemDecoration("WALLET_TOP_STORE", WIDGET_ITEM_SPACE))
        topTrendingRecyclerView.setHasFixedSize(true)
        topTrendingRecyclerView.isNestedScrollingEnabled = false
        topTrendingRecyclerView.adapter = topStoreAdapter
    }

    /**
     * Same setup as the top store grid, but with 4 columns and the category item layout.
     */
    private fun setUpCategoryRecyclerView(allCatList: List<CategoryItem>?) {
        categoryAdapter = GenericAdapterWithDataBinding(
                allCatList as ArrayList<Any>, context!!, R.layout.item_category_store,
                StoreCategoriesSelectionVIewHolder::class.java.canonicalName!!, this
        )
        allCategoriesRecyclerView.layoutManager = GridLayoutManager(context, 4)
        allCategoriesRecyclerView.addItemDecoration(SpacesItemDecoration("WALLET_TOP_STORE", WIDGET_ITEM_SPACE))
        allCategoriesRecyclerView.setHasFixedSize(true)
        allCategoriesRecyclerView.isNestedScrollingEnabled = false
        allCategoriesRecyclerView.adapter = categoryAdapter
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_categories_selection, container, false)
    }

    /**
     * The request starts, and shows the progress bar, before the search listener is attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getAllStoreInfoFromNetwork()
        etSearch.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(activity!!, R.drawable.ic_search),
                null,null,null)
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-empty text refilters both grids. Clearing the field restores the
                // unfiltered lists. Before the stores arrive there is nothing to filter; their
                // result applies the query then.
                if (categoryAdapter == null) return
                if (s!!.isNotEmpty()) {
                    applyFilter(s.toString())
                } else {
                    removeFilter()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * For query "fresh", stores and categories whose names contain "Fresh" in any case are shown.
     * If one list has no match, that grid is hidden and its "no results" text is shown. Its Copy
     * is left unchanged, because nothing new was pushed to that adapter.
     */
    private fun applyFilter(query: String) {
        val storeList = filterTopStoreList(query)
        if (storeList.isEmpty()) {
            tvNoStore.visibility = View.VISIBLE
            topTrendingRecyclerView.visibility = View.GONE
        } else {
            topStoreListCopy = storeList
            tvNoStore.visibility = View.GONE
            topStoreAdapter!!.refreshRecyclerView(storeList)
            topTrendingRecyclerView.visibility = View.VISIBLE
        }
        val catList = filterCategoryList(query)
        if (catList.isEmpty()) {
            tvNoCategory.visibility = View.VISIBLE
            allCategoriesRecyclerView.visibility = View.GONE
        } else {
            allCatNameListCopy = catList
            tvNoCategory.visibility = View.GONE
            categoryAdapter!!.refreshRecyclerView(catList)
            allCategoriesRecyclerView.visibility = View.VISIBLE
        }

    }

    /**
     * Needs both adapters. The TextWatcher only calls this after categoryAdapter is set, and
     * categoryAdapter is set after topStoreAdapter.
     */
    private fun removeFilter() {
        topStoreListCopy = topStoreListOriginal
        allCatNameListCopy = allCatNameListOriginal
        topStoreAdapter!!.refreshRecyclerView(topStoreListCopy!!)
        categoryAdapter!!.refreshRecyclerView(allCatNameListCopy!!)

    }

    /**
     * Case-insensitive substring match in the default locale. For example, "FOO" matches "Big
     * Foods". A category with a null name throws.
     */
    private fun filterCategoryList(query: String): List<CategoryItem> {
        val filteredStoreList = ArrayList<CategoryItem>()
        // Matches against allCatNameListOriginal, so a broader query finds again what a narrower
        // one left out.
        for (item in allCatNameListOriginal!!) {
            val name = item.name
            if (name!!.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))) {
                filteredStoreList.add(item)
            }
        }
        return filteredStoreList
    }

    /**
     * Searches allStores rather than the top store list, so the grid can show any store from any
     * category.
     */
    private fun filterTopStoreList(query: String): List<StoreItem> {
        val filteredStoreList = ArrayList<StoreItem>()
        for (item in allStores) {
            val name = item.name
            if (name!!.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))) {
                // The check depends on StoreItem equality, and it keeps one entry when allStores
                // holds repeats.
                if (!filteredStoreList.contains(item)) {
                    filteredStoreList.add(item)
                }
            }
        }
        return filteredStoreList
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the current query when returning to this fragment, since the search text is
        // still shown (once the stores have arrived).
        if (etSearch.text.isNotEmpty() && categoryAdapter != null) {
            topStoreAdapter!!.refreshRecyclerView(filterTopStoreList(etSearch.text.toString()))
            categoryAdapter!!.refreshRecyclerView(filterCategoryList(etSearch.text.toString()))
        }
        // Fetches again only if a result was dropped while stopped. A request still in flight
        // keeps resultDropped false, so its own result is used instead.
        if (onStopCalled) {
            onStopCalled = false
            if (resultDropped) getAllStoreInfoFromNetwork()
        }
    }

    /**
     * The clicked view's id is compared with the id of the root layout from each item layout,
     * which tells a top store from a category. The position indexes the matching Copy list, so
     * that list must match the adapter's current contents.
     */
    override fun onItemClicked(view: View, position: Int) {
        if (view.id == itemLayout.id) {
            // Opens the voucher screen for the store at that position, using its image URL, name
            // and pos.
            Log.d(TAG, "top store")
            (activity as GenerateVoucherActivity).loadFragment(
                    GenerateVoucherFragment.getInstance(
                            topStoreListCopy!![position].storeImgUrl,
                            topStoreListCopy!![position].name,
                            topStoreListCopy!![position].pos,
                            ""
                    ), "generateVoucherFragment"
            )
        } else if (view.id == catStoreBaseLayout.id) {
            // Opens the list of stores for the tapped category, passing that category's name and
            // stores.
            Log.d(TAG, "catStoreBaseLayout")

            (activity as GenerateVoucherActivity).loadFragment(
                AllStoreForParticularCatFragment.getInstance(
                    allCatNameListCopy!![position].name, allCatNameListCopy!![position].storesList
                ),
                "particularCategoriesSelectionFragment"
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    private fun showProgressBar() {
        rl_progress_bar.visibility = View.VISIBLE

    }

    /**
     * The synthetic lookup yields null when the fragment has no view, so the visibility change is
     * skipped then.
     */
    private fun hideProgressBarContainer() {
        if (rl_progress_bar != null) rl_progress_bar.visibility = View.GONE
    }

    /**
     * Clears any earlier dropped result, so onResume fetches again only for a result dropped after
     * this request.
     */
    private fun getAllStoreInfoFromNetwork() {
        resultDropped = false
        showProgressBar()
        VoucherModel.getCategoriesForHomePage(storeResultCallback)
    }

    /**
     * From here on, results are dropped until onResume runs.
     */
    override fun onStop() {
        super.onStop()
        onStopCalled = true
    }

}
