/*
 * Draws a product's price history as a line chart from a MetaDataItem and shows the lowest price,
 * the average price and three price predictions under it. When it is opened from the assistant
 * app, it also marks the purchase-day and drop-day prices and shows good-purchase or bad-purchase
 * text. onCreateView binds the views and reads the arguments, then waits for onMetaDataEvent or
 * onError to be called. onMetaDataEvent builds the chart entries and hands them to setUpChartUI
 * and updatePredictionData. It also turns on the root view's drawing cache, which sharePriceGraph
 * later crops into a shareable PNG. The wishlist button adds or removes a price alert through
 * PriceAlert.
 */
package com.obrevia.assistant.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrevia.assistant.R;
import com.obrevia.assistant.adapters.GraphPredictionAdapter;
import com.obrevia.assistant.events.BuyNowEvent;
import com.obrevia.assistant.models.PriceAlert;
import com.obrevia.assistant.models.holders.GraphItem;
import com.obrevia.assistant.models.holders.GraphPredictionData;
import com.obrevia.assistant.models.holders.MetaDataItem;
import com.obrevia.assistant.models.holders.WishListItem;
import com.obrevia.assistant.tracking.AssistantTracking;
import com.obrevia.assistant.utils.AppState;
import com.obrevia.assistant.utils.DividerItemDecoration;
import com.obrevia.assistant.utils.IntentParams;
import com.obrevia.assistant.utils.UserProfile;
import com.obrevia.assistant.utils.Utils;
import com.obrevia.assistant.utils.customviews.CustomMarkerView;
import com.obrevia.assistant.utils.customviews.MaterialProgressBar;
import com.obrevia.listener.ResultCallBack;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener itself so that a single switch on the view id handles the buy, find,
 * share and wishlist buttons.
 */
