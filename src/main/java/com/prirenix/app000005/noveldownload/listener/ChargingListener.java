/*
 * Callback that receives the parsed reply of the charging request.
 */
package com.prirenix.app000005.noveldownload.listener;

import com.prirenix.app000005.noveldownload.bean.ChargingBean;

public interface ChargingListener {
    void onSuccess(ChargingBean bean);

}
