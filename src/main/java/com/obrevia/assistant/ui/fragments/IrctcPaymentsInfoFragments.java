/*
 * Collects one payment method for a saved ticket, validates the fields for that method and writes
 * them into the IrctcData passed in the arguments. It then stores the ticket through UserDbHelper,
 * schedules a reminder alarm and shows the saved-tickets screen. Seven radio buttons and seven
 * containers share the indexes 0 to 6, and selectedOption records which one is open, or -1 when
 * none is. A chosen bank name becomes a bank id by looking it up in bank.json, which is parsed
 * into bankHolder when the view is created. In edit mode the stored payment mode is replayed by
 * clicking its radio button and restoring spinner positions and text.
 */
package com.obrevia.assistant.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrevia.assistant.R;
import com.obrevia.assistant.db.UserDbHelper;
import com.obrevia.assistant.models.BankModel.Bank;
import com.obrevia.assistant.models.BankModel.BankHolder;
import com.obrevia.assistant.models.holders.IrctcData;
import com.obrevia.assistant.ui.activities.TatkalBookingActivity;
import com.obrevia.assistant.utils.HintAdapter;
import com.obrevia.assistant.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Also listens for item selections from the six bank spinners; onItemSelected tells them apart by
 * comparing the AdapterView with each bound field.
 */
