/*
 * Shows one site's voucher amounts, checks the chosen amount against the wallet balance, and asks
 * VoucherModel to generate a voucher for it. readArguments fills the site fields before anything
 * else, because populateDeno later matches on siteId. The denomination request and the balance
 * request are sent separately and may return in either order. When the site list arrives,
 * populateDeno switches to a free-entry range mode or a spinner over fixed denominations, and that
 * choice sets which branch of the generate and add-money handlers runs. All callbacks drop results
 * after onStop, and onResume then sends both requests again.
 */
package com.obrevia.assistant.ui.ktFragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.obrevia.assistant.R
import com.obrevia.assistant.models.TrainModel.WalletGenericResponse
import com.obrevia.assistant.models.VoucherModel
import com.obrevia.assistant.models.WalletModel
import com.obrevia.assistant.models.holders.Websites
import com.obrevia.assistant.models.ktDataHolder.CreateVoucher
import com.obrevia.assistant.ui.activities.CashbackWalletActivity
import com.obrevia.assistant.ui.ktActivities.GenerateVoucherActivity
import com.obrevia.assistant.utils.IntentParams
import com.obrevia.assistant.utils.Utils
import com.obrevia.listener.ResultCallBack
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_generate_voucher.*

class GenerateVoucherFragment : Fragment() {
    val TAG = "GenerateVoucherFragment"

    // These four hold the bundle values. amount is the requested amount as text; it prefills the
    // range field or picks the spinner's starting denomination.
    var siteImageUrl = ""
    var sitename = ""
    var siteId = ""
    var amount = ""
    // Stays false until populateDeno finds the site, so a tap before then takes the spinner
    // branch.
    var isRange = false;
    // minDeno and maxDeno are inclusive bounds, used only in range mode.
    var minDeno: Int = 0
    var maxDeno: Int = 0
    var amountList: ArrayList<Int> = ArrayList()

    // Stays 0.0 until the balance callback succeeds. Until then any positive amount takes the
    // insufficient-balance path: for 50 the shortfall shown is 50.
    var walletBalance = 0.0;
    // Checked by every callback and by onResume.
    var onStopCalled = false

