/*
 * onCreate splits the string array into provinces and their comma-separated cities. It shows the
 * provinces on one wheel and the first province's cities on the other, and swaps the city adapter
 * each time the province wheel moves. Cancel finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.prirenix.app000005.common.widget.citypicker

import android.app.Activity
import android.content.Intent
import android.database.DataSetObserver
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.widget.wheel.widget.WheelView
import com.prirenix.app000005.common.widget.wheel.widget.adapters.WheelViewAdapter

/**
 * Picks a province and one of its cities on two wheels (the list is the string array
 * citypicker_regions, "province:city,city…"); OK answers RESULT_OK with the extras ProviceName and
 * CityName.
 */
class CityPickerDialogActivity : Activity() {

    /**
     * Reuses convertView only when it is a TextView. The observer methods do nothing because a
     * list never changes; a new province gets a new adapter instead.
     */
    private class TextAdapter(private val items: List<String>) : WheelViewAdapter {
        override fun getItem(index: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView as? TextView ?: TextView(parent.context)
            view.gravity = Gravity.CENTER
            view.setBackgroundResource(R.drawable.account_wheel_item)
            // setPadding takes pixels, so the row height varies with screen density.
            view.setPadding(0, 24, 0, 24)
            view.text = items[index]
            return view
        }

        override fun getItemsCount() = items.size
        override fun getEmptyItem(convertView: View?, parent: ViewGroup): View? = null
        override fun registerDataSetObserver(observer: DataSetObserver) {}
        override fun unregisterDataSetObserver(observer: DataSetObserver) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_picker)
        // Example: "A:x,y" gives province A with cities x and y. An entry without ':' throws when
        // its cities are read, and an empty array throws at cities(0).
        val regions = resources.getStringArray(R.array.citypicker_regions).map { it.split(":") }
        val provinces = regions.map { it[0] }
        val provinceWheel = findViewById<WheelView>(R.id.wv_province)!!
        val cityWheel = findViewById<WheelView>(R.id.wv_city)!!
        fun cities(province: Int) = regions[province][1].split(",")
        provinceWheel.setViewAdapter(TextAdapter(provinces))
        cityWheel.setViewAdapter(TextAdapter(cities(0)))
        provinceWheel.addChangingListener { _, _, newValue -> cityWheel.setViewAdapter(TextAdapter(cities(newValue))) }
        findViewById<View>(R.id.tv_city_cancel)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_city_ok)!!.setOnClickListener {
            // Both indexes are read when OK is tapped, so the result matches the wheels as they
            // stand at that moment.
            val province = provinceWheel.currentItem
            setResult(RESULT_OK, Intent().putExtra("ProviceName", provinces[province])
                    .putExtra("CityName", cities(province)[cityWheel.currentItem]))
            finish()
        }
    }
}
