/*
 * Shows a landing screen for one wishlist item taken from the launching intent, with its name,
 * price and image, and buttons to buy, share, and set or remove a price alert. onCreate reads the
 * item, prepares the compare-price list and starts a metadata request; the callback then fills the
 * price-history chart and the compare-price list, or hides each one, and hides the loading
 * overlay. The alert button uses wishListItem.alertId as its only state: a non-empty id means an
 * alert exists, so a tap deletes it, and otherwise a tap adds one and stores the returned id.
 * readArg must run before fetchMetaData and setData because both read the lateinit wishListItem.
 */
package com.obrevia.assistant.ui.ktActivities

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obrevia.assistant.R
import com.obrevia.assistant.adapters.GenericAdapter
import com.obrevia.assistant.adaptersKt.ProductLandingPageGenericAdapter
import com.obrevia.assistant.models.MetaData
import com.obrevia.assistant.models.PriceAlert
import com.obrevia.assistant.models.holders.MetaDataItem
import com.obrevia.assistant.models.holders.WishListItem
import com.obrevia.assistant.tracking.AssistantTracking
import com.obrevia.assistant.utils.DeepLinkUtility
import com.obrevia.assistant.utils.IntentParams
import com.obrevia.assistant.utils.PreferenceStorage
import com.obrevia.assistant.utils.SpacesItemDecoration
import com.obrevia.assistant.utils.UserProfile
import com.obrevia.assistant.utils.Utils
import com.obrevia.assistant.utils.customviews.CustomMarkerView
import com.obrevia.assistant.viewHolderKt.WishListPriceCompareViewHolder
import com.obrevia.listener.RecyclerViewClickListner
import com.obrevia.listener.ResultCallBack
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.squareup.picasso.Picasso

class WishlistLandingKtActivity : AppCompatActivity(), RecyclerViewClickListner {
    /**
     * Log tag used by the add-alert callbacks.
     */
    val TAG = "WishlistLanding"
    /**
     * Set by readArg; its alertId is changed by the add and remove callbacks and decides both the
     * heart icon and what the next tap does.
     */
    lateinit var wishListItem: WishListItem
    lateinit var priceAlert: PriceAlert
    lateinit var largeImageAdapter: ProductLandingPageGenericAdapter
    /**
     * Built in initialiseComparePriceRecyclerView, which must run before the metadata callback
     * calls refreshRecyclerView on it.
     */
    lateinit var comparePriceAdapter: GenericAdapter

    /**
     * Success and error both run the same setup steps; the error path passes null so that each
     * section hides itself. Both paths end by hiding the overlay that fetchMetaData showed.
     */
    var metaDataCallBack: MetaData.MetaDataCallback = object : MetaData.MetaDataCallback {
        override fun onGetMetaData(metaDataItem: MetaDataItem?) {
            setUpPriceGraphData(metaDataItem)
            setUpComparePriceData(metaDataItem)
            hideLoadingLayout()
        }

        override fun onGetMetaDataError() {
            setUpPriceGraphData(null)
            setUpComparePriceData(null)
            hideLoadingLayout()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wishlist_landing_kt)

        initToolbar()

        // The order matters: readArg fills wishListItem, which fetchMetaData and setData use, and
        // the adapter is created before the request whose callback fills it.
        priceAlert = PriceAlert()
        readArg()
        initialiseComparePriceRecyclerView()
        fetchMetaData(wishListItem.link)

        setData()

    }



