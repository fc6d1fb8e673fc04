/*
 * Keeps the charge list's view, paging and show() logic and replaces only load. Purchases then
 * come from their own endpoint and are mapped into the same rows.
 */
package com.prirenix.app000005.personalcenter

import com.prirenix.app000005.personalcenter.bean.PurchaseHistoryObject
import platform.http.responsehandler.JsonResponseHandler
import platform.http.result.FailedResult

/**
 * The 消费记录 tab of MineAccountFinancialRecordActivity: the chapters the user bought
 * (PersonalAgent.getPurchaseHistory), as MineAccountPurchaseHistoryActivity lists them. key is the
 * record the `financialrecord` link named.
 */
class MineAccountPurchaseHistoryFragment(val key: String) : ChargeListFragment() {

    constructor() : this("")

    override fun load(type: String, lastId: Long) {
        PersonalAgent.getPurchaseHistory(type, lastId, object : JsonResponseHandler<PurchaseHistoryObject>() {
            override fun success(data: PurchaseHistoryObject) {
                // Each purchase shows its picture, the novel name as title, its own title as
                // detail, and egold as the amount with no unit added.
                show(type, data.list?.map { Row(it.id, it.pic, it.novel_name, it.title, it.egold, it.add_time) })
            }

            override fun failed(r: FailedResult?) {
                super.failed(r)
                show(type, null)
            }
        })
    }
}
