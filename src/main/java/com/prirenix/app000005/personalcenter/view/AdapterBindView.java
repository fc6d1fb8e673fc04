/*
 * View contract that reports an item count and receives ActivityInfo data to put into its adapter.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.model.ActivityInfo;

public interface AdapterBindView {
    int getCount();
    
    void setAdapter(ActivityInfo data);
}
