/*
 * Connects GraphFragment to its layout with Butter Knife. The constructor looks up twenty-two
 * views under a given root by id and stores each one in a field of the fragment, and unbind sets
 * those same fields back to null. Between the two calls the binding holds the fragment in target,
 * and a non-null target is what lets unbind run, so unbind works once per binding. No click
 * listeners are attached here, so unbinding only drops references.
 */
package com.obrevia.assistant.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.obrevia.assistant.R;
import com.obrevia.assistant.utils.customviews.MaterialProgressBar;

public class GraphFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means the bindings are gone, and
     * any later unbind fails.
     */
    private GraphFragment target;

    /**
     * Each lookup searches below source. If an id is missing or the view has another class, Butter
     * Knife throws IllegalStateException naming the quoted field, so the layout must hold every id
     * listed here. The fields are written straight into target, so none of them can be private in
     * GraphFragment.
     */
    public GraphFragment_ViewBinding(GraphFragment target, View source) {
        this.target = target;

        target.graphPointerIv = Utils.findRequiredViewAsType(source, R.id.iv_graph_pointer, "field 'graphPointerIv'", ImageView.class);
        target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
        target.buyNowBtn = Utils.findRequiredViewAsType(source, R.id.btn_buy_now, "field 'buyNowBtn'", Button.class);
        target.materialProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_circular, "field 'materialProgressBar'", MaterialProgressBar.class);
        target.addToWishList = Utils.findRequiredViewAsType(source, R.id.btn_add_to_wishlist, "field 'addToWishList'", RelativeLayout.class);
        target.wishListImg = Utils.findRequiredViewAsType(source, R.id.wishList_img, "field 'wishListImg'", ImageView.class);
        target.wishListBtnText = Utils.findRequiredViewAsType(source, R.id.wishlist_btn_text, "field 'wishListBtnText'", TextView.class);
        target.predictionRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_prediction_view, "field 'predictionRecyclerView'", RecyclerView.class);
        target.errorMessageTv = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessageTv'", TextView.class);
        // errorView is found without a type check, so any kind of view under error_card fits this
        // field.
        target.errorView = Utils.findRequiredView(source, R.id.error_card, "field 'errorView'");
        target.infoContainerLl = Utils.findRequiredViewAsType(source, R.id.ll_detail_container, "field 'infoContainerLl'", LinearLayout.class);
        target.promotionTextWrapperRl = Utils.findRequiredViewAsType(source, R.id.ll_user_message, "field 'promotionTextWrapperRl'", RelativeLayout.class);
        target.findNowBtn = Utils.findRequiredViewAsType(source, R.id.btn_find_now, "field 'findNowBtn'", Button.class);
        target.lowestPriceTillDateTv = Utils.findRequiredViewAsType(source, R.id.tv_lowest_price, "field 'lowestPriceTillDateTv'", TextView.class);
        target.averagePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_average_price, "field 'averagePriceTv'", TextView.class);
        target.bottomBtnContainer = Utils.findRequiredViewAsType(source, R.id.ll_bottom_btn_container, "field 'bottomBtnContainer'", LinearLayout.class);
        target.priceContainer = Utils.findRequiredViewAsType(source, R.id.ll_price_container, "field 'priceContainer'", LinearLayout.class);
        target.wishListPromotinalText = Utils.findRequiredViewAsType(source, R.id.tv_wish_list_promotional_text, "field 'wishListPromotinalText'", TextView.class);
        target.shareGraphBtn = Utils.findRequiredViewAsType(source, R.id.ll_share_graph, "field 'shareGraphBtn'", LinearLayout.class);
        target.graphPromotinalText = Utils.findRequiredViewAsType(source, R.id.tv_graph_promotional_text, "field 'graphPromotinalText'", TextView.class);
        target.rootview = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootview'", RelativeLayout.class);
        // The question id feeds rvTitleText; the field name and the id differ, so search by the id
        // when changing the layout.
        target.rvTitleText = Utils.findRequiredViewAsType(source, R.id.question, "field 'rvTitleText'", TextView.class);
    }

    @Override
    public void unbind() {
        GraphFragment target = this.target;
        // Checked before anything is cleared, so a second unbind throws instead of clearing the
        // fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding lets go of the fragment before its fields are cleared; from here on, a
        // repeat call takes the exception path above.
        this.target = null;

        // Nulling every bound field leaves the fragment with no references into a destroyed view
        // tree; any use of these fields after unbind meets null.
        target.graphPointerIv = null;
        target.chart = null;
        target.buyNowBtn = null;
        target.materialProgressBar = null;
        target.addToWishList = null;
        target.wishListImg = null;
        target.wishListBtnText = null;
        target.predictionRecyclerView = null;
        target.errorMessageTv = null;
        target.errorView = null;
        target.infoContainerLl = null;
        target.promotionTextWrapperRl = null;
        target.findNowBtn = null;
        target.lowestPriceTillDateTv = null;
        target.averagePriceTv = null;
        target.bottomBtnContainer = null;
        target.priceContainer = null;
        target.wishListPromotinalText = null;
        target.shareGraphBtn = null;
        target.graphPromotinalText = null;
        target.rootview = null;
        target.rvTitleText = null;
    }
}
