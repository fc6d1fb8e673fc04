package com.prirenix.app000005.common.uibase;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's fragments (the home tabs, the catalog and the message lists).
 */
public class BaseFragment extends Fragment {
}