    companion object {
        /**
         * The bundle keys must match those read in readArguments, whose casts need all four values
         * to be non-null.
         */
        fun getInstance(siteImageUrl: String, sitename: String, siteId: String, amount: String): GenerateVoucherFragment {
            val generateVoucherFragment = GenerateVoucherFragment()
            val bundle = Bundle()
            bundle.putString("site_img_url", siteImageUrl)
            bundle.putString("site_name", sitename)
            bundle.putString("site_id", siteId)
            bundle.putString("amount", amount)
            generateVoucherFragment.arguments = bundle
            return generateVoucherFragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_generate_voucher, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        readArguments()
        loadSiteImage()
        showProgressBar()
        // The wallet balance is requested separately at the end of this method.
        VoucherModel.getAllAmountForWebsite(amountListResultCallBack)


        generateVoucher.setOnClickListener {
            if (isRange) {
                var amount = 0.0
                // Empty input leaves amount at 0.0, which then fails the range check unless
                // minDeno is 0 or less. Text that can't be parsed, such as "12a", shows a toast
                // and stops here.
                try {
                    val inputAmt = amtSelectionEt.text.toString()
                    if (!TextUtils.isEmpty(inputAmt)) {
                        amount = inputAmt.toDouble()
                    }
                } catch (e: Exception) {
                    Toast.makeText(requireContext(), "Invalid value", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                // With balance 300 and amount 500, this goes to the else branch, and the add-money
                // button reads the 200 shortfall.
                if (walletBalance >= amount) {
                    if (amount >= minDeno && amount <= maxDeno) {
                        showProgressBar()
                        VoucherModel.generateVoucher(sitename, siteId, amount.toString(), createVoucherCallback)
                    } else {
                        Toast.makeText(requireContext(), "Voucher amount is not in range. Please keep the value between min and max", Toast.LENGTH_LONG).show()
                    }
                } else {
                    // The button stays disabled until the typed text changes, a spinner item is
                    // selected, or a balance result arrives.
                    generateVoucher.setEnabled(false)
                    cardInsufficientBalance.setVisibility(View.VISIBLE)
                    tvNoteDesc.setText(getString(R.string.payment_help_desc1))
                    val amountToBeAdded = amount - walletBalance
                    btnAddMoney.setText("Add " + Utils.formatPriceUptoTwoDigit(amountToBeAdded) + " to wallet")
                    generateVoucher.setBackgroundDrawable(requireContext().resources.getDrawable(R.drawable.background_btn_platinum_round))
                }
            } else {
                // The spinner position indexes amountList, which populateDeno replaces with the
                // matching site's denominations before the adapter is built. Before that (or with
                // no denominations) there is no position, and the tap only shows the error.
                val voucherAmt = amountList.getOrNull(amtSelectionSpinner.selectedItemPosition) ?: 0
                // The Int denomination is widened to Double for this comparison and for the
                // shortfall below.
                if (walletBalance >= voucherAmt) {
                    if (amtSelectionSpinner.selectedItemPosition in amountList.indices) {
                        showProgressBar()
                        VoucherModel.generateVoucher(sitename, siteId, voucherAmt.toString(), createVoucherCallback)
                    } else {
                        Toast.makeText(requireActivity(), requireActivity().getString(R.string.amt_selection_error_msg), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    generateVoucher.setEnabled(false)
                    cardInsufficientBalance.setVisibility(View.VISIBLE)
                    tvNoteDesc.setText(getString(R.string.payment_help_desc1))
                    val amountToBeAdded = voucherAmt - walletBalance
                    btnAddMoney.setText("Add " + Utils.formatPriceUptoTwoDigit(amountToBeAdded) + " to wallet")
                    generateVoucher.setBackgroundDrawable(requireContext().resources.getDrawable(R.drawable.background_btn_platinum_round))
                }
            }
        }
        // A short balance disables generate until the amount or the balance changes.
        amtSelectionEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { generateVoucher.isEnabled = true }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Also fires for selections set in code, which re-enables generate as well.
        amtSelectionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) { generateVoucher.isEnabled = true }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // This cast, like the others on activity, needs the fragment to be hosted by
        // GenerateVoucherActivity.
        closeBtn.setOnClickListener { (activity as GenerateVoucherActivity).finish() }
        // Closes this screen and opens the wallet on its vouchers page.
        goToVoucherBtn.setOnClickListener {
            (activity as GenerateVoucherActivity).finish()
            IntentParams.openWalletActivityForGivenPageNumber(requireActivity(), CashbackWalletActivity.PAGE_VOUCHERS)
        }

        // Sends the wallet screen the shortfall as text. For a typed 500 with balance 300, that is
        // "200.0". Invalid typed text shows a toast instead.
        btnAddMoney.setOnClickListener {
            var amount = 0.0;
            amount = if (isRange) {
                (amtSelectionEt.text.toString().toDoubleOrNull()
                        ?: return@setOnClickListener Toast.makeText(requireContext(), "Invalid value", Toast.LENGTH_LONG).show()) - walletBalance
            } else {
                // This reads amountList without a bounds check, so it needs a selected position
                // inside the list.
                amountList[amtSelectionSpinner.selectedItemPosition] - walletBalance
            }
            IntentParams.openWalletActivity(requireActivity(), amount.toString())
        }

        WalletModel.getWalletBalance(walletBalanceCallback)
    }

    // If there is no image URL, the logo view is hidden instead of left empty.
    private fun loadSiteImage() {
        if (siteImageUrl.isNotEmpty()) {
            Picasso.get().load(siteImageUrl).into(requireView().findViewById(R.id.imgStoreLogo) as ImageView);
        } else {
            (requireView().findViewById(R.id.imgStoreLogo) as ImageView).visibility = View.GONE;
        }
    }

    private fun readArguments() {
        arguments?.let {
            // Each cast fails if its key is absent, so the fragment must be built with
            // getInstance.
            siteImageUrl = (it.getString("site_img_url") as String)
            sitename = (it.getString("site_name") as String);
            siteId = (it.getString("site_id") as String)
            amount = (it.getString("amount") as String)
        }
    }

    private fun showGeneratedVoucherFragment() {
        (activity as GenerateVoucherActivity).loadFragment(DisplayGeneratedVoucherKtFragment.getInstance(), "showGeneratedVoucherFragment")
    }

    // Hides the generate button after a successful request so the same voucher can't be requested
    // twice from this screen.
    private fun showGenerateVoucherProgressLayout() {
        generateVoucherProgressLayout.setVisibility(View.VISIBLE)
        generateVoucher.setVisibility(View.INVISIBLE)
    }

    private fun showProgressBar() {
        requireView().findViewById<RelativeLayout>(R.id.rl_progress_bar).visibility = View.VISIBLE;
    }

    private fun hideProgressBarContainer() {
        // Checks that the view exists before hiding it.
        if (null != requireView().findViewById<RelativeLayout>(R.id.rl_progress_bar))
            requireView().findViewById<RelativeLayout>(R.id.rl_progress_bar).visibility = View.GONE;
    }

    // Builds the spinner from amountList. An empty list gets no adapter and shows an error toast.
    private fun setUpSpinner() {
        if (amountList.isNotEmpty()) {
            val adapter = ArrayAdapter(requireActivity(), R.layout.item_spinner, amountList)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            amtSelectionSpinner.adapter = adapter
            if (!TextUtils.isEmpty(amount)) {
                // preselect the first denomination not below the requested amount
                var index = 0
                // Walks up the list, which is assumed to be in ascending order. With [100, 250,
                // 500] and amount "200", this stops at index 1 (250). With "1000", the bound stops
                // it at the last index, 2. The bound keeps index inside the list before each read.
                while (amountList[index] < amount.toDouble() && index < amountList.size - 1) {
                    index++
                }
                requireView().findViewById<Spinner>(R.id.amtSelectionSpinner).setSelection(index)
            }
        } else {
            Toast.makeText(requireContext(), "Something went wrong!, please try again", Toast.LENGTH_SHORT).show()
        }
    }

    // Handles the site list from the denomination request. It also clears the progress overlay
    // that onActivityCreated showed.
    var amountListResultCallBack: ResultCallBack<ArrayList<Websites>> = object : ResultCallBack<ArrayList<Websites>>() {
        override fun onError(throwable: Throwable) {
            if (!onStopCalled) {
                hideProgressBarContainer()
                Log.e(TAG, "onError()$throwable")
            }
        }

        // populateDeno must run before the overlay is hidden, so the right input is already
        // visible when it disappears.
        override fun onSuccess(webSiteList: ArrayList<Websites>) {
            if (!onStopCalled) {
                Log.d(TAG, "onSuccess()    $webSiteList")
                populateDeno(webSiteList)
                hideProgressBarContainer()
            }
        }
    }

    // Takes the first site whose pos equals siteId as an integer. siteId.toInt throws if siteId
    // isn't numeric. If no site matches, neither input is set up and amountList stays empty.
    private fun populateDeno(webSiteList: ArrayList<Websites>) {
        for (i in webSiteList.indices) {
            if (webSiteList[i].pos == siteId.toInt()) {
                if (webSiteList[i].isRange == 1) {
                    isRange = true
                    minDeno = webSiteList[i].minDeno
                    maxDeno = webSiteList[i].maxDeno
                    requireView().findViewById<EditText>(R.id.amtSelectionEt).visibility = View.VISIBLE;
                    // Prefilling with the requested amount fires the text watcher, which enables
                    // generate.
                    requireView().findViewById<EditText>(R.id.amtSelectionEt).setText(amount)
                    requireView().findViewById<Spinner>(R.id.amtSelectionSpinner).visibility = View.INVISIBLE;
                    requireView().findViewById<TextView>(R.id.tvRange).visibility = View.VISIBLE;
                    requireView().findViewById<TextView>(R.id.tvRange).text = "Min: " + webSiteList[i].minDeno + " Max: " + webSiteList[i].maxDeno;
                } else {
                    isRange = false;
                    requireView().findViewById<EditText>(R.id.amtSelectionEt).visibility = View.INVISIBLE;
                    requireView().findViewById<Spinner>(R.id.amtSelectionSpinner).visibility = View.VISIBLE;
                    requireView().findViewById<TextView>(R.id.tvRange).visibility = View.INVISIBLE;
                    // Swaps in the site's own list, which the generate and add-money handlers then
                    // index by spinner position.
                    amountList = webSiteList[i].deno;
                    setUpSpinner()
                }
                break
            }
        }
    }

    // Handles the result of generateVoucher. Every result clears the progress overlay shown by the
    // generate click.
    var createVoucherCallback: ResultCallBack<CreateVoucher> = object : ResultCallBack<CreateVoucher>() {
        override fun onError(throwable: Throwable) {
            if (!onStopCalled) {
                hideProgressBarContainer()
                Log.e(TAG, "onError()$throwable")
            }
        }

        override fun onSuccess(createVoucher: CreateVoucher) {
            if (!onStopCalled) {
                Log.d(TAG, "onSuccess()    $createVoucher")
                hideProgressBarContainer()
                // Status 1 means the voucher was created. The balance is fetched again to pick up
                // the new value, and the progress layout replaces the generate button. The server
                // message is shown as a toast whatever the status.
                if (createVoucher.statusCode == 1) {
                    WalletModel.getWalletBalance(walletBalanceCallback)
                    showGenerateVoucherProgressLayout()
                }
                Toast.makeText(requireActivity(), "" + createVoucher.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // A successful result updates walletBalance for both click handlers and passes it to the host
    // activity's balance display.
    var walletBalanceCallback: ResultCallBack<WalletGenericResponse> = object : ResultCallBack<WalletGenericResponse>() {
        override fun onError(throwable: Throwable) {
            if (!onStopCalled) {
                Toast.makeText(requireContext(), "Something went wrong!, please try again", Toast.LENGTH_SHORT).show()
            }
        }
        override fun onSuccess(result: WalletGenericResponse) {
            if (!onStopCalled) {
                if (result.code == 1) {
                    // The balance is kept as a Double so both click handlers can compare it
                    // directly with Int denominations and parsed amounts. A new balance (after a
                    // top-up) lets generate be tried again.
                    walletBalance = result.data.toDouble()
                    generateVoucher.isEnabled = true
                    (activity as GenerateVoucherActivity).updateBalance(walletBalance.toString())
                } else if (result.code == 0) {
                    activity
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // From here on, callbacks do nothing, so late results can't touch a stopped view.
        onStopCalled = true
    }

    override fun onResume() {
        super.onResume()
        // The first resume skips this because onActivityCreated has already sent both requests.
        // Later resumes after a stop send them again, so results dropped while stopped are fetched
        // anew.
        if (onStopCalled) {
            VoucherModel.getAllAmountForWebsite(amountListResultCallBack)
            WalletModel.getWalletBalance(walletBalanceCallback)
            // The flag is cleared only after both requests are sent.
            onStopCalled = false
        }
    }
}
