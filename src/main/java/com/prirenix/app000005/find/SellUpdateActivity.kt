/*
 * Builds two WeekMonthFragment pages for one board, one for each entry of sourceTypes, and gives
 * them and their tab titles to SellUpdatePageAdapter on the ViewPager. Each fragment keeps the
 * board name and its source type in its arguments. It serves them back to WeekMonthPresenter
 * through the WeekMonthView getters and receives the loaded list in showData. The "type" extra is
 * matched against sourceTypes to choose the page shown first.
 */
package com.prirenix.app000005.find

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.prirenix.app000005.R
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.uibase.BaseFragment
import com.prirenix.app000005.find.adapter.SellUpdatePageAdapter
import com.prirenix.app000005.find.adapter.WeekMonthAdapter
import com.prirenix.app000005.find.bean.BoardListBean
import com.prirenix.app000005.find.presenter.WeekMonthPresenter
import com.prirenix.app000005.find.viewinterface.WeekMonthView
import com.prirenix.app000005.model.NovelInfo

/**
 * One board (extra "sellOrUpdate", the board's name sent to /top/lists; "showName" its title) in
 * two pages, the week list (rank type 1, source type [sellType]) and the month list; the extra
 * "type" names the page shown first.
 */
class SellUpdateActivity : BaseActivity() {

    companion object {
        val sellType = "1"
        /**
         * The index in this list is the page index: "1" is page 0 and "2" is page 1. The tab
         * titles below follow the same order.
         */
        private val sourceTypes = arrayListOf(sellType, "2")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sell_update_activity)
        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.common_title_bar_title_text_view)!!.text = intent.getStringExtra("showName")
        val name = intent.getStringExtra("sellOrUpdate") ?: ""
        val fragments = ArrayList<BaseFragment>()
        for (sourceType in sourceTypes) {
            fragments.add(WeekMonthFragment.newInstance(name, sourceType))
        }
        val pageAdapter = SellUpdatePageAdapter(supportFragmentManager)
        pageAdapter.setFragments(fragments)
        // One title for each fragment, in the same order as sourceTypes.
        pageAdapter.setTabTitles(arrayListOf("周榜", "月榜"))
        val pager = findViewById<ViewPager>(R.id.vp_sell_update)!!
        pager.adapter = pageAdapter
        // indexOf gives -1 for a missing or unknown type, and max turns that into the first page.
        // A type of "2" opens page 1.
        pager.currentItem = Math.max(0, sourceTypes.indexOf(intent.getStringExtra("type")))
    }

    /** A page of the board: its novels in rank order, loaded through WeekMonthPresenter. */
    class WeekMonthFragment : BaseFragment(), WeekMonthView {
        private val novels = ArrayList<NovelInfo>()
        private var adapter: WeekMonthAdapter? = null

        companion object {
            fun newInstance(name: String, sourceType: String): WeekMonthFragment {
                val fragment = WeekMonthFragment()
                val args = Bundle()
                // Stored in the arguments, which a re-created fragment gets back, unlike its
                // fields.
                args.putString("sellOrUpdate", name)
                args.putString("type", sourceType)
                fragment.arguments = args
                return fragment
            }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val listView = ListView(context)
            // fromSellOrUpdate reads the arguments, so they must be set, as newInstance does,
            // before the view is created.
            adapter = WeekMonthAdapter(requireContext(), fromSellOrUpdate)
            adapter!!.setList(novels)
            listView.adapter = adapter
            val presenter = WeekMonthPresenter()
            presenter.setWeekMonthView(this)
            // A new presenter and a new request are made every time the view is created, so a page
            // whose view was destroyed loads again.
            presenter.getData()
            return listView
        }

        override fun showData(boardListBean: BoardListBean) {
            // The list is cleared and refilled in place, so it stays the same object that was
            // passed to setList.
            novels.clear()
            novels.addAll(boardListBean.items)
            // The adapter is null until onCreateView has run; a result that arrives earlier only
            // updates the list.
            adapter?.notifyDataSetChanged()
        }

        override fun hideLoading() {
        }

        override fun getFromSellOrUpdate(): String = requireArguments().getString("sellOrUpdate") ?: ""

        override fun getSourceType(): String = requireArguments().getString("type") ?: ""
    }
}