public class IrctcPaymentsInfoFragments extends Fragment implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.iv_payment)
    ImageView paymentImg;
    /**
     * The order matters because index i here, in tvContainers and in selectedOption names the same
     * method: 0 debit card, 1 multiple services, 2 net banking, 3 wallet, 4 UPI, 5 gateway, 6
     * skip.
     */
    @BindViews({R.id.ll_debit_card, R.id.ll_multiple_payment_services, R.id.ll_net_banking, R.id.ll_wallet_payment, R.id.ll_upi_container, R.id.ll_payment_gateway_container, R.id.ll_skip_container})
    List<LinearLayout> llContainers;

    /**
     * Radio buttons in the same index order as llContainers; setupDataFromDb clicks entries of
     * this list to reopen a saved method.
     */
    @BindViews({R.id.tv_debit_card, R.id.tv_multiple_services, R.id.tv_netbanking, R.id.tv_wallet_payment, R.id.tv_upi, R.id.tv_payment_gateway, R.id.tv_skip_payment})
    List<RadioButton> tvContainers;

    /**
     * Inner field groups that onItemSelected shows or hides depending on whether the matching
     * spinner sits at position 0.
     */
    @BindView(R.id.irctc_ll_multi_inner)
    LinearLayout multiInner;
    @BindView(R.id.irctc_ll_nb_inner)
    LinearLayout nbInner;
    @BindView(R.id.irctc_til_upi_inner)
    TextInputLayout upiInner;
    @BindView(R.id.irctc_ll_gateway_inner)
    LinearLayout gatewayInner;
    @BindView(R.id.irctc_ll_debit_inner)
    LinearLayout debitInner;


    /**
     * Radio button clicked most recently, kept only to toggle its bold typeface between clicks.
     */
    private RadioButton lastSectedRadioBtn = null;
    /**
     * Holds -1 when no method section is open, otherwise the index 0 to 6 shared by llContainers
     * and tvContainers; the submit branch of onClick routes on it.
     */
    private int selectedOption = -1;
    /**
     * Drawable passed to every setError call; its bounds are set in onCreateView because
     * TextView.setError with an icon expects the bounds to be set already.
     */
    private Drawable errorIcon;
    /**
     * Public names for the ticket database file, its table and columns; this class itself writes
     * tickets through UserDbHelper.
     */
    public static final String IRCTC_DB_NAME = "irctcTicketData.db";
    public static final String IRCTC_TABLE_NAME = "irctcTicketTable";
    public static final String IRCTC_TABLE_ID = "id";
    public static final String IRCTC_TABLE_DATA = "irctcData";
    public static final String IRCTC_TICKET_TIME = "irctcTicketTime";
    private static final String TAG = "IrctcPaymentsInfoFrag";


    /**
     * The arguments are expected to carry the ticket under TATKAL_TRCTC_DATA and the edit flag
     * under IS_TICKET_EDIT, as readArgsData reads them.
     */
    public static IrctcPaymentsInfoFragments newInstance(Bundle data) {
        IrctcPaymentsInfoFragments fragment = new IrctcPaymentsInfoFragments();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_irctc_payment, container, false);
        // Binding has to come first, because every @BindView field stays null until it runs.
        ButterKnife.bind(this, rootView);
        // Has to run before setupDataFromDb, which reads irctcData and isEdit.
        readArgsData();
        errorIcon = getResources().getDrawable(R.drawable.ic_custom_error_icon);
        errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight());
        // The vector icon is drawn at its intrinsic size, and its top 100 pixels are then cut off
        // before it is displayed.
        Bitmap originalBitmap = getBitmapFromVectorDrawable(getActivity(), R.drawable.ic_payment_icon);
        Bitmap croppedBitmap = cropBitmap(originalBitmap);
        paymentImg.setImageBitmap(croppedBitmap);
        // Loads bankHolder, which every save method needs through getBankId.
        prepareBankData();
        // The adapters have to exist before the listeners are attached and before setupDataFromDb
        // calls setSelection on them.
        setUpAllSpinner();
        // One listener serves all six spinners; it shows or hides each inner group and swaps the
        // wallet hints.
        multipleBank.setOnItemSelectedListener(this);
        walletBank.setOnItemSelectedListener(this);
        debitBank.setOnItemSelectedListener(this);
        netbankingBanks.setOnItemSelectedListener(this);
        upiBank.setOnItemSelectedListener(this);
        gatewayBank.setOnItemSelectedListener(this);
        // The saved method is replayed only after the spinners have their adapters and listeners.
        if (isEdit) {
            setupDataFromDb();
        }

        return rootView;
    }

    /**
     * The ticket being built or edited; the save methods write into it and saveObjectToSQL stores
     * it. It stays null if no arguments were passed.
     */
    private IrctcData irctcData;
    private boolean isEdit;

    /**
     * Missing arguments leave irctcData null and isEdit false.
     */
    private void readArgsData() {
        if (getArguments() != null) {
            irctcData = getArguments().getParcelable("TATKAL_TRCTC_DATA");
            isEdit = getArguments().getBoolean("IS_TICKET_EDIT");
        }

    }

    /**
     * Draws the drawable onto a new ARGB_8888 bitmap sized to its intrinsic width and height, so a
     * vector resource can be shown as a Bitmap.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Below Lollipop the drawable is wrapped with DrawableCompat and mutated, so its state is
        // not shared with other users of the same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();

        }

        // Both intrinsic dimensions must be positive, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the canvas, so the drawable fills the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Returns a sub-bitmap that skips the first 100 rows; a 200 by 300 source gives a 200 by 200
     * image starting at y = 100. The source must be taller than 100 pixels, because createBitmap
     * rejects a height of zero or less.
     */
    private Bitmap cropBitmap(Bitmap originalBitmap) {

        int pixelsToCrop = 100;
        Bitmap croppedBitmap = Bitmap.createBitmap(originalBitmap, 0, pixelsToCrop, originalBitmap.getWidth(), originalBitmap.getHeight() - pixelsToCrop);

        return croppedBitmap;
    }

    /**
     * Wallet fields; saveWalletInfo stores them in the net banking user name and password fields
     * of IrctcData, and setupDataFromDb reads them back from there for mode W.
     */
    @BindView(R.id.sp_irctc_wallet)
    Spinner walletBank;
    @BindView(R.id.irctc_payment_wallet_username)
    EditText walletUsername;
    @BindView(R.id.irctc_payment_wallet_password)
    EditText walletpass;

    /**
     * Debit card fields; the card number, expiry, CVV, PIN and name share their IrctcData fields
     * with the gateway group below.
     */
    @BindView(R.id.sp_irctc_debit_card_bank)
    Spinner debitBank;
    @BindView(R.id.irctc_payment_debit_card_num)
    EditText debitCardNum;
    @BindView(R.id.irctc_payment_exp_month)
    Spinner debitExpMon;
    @BindView(R.id.irctc_payment_exp_year)
    Spinner debitExpYr;
    @BindView(R.id.irctc_payment_cvc)
    EditText debitCvv;
    @BindView(R.id.irctc_payment_pin)
    EditText debitPin;
    @BindView(R.id.irctc_payment_name_on_card)
    EditText debitNameOnCard;

    @BindView(R.id.irctc_multiple_payment_bank)
    Spinner multipleBank;

    @BindView(R.id.sp_irctc_netbanking_banks)
    Spinner netbankingBanks;
    @BindView(R.id.irctc_payment_net_banking_username)
    EditText netbankingUsername;
    @BindView(R.id.irctc_payment_net_banking_password)
    EditText netbankingPassword;

    @BindView(R.id.irctc_upi_bank)
    Spinner upiBank;
    @BindView(R.id.irctc_payment_upi_address)
    EditText upiAddress;

    /**
     * Gateway fields, saved under mode CC in the same IrctcData card fields that the debit group
     * uses.
     */
    @BindView(R.id.sp_irctc_gateway_bank)
    Spinner gatewayBank;
    @BindView(R.id.irctc_gateway_payment_card_num)
    EditText gatewayCardNum;
    @BindView(R.id.irctc_gateway_multiple_exp_month)
    Spinner gatewayExpMon;
    @BindView(R.id.irctc_gateway_payment_exp_year)
    Spinner gatewayExpYear;
    @BindView(R.id.irctc_gateway_multiple_cvc)
    EditText gatewayCvv;
    @BindView(R.id.irctc_gateway_payment_pin)
    EditText gatewayPin;
    @BindView(R.id.irctc_gateway_payment_name_on_card)
    EditText gatewayNameOnCard;


    @BindView(R.id.btn_payment_submit)
    Button submitBtn;
    /**
     * Wrappers that updateWalletUI shows or hides depending on the wallet picked.
     */
    @BindView(R.id.irctc_payment_wallet_username_wrapper)
    TextInputLayout walletUsernameWrapper;
    @BindView(R.id.irctc_payment_wallet_pass_wrapper)
    TextInputLayout walletPassWrapper;

    /**
     * Fills each spinner from a string array resource. Only the debit bank spinner uses
     * HintAdapter, and only it is moved to the position equal to its adapter's count. The others
     * start at position 0, which submit and onItemSelected handle as no bank chosen.
     */
    private void setUpAllSpinner() {

        List<String> list = Arrays.asList(getResources().getStringArray(R.array.irctc_bank_debit_card));
        HintAdapter dataAdapter = new HintAdapter(getActivity(), list, R.layout.item_spinner);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        debitBank.setAdapter(dataAdapter);
        debitBank.setSelection(dataAdapter.getCount());

        // The debit and gateway expiry spinners are built from the same month and year arrays, so
        // getExpMonthSpinnerPos and getPosition restore both groups the same way.
        List<String> listYr = Arrays.asList(getResources().getStringArray(R.array.irctc_exp_yr));
        ArrayAdapter<String> dataAdapterYr = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, listYr);
        dataAdapterYr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        debitExpYr.setAdapter(dataAdapterYr);

        List<String> listYrEnd = Arrays.asList(getResources().getStringArray(R.array.month_with_zero));
        ArrayAdapter<String> dataAdapterYrEnd = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, listYrEnd);
        dataAdapterYrEnd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        debitExpMon.setAdapter(dataAdapterYrEnd);

        List<String> listMulti = Arrays.asList(getResources().getStringArray(R.array.irctc_multiple_payment));
        ArrayAdapter<String> dataAdapterMulti = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, listMulti);
        dataAdapterMulti.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        multipleBank.setAdapter(dataAdapterMulti);

        List<String> listNB = Arrays.asList(getResources().getStringArray(R.array.irctc_net_banking_banks));
        ArrayAdapter<String> dataAdapterNb = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, listNB);
        dataAdapterNb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        netbankingBanks.setAdapter(dataAdapterNb);

        List<String> listWallet = Arrays.asList(getResources().getStringArray(R.array.irctc_wallet_payment));
        ArrayAdapter<String> dataAdapterWallet = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, listWallet);
        dataAdapterWallet.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        walletBank.setAdapter(dataAdapterWallet);

        List<String> listUPI = Arrays.asList(getResources().getStringArray(R.array.irctc_upi_payment));
        ArrayAdapter<String> dataAdapterUpi = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, listUPI);
        dataAdapterUpi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        upiBank.setAdapter(dataAdapterUpi);

        List<String> listGatewayBank = Arrays.asList(getResources().getStringArray(R.array.irctc_bank_gateway));
        ArrayAdapter<String> dataAdapterGateway = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, listGatewayBank);
        dataAdapterGateway.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gatewayBank.setAdapter(dataAdapterGateway);

        List<String> listExpGatewayBank = Arrays.asList(getResources().getStringArray(R.array.month_with_zero));
        ArrayAdapter<String> dataAdapterExpGateway = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, listExpGatewayBank);
        dataAdapterExpGateway.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gatewayExpMon.setAdapter(dataAdapterExpGateway);


        List<String> listExpGatewayYr = Arrays.asList(getResources().getStringArray(R.array.irctc_exp_yr));
        ArrayAdapter<String> dataAdapterExpGatewayYr = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, listExpGatewayYr);
        dataAdapterExpGatewayYr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gatewayExpYear.setAdapter(dataAdapterExpGatewayYr);
    }

    /**
     * Parsed contents of bank.json. getBankId indexes its modes by the number each save method
     * passes: 0 debit, 1 net banking, 2 multiple services, 3 wallet, 5 gateway.
     */
    private BankHolder bankHolder;

    /**
     * Reads the whole bank.json asset into one buffer, decodes it as UTF-8 and maps it onto
     * BankHolder with Gson.
     */
    private void prepareBankData() {

        Gson gson = new Gson();
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("bank.json");

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();

        }

        bankHolder = gson.fromJson(json, BankHolder.class);
        Log.d("BankData", bankHolder.toString());


    }

    /**
     * Replays a stored ticket. performClick on the radio button of the saved mode runs onClick,
     * which opens that section because selectedOption is still -1; the spinner position and text
     * fields are then restored. The stored bank position is applied directly, so it only points at
     * the right bank while the string array keeps the same order. A mode outside the seven listed
     * opens no section.
     */
    private void setupDataFromDb() {
        String paymentMode = irctcData.getIrctcPaymentMode();
        switch (paymentMode) {
            case "DC":
                tvContainers.get(0).performClick();
                debitBank.setSelection(irctcData.getIrctcBankIdPos());
                debitCardNum.setText(irctcData.getIrctcDebitCardNumber());
                // The month may be stored with or without a leading zero; getExpMonthSpinnerPos
                // maps both forms to the same spinner position.
                String expMon = irctcData.getIrctcExpMonth();
                debitExpMon.setSelection(getExpMonthSpinnerPos(expMon));
                // The year is stored as the spinner's text, so the adapter's getPosition finds its
                // index again.
                ArrayAdapter expYr = (ArrayAdapter) debitExpYr.getAdapter();
                debitExpYr.setSelection(expYr.getPosition(irctcData.getIrctcExpYear()));
                // CVV and PIN are optional and are filled in only when they were stored non-empty.
                if (!TextUtils.isEmpty(irctcData.getIrctcCvc())) {
                    debitCvv.setText(irctcData.getIrctcCvc());
                }
                if (!TextUtils.isEmpty(irctcData.getIrctcPin())) {

                    debitPin.setText(irctcData.getIrctcPin());
                }
                debitNameOnCard.setText(irctcData.getIrctcNameOnCard());
                break;
            case "NB":
                tvContainers.get(2).performClick();
                netbankingBanks.setSelection(irctcData.getIrctcBankIdPos());
                netbankingUsername.setText(irctcData.getIrctcNetBankingUserName());
                if (!TextUtils.isEmpty(irctcData.getIrctcNetBankingPassword())) {
                    netbankingPassword.setText(irctcData.getIrctcNetBankingPassword());
                }
                break;
            case "UPI":
                tvContainers.get(4).performClick();
                upiBank.setSelection(irctcData.getIrctcBankIdPos());
                upiAddress.setText(irctcData.getIrctcUPIAddress());
                break;
            case "CC":
                tvContainers.get(5).performClick();
                gatewayBank.setSelection(irctcData.getIrctcBankIdPos());
                // Gateway mode reuses the debit card number, expiry, CVV, PIN and name fields of
                // IrctcData.
                gatewayCardNum.setText(irctcData.getIrctcDebitCardNumber());
                gatewayExpMon.setSelection(getExpMonthSpinnerPos(irctcData.getIrctcExpMonth()));
                ArrayAdapter expYear = (ArrayAdapter) gatewayExpYear.getAdapter();
                gatewayExpYear.setSelection(expYear.getPosition(irctcData.getIrctcExpYear()));
                if (!TextUtils.isEmpty(irctcData.getIrctcCvc())) {
                    gatewayCvv.setText(irctcData.getIrctcCvc());
                }
                if (!TextUtils.isEmpty(irctcData.getIrctcPin())) {

                    gatewayPin.setText(irctcData.getIrctcPin());
                }
                gatewayNameOnCard.setText(irctcData.getIrctcNameOnCard());
                break;
            case "W":
                tvContainers.get(3).performClick();
                walletBank.setSelection(irctcData.getIrctcBankIdPos());
                // Wallet credentials live in the net banking user name and password fields,
                // matching saveWalletInfo.
                String username = irctcData.getIrctcNetBankingUserName();
                String password = irctcData.getIrctcNetBankingPassword();
                if (!TextUtils.isEmpty(username)) {
                    walletUsername.setText(username);
                }
                if (!TextUtils.isEmpty(password)) {
                    walletpass.setText(password);
                }
                break;
            // Multiple services restores only the bank position, because that is all
            // saveMultiplePaymentDetails stores.
            case "M":
                tvContainers.get(1).performClick();
                multipleBank.setSelection(irctcData.getIrctcBankIdPos());
                break;
            // Skip mode only reopens its section; no bank or field data is restored.
            case "NONE":
                tvContainers.get(6).performClick();
                break;
        }
    }

    private int getMultiPaymentTypePos(String type) {

        switch (type) {
            case "DC":
                return 1;
            case "CC":
                return 2;
            case "NB":
                return 3;
        }
        return 0;
    }

    /**
     * Handles the seven method radio buttons and the submit button. On a different button, the
     * first click makes it bold and returns the previous one to normal. Clicking the same button
     * again flips its bold state, in step with checkAndSetVisisbility closing and reopening its
     * section.
     */
    @OnClick({R.id.tv_debit_card,
            R.id.tv_multiple_services, R.id.tv_netbanking, R.id.tv_wallet_payment, R.id.tv_upi,
            R.id.tv_payment_gateway, R.id.tv_skip_payment, R.id.btn_payment_submit})
    public void onClick(View view) {
        if (view instanceof RadioButton) {
            RadioButton v = (RadioButton) view;
            if (lastSectedRadioBtn == v) {
                if (v.getTypeface() != null && v.getTypeface().getStyle() == Typeface.BOLD) {
                    v.setTypeface(null, Typeface.NORMAL);
                } else {
                    v.setTypeface(null, Typeface.BOLD);
                }

            } else {
                if (lastSectedRadioBtn != null)
                    lastSectedRadioBtn.setTypeface(null, Typeface.NORMAL);
                v.setTypeface(null, Typeface.BOLD);
            }
            lastSectedRadioBtn = v;
        }

        // Each radio id maps to the index shared by llContainers and tvContainers.
        if (view.getId() == R.id.tv_debit_card) {
            checkAndSetVisisbility(0);
        } else if (view.getId() == R.id.tv_multiple_services) {
            checkAndSetVisisbility(1);
        } else if (view.getId() == R.id.tv_netbanking) {
            checkAndSetVisisbility(2);
        } else if (view.getId() == R.id.tv_wallet_payment) {
            checkAndSetVisisbility(3);
        } else if (view.getId() == R.id.tv_upi) {
            checkAndSetVisisbility(4);
        } else if (view.getId() == R.id.tv_payment_gateway) {
            checkAndSetVisisbility(5);
        } else if (view.getId() == R.id.tv_skip_payment) {
            checkAndSetVisisbility(6);
        } else if (view.getId() == R.id.btn_payment_submit) {
            // Submit routes on the open section. For a bank-based method, spinner position 0 saves
            // the ticket with bank id and position 0 and skips validation. Otherwise the section
            // is validated, copied into irctcData and saved. A failed check only shows its error
            // and stays on this screen.
            switch (selectedOption) {
                case -1:
                    // No section is open, for example after the open one was clicked a second time
                    // and collapsed.
                    Toast.makeText(getContext(), "Select the option you want to save the values for or else click 'skip'.", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    if (debitBank.getSelectedItemPosition() == 0) {
                        moveToNextWithoutBank("DC");
                        break;
                    } else {
                        if (validateDebitCard()) {
                            saveCardDetails();
                            moveToNextPage("DC");
                        }

                    }
                    break;
                case 1:
                    // Multiple services has no fields to validate, so any bank choice above 0 is
                    // saved at once.
                    if (multipleBank.getSelectedItemPosition() == 0) {
                        moveToNextWithoutBank("M");
                        break;
                    } else {
                        saveMultiplePaymentDetails();
                        moveToNextPage("M");

                    }
                    break;
                case 2:
                    if (netbankingBanks.getSelectedItemPosition() == 0) {
                        moveToNextWithoutBank("NB");
                        break;
                    } else {
                        if (validateNetbanking()) {
                            saveNetbankingDetails();
                            moveToNextPage("NB");
                        }

                    }
                    break;
                case 3:
                    if (walletBank.getSelectedItemPosition() == 0) {
                        moveToNextWithoutBank("W");
                        break;
                    } else {
                        if (validateWalletInfo()) {
                            saveWalletInfo();
                            moveToNextPage("W");
                        }

                    }
                    break;
                case 4:
                    if (upiBank.getSelectedItemPosition() == 0) {
                        moveToNextWithoutBank("UPI");
                        break;
                    } else {
                        if (validateUPI()) {
                            saveUPIDetails();
                            moveToNextPage("UPI");
                        }

                    }
                    break;
                case 5:
                    if (gatewayBank.getSelectedItemPosition() == 0) {
                        moveToNextWithoutBank("CC");
                        break;
                    } else {

                        if (validatePaymentGateway()) {
                            savePaymentGatewayDetails();
                            moveToNextPage("CC");
                        }

                    }
                    break;
                // Skip saves the ticket under mode NONE without touching the bank fields.
                case 6:
                    moveToNextPage("NONE");
                    break;
            }
        }

    }

    /**
     * Clears the bank id and position to 0, so a ticket edited from another bank does not keep the
     * earlier choice, and then saves it under the given mode.
     */
    private void moveToNextWithoutBank(String paymentMod) {
        irctcData.setIrctcBankId(0);
        irctcData.setIrctcBankIdPos(0);
        moveToNextPage(paymentMod);
    }

    /**
     * Decides validity by matching the selected item's text against the wallet string array, so
     * the entry order must agree with the branches here and in onItemSelected. Entries 0 and 7
     * need nothing. Entries 1, 3, 5 and 6 need a non-empty user name. Entries 2, 4 and 8 need
     * exactly 10 characters. Entry 9 needs a user name and a 4-character PIN. For example, entry 2
     * with a 5-character number sets the mobile error and returns false.
     */
    private boolean validateWalletInfo() {

        // The chain reads up to entry 9, so the array must hold at least ten items unless an
        // earlier entry matches.
        String[] walletbanks = getActivity().getResources().getStringArray(R.array.irctc_wallet_payment);
        String bank = walletBank.getSelectedItem().toString();
        if (walletbanks[0].equals(bank)) {
            return true;
        } else if (walletbanks[1].equals(bank)) {
            if (TextUtils.isEmpty(walletUsername.getText())) {
                walletUsername.setError("Card number cannot be left blank.", errorIcon);
                return false;
            }
        } else if (walletbanks[2].equals(bank)) {
            if (TextUtils.isEmpty(walletUsername.getText()) || walletUsername.getText().length() != 10) {
                walletUsername.setError("Mobile number is not valid", errorIcon);
                return false;
            }
        } else if (walletbanks[3].equals(bank)) {
            if (TextUtils.isEmpty(walletUsername.getText())) {

                walletUsername.setError("Field cannot be left blank.", errorIcon);
                return false;
            }
        } else if (walletbanks[4].equals(bank)) {
            if (TextUtils.isEmpty(walletUsername.getText()) || walletUsername.getText().length() != 10) {
                walletUsername.setError("Mobile number is not valid", errorIcon);
                return false;
            }
        } else if (walletbanks[5].equals(bank)) {
            if (TextUtils.isEmpty(walletUsername.getText())) {
                walletUsername.setError("Field cannot be left blank.", errorIcon);
                return false;
            }
        } else if (walletbanks[6].equals(bank)) {
            if (TextUtils.isEmpty(walletUsername.getText())) {
                walletUsername.setError("Field cannot be left blank.", errorIcon);

                return false;
            }
        } else if (walletbanks[7].equals(bank)) {
            return true;
        } else if (walletbanks[8].equals(bank)) {
            if (TextUtils.isEmpty(walletUsername.getText()) || walletUsername.getText().toString().length() != 10) {
                walletUsername.setError("Mobile number is not valid", errorIcon);
                return false;
            }
        } else if (walletbanks[9].equals(bank)) {
            // Checks stop at the user name, so a PIN error appears only after the user name is
            // filled in.
            if (TextUtils.isEmpty(walletUsername.getText().toString())) {
                walletUsername.setError("UserName is not valid", errorIcon);
                return false;
            } else if (TextUtils.isEmpty(walletpass.getText().toString()) || walletpass.getText().toString().length() != 4) {
                walletpass.setError("pin must be 4 digit", errorIcon);
                return false;
            }
        }

        // Text that matches no entry passes.
        return true;
    }

    /**
     * Looks the gateway bank up in mode 5 of bankHolder; an unknown name gives an empty code and
     * id 0. A code that is found must be numeric, because Integer.parseInt throws otherwise.
     */
    private void savePaymentGatewayDetails() {
        String bankCode = getBankId(5, gatewayBank.getSelectedItem().toString());
        int id = 0;
        if (!TextUtils.isEmpty(bankCode)) {
            id = Integer.parseInt(bankCode);
        }

        irctcData.setIrctcBankId(id);
        irctcData.setIrctcBankIdPos(gatewayBank.getSelectedItemPosition());
        irctcData.setIrctcDebitCardNumber(gatewayCardNum.getText().toString());
        irctcData.setIrctcExpMonth(gatewayExpMon.getSelectedItem().toString());
        irctcData.setIrctcExpYear(gatewayExpYear.getSelectedItem().toString());
        // An empty CVV or PIN leaves whatever irctcData already held, while saveCardDetails always
        // overwrites both.
        if (!TextUtils.isEmpty(gatewayCvv.getText())) {
            irctcData.setIrctcCvc(gatewayCvv.getText().toString());
        }
        if (!TextUtils.isEmpty(gatewayPin.getText())) {
            irctcData.setIrctcPin(gatewayPin.getText().toString());
        }
        irctcData.setIrctcNameOnCard(gatewayNameOnCard.getText().toString());
    }

    /**
     * Stops at the first failing rule, so only one error shows at a time. The rules are a
     * 16-character card number, month and year past the placeholder position 0, a CVV of 3 and a
     * PIN of 4 characters only when entered, and a non-empty name.
     */
    private boolean validatePaymentGateway() {
        if (gatewayCardNum.getText().length() != 16) {
            gatewayCardNum.setError("Length must be 16", errorIcon);
            return false;
        } else if (gatewayExpMon.getSelectedItemPosition() == 0) {
            Toast.makeText(getContext(), "Select Expiry Month", Toast.LENGTH_SHORT).show();
            return false;
        } else if (gatewayExpYear.getSelectedItemPosition() == 0) {
            Toast.makeText(getContext(), "Select Expiry Year", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!TextUtils.isEmpty(gatewayCvv.getText()) && gatewayCvv.getText().length() != 3) {
            gatewayCvv.setError("Length of cvv must be 3", errorIcon);
            return false;
        }
        if (!TextUtils.isEmpty(gatewayPin.getText()) && gatewayPin.getText().length() != 4) {

            gatewayPin.setError("Length of pin must be 4", errorIcon);
            return false;
        }
        if (TextUtils.isEmpty(gatewayNameOnCard.getText())) {
            gatewayNameOnCard.setError("Name cannot be left blank", errorIcon);
            return false;
        }

        return true;
    }

    /**
     * UPI always stores bank id 97 whatever bank is chosen; only the spinner position records
     * which bank was picked.
     */
    private void saveUPIDetails() {
        irctcData.setIrctcBankId(97);
        irctcData.setIrctcBankIdPos(upiBank.getSelectedItemPosition());
        irctcData.setIrctcUPIAddress(upiAddress.getText().toString());
    }

    /**
     * Only the address is checked, and only for being empty; its format is not checked.
     */
    private boolean validateUPI() {
        if (TextUtils.isEmpty(upiAddress.getText())) {
            upiAddress.setError("Address cannot be left blank.", errorIcon);
            return false;
        }
        return true;
    }

    /**
     * The wallet user name and password are kept in the net banking fields of irctcData, and the
     * bank id comes from mode 3 of bankHolder.
     */
    private void saveWalletInfo() {

        String bankCode = getBankId(3, walletBank.getSelectedItem().toString());
        int id = 0;
        if (!TextUtils.isEmpty(bankCode)) {
            id = Integer.parseInt(bankCode);
        }

        irctcData.setIrctcBankId(id);
        irctcData.setIrctcBankIdPos(walletBank.getSelectedItemPosition());
        irctcData.setIrctcNetBankingUserName(walletUsername.getText().toString());
        irctcData.setIrctcNetBankingPassword(walletpass.getText().toString());
    }

    /**
     * Multiple services stores only the bank id from mode 2 and the spinner position.
     */
    private void saveMultiplePaymentDetails() {

        String bankCode = getBankId(2, multipleBank.getSelectedItem().toString());
        int id = 0;
        if (!TextUtils.isEmpty(bankCode)) {
            id = Integer.parseInt(bankCode);
        }

        irctcData.setIrctcBankId(id);
        irctcData.setIrctcBankIdPos(multipleBank.getSelectedItemPosition());
    }

    /**
     * Net banking looks its bank up in mode 1; the password is stored even when it is empty.
     */
    private void saveNetbankingDetails() {

        String bankCode = getBankId(1, netbankingBanks.getSelectedItem().toString());
        int id = 0;
        if (!TextUtils.isEmpty(bankCode)) {
            id = Integer.parseInt(bankCode);
        }
        irctcData.setIrctcBankIdPos(netbankingBanks.getSelectedItemPosition());
        irctcData.setIrctcBankId(id);
        irctcData.setIrctcNetBankingUserName(netbankingUsername.getText().toString());
        irctcData.setIrctcNetBankingPassword(netbankingPassword.getText().toString());
    }

    /**
     * Only the user name is required; the password may be left blank.
     */
    private boolean validateNetbanking() {
        if (TextUtils.isEmpty(netbankingUsername.getText())) {
            netbankingUsername.setError("Username cannot be left blank.", errorIcon);
            return false;
        }
        return true;
    }

    /**
     * Always records the spinner position, but copies the card details only for a non-zero
     * position, which is the only case in which onClick calls this. Unlike the gateway path, CVV
     * and PIN are overwritten even when empty.
     */
    private void saveCardDetails() {
        int paymentTypeFlag = debitBank.getSelectedItemPosition();
        irctcData.setIrctcBankIdPos(paymentTypeFlag);
        if (paymentTypeFlag != 0) {
            String bankCode = getBankId(0, debitBank.getSelectedItem().toString());
            int id = 0;
            if (!TextUtils.isEmpty(bankCode)) {
                id = Integer.parseInt(bankCode);
            }
            irctcData.setIrctcBankId(id);
            irctcData.setIrctcDebitCardNumber(debitCardNum.getText().toString());
            String expMonth = debitExpMon.getSelectedItem().toString();
            // For any bank id other than 57, a two-character month with a leading zero loses its
            // zero, so 03 becomes 3. The values 10, 11 and 12 start with 1 and are left as they
            // are.
            if (id != 57 && expMonth.length() == 2 && expMonth.charAt(0) == '0') {
                expMonth = expMonth.replace("0", "");
            }
            irctcData.setIrctcExpMonth(expMonth);
            irctcData.setIrctcExpYear(debitExpYr.getSelectedItem().toString());
            irctcData.setIrctcCvc(debitCvv.getText().toString());
            irctcData.setIrctcPin(debitPin.getText().toString());
            irctcData.setIrctcNameOnCard(debitNameOnCard.getText().toString());
        }

    }

    /**
     * Maps a stored month to its spinner position and accepts both 3 and 03 for position 3. Null
     * or any other text gives 0, the placeholder position that the validators reject.
     */
    private int getExpMonthSpinnerPos(String monthPos) {

        if (monthPos == null) {
            return 0;
        }
        switch (monthPos) {
            case "1":
            case "01":
                return 1;
            case "2":
            case "02":
                return 2;
            case "3":
            case "03":
                return 3;
            case "4":
            case "04":
                return 4;
            case "5":
            case "05":
                return 5;
            case "6":
            case "06":
                return 6;
            case "7":
            case "07":
                return 7;
            case "8":
            case "08":
                return 8;
            case "9":
            case "09":
                return 9;
            case "10":
                return 10;
            case "11":
                return 11;
            case "12":
                return 12;
        }
        return 0;
    }

    /**
     * Returns 0 for the name None, the id of the first bank in the given mode whose name matches
     * exactly, or an empty string when no name matches; callers turn the empty string into id 0.
     * bankHolder must already be loaded and must hold a mode at paymentModeIndex.
     */
    private String getBankId(int paymentModeIndex, String bankName) {
        if (bankName.equals("None")) {
            return "0";
        }
        List<Bank> bankList = bankHolder.getMode().get(paymentModeIndex).getBank();

        for (Bank bank : bankList) {
            if (bank.getBankName().equals(bankName)) {
                return bank.getBankId();
            }
        }
        return "";
    }

    /**
     * Stores the ticket, schedules the reminder and then replaces the screen with the
     * saved-tickets fragment, clearing the back stack. The host must be a TatkalBookingActivity,
     * or the cast fails.
     */
    private void moveToNextPage(String paymentMode) {
        addBankCodeToIrctcData();
        saveObjectToSQL(irctcData, paymentMode);
        TatkalBookingActivity activity = ((TatkalBookingActivity) getActivity());
        setNotificationForTicketBooking(irctcData.getIrctcClass(), irctcData.getIrctcJourneyDate());
        activity.loadFragmentWithClearStack(new IrctcSavedTicketFragment(), "IRCTC_SAVED_TICKETS_FRAG");

    }

    private void addBankCodeToIrctcData() {
        Log.d(TAG, irctcData.getIrctcBankId() + "--->");
    }

    /**
     * Sets an alarm on the journey date at 10:58:00 for classes SL, 2S and FC, and at 09:58:00 for
     * every other class. For example, class 3A gives the journey date followed by 09:58:00, parsed
     * in the device's default time zone.
     */
    private void setNotificationForTicketBooking(String classes, String journeyDate) {
        String time;
        if (classes.equals("SL") || classes.equals("2S") || classes.equals("FC")) {
            time = "10";
        } else {
            time = "09";
        }
        String journeyDateTime = "" + journeyDate + " " + time + ":58:00";
        // The journey date has to be in dd-MM-yyyy form for the combined string to match this
        // pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(journeyDateTime);
            Log.d(TAG, date.getTime() + "  date: " + date.toString() + "  journeyDate:  " + journeyDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Utils.setAlarmForNotification(getActivity(), date.getTime());
    }

    /**
     * Sets the ticket id, payment mode and ticket time, then hands irctcData to UserDbHelper. A
     * new ticket's id is the current epoch time in seconds narrowed to int, while an edited ticket
     * keeps its existing id.
     */
    private void saveObjectToSQL(IrctcData irctcData, String paymentMode) {
        long ts;
        if (isEdit) {
            ts = irctcData.getIrctcTicketId();
        } else {
            ts = System.currentTimeMillis() / 1000;
        }
        String journeyDateTime = irctcData.getIrctcJourneyDate();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = formatter.parse(journeyDateTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The ticket time is the journey date at 11:00 for class SL and at 10:00 otherwise.
        // Seconds and milliseconds are already zero because the date was parsed without a time, so
        // the stored value falls on a whole hour.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (irctcData.getIrctcClass().equals("SL")) {
            calendar.set(Calendar.HOUR_OF_DAY, 11);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 10);
        }
        calendar.set(Calendar.MINUTE, 0);
        // Stored as epoch seconds narrowed to int, like the ticket id.
        irctcData.setIrctcTicketTime((int) (calendar.getTimeInMillis() / 1000));
        irctcData.setIrctcTicketId((int) ts);
        irctcData.setIrctcPaymentMode(paymentMode);
        UserDbHelper helper = new UserDbHelper(getContext());
        helper.addIrctcTicketItem(irctcData);

    }

    /**
     * Applies the same rules as validatePaymentGateway to the debit fields, in the same order, so
     * only the first failure is reported.
     */
    private boolean validateDebitCard() {

        if (debitCardNum.getText().length() != 16) {
            debitCardNum.setError("Length must be 16", errorIcon);
            return false;
        }
        if (debitExpMon.getSelectedItemPosition() == 0) {
            Toast.makeText(getContext(), "Select Expiry Month", Toast.LENGTH_SHORT).show();
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        if (debitExpYr.getSelectedItemPosition() == 0) {
            Toast.makeText(getContext(), "Select Expiry Year", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!TextUtils.isEmpty(debitCvv.getText()) && debitCvv.getText().length() != 3) {
            debitCvv.setError("Length of cvv must be 3", errorIcon);
            return false;
        }
        if (!TextUtils.isEmpty(debitPin.getText()) && debitPin.getText().length() != 4) {

            debitPin.setError("Length of pin must be 4", errorIcon);
            return false;
        }
        if (TextUtils.isEmpty(debitNameOnCard.getText())) {
            debitNameOnCard.setError("Name cannot be left blank", errorIcon);
            return false;
        }

        return true;
    }


    /**
     * Opening a different index hides and unchecks the section that was open before showing the
     * new one. Repeating the open index unchecks and hides it and resets selectedOption to -1. For
     * example, opening 2 and clicking 2 again hides section 2, and the next submit asks for a
     * choice.
     */
    private void checkAndSetVisisbility(int i) {
        if (selectedOption != i) {
            if (selectedOption != -1) {
                llContainers.get(selectedOption).setVisibility(View.GONE);
                tvContainers.get(selectedOption).setChecked(false);
            }
            llContainers.get(i).setVisibility(View.VISIBLE);
            selectedOption = i;

        } else {
            tvContainers.get(i).setChecked(false);
            llContainers.get(i).setVisibility(View.GONE);
            selectedOption = -1;

        }
    }

    /**
     * Runs for each of the six bank spinners, including the initial selection the Spinner reports
     * after its adapter is set. For the wallet spinner it chooses which credential fields to show,
     * and their hints, by matching the item text against the array validateWalletInfo uses. For
     * multiple services, net banking, UPI and gateway, position 0 hides the inner group and any
     * other position shows it.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

        if (adapterView == walletBank) {

            String[] walletbanks = getResources().getStringArray(R.array.irctc_wallet_payment);
            String bank = walletBank.getSelectedItem().toString();
            if (walletbanks[0].equals(bank)) {
                updateWalletUI(false, false, "", "");
            } else if (walletbanks[1].equals(bank)) {
                updateWalletUI(true, true, "Card Number", "PIN (Optional)");
            } else if (walletbanks[2].equals(bank)) {
                updateWalletUI(true, false, "Mobile Number", "");
            } else if (walletbanks[3].equals(bank)) {
                updateWalletUI(true, true, "E-Mail Id or Mobile Number", "Password (Optional)");
            } else if (walletbanks[4].equals(bank)) {
                updateWalletUI(true, false, "mRUPEE Mobile Number", "");
            } else if (walletbanks[5].equals(bank)) {
                updateWalletUI(true, true, "Mobile num or Email", "Paytm password");
            } else if (walletbanks[6].equals(bank)) {
                updateWalletUI(true, true, "Email/Mobile", "password");
            } else if (walletbanks[7].equals(bank)) {
                updateWalletUI(false, false, "", "");
            } else if (walletbanks[8].equals(bank)) {
                updateWalletUI(true, false, "Phone number", "");
            } else if (walletbanks[9].equals(bank)) {
                updateWalletUI(true, true, "Mobile num", "4 digit mPIN");
            }

        } else if (adapterView == debitBank) {
            if (debitBank.getSelectedItemPosition() == 0) {
                debitInner.setVisibility(View.VISIBLE);
            } else {
                debitInner.setVisibility(View.VISIBLE);
            }


        } else if (adapterView == multipleBank) {
            if (multipleBank.getSelectedItemPosition() == 0) {
                multiInner.setVisibility(View.GONE);
            } else {
                multiInner.setVisibility(View.VISIBLE);
            }

        } else if (adapterView == netbankingBanks) {
            if (netbankingBanks.getSelectedItemPosition() == 0) {
                nbInner.setVisibility(View.GONE);
            } else {
                nbInner.setVisibility(View.VISIBLE);
            }

        } else if (adapterView == upiBank) {
            if (upiBank.getSelectedItemPosition() == 0) {
                upiInner.setVisibility(View.GONE);
            } else {
                upiInner.setVisibility(View.VISIBLE);
            }

        } else if (adapterView == gatewayBank) {
            if (gatewayBank.getSelectedItemPosition() == 0) {
                gatewayInner.setVisibility(View.GONE);
            } else {
                gatewayInner.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows or hides each wallet wrapper; a hint is applied only to a field that is being shown.
     */
    private void updateWalletUI(boolean isUsername, boolean isPassword, String usernameHint, String passwordHint) {
        if (isUsername) {
            walletUsername.setHint(usernameHint);
            walletUsernameWrapper.setVisibility(View.VISIBLE);
        } else {
            walletUsernameWrapper.setVisibility(View.GONE);
        }
        if (isPassword) {
            walletPassWrapper.setVisibility(View.VISIBLE);
            walletpass.setHint(passwordHint);
        } else {
            walletPassWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing changes when a spinner reports that its selection was cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private String getPaymentType(int typePos) {
        switch (typePos) {
            case 3:
                return "NB";
            case 2:
                return "CC";
            case 1:
                return "DC";
            case 0:
                return "NONE";
        }
        return "";
    }
}
