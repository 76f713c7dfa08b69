/*
 * Shows the wallet balance and, when given a positive amount, the amount to add. getInstance
 * stores the amount as a string, and onViewCreated parses it. The balance comes later from
 * WalletModel and is written only if the view still exists.
 */
package com.obrevia.assistant.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obrevia.assistant.R
import com.obrevia.assistant.models.TrainModel.WalletGenericResponse
import com.obrevia.assistant.models.WalletModel
import com.obrevia.listener.ResultCallBack

/**
 * The wallet's first page: the balance, and the amount the user came to add (a voucher's
 * shortfall). Adding money is a payment, which this app does not take: the amount is shown only.
 */
class WalletBalanceFragment : Fragment() {

    companion object {
        fun getInstance(amount: String): WalletBalanceFragment {
            val fragment = WalletBalanceFragment()
            fragment.arguments = Bundle().apply { putString("amount", amount) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wallet_balance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or non-numeric string gives null. That, like zero or a negative value such as
        // "-5", leaves tvAmountToAdd untouched.
        val amount = arguments?.getString("amount")?.toDoubleOrNull()
        val tvAmountToAdd = view.findViewById<TextView>(R.id.tvAmountToAdd)
        if (amount != null && amount > 0) {
            tvAmountToAdd.text = getString(R.string.wallet_amount_to_add, amount)
            tvAmountToAdd.visibility = View.VISIBLE
        }
        WalletModel.getWalletBalance(object : ResultCallBack<WalletGenericResponse>() {
            override fun onSuccess(result: WalletGenericResponse?) {
                // The view is looked up again because the answer can arrive after onDestroyView; a
                // null view ends the callback.
                val tvBalance = getView()?.findViewById<TextView>(R.id.tvWalletBalance) ?: return
                // Only code 1 shows the balance, e.g. data 250 shows "₹250". Any other code, or a
                // null result, shows the login prompt instead.
                tvBalance.text = if (result?.code == 1) "₹${result.data}" else getString(R.string.login_to_continue)
            }

            override fun onError(throwable: Throwable?) {
                // The safe calls make a late error after the view is gone do nothing.
                getView()?.findViewById<TextView>(R.id.tvWalletBalance)?.setText(R.string.wallet_not_loaded)
            }
        })
    }
}