    /**
     * Initialise toolbar for activity
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // setSupportActionBar has just installed the toolbar, so supportActionBar is set when the
        // !! runs.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = getString(R.string.app_name)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as back and consumes the event; other items go to the
        // default handling.
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Fetch Metadata to get graph details, compare Price details and alternative product details
     */
    private fun fetchMetaData(linkFromWishListAlert: String) {

        // If the alert link carries a "link" query parameter, its decoded value is requested
        // instead of the whole link; otherwise the link itself is used.
        val uri = Uri.parse(linkFromWishListAlert)
        val queryParameterNames = uri.queryParameterNames

        // prefer the product url wrapped in the "link" query parameter
        var url = ""
        for (param in queryParameterNames) {
            if (param == "link") {
                // The name comes from the parameter set, so a value exists, but "?link" with
                // nothing after it gives an empty string, and the empty check below then falls
                // back to the full link.
                url = uri.getQueryParameter(param)!!
                break
            }
        }
        // Shown before the request; each callback branch hides it.
        showLoadingLayout()

        val metaData = MetaData(this)
        if (!TextUtils.isEmpty(url)) {
            metaData.getMetaData(url, metaDataCallBack)
        } else {
            metaData.getMetaData(linkFromWishListAlert, metaDataCallBack)

        }


    }


    private fun setData() {
        // The star is always hidden on this screen.
        findViewById<ImageView>(R.id.starIv).visibility = View.GONE

        // Only an existing alert changes the heart; with no alertId the layout's own starting
        // state stays.
        if (!TextUtils.isEmpty(wishListItem.alertId)) {
            fillHeart(true)
        }
        findViewById<TextView>(R.id.productNameTv).text = wishListItem.prod
        // The currency sign is placed straight before curPrice with no space or formatting.
        findViewById<TextView>(R.id.productCurrentPriceTv).text =
            "\u20b9" + wishListItem.curPrice


        // Picasso shows the placeholder while loading; with no image URL the placeholder is set
        // directly.
        if (!TextUtils.isEmpty(wishListItem.image)) {
            Picasso.get().load(wishListItem.image).placeholder(R.drawable.ic_placeholder)
                .into(findViewById<ImageView>(R.id.productLargeImageView))
        } else {
            findViewById<ImageView>(R.id.productLargeImageView).setImageResource(R.drawable.ic_placeholder)
        }

        findViewById<Button>(R.id.buyNowBtn).setOnClickListener { openLink() }
        findViewById<RelativeLayout>(R.id.wishListBtnLayout).setOnClickListener { checkAndSetWishList() }
        // Sharing logs a tracking event first, then opens the share flow with the item's link.
        findViewById<RelativeLayout>(R.id.shareBtnLayout).setOnClickListener {
            AssistantTracking.sendCustomEventWithThreeLevelMatrix(
                    "MINIMAL_LANDING",
                    "MINIMAL_LANDING_PROD_SEND",
                    this
            )
            IntentParams.openShareAppInPhone(this, wishListItem.link)
        }
    }

