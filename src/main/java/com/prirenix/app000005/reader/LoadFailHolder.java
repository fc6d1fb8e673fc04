/*
 * Inflates the reader_load_fail layout against the given parent without attaching it, and keeps
 * its root plus the tv_load and bt_reload text views in package-visible fields for callers to use.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;

class LoadFailHolder {

    View rootView;
    TextView loadText;
    TextView reloadButton;

    public LoadFailHolder(Context context, ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.reader_load_fail, parent, false);
        loadText = (TextView) rootView.findViewById(R.id.tv_load);
        reloadButton = (TextView) rootView.findViewById(R.id.bt_reload);
    }
}
