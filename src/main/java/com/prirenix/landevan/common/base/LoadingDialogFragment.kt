/*
 * A translucent, untitled loading dialog shown by ILoadingSupport.showLoading. It inflates its
 * layout, sets the loading text, hides the image view and routes cancel-button clicks to onClick.
 */
package com.prirenix.landevan.common.base

import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.prirenix.app000005.R

class LoadingDialogFragment : DialogFragment(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the translucent no-title
        // theme takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.fragment_loading_dialog, container, false)

        val textView = contentView.findViewById<View>(R.id.loading_dialog_text_view) as TextView
        textView.text = "正在加载…"

        // INVISIBLE hides the image but keeps its space in the layout.
        contentView.findViewById<View>(R.id.loading_dialog_image_view)!!.visibility = View.INVISIBLE

        contentView.findViewById<View>(R.id.text_dialog_cancel_button)!!.setOnClickListener(this)

        return contentView
    }

    override fun onClick(view: View) {
        when (view.id) {
        }
    }

}
