/*
 * Hosts the voucher-generation flow in one fragment container and keeps a wallet balance in the
 * toolbar. On create, the intent extras pick the first fragment: without a site position it opens
 * the store category picker, otherwise the voucher form for that site and amount. Each balance
 * fetch through WalletModel reports to one shared callback; code 1 shows the amount, code 0 opens
 * a login prompt, whose result either closes the activity or starts login, and a login result
 * triggers a new fetch. The onStopCalled flag, set in onStop and cleared in onResume after a
 * refetch, makes that callback drop results that arrive while the activity is stopped.
 */
package com.obrevia.assistant.ui.ktActivities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.obrevia.assistant.R
import com.obrevia.assistant.models.TrainModel.WalletGenericResponse
import com.obrevia.assistant.models.WalletModel
import com.obrevia.assistant.ui.activities.LoginActivity
import com.obrevia.assistant.ui.ktFragment.GenerateVoucherFragment
import com.obrevia.assistant.ui.ktFragment.StoreCategoriesSelectionFragment
import com.obrevia.assistant.ui.popUp.GenericDialog
import com.obrevia.assistant.utils.customviews.textview.LatoTextView
import com.obrevia.listener.ResultCallBack

class GenerateVoucherActivity : AppCompatActivity() {

    lateinit var mToolbar: Toolbar
    val REQUEST_CODE_LOGIN = 201
    val TAG = "GenerateVoucherActivity"
    var onStopCalled = false

    /**
     * The result is force-unwrapped, so a null result throws here, and codes other than 0 and 1
     * change nothing.
     */
    val walletBalanceCallback = object : ResultCallBack<WalletGenericResponse>() {
        override fun onSuccess(result: WalletGenericResponse?) {
            // Results arriving while stopped are dropped rather than updating the toolbar or
            // launching the dialog; onResume fetches again, so the balance is still refreshed.
            if (onStopCalled) {
                return
            }
            if (result!!.code == 1) {
                mToolbar.findViewById<LatoTextView>(R.id.tvToolbarWalletBalance).text = "₹${result.data}"
            } else if (result.code == 0) {
                showLoginDialog()
            }
        }

        // The throwable is force-unwrapped, so a null error throws instead of logging.
        override fun onError(throwable: Throwable?) {
            Log.e(TAG, throwable!!.message.toString())
        }
    }

    private fun showLoginDialog() {
        val intent = Intent(this, GenericDialog::class.java)
        intent.putExtra(
            GenericDialog.DIALOG_HEADER,
            getString(R.string.please_login)
        )
        intent.putExtra(
            GenericDialog.DIALOG_DESC,
            getString(R.string.login_to_continue)
        )
        startActivityForResult(intent, GenericDialog.REQUEST_CODE_DIALOG)
    }

    private fun startLoginActivityForResult() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_LOGIN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the login result code 11211 leads to a new balance fetch; any other login outcome
        // leaves the toolbar unchanged.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == 11211) {
            WalletModel.getWalletBalance(walletBalanceCallback)
        } else if (requestCode == GenericDialog.REQUEST_CODE_DIALOG && resultCode == GenericDialog.RESULT_CODE_CLOSE) {
            finish()
        } else if (requestCode == GenericDialog.REQUEST_CODE_DIALOG && resultCode == GenericDialog.RESULT_CODE_LOGIN) {
            startLoginActivityForResult()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_voucher)
        initToolbar()
        // A missing or empty site position chooses the category picker; when it is set, the name,
        // image and amount extras are force-unwrapped, so each must be present.
        val sitePos = intent.getStringExtra("arg_site_pos_wallet")
        if (TextUtils.isEmpty(sitePos)) {
            loadStoreCategoriesSelectionFragment()
        } else {
            val siteName = intent.getStringExtra("arg_site_name")
            val siteImage = intent.getStringExtra("arg_site_image")
            val amount = intent.getStringExtra("arg_amount")
            loadGenerateVoucherFrag(sitePos!!, siteName!!, siteImage!!, amount!!)
        }

        //get balance
        WalletModel.getWalletBalance(walletBalanceCallback)
    }

    private fun loadGenerateVoucherFrag(
        siteId: String,
        siteName: String,
        siteImage: String,
        amount: String
    ) {
        val fragment = GenerateVoucherFragment.getInstance(siteImage, siteName, siteId, amount)
        loadFragment(fragment, "generateVoucherFragment")
    }

    private fun loadStoreCategoriesSelectionFragment() {
        val fragment = StoreCategoriesSelectionFragment.getInstance()
        loadFragment(fragment, "StoreCategoriesSelectionFragment")
    }

    /**
     * Each fragment goes on the back stack under its tag, which is what onBackPressed counts;
     * commitAllowingStateLoss commits without throwing even after state has been saved.
     */
    fun loadFragment(fragment: Fragment, tag: String) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.content_frame, fragment, tag).addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    private fun initToolbar() {
        mToolbar = findViewById(R.id.toolbar)
        mToolbar.findViewById<LatoTextView>(R.id.tvToolbarTitle)
            .text = getString(R.string.generate_voucher_activity)
        setSupportActionBar(mToolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onBackPressed() {
        // only one fragment left: close the activity instead of showing an empty frame
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * True is returned for every item, so only home has an effect but all items count as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }

    /**
     * Uses the same rupee formatting as the callback's success path, setting the toolbar balance
     * without a network fetch.
     */
    fun updateBalance(balance: String) {
        mToolbar.findViewById<LatoTextView>(R.id.tvToolbarWalletBalance).text = "₹$balance"
    }

    override fun onStop() {
        super.onStop()
        onStopCalled = true
    }

    /**
     * A fetch happens only after a stop, so the first resume after onCreate does not repeat
     * onCreate's fetch; for example, create then resume fetches once, while stop then resume
     * fetches again and clears the flag.
     */
    override fun onResume() {
        super.onResume()
        if (onStopCalled) {
            //get balance
            WalletModel.getWalletBalance(walletBalanceCallback)
            onStopCalled = false
        }
    }
}
