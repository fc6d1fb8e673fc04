/*
 * Puts two SystemMessageMessageFragment pages in a ViewPager with a MagicIndicator tab bar above
 * it, and ViewPagerHelper keeps the two in step. The second page differs only by its boolean
 * argument act, set to true. Titles and pages are matched by index, so the two arrays must keep
 * the same order and length.
 */
package com.prirenix.app000005.personalcenter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.prirenix.app000005.R
import com.prirenix.app000005.common.uibase.BaseActivity
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

/**
 * 消息 (the Mine tab's messages row, `sys_msg` links): two tabs of SystemMessageMessageFragment,
 * the system messages and the interaction messages.
 */
class SystemMesageActivity : BaseActivity() {

    /**
     * Index 0 titles the first page and index 1 the act page.
     */
    private val titles = arrayOf("系统消息", "互动消息")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_message)
        findViewById<TextView>(R.id.common_title_bar_title_text_view)!!.text = "消息"
        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener { finish() }
        val act = SystemMessageMessageFragment()
        // The act argument is what tells this instance apart from the first page, which gets no
        // arguments.
        act.arguments = Bundle().apply { putBoolean("act", true) }
        val pages = arrayOf<Fragment>(SystemMessageMessageFragment(), act)
        val pager = findViewById<ViewPager>(R.id.vp_system_message)!!
        // getItem returns the fragments built above, by position.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int) = pages[position]
            override fun getCount() = pages.size
        }
        val navigator = CommonNavigator(this)
        // Adjust mode spreads the two titles across the bar's width instead of letting them
        // scroll.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val title = ClipPagerTitleView(context)
                title.text = titles[index]
                title.setTextColor(resources.getColor(R.color.c_666666))
                // The title text is grey, and the clip colour paints it red where the indicator
                // passes over it during a swipe.
                title.setClipColor(resources.getColor(R.color.c_ef3a3a))
                // Tapping a title moves the pager, and the indicator follows through the binding
                // below.
                title.setOnClickListener { pager.currentItem = index }
                return title
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(resources.getColor(R.color.c_ef3a3a))
                return indicator
            }
        }
        val tabs = findViewById<MagicIndicator>(R.id.tab_layout_system_message)!!
        tabs.navigator = navigator
        // Binds the indicator to the pager's scrolling and selection, so a swipe moves the line
        // and recolours the titles.
        ViewPagerHelper.bind(tabs, pager)
    }
}
