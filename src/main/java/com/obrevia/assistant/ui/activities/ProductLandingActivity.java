package com.obrevia.assistant.ui.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.ProductLandingApiImpl;
import com.obrevia.assistant.models.holders.ProductLandingItem;
import com.obrevia.listener.ResultCallBack;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

/**
 * A product's page: what its caller hands it (id, network call type, site position, links), and
 * the product fetched by id from the source the call type names. Started by
 * IntentParams.openProductLandingActivity from the home widgets and the category listing.
 */
public class ProductLandingActivity extends AppCompatActivity {

    public static final String EXTRA_ID = "product_id";
    public static final String EXTRA_NETWORK_CALL_TYPE = "network_call_type";
    public static final String EXTRA_SITE_POS = "site_pos";
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_LINK2 = "link2";

    private ProgressBar progressBar;
    private TextView messageTv;
    private TextView siteTv;
    private TextView linkTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_landing);
        Toolbar toolbar = findViewById(R.id.productToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(R.id.productProgressBar);
        messageTv = findViewById(R.id.productMessageTv);
        siteTv = findViewById(R.id.productLandingSiteTv);
        linkTv = findViewById(R.id.productLandingLinkTv);

        String sitePos = getIntent().getStringExtra(EXTRA_SITE_POS);
        String link = getIntent().getStringExtra(EXTRA_LINK);
        if (TextUtils.isEmpty(link)) {
            link = getIntent().getStringExtra(EXTRA_LINK2);
        }
        showSiteAndLink(sitePos, link);

        ProductLandingApiImpl.getProductLandingData(getIntent().getStringExtra(EXTRA_ID),
                getIntent().getStringExtra(EXTRA_NETWORK_CALL_TYPE), sitePos, link,
                new ResultCallBack<ProductLandingItem>() {
                    @Override
                    public void onSuccess(ProductLandingItem product) {
                        progressBar.setVisibility(View.GONE);
                        showProduct(product);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        progressBar.setVisibility(View.GONE);
                        messageTv.setText(R.string.load_error);
                        messageTv.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void showSiteAndLink(String sitePos, String link) {
        if (!TextUtils.isEmpty(sitePos)) {
            siteTv.setText(getString(R.string.product_site, sitePos));
        }
        if (!TextUtils.isEmpty(link)) {
            linkTv.setText(link);
        }
    }

    private void showProduct(ProductLandingItem product) {
        getSupportActionBar().setTitle(product.getProd());
        ((TextView) findViewById(R.id.productLandingNameTv)).setText(product.getProd());
        DecimalFormat price = new DecimalFormat("#,##0.##");
        ((TextView) findViewById(R.id.productLandingPriceTv))
                .setText(getString(R.string.ruppee_sign) + price.format(product.getPrice()));
        if (product.getMrp() > product.getPrice()) {
            TextView mrpTv = findViewById(R.id.productLandingMrpTv);
            mrpTv.setText(getString(R.string.ruppee_sign) + price.format(product.getMrp()));
            mrpTv.setPaintFlags(mrpTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (product.getDiscount() > 0) {
            ((TextView) findViewById(R.id.productLandingDiscountTv))
                    .setText(getString(R.string.product_discount, product.getDiscount()));
        }
        showSiteAndLink(String.valueOf(product.getSitePosition()), product.getLink());
        if (!TextUtils.isEmpty(product.getImage())) {
            Picasso.get().load(product.getImage()).placeholder(R.drawable.banner_placeholder)
                    .into((ImageView) findViewById(R.id.productLandingImageIv));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