    /**
     * true shows the filled heart with the remove-alert label; false shows the outline heart with
     * the set-alert label.
     */
    private fun fillHeart(flag: Boolean) {
        if (flag) {

            findViewById<ImageView>(R.id.wishListImg).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_wishlist_filled))
            findViewById<TextView>(R.id.wishlist_btn_txt).text = getString(R.string.remove_alert)
        } else {
            findViewById<ImageView>(R.id.wishListImg).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_heart))
            findViewById<TextView>(R.id.wishlist_btn_txt).text = getString(R.string.set_price_alert)
        }
    }

    private fun checkAndSetWishList() {
        // A non-empty alertId means an alert exists, so the tap removes it; otherwise the tap
        // creates one. Each branch logs its own tracking event.
        if (!TextUtils.isEmpty(wishListItem.alertId)) {
            AssistantTracking.sendCustomEventWithThreeLevelMatrix(
                    "MINIMAL_LANDING",
                    "MINIMAL_LANDING_REMOVE_ALERT",
                    this
            )
            removeFromWishList()

        } else {
            AssistantTracking.sendCustomEventWithThreeLevelMatrix(
                    "MINIMAL_LANDING",
                    "MINIMAL_LANDING_SET_ALERT",
                    this
            )

            addToWishList()
        }
    }

    private fun openLink() {
        AssistantTracking.sendCustomEventWithThreeLevelMatrix(
                "MINIMAL_LANDING",
                "MINIMAL_LANDING_BUY_NOW",
                this
        )
        val userProfile = UserProfile.getInstance(this)
        // The Uri opened is built from the item's link, its list position and the user's appId and
        // androidId, not from the raw link.
        val trackingUrl =
            DeepLinkUtility.getWishListTrackingLink(
                wishListItem.link,
                wishListItem.position,
                userProfile.appId, userProfile.androidId
            )

        val intent = Intent(Intent.ACTION_VIEW, trackingUrl)
        startActivity(intent)
    }

    /**
     * remove from wishlist
     */
    private fun removeFromWishList() {


        showLoadingLayout()

        // The overlay is hidden in both outcomes; only success clears alertId and resets the
        // heart.
        priceAlert.deletePriceAlertItem(
            this,
            wishListItem,
            object : ResultCallBack<String>() {
                override fun onSuccess(result: String?) {
                    hideLoadingLayout()
                    // Clearing the id makes the next tap add a new alert.
                    wishListItem.alertId = ""
                    showToast(getString(R.string.alert_removed_successfully))
                    fillHeart(false)
                }

                override fun onError(throwable: Throwable?) {
                    hideLoadingLayout()
                    showToast(getString(R.string.wishlist_error_msg))
                }
            })
    }

    private fun addToWishList() {

        showLoadingLayout()
        // The result string is the new alert id; null, empty or "0" after trimming counts as
        // failure.
        priceAlert.addPriceAlert(
            this,
            wishListItem,
            object : ResultCallBack<String>() {
                override fun onSuccess(result: String?) {
                    hideLoadingLayout()
                    // isEmpty returns true for null, so the !! is reached only with a non-null
                    // result. Example: " 42 " trims to "42" and is stored as alertId.
                    if (TextUtils.isEmpty(result) || result!!.trim() == "0") {
                        showToast(getString(R.string.wishlist_error_msg))
                    } else {
                        showToast(getString(R.string.alert_set_successfully))
                        wishListItem.alertId = result.trim()
                        fillHeart(true)
                        // Once an alert is set, the item's link is dropped from the stored
                        // recent-product list.
                        removeItemFromPreference()
                    }
                    // Logged after either branch.
                    Log.d(TAG, "onSuccess()    " + result)
                }

                override fun onError(throwable: Throwable?) {
                    Log.e(TAG, "onError()$throwable")
                    hideLoadingLayout()
                    showToast(getString(R.string.wishlist_error_msg))
                }
            }
        )
    }

    private fun removeItemFromPreference() {
        // Every entry equal to the item link is removed, duplicates included, through the iterator
        // so the list can change during the walk. The changed list is then written back.
        val preferenceService = PreferenceStorage(this)
        val recentProduct = preferenceService.recent3ProductUrls
        val urlsListIterator = recentProduct.listIterator()
        while (urlsListIterator.hasNext()) {
            val url = urlsListIterator.next()
            if (url == wishListItem.link) {
                urlsListIterator.remove()
            }
        }
        preferenceService.setRecent3ProductUrls(recentProduct)
    }

    private fun readArg() {
        // The caller must put the item under the "wishlist_item" extra; the rest of the screen
        // reads this field.
        wishListItem = intent.getParcelableExtra("wishlist_item")
    }

    /**
     * Used to initialise recyclerview
     */
    private fun initialiseComparePriceRecyclerView() {

        // Starts with an empty list, and rows come from refreshRecyclerView. The view holder class
        // is given by canonical name, and this activity is the click listener.
        comparePriceAdapter =  GenericAdapter(
            ArrayList<Any?>(),
            this@WishlistLandingKtActivity,
            R.layout.search_result_item,
            WishListPriceCompareViewHolder::class.java.canonicalName!!,
            this@WishlistLandingKtActivity
        )

        findViewById<RecyclerView>(R.id.productPricecompareRecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.productPricecompareRecyclerView).addItemDecoration(
            SpacesItemDecoration(
                "COMAPRE_PRODUCT_LANDING_PAGE",
                15
            )
        );
        findViewById<RecyclerView>(R.id.productPricecompareRecyclerView).adapter = comparePriceAdapter
    }


    override fun onItemClicked(view: View?, position: Int) {

    }

    private fun setUpPriceGraphData(metaDataItem: MetaDataItem?) {
        // An item with graph data gets the chart set up and drawn; null metadata or an empty graph
        // list hides both the chart and its group.
        if (metaDataItem?.graphData != null && metaDataItem.graphData.isNotEmpty()) {
            val prices = metaDataItem.graphData
            if (prices != null && prices.size > 0) {

                setUpGraphPreference()

                val xVals: ArrayList<String> = ArrayList()
                val yVals: ArrayList<Entry> = ArrayList()

                // oldest entry first
                for (i in prices.size - 1 downTo 0) {
                    // A date that fails to parse skips its point. The x index is taken from
                    // xVals.size, so indices stay contiguous and each entry matches its label.
                    val graphDate = Utils.getDateFromString(prices[i].date, "yyyy-MM-dd HH:mm:ss")
                    val dateString = Utils.getStringFromDate(graphDate, "d MMM")
                    val yAxisValue: Float
                    if (graphDate != null) {
                        xVals.add(dateString)
                        yAxisValue = prices[i].price.toFloat()
                        yVals.add(Entry(yAxisValue, xVals.size - 1))
                    }
                }
                setUpDataInChartUI(xVals, yVals)
            }
        } else {
            findViewById<LineChart>(R.id.priceeGraphChart).visibility = View.GONE
            findViewById<Group>(R.id.graphViewGrp).visibility = View.GONE

        }
    }

    /**
     * Used to set up data for the chart
     * @param xVals
     * @param yVals
     */
    private fun setUpDataInChartUI(xVals: ArrayList<String>, yVals: ArrayList<Entry>) {
        // The marker gets the labels, the entries and the chart's current width, so it can show
        // the point under a touch.
        val mv: CustomMarkerView = CustomMarkerView(
            this@WishlistLandingKtActivity,
            R.layout.custom_marker_view, xVals, yVals,
            findViewById<LineChart>(R.id.priceeGraphChart).width
        )
        // set the marker to the chart
        findViewById<LineChart>(R.id.priceeGraphChart).setMarkerView(mv)

        val dataSets: ArrayList<ILineDataSet> = java.util.ArrayList();
        // create a dataset
        val set1 = LineDataSet(yVals, "")
        // Straight segments with no circles or value labels, filled under the line with the
        // gradient drawable. Touch highlights use the dark green color.
        set1.setDrawCircles(false)

        set1.setDrawFilled(true);
        set1.setDrawValues(false);
        set1.lineWidth = 1f
        set1.color = ContextCompat.getColor(this, R.color.theme_light_blue)

        set1.setDrawCubic(false);
        set1.fillDrawable = ContextCompat.getDrawable(this, R.drawable.bg_chart_gradient)
        set1.setHighLightColor(ContextCompat.getColor(this, R.color.dark_green))
        dataSets.add(set1)

        // Labels in xVals pair by index with each Entry's x index.
        val data = LineData(xVals, dataSets)
        findViewById<LineChart>(R.id.priceeGraphChart).data = data
        findViewById<LineChart>(R.id.priceeGraphChart).notifyDataSetChanged()
        // The chart is made visible only after its data is set and the change is reported.
        findViewById<LineChart>(R.id.priceeGraphChart).visibility = View.VISIBLE
    }

    /**
     * Used to Setup Preference for Chart
     */
    private fun setUpGraphPreference() {
        // Runs before data is set. Zoom is off, the left axis draws labels outside the chart with
        // horizontal grid lines and no axis line, and the right axis is off.
        findViewById<LineChart>(R.id.priceeGraphChart).setDrawGridBackground(false)
        findViewById<LineChart>(R.id.priceeGraphChart).setPinchZoom(false)
        findViewById<LineChart>(R.id.priceeGraphChart).setDoubleTapToZoomEnabled(false)

        findViewById<LineChart>(R.id.priceeGraphChart).axisLeft.setDrawLabels(true)
        findViewById<LineChart>(R.id.priceeGraphChart).axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)

        // Neither axis starts at zero, so the y range fits the prices instead of reaching down to
        // zero.
        findViewById<LineChart>(R.id.priceeGraphChart).axisRight.setStartAtZero(false)
        findViewById<LineChart>(R.id.priceeGraphChart).axisLeft.setStartAtZero(false)
        findViewById<LineChart>(R.id.priceeGraphChart).axisLeft.setStartAtZero(false)

        findViewById<LineChart>(R.id.priceeGraphChart).axisRight.isEnabled = false

        // The legend is off, so the position set next has no visible effect; the description is
        // cleared as well.
        findViewById<LineChart>(R.id.priceeGraphChart).legend.isEnabled = false
        findViewById<LineChart>(R.id.priceeGraphChart).legend.position = Legend.LegendPosition.RIGHT_OF_CHART_INSIDE
        findViewById<LineChart>(R.id.priceeGraphChart).setDescription("")

        // The x axis sits at the bottom with no vertical grid lines and is offset from the plot.
        findViewById<LineChart>(R.id.priceeGraphChart).xAxis.setDrawGridLines(false)
        findViewById<LineChart>(R.id.priceeGraphChart).xAxis.yOffset = 10f
        findViewById<LineChart>(R.id.priceeGraphChart).xAxis.textColor = ContextCompat.getColor(this, R.color.theme_cadet_grey)

        findViewById<LineChart>(R.id.priceeGraphChart).axisLeft.textColor = ContextCompat.getColor(this, R.color.theme_cadet_grey)
        findViewById<LineChart>(R.id.priceeGraphChart).axisLeft.setDrawGridLines(true)

        findViewById<LineChart>(R.id.priceeGraphChart).axisLeft.zeroLineWidth = 2f
        findViewById<LineChart>(R.id.priceeGraphChart).axisLeft.xOffset = 10f
        findViewById<LineChart>(R.id.priceeGraphChart).axisLeft.gridColor = Color.parseColor("#CAD8DB")
        findViewById<LineChart>(R.id.priceeGraphChart).axisLeft.setDrawAxisLine(false)
        findViewById<LineChart>(R.id.priceeGraphChart).xAxis.position = XAxis.XAxisPosition.BOTTOM
    }


    /**
     * PRICE COMPARE
     */

    private fun setUpComparePriceData(metaDataItem: MetaDataItem?) {
        // Rows are shown only for a non-empty results list; null metadata from the error path or
        // an empty list hides the whole compare section.
        if (metaDataItem != null && metaDataItem.results != null && metaDataItem.results.size > 0) {
            val prices = metaDataItem.results
            comparePriceAdapter.refreshRecyclerView(prices)
        } else {
            findViewById<ConstraintLayout>(R.id.comparePriceLayout).visibility = View.GONE

        }

    }

    /**
     * shows loading layout.
     */
    fun showLoadingLayout() {
        // Used by the metadata request and by both alert calls. Visibility is a single flag, so
        // one hide clears the overlay no matter how many shows came before.
        findViewById<Group>(R.id.loadingLayoutGroup).visibility = View.VISIBLE
    }

    /** hides loading layout */
    fun hideLoadingLayout() {
        findViewById<Group>(R.id.loadingLayoutGroup).visibility = View.GONE
    }


    private fun showToast(toastMsg: String) {
        // Each message stays up for the long toast duration.
        Toast.makeText(this, toastMsg, Toast.LENGTH_LONG).show()
    }


}