public class GraphFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "GraphFragment";
    /**
     * Pointer image that fades in a few seconds after the chart is drawn in assistant mode, while
     * the graph text blinks, and then fades out to GONE.
     */
    @BindView(R.id.iv_graph_pointer)
    ImageView graphPointerIv;

    @BindView(R.id.chart)
    LineChart chart;

    @BindView(R.id.btn_buy_now)
    Button buyNowBtn;

    @BindView(R.id.progress_circular)
    MaterialProgressBar materialProgressBar;

    @BindView(R.id.btn_add_to_wishlist)
    RelativeLayout addToWishList;

    @BindView(R.id.wishList_img)
    ImageView wishListImg;

    @BindView(R.id.wishlist_btn_text)
    TextView wishListBtnText;

    @BindView(R.id.rv_prediction_view)
    RecyclerView predictionRecyclerView;

    @BindView(R.id.error_message)
    TextView errorMessageTv;

    @BindView(R.id.error_card)
    View errorView;

    @BindView(R.id.ll_detail_container)
    LinearLayout infoContainerLl;

    @BindView(R.id.ll_user_message)
    RelativeLayout promotionTextWrapperRl;

    @BindView(R.id.btn_find_now)
    Button findNowBtn;

    @BindView(R.id.tv_lowest_price)
    TextView lowestPriceTillDateTv;

    @BindView(R.id.tv_average_price)
    TextView averagePriceTv;

    @BindView(R.id.ll_bottom_btn_container)
    LinearLayout bottomBtnContainer;

    @BindView(R.id.ll_price_container)
    LinearLayout priceContainer;

    @BindView(R.id.tv_wish_list_promotional_text)
    TextView wishListPromotinalText;

    @BindView(R.id.ll_share_graph)
    LinearLayout shareGraphBtn;

    @BindView(R.id.tv_graph_promotional_text)
    TextView graphPromotinalText;

    @BindView(R.id.root_view)
    RelativeLayout rootview;

    @BindView(R.id.question)
    TextView rvTitleText;

    /**
     * Price the user paid, read from the "price_original_price" argument; used as the starting
     * drop price and matched exactly against the purchase-day point.
     */
    private double productOriginalPrice;
    private ArrayList<WishListItem> wishList;
    /**
     * Id returned by a successful addPriceAlert; maybeAddToWishList sends it back when deleting.
     * It stays null until an add succeeds in this instance.
     */
    private String alertId;
    private String buyNowUrl;
    private List<GraphItem> graphData;
    /**
     * Argument timestamps that are turned into dates and compared with each graph point's date to
     * find the purchase and drop markers.
     */
    private long purchasedTimeStamp, droppedPriceTimeStamp;
    /**
     * Picks one of two layouts: the marker and promotion layout when true, the price-info and
     * bottom-button layout when false.
     */
    private boolean isFromAssistantApp;
    /**
     * Cropped screenshot of the graph, built on the first share and reused on later shares.
     */
    private Bitmap graphBitmap;
    public GraphFragment() {
    }

    /**
     * The bundle is read in reaIntentData and by the wishlist methods; they use the keys "url",
     * "site", "product_purchase_time", "price_original_price", "dropped_price_time_stamp" and
     * "is_from_assistant_app".
     */
    public static GraphFragment newInstance(Bundle bundle) {
        GraphFragment fragment = new GraphFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Views must be bound before reaIntentData and the listeners run. The bottom buttons stay
     * hidden until setUpChartUI chooses the non-assistant layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph, container, false);
        ButterKnife.bind(this, view);
        reaIntentData();
        buyNowBtn.setOnClickListener(this);
        addToWishList.setOnClickListener(this);
        shareGraphBtn.setOnClickListener(this);
        findNowBtn.setOnClickListener(this);
        bottomBtnContainer.setVisibility(View.GONE);
        return view;
    }

    /**
     * Bundle getters return 0, 0.0 or false for missing keys, so a missing purchase timestamp
     * still gives a date to match. A null argument bundle would throw here.
     */
    private void reaIntentData() {
        Bundle bundle= getArguments();
        buyNowUrl = bundle.getString("url");
        purchasedTimeStamp = bundle.getLong("product_purchase_time");
        productOriginalPrice = bundle.getDouble("price_original_price");
        droppedPriceTimeStamp = bundle.getLong("dropped_price_time_stamp");
        isFromAssistantApp = getArguments().getBoolean("is_from_assistant_app");
    }

    /**
     * Returns early once the view is gone, because every later step touches bound views.
     * droppedPrice is a one-slot array so the loop can lower it, and it starts at the original
     * price. As a result, only drop-day points at or below what was paid are kept.
     */
    public void onMetaDataEvent(final MetaDataItem metaDataItem) {
        final double[] droppedPrice = {productOriginalPrice};
        if (getView() == null) {
            return;
        }
        graphData = metaDataItem.getGraphData();

        if(graphData != null && graphData.size() > 0) {
            setUpGraphPreferences(chart);
            // Must be on before sharePriceGraph reads the drawing cache of the root view.
            rootview.setDrawingCacheEnabled(true);
            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<Entry> yVals = new ArrayList<>();
            ArrayList<Entry> purchasedProductPrice = new ArrayList<>();
            ArrayList<Entry> droppedProductPrice = new ArrayList<>();

            // The running minimum starts at the first point's price even if that point's date
            // later fails to parse. A non-numeric price throws NumberFormatException here or in
            // the loop.
            float lowestPriceTillDate = Float.parseFloat(graphData.get(0).getPrice());
            float averagePrice = 0;

            // Left null outside assistant mode; the marker branches below are skipped in that mode
            // anyway.
            Date purchasedTimeDate = null,droppedPriceTime = null;
            if (isFromAssistantApp) {
                purchasedTimeDate = Utils.timeStampToGraphFormatDate(purchasedTimeStamp);
                droppedPriceTime = Utils.timeStampToGraphFormatDate(droppedPriceTimeStamp);
            }

            // A point whose date fails to parse is skipped: it gets no label, no entry, no
            // lowest-price check and no share of the sum. Entries use the position of their label
            // in xVals as their x index.
            for (int i = 0; i < graphData.size(); i++) {

                // Null on a parse failure, which skips the point. Otherwise a day-month label that
                // also fixes the x index as xVals.size() - 1.
                String reqxLabel = getDateFromString(graphData.get(i).getDate());
                if (reqxLabel != null) {
                    xVals.add(reqxLabel);
                    float pricePoint = Float.parseFloat(graphData.get(i).getPrice());

                    if (isFromAssistantApp) {
                        Date pricePointDate = Utils.getDateFromString(graphData.get(i).getDate(), "yyyy-MM-dd");
                        // The purchase marker needs the same date and a price exactly equal to the
                        // original price, compared as floats. If several points qualify, the later
                        // one replaces the earlier, so the list never holds more than one entry.
                        if (purchasedTimeDate != null && pricePointDate.equals(purchasedTimeDate)) {
                            if ((float) productOriginalPrice == pricePoint) {
                                //Purchased Time Price matched
                                if (purchasedProductPrice.size() > 0) {
                                    purchasedProductPrice.remove(0);
                                }
                                purchasedProductPrice.add(0, new Entry(pricePoint, xVals.size() - 1));
                            }
                        }
                        // A drop-day point is kept only if it is no higher than the lowest price
                        // accepted so far, and that price then becomes the new limit. For example,
                        // with 500 paid and drop-day points 480, 470 and 490, 480 is taken, then
                        // replaced by 470, and 490 is rejected.
                        if (droppedPriceTime != null && pricePointDate.equals(droppedPriceTime) && pricePoint <= droppedPrice[0]) {
                            droppedPrice[0] = Double.valueOf(graphData.get(i).getPrice());
                            if (droppedProductPrice.size() > 0) {
                                droppedProductPrice.remove(0);
                            }
                            droppedProductPrice.add(new Entry(pricePoint, xVals.size() - 1));
                        }
                    }
                    // Every parsed point joins the main series whether or not it became a marker.
                    yVals.add(new Entry(pricePoint, xVals.size() - 1));
                    if (pricePoint < lowestPriceTillDate)
                        lowestPriceTillDate = pricePoint;
                    averagePrice += pricePoint;
                }
            }
            // Divides by the number of points plotted. For example, prices 100, 90 and 110 give
            // 300 / 3 = 100.
            averagePrice = averagePrice / yVals.size();
            // If no date parsed, yVals is empty, the average above is 0/0 = NaN, and the (int)
            // cast in updatePredictionData shows it as 0.
            setUpChartUI(xVals, yVals, purchasedProductPrice, droppedProductPrice, productOriginalPrice, droppedPrice[0]);
            updatePredictionData(metaDataItem, lowestPriceTillDate, averagePrice);

        }
        else
        {
           // A null or empty graph list shows the error card in place of the chart.
           setUpNoGrahhDataAvaibleUI();
        }

    }

    /**
     * The marker view gets the labels, the entries and the chart width as it is at this call. In
     * assistant mode the two marker lists become extra circle-only data sets drawn over the main
     * series.
     */
    private void setUpChartUI(ArrayList<String> xVals, ArrayList<Entry> yVals, ArrayList<Entry> purchasedProductPrice, ArrayList<Entry> droppedProductPrice, double productOriginalPrice, double droppedPrice) {
        CustomMarkerView mv = new CustomMarkerView(getActivity(),
                R.layout.custom_marker_view, xVals, yVals, chart.getWidth());
        chart.setMarkerView(mv);

        List<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet set1;
        // Main series: a filled line with a gradient, no circles and no value labels, highlighted
        // in green when touched.
        set1 = new LineDataSet(yVals, "");
        set1.setDrawCircles(false);
        set1.setDrawFilled(true);
        set1.setDrawValues(false);
        set1.setLineWidth(1f);

        //set the graph decoration
        set1.setColor(ContextCompat.getColor(getActivity(), R.color.theme_light_blue));
        set1.setDrawCubic(false);
        set1.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_chart_gradient));
        set1.setHighLightColor(ContextCompat.getColor(getActivity(), R.color.dark_green));
        dataSets.add(set1);

        // Assistant layout: shows the promotion text, hides the info container and the bottom
        // buttons, and picks the text from how the purchase price compares with the drop price.
        if (isFromAssistantApp) {
            promotionTextWrapperRl.setVisibility(View.VISIBLE);
            infoContainerLl.setVisibility(View.GONE);
            LineDataSet purchasedProductSet = new LineDataSet(purchasedProductPrice, "");
            LineDataSet droppedProductSet = new LineDataSet(droppedProductPrice, "");
            purchasedProductSet.setDrawCircleHole(true);
            purchasedProductSet.setCircleRadius(6f);
            // droppedPrice never rises above the original price, so this holds only when no
            // drop-day point below the paid price was found. For example, paying 500 with a
            // drop-day point of 480 gives the bad-purchase branch.
            if(productOriginalPrice<=droppedPrice) {
                //good purchase
                purchasedProductSet.setCircleColor(Color.parseColor("#00FF3E"));
                wishListPromotinalText.setText(getString(R.string.wish_list_promote_text_good_purchase));
                graphPromotinalText.setText(getString(R.string.graph_promote_text_good_purchase));
            }
            else
            {
                //bad purchase
                purchasedProductSet.setCircleColor(Color.parseColor("#FF5C00"));
                wishListPromotinalText.setText(getString(R.string.wish_list_promote_text_bad_purchase));
                graphPromotinalText.setText(getString(R.string.graph_promote_text_bad_purchase));
            }

            bottomBtnContainer.setVisibility(View.GONE);
            droppedProductSet.setDrawCircleHole(true);
            droppedProductSet.setCircleRadius(6f);
            droppedProductSet.setCircleColor(Color.parseColor("#0EB0D9"));

            // Empty marker sets are left out, so no circle is drawn for a date that had no match.
            if (purchasedProductPrice.size() > 0) {
                dataSets.add(purchasedProductSet);
            }
            if (droppedProductPrice.size() > 0) {
                dataSets.add(droppedProductSet);
            }
            // The string resources set above must contain "Price Graph" and "Wishlist". Otherwise
            // indexOf returns -1 and setSpan throws.
            setSpannbleText(graphPromotinalText,"Price Graph","#ff3c3c3c");
            // Starts the delayed chain that fades in the pointer, blinks the graph text and fades
            // the pointer out again.
            makeViewGraduallyVisible(graphPointerIv, graphPromotinalText);
            //set a spannable text to wishListTv here

            setSpannbleText(wishListPromotinalText,"Wishlist","#ff3c3c3c");

        }
        else
        {
            bottomBtnContainer.setVisibility(View.VISIBLE);
            infoContainerLl.setVisibility(View.VISIBLE);
            priceContainer.setVisibility(View.VISIBLE);
            rvTitleText.setVisibility(View.VISIBLE);
        }

        // Every data set shares the same xVals, so each entry's x index points at its date label.
        LineData data = new LineData(xVals, dataSets);
        chart.setData(data);
        chart.notifyDataSetChanged();
        // The spinner is hidden only after the data is set, so the chart appears already filled.
        materialProgressBar.setVisibility(View.GONE);

        chart.setVisibility(View.VISIBLE);
    }

    /**
     * Bolds and colours only the first occurrence of substr in the view's current text, then
     * writes the result back to the view.
     */
    private void setSpannbleText(TextView view,String substr,String colorCode)
    {
        Spannable spanRange = new SpannableString(view.getText());
        int i = view.getText().toString().indexOf(substr);
        spanRange.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)),i, i+ substr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanRange.setSpan(new StyleSpan(Typeface.BOLD),i, i+ substr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spanRange);
    }

    /**
     * Hides the price, info and promotion areas and shows the error card in their place.
     */
    private void setUpNoGrahhDataAvaibleUI()
    {
        priceContainer.setVisibility(View.GONE);
        infoContainerLl.setVisibility(View.GONE);
        promotionTextWrapperRl.setVisibility(View.GONE);
        errorMessageTv.setText("No graph available");
        errorView.setVisibility(View.VISIBLE);
        materialProgressBar.setVisibility(View.GONE);
    }

    /**
     * Sends a tracking event each time the tab becomes visible to the user, not just the first
     * time.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser)
            AssistantTracking.sendCustomEventWithAppID("VARIANTS_ITEM_CLICK","GRAPH_TAB_VISIBLE",getActivity());
    }

    /**
     * Neither y axis starts at zero, so the line spreads over the range of the prices rather than
     * from 0. Zoom gestures, the right axis and the legend are turned off; the legend position set
     * here has no visible effect.
     */
    private void setUpGraphPreferences(LineChart mChart) {
        mChart.setDrawGridBackground(false);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawLabels(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        mChart.getAxisRight().setStartAtZero(false);
        leftAxis.setStartAtZero(false);
        mChart.getAxisLeft().setStartAtZero(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.getLegend().setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
        mChart.setDescription("");

        mChart.getXAxis().setDrawGridLines(false);
        mChart.getXAxis().setYOffset(10f);
        mChart.getXAxis().setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_cadet_grey));
        mChart.getAxisLeft().setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_cadet_grey));
        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getAxisLeft().setZeroLineWidth(2f);
        mChart.getAxisLeft().setXOffset(10f);
        mChart.getAxisLeft().setGridColor(Color.parseColor("#CAD8DB"));
        mChart.getAxisLeft().setDrawAxisLine(false);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

    }

    /**
     * The list is filled only when there are exactly three predictions, and populatePredictionData
     * either returns three or throws. The prices are cut to whole numbers, so 499.9 shows as 499.
     * The lowest price has no space after the currency sign, while the average does.
     */
    private void updatePredictionData(MetaDataItem metaDataItem, float lowestPriceTillDate, float averagePrice) {
        List<GraphPredictionData> graphPredictionDatas = populatePredictionData(metaDataItem.getPredData());
        if (graphPredictionDatas != null && graphPredictionDatas.size() == 3) {
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            predictionRecyclerView.setLayoutManager(layoutManager);
            predictionRecyclerView.addItemDecoration(new DividerItemDecoration(0, 0, 30, 0));
            predictionRecyclerView.setAdapter(new GraphPredictionAdapter(graphPredictionDatas));
        }
        lowestPriceTillDateTv.setText(getString(R.string.ruppee_sign) + (int) lowestPriceTillDate);
        averagePriceTv.setText(getString(R.string.ruppee_sign) + " " + (int) averagePrice);
    }

    /**
     * predData must hold at least three entries, read as day (0), week (1) and month (2). A
     * shorter list throws IndexOutOfBoundsException, and a null list throws NullPointerException.
     */
    private List<GraphPredictionData> populatePredictionData(List<String> predData) {
        List<GraphPredictionData> graphPredictionDatas = new ArrayList<>();
        GraphPredictionData graphPredictionData1 = new GraphPredictionData(predData.get(0), getString(R.string.graph_prediction_day), getString(R.string.graph_chance_text1), getString(R.string.graph_wishlist_text));
        GraphPredictionData graphPredictionData2 = new GraphPredictionData(predData.get(1), getString(R.string.graph_prediction_week), getString(R.string.graph_chance_text1), getString(R.string.graph_wishlist_text1));
        GraphPredictionData graphPredictionData3 = new GraphPredictionData(predData.get(2), getString(R.string.graph_prediction_month), getString(R.string.graph_chance_text2), getString(R.string.graph_wishlist_text2));

        graphPredictionDatas.add(graphPredictionData1);
        graphPredictionDatas.add(graphPredictionData2);
        graphPredictionDatas.add(graphPredictionData3);
        return graphPredictionDatas;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and formats the result as the day without a leading zero plus
     * an upper-case three-letter English month. A parse failure is logged and returns null, which
     * the caller treats as a skipped point.
     */
    private String getDateFromString(String dateStr) {
        Date newDate = null;
        String modifiedDate = null;
        try {
            newDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dateStr);
            modifiedDate = new SimpleDateFormat("d MMM", Locale.ENGLISH).format(newDate).toUpperCase();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return modifiedDate;

    }

    /**
     * errorCode is not used; every error shows the same message as the empty-data case.
     */
    public void onError(int errorCode) {
        if (getView() == null) {
            return;
        }
        materialProgressBar.setVisibility(View.GONE);
        errorMessageTv.setText("No graph available");
        errorView.setVisibility(View.VISIBLE);
    }


    /**
     * Buy-now only posts a BuyNowEvent to the default EventBus for another component to handle,
     * and find-now opens a fixed web page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_buy_now:
                EventBus.getDefault().post(new BuyNowEvent(true));
                break;
            case R.id.btn_find_now:
                IntentParams.openInWebBroswer(getContext(), "https://cards.example");
                break;
            case R.id.ll_share_graph:
                sharePriceGraph();
                break;
            case R.id.btn_add_to_wishlist:
                // The wishlist button is marked selected right away, before the asynchronous add
                // or delete has finished.
                if (isFromAssistantApp)
                    AssistantTracking.sendCustomEventWithAppID("SMS_SMART_SHOPPER","GRAPH_VIA_SMART_SHOPPER ~ ADD_TO_WISH_LIST_CLICK",getActivity());
                maybeAddToWishList();
                view.setSelected(true);
                break;
        }
    }

    /**
     * The screenshot is taken only once: the top graph_height + 10 pixels of the root view's
     * drawing cache. The cache is then turned off, so later shares must reuse graphBitmap. This
     * relies on onMetaDataEvent having enabled the cache and on the root view being at least that
     * tall, otherwise createBitmap throws.
     */
    private void sharePriceGraph() {
        if(graphBitmap==null) {
            int graphHeight = (int) getResources().getDimension(R.dimen.graph_height);
            Bitmap rootViewBitmap = Bitmap.createBitmap(rootview.getDrawingCache());
            graphBitmap = Bitmap.createBitmap(rootViewBitmap, 0, 0, rootViewBitmap.getWidth(), graphHeight + 10);
            rootview.setDrawingCacheEnabled(false);
        }
        AssistantTracking.sendScreenViewWithUserInfo("PRICE_GRAPH_SHARE",UserProfile.getInstance(getActivity()).getAppId());
        shareImage(graphBitmap);
    }

    /**
     * The shared text is the product URL followed by the app's store link, sent along with the
     * PNG.
     */
    private void shareImage(Bitmap bitmap) {
        String shareText = "To see Price graph for any product, download Shopping Assistant app:" + "https://play.google.com/store/apps/details?id=com.obrevia.assistant";
        String extraText = "Price graph for " + buyNowUrl + ".";
        try {
            // mkdirs is safe to call when the directory already exists; it then just returns
            // false.
            File file = new File(this.getActivity().getCacheDir(), "images");
            file.mkdirs();
            // The same file name is used on every share, so each share overwrites the previous
            // image. The path must match the one rebuilt below and the directory exposed by the
            // FileProvider authority. A failed write is logged and nothing is shared.
            FileOutputStream fOut = new FileOutputStream(file + "/image.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // FileProvider.getUriForFile throws IllegalArgumentException if this cache path is not
        // covered by the provider's path configuration.
        File imagePath = new File(getActivity().getCacheDir(), "images");
        File newFile = new File(imagePath, "image.png");
        Uri contentUri = FileProvider.getUriForFile(getActivity(),"com.obrevia.assistant.fileprovider",newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            // Gives the app the user picks permission to read the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // setType below clears the data set here, so the image reaches the receiver only
            // through EXTRA_STREAM.
            shareIntent.setDataAndType(contentUri, getActivity().getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, extraText + " " + shareText);
            shareIntent.setType("image/png");
            startActivity(Intent.createChooser(shareIntent, "Choose an app"));
        }
    }

    /**
     * Fetches the saved alerts and shows the filled heart and remove text when this product is
     * among them. Each call appends to the wishList field without clearing it, and a match is
     * decided by WishListItem.equals.
     */
    private void checkWishlistSetStatus(){
        final WishListItem wishListItem = new WishListItem();
        wishListItem.setLink(getArguments().getString("url"));
        wishListItem.setPosition(getArguments().getString("site"));
        new PriceAlert().getPriceAlerts(getContext(), new PriceAlert.PriceAlertCallBack() {
            @Override
            public void onGetWishListSuccess(List<WishListItem> wishListItems) {
                Log.d(TAG, "Wishlist data recieved successfully");
                Log.d(TAG,String.valueOf(wishListItems));
                wishList.addAll(wishListItems);
                if(wishList.size()!=0){
                    if(wishList.contains(wishListItem)){
                        wishListImg.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_wishlist_filled));
                        wishListBtnText.setText(R.string.remove_alert);
                    }
                }
            }

            @Override
            public void onGetWishListError(Throwable throwable) {
                Log.d(TAG, "Wishlist data not recieved");
            }
        });
    }



    /**
     * Uses the heart drawable on screen as the current state: the plain heart means add, anything
     * else means delete using alertId. The icon and text change only in the success callbacks,
     * while the tracking call at the end runs before either callback.
     */
    private void maybeAddToWishList(){
        final WishListItem wishListItem = new WishListItem();
        wishListItem.setLink(getArguments().getString("url"));
        wishListItem.setPosition(getArguments().getString("site"));
        PriceAlert priceAlert = new PriceAlert();

        if(wishListImg.getDrawable().getConstantState()==getResources().getDrawable(R.drawable.ic_heart).getConstantState()) {
            priceAlert.addPriceAlert(getContext(), wishListItem, new ResultCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.d(TAG, "Price alert set successfully"+s);
                    alertId = s;
                    wishListImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_wishlist_filled));
                    wishListBtnText.setText(R.string.remove_alert);
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.d(TAG,"Price alert setting failed");
                }
            });
        }
        else{
            // alertId is set only by a successful add in this fragment instance.
            wishListItem.setAlertId(alertId);
            priceAlert.deletePriceAlertItem(getContext(), wishListItem, new ResultCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.d(TAG,"Price alert deleted successfully");
                    wishListImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_heart));
                    wishListBtnText.setText(R.string.set_price_alert);
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.d(TAG,"Price alert deletion failed");
                }
            });
        }
        AssistantTracking.sendScreenView("V_WISHLIST", AppState.pos+"", getContext());
    }

    /**
     * The text fades from 0 to 1 over 1000 ms and repeats twice in reverse, so it runs three
     * passes of about 3 s in all, starting 520 ms after this call. It turns the phrase blue at the
     * start, then at the end restores the grey bold phrase and fades the pointer out.
     */
    private void blinkingTextViewAnimation(final TextView textView, final ImageView graphPointerImage)
    {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(2);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setSpannbleText(textView,"Price Graph","#ff0eb0d9");
                textView.setTextColor(ContextCompat.getColor(textView.getContext(),R.color.bright_cerulean2));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setTextColor(ContextCompat.getColor(textView.getContext(),R.color.taupe));
                makeViewGraduallyInvisible(graphPointerImage);
                setSpannbleText(textView,"Price Graph","#ff3c3c3c");
            }
        });
        // The Handler is created on the calling thread, which here is the main thread, because
        // this method runs from an animator callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.startAnimation(anim);
            }
        },500l);
    }

    /**
     * Waits 3000 ms, then animates the pointer's alpha to 1 over 300 ms. It sets the pointer
     * VISIBLE only when that animation ends, and then starts the blinking.
     */
    private void makeViewGraduallyVisible(final ImageView imageView, final TextView textView)
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.animate().alpha(1.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        imageView.setVisibility(View.VISIBLE);
                        blinkingTextViewAnimation(textView, imageView);
                    }
                });
            }
        },3000);

    }

    /**
     * Sets GONE only after the 300 ms fade, so the view keeps its space until the fade ends.
     */
    private void makeViewGraduallyInvisible(final ImageView imageView)
    {

        imageView.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imageView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Deletes an "assistant" folder on external storage when the fragment is destroyed. The share
     * image lives in the app cache directory, which this does not touch.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy");
        String dir = Environment.getExternalStorageDirectory().toString();
        File folder = new File(dir+"/assistant");
        if(folder.exists()) {
            DeleteRecursive(folder);
        }
    }

    /**
     * A non-empty subdirectory fails its first delete; the recursive call then empties it and
     * deletes it. Files are deleted by their first delete, and their recursive call just deletes
     * again.
     */
    private void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null && fileOrDirectory.listFiles().length > 0) {
            for (File child : fileOrDirectory.listFiles()) {
                child.delete();
                DeleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }
}
