/*
 * Shows the user's price-alert wish list in a RecyclerView, asking PriceAlert for alerts and
 * receiving them in the PriceAlertCallBack methods, which store the list, date-sort it and fill
 * the adapter or switch to the blank view. fetchWishList runs from onCreateView, onResume,
 * setUserVisibleHint and activity results, and each run installs a fresh empty adapter before the
 * request. The bottom spinner re-sorts the stored list in place and refreshes the adapter, while
 * scrolling slides the import button away and hides the FAB. A long press records a row index that
 * a later delete tap uses to remove that alert through PriceAlert.
 */
package com.obrevia.assistant.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.R;
import com.obrevia.assistant.adapters.WishListAdapter;
import com.obrevia.assistant.models.PriceAlert;
import com.obrevia.assistant.models.holders.WishListItem;
import com.obrevia.assistant.tracking.AssistantTracking;
import com.obrevia.assistant.ui.activities.LoginActivity;
import com.obrevia.assistant.ui.activities.WishListWebViewActivity;
import com.obrevia.assistant.utils.HidingScrollListener;
import com.obrevia.assistant.utils.SpacesItemDecoration;
import com.obrevia.assistant.utils.UserProfile;
import com.obrevia.assistant.utils.Utils;
import com.obrevia.listener.RecyclerViewClickListner;
import com.obrevia.listener.RecyclerViewLongClickListner;
import com.obrevia.listener.ResultCallBack;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 0 - Date
 * 1 - Price [L-H]
 * 2 - Price [H-L]
 * 3 - Price Dropped
 * 4 - Name
 */
public class WishListFragment extends Fragment implements PriceAlert.PriceAlertCallBack, View.OnClickListener, RecyclerViewLongClickListner, RecyclerViewClickListner {

    private final static String TAG = "WishListFragment";
    private static final String ARG_COLUMN_COUNT = "column-count";
    private WishListAdapter wishListAdapter;
    /**
     * Last list delivered by onGetWishListSuccess; null until the first success, which is how
     * setUserVisibleHint decides whether to fetch. Delete and share look rows up here by the
     * position the adapter reports, so its order must match the adapter's.
     */
    private List<WishListItem> wishListItems;
    private RecyclerView wishListRecyclerView;
    private PriceAlert priceAlert;
    private FloatingActionButton fab;
    private Button wishListBtn;
    private Button btnImport;
    private String selectedCompany;
    private View wishlistBlank;
    /**
     * True from a long press until a plain row tap, onBackParssed, or the end of a delete request;
     * the host reads it through isItemLongClicked.
     */
    private boolean isRecyclerViewLongPressed;
    /**
     * Index into wishListItems of the last long-pressed row, reset to -1 by a plain row tap;
     * deleteItemFromWishList reads it, so a delete tap depends on an earlier long press.
     */
    private int currentLongClickedItem = -1;
    /**
     * Object whose delete request is in flight, kept so the success callback removes that item
     * rather than whatever now sits at the index.
     */
    private WishListItem deletingItem;
    private RelativeLayout loadingLayout;
    private TextView loadingMessage;
    private Spinner sortingOption;
    /**
     * Spinner fires onItemSelected once for its initial selection after the adapter is set; this
     * flag swallows that first event so no sort or analytics event runs before the user picks.
     */
    private boolean isDefaultSelectionEvent = true;
    /**
     * Records which import button opened the store dialog, choosing the analytics category sent
     * when a store is picked.
     */
    private boolean isEmptyWishListBtnClicked;
    /**
     * Spinner labels; the spinner position indexes this array and performSorting matches on these
     * strings, so its order must agree with the class comment's numbering.
     */
    private final String[] sortingOpt= {"Date","Price(L to H)","Price(H to L)","Price drop","Name"};

    public static WishListFragment newInstance() {
        WishListFragment wishListFragment = new WishListFragment();
        return wishListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per instance, so every fetch and delete in this fragment goes through the
        // same PriceAlert.
        priceAlert = new PriceAlert();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so on first start the list is requested here and in
        // onCreateView.
        fetchWishList();
    }

