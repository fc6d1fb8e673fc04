/*
 * Reuses the charge list's loading, paging and rows unchanged and asks only for records of type 2.
 */
package com.prirenix.app000005.personalcenter

/**
 * The 赠送 tab of MineAccountFinancialRecordActivity: the coupons given to the user
 * (financial_type 2). key is the record the `financialrecord` link named.
 */
class GiftListFragment(val key: String) : ChargeListFragment() {

    constructor() : this("")

    override val financialType = 2
}
