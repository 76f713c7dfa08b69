/*
 * Shows one voucher card, filled from the first entry WalletModel.fetchGeneratedVouchers returns.
 * The binding is created in onCreateView and set as the card's data when the answer arrives.
 * onDestroyView clears it, so a late answer finds null and changes nothing.
 */
package com.obrevia.assistant.ui.ktFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.obrevia.assistant.databinding.ItemWalletVouchersBinding
import com.obrevia.assistant.models.WalletModel
import com.obrevia.assistant.models.WalletVoucher
import com.obrevia.listener.ResultCallBack

/**
 * The voucher just generated: the newest of the user's vouchers (the list comes newest first), shown as its voucher card.
 */
class DisplayGeneratedVoucherKtFragment : Fragment() {

    companion object {
        fun getInstance(): Fragment = DisplayGeneratedVoucherKtFragment()
    }

    private var binding: ItemWalletVouchersBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ItemWalletVouchersBinding.inflate(inflater, container, false)
        WalletModel.fetchGeneratedVouchers(object : ResultCallBack<WalletVoucher.Response>() {
            override fun onSuccess(result: WalletVoucher.Response?) {
                // An empty or null list leaves the card unbound but visible.
                val newest = result?.data?.firstOrNull()
                if (newest != null) {
                    binding?.data = newest
                }
            }

            override fun onError(throwable: Throwable?) {
                // On error the whole card is hidden, while the fragment stays.
                binding?.root?.visibility = View.GONE
            }
        })
        // Not null here, because it was assigned at the top of this method.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