    /**
     * Binds the sort spinner to sortingOpt; a user selection sends an analytics event, sorts
     * wishListItems in place and pushes it to the adapter with the second argument 1, the same
     * call onGetWishListSuccess makes.
     */
    private void setUpBottomToolbar(View view)
    {
        btnImport = view.findViewById(R.id.btnImportWishlist);
        sortingOption = view.findViewById(R.id.spinner_sort_by);

        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item,sortingOpt);
        sortingOption.setAdapter(adapter);

        sortingOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if(isDefaultSelectionEvent){
                    isDefaultSelectionEvent = false;
                }else{
                    AssistantTracking.sendCustomEventWithThreeLevelMatrix("SORTING_WISHLIST",sortingOpt[position],getActivity());
                    performSorting(sortingOpt[position]);
                    // Skips the adapter update when nothing has loaded yet; performSorting also
                    // returns early in that case.
                    if(wishListItems!=null)
                    wishListAdapter.updateData(wishListItems,1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

    }
    /**
     * Sorts wishListItems in place with the comparator picked by matching selectedSort against
     * sortingOpt; an unmatched label leaves the list unchanged. Collections.sort is stable, so
     * items with equal keys keep their previous relative order.
     */
    private void performSorting(String selectedSort)
    {
        Log.d(TAG,"set performSorting() function called");

        if(wishListItems == null)return;

        if(selectedSort.equals(sortingOpt[0])) {
            // date sorting option
            Collections.sort(wishListItems, new Comparator<WishListItem>() {
                @Override
                public int compare(WishListItem o1, WishListItem o2) {
                    // IDs are parsed as longs, so ordering is numeric: "9" comes before "10". An
                    // ID that is not a decimal number makes parseLong throw NumberFormatException.
                    return Long.compare(Long.parseLong(o1.getAlertId()), Long.parseLong(o2.getAlertId()));
                }
            });
        }
        else if(selectedSort.equals(sortingOpt[1])){
            // sort on price
            Collections.sort(wishListItems, new Comparator<WishListItem>() {
                @Override
                public int compare(WishListItem o1, WishListItem o2) {
                    // Ascending by current price; Double.compare places NaN after every number.
                    return Double.compare(o1.getCurPrice(), o2.getCurPrice());
                }
            });
        }
        else if(selectedSort.equals(sortingOpt[2])){
            // sort on price [H-L]
            Collections.sort(wishListItems, new Comparator<WishListItem>() {
                @Override
                public int compare(WishListItem o1, WishListItem o2) {
                    // Arguments are swapped relative to the ascending case to get descending
                    // order.
                    return Double.compare(o2.getCurPrice(), o1.getCurPrice());
                }
            });
        }
        else if(selectedSort.equals(sortingOpt[3])){
            // sort on price drop
            Collections.sort(wishListItems, new Comparator<WishListItem>() {
                @Override
                public int compare(WishListItem o1, WishListItem o2) {
                    // Key is current price minus price when added: added at 500 and now 450 gives
                    // -50, ahead of a change of +20 in ascending order, so larger drops come first
                    // as far as Utils.convertDoubleToInteger keeps that order.
                    return Double.compare(Utils.convertDoubleToInteger(o1.getCurPrice()-o1.getPriceAdded()),
                            Utils.convertDoubleToInteger(o2.getCurPrice()-o2.getPriceAdded()));
                }
            });
        }
        else if(selectedSort.equals(sortingOpt[4])){
            // sort on title of the product
            Collections.sort(wishListItems, new Comparator<WishListItem>() {
                @Override
                public int compare(WishListItem o1, WishListItem o2) {
                    // String.compareTo is case-sensitive, so uppercase titles sort before
                    // lowercase ones; a null title throws.
                    return o1.getProd().compareTo(o2.getProd());
                }
            });
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wishlist, container, false);
        // Inflating the stub at once makes wishlist_blank and its buttons exist for showBlankView
        // and onActivityResult to find.
        ViewStub blankWishList = view.findViewById(R.id.wishlist_blank_stub);
        blankWishList.inflate();
        loadingLayout = view.findViewById(R.id.rl_loading);
        loadingMessage = view.findViewById(R.id.tv_progress_update);
        wishlistBlank = view.findViewById(R.id.wishlist_blank);
        btnImport = view.findViewById(R.id.btnImportWishlist);
        fab = view.findViewById(R.id.fabWishlist);
        fab.setOnClickListener(this);
        btnImport.setOnClickListener(this);
        // Recycler and spinner must be set up before fetchWishList, which replaces the adapter and
        // touches wishlistBlank.
        initializeRecyclerView(view);
        setUpBottomToolbar(view);
        fetchWishList();
        return view;
    }

    /**
     * Public entry that only runs fetchWishList; onActivityResult calls it after an import.
     */
    public void refreshWishList() {
        Log.d(TAG, "set WishList() function called");
        fetchWishList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            UserProfile.getInstance(getActivity()).getEmail();

            // Fetches only when nothing has loaded yet, so switching back to this page does not
            // reload a loaded list. Before onCreateView there is no view to fill; onCreateView
            // fetches then.
            if (wishListItems == null && getView() != null)
                fetchWishList();
            //send analytics event for when wishlist Screen is visible.
            AssistantTracking.sendScreenViewWithAppId("WISHLIST_SCREEN_VISIBLE",getActivity());
        }
    }

