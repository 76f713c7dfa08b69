/*
 * Shows an overlay with two switchable panels, a variants list for a product named in the launch
 * intent and a customer support panel, each held as a tagged fragment on the back stack. onCreate
 * reads the intent extras, adds the variants panel, enqueues registration when needed and asks
 * Variants for the product's variants. Results come back through the VariantCallback methods and
 * are stored in variantItems and pushed to the fragment, which can also pull them through
 * getVariants. The two buttons switch panels, and a tap on the overlay background or back from the
 * variants panel closes the activity. EventBus delivers buy-now events only between onResume and
 * onPause.
 */
package com.obrevia.assistant.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrevia.assistant.R;
import com.obrevia.assistant.events.BuyNowEvent;
import com.obrevia.assistant.events.ButtonVisibilityEvent;
import com.obrevia.assistant.models.Variants;
import com.obrevia.assistant.models.holders.VariantItem;
import com.obrevia.assistant.service.RegisterIntentService;
import com.obrevia.assistant.ui.fragments.CustomerSupportMetaFragment;
import com.obrevia.assistant.ui.fragments.VariantFragment;
import com.obrevia.assistant.utils.IntentParams;
import com.obrevia.assistant.utils.PermissionUtil;
import com.obrevia.assistant.utils.PreferenceStorage;
import com.obrevia.assistant.utils.UserProfile;
import com.obrevia.assistant.utils.customviews.MaterialProgressBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OverlayActivity extends FragmentActivity implements Variants.VariantCallback, VariantFragment.VariantsProvider, View.OnClickListener {
    public static final String TAG = "OverlayActivity";
    /**
     * Each tag doubles as the name of its back stack entry, and getTopFragmentName and
     * onBackPressed compare against those names.
     */
    public static final String VARIANT_FRAGMENT_TAG = "variant_frag";
    public static final String CUSTOMER_SUPPORT_FRAGMENT_TAG = "customer_support_frag";
    private FloatingActionButton chatButton;
    private MaterialProgressBar progressBar;
    private VariantFragment variantFragment;
    private String prod, probableProduct, app, pos;
    private ImageView variantsWindowIndicator, messageWindowIndicator;
    private Variants variants;
    private ImageView variantsButton;
    /**
     * Cleared on every fetch and filled by onGetVariants. getVariants returns this same list
     * instance.
     */
    private List<VariantItem> variantItems = new ArrayList<>();
    private CustomerSupportMetaFragment customerSupportMetaFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);
        findViewById(R.id.overlay).setOnClickListener(this);
        readIntentData();
        messageWindowIndicator = findViewById(R.id.iv_message_window_indicator);
        variantsWindowIndicator = findViewById(R.id.iv_variants_window_indicator);
        chatButton = findViewById(R.id.btn_fab_feedback);
        progressBar = findViewById(R.id.progress_bar);
        chatButton.setOnClickListener(this);
        variantsButton = findViewById(R.id.fab_btn_variants);
        variantsButton.setOnClickListener(this);
        addVariantsFragment();
        maybeRegister();
        fetchVariants(prod, probableProduct, app, pos);
    }

    private void readIntentData() {
        // Each extra is null when absent and is passed on to fetchVariants as it is.
        pos = getIntent().getStringExtra("pos");
        app = getIntent().getStringExtra("app");
        prod = getIntent().getStringExtra("prod");
        probableProduct = getIntent().getStringExtra("prod");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 35 is the request code used in requestPhoneStatePermission. The device id is read
            // only when the first result is a grant.
            case 35:
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    getDeviceImeiNumber();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the permission is already held. Otherwise it shows the explanation only
     * when the system asks for one, and requests directly in every other case.
     */
    public void handleReadPhoneStatePermission() {
        if (!PermissionUtil.checkPermission(Manifest.permission.READ_PHONE_STATE, this)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                showExplainationDialouge();
            } else {
                requestPhoneStatePermission();
            }
        }
    }

    private void requestPhoneStatePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 35);
    }

    private void showExplainationDialouge() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Read Phone State Permission");
        builder.setMessage("This app needs Read Phone State permission.");
        // Grant closes the dialog and asks for the permission. Cancel only closes it.
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                requestPhoneStatePermission();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Shows the variants indicator, then looks at the top back stack entry. If variants is not on
     * top and no variants fragment exists, it pops the support entries and adds a new one. If the
     * fragment exists, it only pops support so variants is on top again. On the first call from
     * onCreate the stack is empty, getTopFragmentName returns "", and a new fragment is added.
     */
    private void addVariantsFragment() {
        variantsWindowIndicator.setVisibility(View.VISIBLE);
        messageWindowIndicator.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        variantFragment = (VariantFragment) fragmentManager.findFragmentByTag(VARIANT_FRAGMENT_TAG);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String fragmentName = getTopFragmentName();
        if (fragmentName != null && !fragmentName.equals(VARIANT_FRAGMENT_TAG)) {
            if (variantFragment == null) {

                // Popping support first, inclusively, keeps a support entry from sitting between
                // the new variants entry and the bottom of the stack.
                fragmentManager.popBackStack(CUSTOMER_SUPPORT_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                transaction.add(R.id.content_frame, VariantFragment.newInstance(pos, this), VARIANT_FRAGMENT_TAG);
                transaction.addToBackStack(VARIANT_FRAGMENT_TAG);
                transaction.commit();
            } else {

                fragmentManager.popBackStack(CUSTOMER_SUPPORT_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else {
            Log.d(TAG, "variants fragment already added");
        }

    }

    /**
     * Unlike addVariantsFragment this pops nothing, so the support entry always goes on top of the
     * variants entry, and back from it can return to variants.
     */
    private void addCustomerSupportFragment() {
        messageWindowIndicator.setVisibility(View.VISIBLE);
        variantsWindowIndicator.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        customerSupportMetaFragment = (CustomerSupportMetaFragment) fragmentManager.findFragmentByTag(CUSTOMER_SUPPORT_FRAGMENT_TAG);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String fragmentName = getTopFragmentName();
        // On an empty back stack the name is "", which differs from the tag, so the fragment is
        // added.
        if (!fragmentName.equals(CUSTOMER_SUPPORT_FRAGMENT_TAG)) {
            if (customerSupportMetaFragment == null) {
                transaction.add(R.id.content_frame, CustomerSupportMetaFragment.getIntstance(), CUSTOMER_SUPPORT_FRAGMENT_TAG);
                transaction.addToBackStack(CUSTOMER_SUPPORT_FRAGMENT_TAG);
                transaction.commit();
            } else {
                transaction.add(R.id.content_frame, customerSupportMetaFragment, CUSTOMER_SUPPORT_FRAGMENT_TAG);
                transaction.addToBackStack(CUSTOMER_SUPPORT_FRAGMENT_TAG);
                transaction.commit();
            }
        } else {
            Log.d(TAG, "customer suppoert fragmnet already added");
        }
    }

    /**
     * Builds Variants once with the device's Android id. It clears old results first so a repeated
     * fetch doesn't append to them, and shows the progress bar until one of the two callbacks
     * hides it.
     */
    private void fetchVariants(String prod, String probableProduct, String app, String pos) {
        if (variants == null) {
            variants = new Variants(UserProfile.getInstance(this).getAndroidId());
        }
        variantItems.clear();
        showProgressbar();
        variants.getVariant(prod, probableProduct, app, this);
    }

    private void showProgressbar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Enqueues the register work when no app id is stored yet. With an app id, it enqueues the
     * work again only when getTokenGAStatus returns true.
     */
    private void maybeRegister() {
        UserProfile userProfile = UserProfile.getInstance(this);
        if (userProfile.getAppId() == null) {
            Intent registerIntent = new Intent(this, RegisterIntentService.class);
            registerIntent.setAction(RegisterIntentService.ACTION_REGISTER);
            RegisterIntentService.enqueueWork(this, registerIntent);
        } else {
            if (userProfile.getTokenGAStatus()) {
                Intent registerIntent = new Intent(this, RegisterIntentService.class);
                registerIntent.setAction(RegisterIntentService.ACTION_REGISTER);
                RegisterIntentService.enqueueWork(this, registerIntent);
            }
        }
    }

    /**
     * Returns the name of the newest back stack entry, or "" when the stack is empty.
     */
    private String getTopFragmentName() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int stackCount = fragmentManager.getBackStackEntryCount();
        String fragName = "";
        if (stackCount > 0) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(stackCount - 1);
            fragName = entry.getName();
        }
        return fragName;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration is paired with onResume, so buy-now events are handled only while the
        // overlay is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /** The price graph's buy now, on the variant whose graph is open: its store page. */
    @Subscribe
    public void onBuyNow(BuyNowEvent event) {
        Fragment graph = getSupportFragmentManager().findFragmentByTag(VariantFragment.GRAPH_BACK_STACK);
        // Nothing happens unless the event is a buy-now and the graph fragment is present. Its
        // "url" argument is the page that opens.
        if (event.isBuyNow() && graph != null)
            IntentParams.openInWebBroswer(this, graph.getArguments().getString("url"));
    }


    @Override
    public void onGetVariants(List<VariantItem> variants) {
        hideProgressBar();
        // Appends to the list cleared in fetchVariants. If the variants fragment isn't attached,
        // the items stay here for getVariants.
        variantItems.addAll(variants);
        VariantFragment variantFragment = (VariantFragment) getSupportFragmentManager().findFragmentByTag(VARIANT_FRAGMENT_TAG);
        if (variantFragment != null)
            variantFragment.showProductList(variantItems);
    }

    @Override
    public void onGetVariantsError(Throwable error) {
        hideProgressBar();
        // The error card is shown only if the variants fragment is attached; otherwise the error
        // is dropped once the progress bar hides.
        VariantFragment variantFragment = (VariantFragment) getSupportFragmentManager().findFragmentByTag(VARIANT_FRAGMENT_TAG);
        if (variantFragment != null)
            variantFragment.showErrorCard();
    }

    @Override
    public List<VariantItem> getVariants() {
        return variantItems;
    }



    @Override
    public void onClick(View view) {
        // Any click other than the two buttons (the overlay background is the only other view with
        // this listener) closes the activity.
        if (view == chatButton)
            addCustomerSupportFragment();
        else if (view == variantsButton) {
            addVariantsFragment();
        } else {
            destroyActivity();
        }
    }

    private void getDeviceImeiNumber() {
        // Runs only after a granted permission result, and stores the TelephonyManager device id
        // in preferences.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        PreferenceStorage sharedPref = new PreferenceStorage(this);
        sharedPref.setDeviceImeiNumber(telephonyManager.getDeviceId());
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // An empty stack finishes at once. With support on top, back goes to that fragment's own
        // onBackPressed. With variants on top the activity closes through destroyActivity, and a
        // "list" entry uses the default pop.
        int stackCount = fragmentManager.getBackStackEntryCount();
        String fragName = "";
        if (stackCount > 0) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(stackCount - 1);
            fragName = entry.getName();
        } else {
            finish();
            return;
        }
        if (fragName.equals(CUSTOMER_SUPPORT_FRAGMENT_TAG)) {
            CustomerSupportMetaFragment customerSupportMetaFragment = (CustomerSupportMetaFragment) fragmentManager
                    .findFragmentByTag(CUSTOMER_SUPPORT_FRAGMENT_TAG);
            customerSupportMetaFragment.onBackPressed(this);
        } else if (fragName.equals(VARIANT_FRAGMENT_TAG)) {
            destroyActivity();
        } else if (fragName.equals("list")) {
            super.onBackPressed();
        } else if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }

    public void destroyActivity() {
        // After finishing, on releases above M it posts a ButtonVisibilityEvent with true for
        // subscribers elsewhere.
        finish();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            EventBus.getDefault().post(new ButtonVisibilityEvent(true));
        }
    }
}
