/*
 * Builds a tabbed wallet screen from a ViewPager, a TabLayout bound to it and a page listener that
 * toggles the filter button. The page count comes from the wallet_pages string array, so that
 * array's length decides how many pages exist and which start index is valid. The starting page is
 * read from the intent and clamped before use. Because the listener only reacts to later page
 * changes, the filter button's state for the opening page is set directly.
 */
package com.obrevia.assistant.ui.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.obrevia.assistant.R
import com.obrevia.assistant.ui.fragments.WalletBalanceFragment
import com.obrevia.assistant.ui.fragments.WalletHistoryFragment
import com.obrevia.assistant.ui.fragments.WalletVouchersFragment

/**
 * The cashback wallet: balance (with the amount to add, when one is asked), history and vouchers,
 * one page each, opened at the page in EXTRA_PAGE. The filter button belongs to the vouchers
 * page, which binds it; it shows only on that page.
 */
class CashbackWalletActivity : AppCompatActivity() {

    /**
     * The PAGE_ values are pager positions. They must match both the order in getItem and the
     * order of the titles in wallet_pages.
     */
    companion object {
        const val EXTRA_PAGE = "wallet_page"
        const val EXTRA_AMOUNT = "wallet_amount"
        const val PAGE_BALANCE = 0
        const val PAGE_HISTORY = 1
        const val PAGE_VOUCHERS = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cashback_wallet)
        setSupportActionBar(findViewById<Toolbar>(R.id.walletToolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.wallet_title)

        // A missing amount becomes an empty string, which is what the balance page receives.
        val amount = intent.getStringExtra(EXTRA_AMOUNT) ?: ""
        val titles = resources.getStringArray(R.array.wallet_pages)
        val pager = findViewById<ViewPager>(R.id.walletViewPager)
        // With three titles the limit is 2, so every page stays alive while swiping and none is
        // re-created.
        pager.offscreenPageLimit = titles.size - 1
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount() = titles.size

            // Every position past PAGE_HISTORY falls to the vouchers page, including any extra
            // titles the array might gain.
            override fun getItem(position: Int): Fragment = when (position) {
                PAGE_BALANCE -> WalletBalanceFragment.getInstance(amount)
                PAGE_HISTORY -> WalletHistoryFragment()
                else -> WalletVouchersFragment.getInstance()
            }

            override fun getPageTitle(position: Int) = titles[position]
        }
        findViewById<TabLayout>(R.id.walletTabs).setupWithViewPager(pager)
        val fabFilter = findViewById<FloatingActionButton>(R.id.fabFilter)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                fabFilter.visibility = if (position == PAGE_VOUCHERS) View.VISIBLE else View.GONE
            }
        })
        // A bad index is clamped rather than rejected. With three titles, 5 becomes 2 (vouchers)
        // and -1 becomes 0 (balance).
        val page = intent.getIntExtra(EXTRA_PAGE, PAGE_BALANCE).coerceIn(0, titles.size - 1)
        pager.currentItem = page
        fabFilter.visibility = if (page == PAGE_VOUCHERS) View.VISIBLE else View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