    /**
     * Empty-list state: blank view shown, bottom import button and FAB hidden, since the blank
     * layout carries its own import button.
     */
    private void hideWishList() {
        showBlankView();
        btnImport.setVisibility(View.GONE);
        fab.hide();
    }

    /**
     * Installs the list with an empty adapter that fetchWishList later replaces; the
     * HidingScrollListener callbacks slide the bottom controls away and back as the user scrolls.
     */
    private void initializeRecyclerView(View view) {
        wishListRecyclerView = view.findViewById(R.id.wishlist);
        wishListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        wishListRecyclerView.addItemDecoration(new SpacesItemDecoration(1, 8));

        wishListAdapter = new WishListAdapter(new ArrayList<WishListItem>(0), 0, getActivity(), this,this);
        wishListRecyclerView.setAdapter(wishListAdapter);
        wishListRecyclerView.setOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                hideViews();
            }

            @Override
            public void onShow() {
                showViews();
            }

        });
    }

    private void hideViews() {

        // Slides the import button down by its own height and, once the animation ends, marks it
        // GONE and hides the FAB; onGetWishListError also uses this to clear the controls.
        btnImport.animate().translationY(btnImport.getHeight()).setInterpolator(new AccelerateInterpolator(2))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        btnImport.setVisibility(View.GONE);
                        fab.hide();
                    }
                });
    }

    private void showViews() {

        // Controls become visible and the FAB shows only after the slide back to rest finishes.
        btnImport.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        btnImport.setVisibility(View.VISIBLE);
                        fab.show();
                    }
                });
    }

    /**
     * Resets the screen to a loading state and asks PriceAlert for alerts with this fragment as
     * callback. Needs the view from onCreateView, since it uses wishlistBlank and
     * wishListRecyclerView.
     */
    public void fetchWishList() {

        wishlistBlank.setVisibility(View.GONE);//wishlist_blank

        // The field and the recycler share this new adapter until the next fetch, so the
        // callbacks' getAdapter() and wishListAdapter refer to the same object.
        wishListAdapter = new WishListAdapter(new ArrayList<WishListItem>(0), 0, getActivity(), this,this);
        wishListRecyclerView.setAdapter(wishListAdapter);
        wishListRecyclerView.setVisibility(View.VISIBLE);
        priceAlert.getPriceAlerts(getContext(), this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onGetWishListSuccess(List<WishListItem> productList) {
        Log.d(TAG, "onGetWishListSuccess() function called");

        // A request can finish after the view is gone; returning here leaves the list and the
        // views untouched.
        if(getView() == null)
            return;
        wishListItems = productList;
        // Each fresh result is date-sorted in place before display, independent of what the
        // spinner currently shows.
        performSorting(sortingOpt[0]);
        ((WishListAdapter) wishListRecyclerView.getAdapter()).updateData(productList,1);

        // Null or empty switches to the blank view; otherwise translationY is reset so the import
        // button is on screen even if a scroll slid it away.
        if (productList==null || productList.size() == 0) {
            hideWishList();
        } else {
            wishlistBlank.setVisibility(View.GONE);
            btnImport.setTranslationY(0);
            btnImport.setVisibility(View.VISIBLE);
            fab.show();
        }

    }

    /**
     * Finds the login and import buttons inside the inflated blank layout through getView, so it
     * must run while the view exists; it reattaches this fragment as their listener on each call.
     */
    private void showBlankView() {
        View view = getView();
        view.findViewById(R.id.login_button).setOnClickListener(this);
        wishListBtn = view.findViewById(R.id.btn_import_wishlist);
        wishListBtn.setOnClickListener(this);
        wishlistBlank.setVisibility(View.VISIBLE);
        wishListRecyclerView.setVisibility(View.GONE);

    }

    @Override
    public void onGetWishListError(Throwable e) {

        Log.e(TAG, "onGetWishListError() function called");
        if(getView() == null)
            return;

        ((WishListAdapter) wishListRecyclerView.getAdapter()).updateData(new ArrayList<WishListItem>(0), -1);

        wishlistBlank.setVisibility(View.INVISIBLE);
        hideViews();

    }

    @Override
    public void onClick(View v) {
        // The login button is matched by id because it lives in the blank layout; the other
        // buttons by reference. The FAB opens the sort spinner's dropdown rather than acting
        // itself.
        if (v.getId() == R.id.login_button) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            // Request code 1121 is matched in onActivityResult together with result 11211.
            startActivityForResult(intent, 1121);
        } else if (v == btnImport) {
            isEmptyWishListBtnClicked = false;
            showCompanyListDialog();
        } else if (v == wishListBtn) {
            isEmptyWishListBtnClicked = true;
            showCompanyListDialog();
        } else if (v == fab) {
            sortingOption.performClick();
        }
    }

    /**
     * Shows the progress overlay and deletes the row from the last long press;
     * currentLongClickedItem must be a valid index into wishListItems or get throws.
     */
    private void deleteItemFromWishList(){
        showProgressDialog("Deleting Selected Item");
        deletingItem = wishListItems.get(currentLongClickedItem);
        priceAlert.deletePriceAlertItem(getContext(), deletingItem, removeItemFromWishListCallBack);
    }

    /**
     * Both outcomes hide the overlay and leave long-press mode; only success changes the list.
     */
    ResultCallBack<String> removeItemFromWishListCallBack = new ResultCallBack<String>() {
        @Override
        public void onSuccess(String t) {
            hideProgressDialog();
            isRecyclerViewLongPressed = false;
            // Removes the item the request was for (matched by link and site), so a fetch that
            // replaced wishListItems during the request drops no other row.
            wishListItems.remove(deletingItem);
            wishListAdapter.updateData(wishListItems,1);
        }

        @Override
        public void onError(Throwable error) {
            hideProgressDialog();
            isRecyclerViewLongPressed = false;
            Toast.makeText(getActivity(),"Please try again!!",Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 100 is checked before requestCode, so any child activity returning 100 takes
        // the import branch.
        if (resultCode == 100) {

            //this extra contains the total number of products imported into the wishList
            int productImported = data.getIntExtra("product_list_size", -1);

            // -1 is the default when the extra is absent, and then nothing is shown or refreshed;
            // a value of 3 shows the success toast with 3 and reloads.
            if (productImported != -1) {
                if (productImported == 0)
                    Toast.makeText(getActivity(),
                            "You do not have any item in wishList",
                            Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getActivity(),
                            "We have successfully fetched and upload "
                                    + productImported
                                    + " items from wishList",
                            Toast.LENGTH_LONG).show();

                refreshWishList();
            }

        } else if (requestCode == 1121) {
            if (resultCode == 11211) {
                // Hides the blank layout before refetching so the login prompt disappears at once.
                View view = getView().findViewById(R.id.wishlist_blank);
                if (view != null)
                    view.setVisibility(View.INVISIBLE);
                fetchWishList();
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Offers a fixed list of stores; picking one sends the analytics event for the button that
     * opened the dialog and starts WishListWebViewActivity for result with the store name as
     * extra.
     */
    public void showCompanyListDialog() {
        List<String> listItems = new ArrayList<String>();
        listItems.add("Flipkart");
        listItems.add("Amazon");
        listItems.add("SnapDeal");
        listItems.add("Myntra");
        listItems.add("Jabong");
        listItems.add("ShopClues");
        final CharSequence[] companies = listItems.toArray(new String[listItems.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.wishlist_dialog_title));
        builder.setItems(companies, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedCompany = companies[which].toString();
                if(isEmptyWishListBtnClicked){
                    AssistantTracking.sendCustomEventWithFourLevelMatrix("WISHLIST_EMPTY_SCREEN","IMPORT_WISHLIST_BTN_CLICKED",selectedCompany,getActivity());
                }else{
                    AssistantTracking.sendCustomEventWithFourLevelMatrix("WISHLIST_ITEMS_VISIBLE","IMPORT_WISHLIST_BOTTOM_BTN_CLICKED",selectedCompany,getActivity());
                }
                Intent intent = new Intent(getContext(), WishListWebViewActivity.class);
                intent.putExtra(WishListWebViewActivity.COMPANY_NAME, selectedCompany);
                // Request code 101; what comes back is handled by the resultCode 100 branch of
                // onActivityResult.
                startActivityForResult(intent, 101);
                Toast.makeText(getContext(),"Navigate to your Wishlist Page!", Toast.LENGTH_LONG).show();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public void onItemLongClick(int itemPosition) {
        //show delete option here
        isRecyclerViewLongPressed = true;
        currentLongClickedItem = itemPosition;
        wishListAdapter.setLongClickedItemBackground();
    }

    public void showProgressDialog(String message) {
        loadingMessage.setText(message);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgressDialog() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Lets the host check whether a back press should clear the selection through onBackParssed
     * instead of leaving.
     */
    public boolean isItemLongClicked(){
        return isRecyclerViewLongPressed;
    }

    /**
     * Clears only the flag and the highlight; currentLongClickedItem keeps its old value until a
     * plain row tap.
     */
    public void onBackParssed(){
        if(isRecyclerViewLongPressed){
            isRecyclerViewLongPressed = false;
            wishListAdapter.removeLongClickedItemBackGround();
        }
    }

    @Override
    public void onItemClicked(View view, int viewPosition) {

        switch (view.getId()) {
            case R.id.iv_delete_icon : case R.id.tv_delete:

                // Delete acts on currentLongClickedItem from the long press, not on viewPosition.
                deleteItemFromWishList();
                break;
            case R.id.iv_share_icon :case R.id.tv_share:

                Log.d(TAG,"share button clicked");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Share text takes name, current price and link of the item at viewPosition, one
                // per line, and is sent as plain text through a chooser.
                String message = "Name: "+wishListItems.get(viewPosition).getProd()+"\nPrice: "
                        +(wishListItems.get(viewPosition).getCurPrice()+"\nLink: "+wishListItems.get(viewPosition).getLink());
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,getString(R.string.wishlist_share_product)));

                break;

            default:
                Log.d(TAG, "Same item is clicked");
                isRecyclerViewLongPressed = false;
                currentLongClickedItem = -1;
                wishListAdapter.removeLongClickedItemBackGround();
        }
    }
}
