package com.obrevia.assistant.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.obrevia.assistant.R
import com.obrevia.assistant.models.holders.Filter

/**
 * The voucher filter dialog: a header row for each type 0 filter and a check box for every other
 * one. "Apply" hands the list, with the boxes as the user left them, to the target fragment as
 * onActivityResult(targetRequestCode, RESULT_OK, "filter").
 */
class FilterFragment : DialogFragment() {

    companion object {
        fun getInstance(filterList: ArrayList<Filter>): FilterFragment {
            val fragment = FilterFragment()
            fragment.arguments = Bundle().apply { putParcelableArrayList("filter", filterList) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_filter, container, false)
        // copies, so boxes changed and then left without "Apply" change nothing
        val filters = ArrayList((requireArguments().getParcelableArrayList<Filter>("filter") ?: ArrayList()).map { it.copy() })
        val rows = view.findViewById<LinearLayout>(R.id.filterRows)
        for (filter in filters) {
            if (filter.type == 0) {
                val header = inflater.inflate(R.layout.item_filter_header, rows, false) as TextView
                header.text = filter.text
                rows.addView(header)
            } else {
                val box = inflater.inflate(R.layout.item_filter_option, rows, false) as CheckBox
                box.text = filter.text
                box.isChecked = filter.checked
                box.setOnCheckedChangeListener { _, checked -> filter.checked = checked }
                rows.addView(box)
            }
        }
        view.findViewById<View>(R.id.btnApplyFilter).setOnClickListener {
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK,
                    Intent().putParcelableArrayListExtra("filter", filters))
            dismiss()
        }
        return view
    }
}
