/*
 * Data holder for a Huawei payment request, each field bound by JSONField to the key in its
 * annotation; for example applicationId maps to applicationID, so JSON keys follow the annotation
 * rather than the Java name. Strings default to empty, and sdkChannel is an int defaulting to
 * zero.
 */
package com.prirenix.app000005.common.pay;

import com.alibaba.fastjson.annotation.JSONField;

public class HuaweiPayRequest {
    @JSONField(name ="amount")
    public String amount = "";
    @JSONField(name ="applicationID")
    public String applicationId = "";
    @JSONField(name ="merchantId")
    public String merchantId = "";
    @JSONField(name ="productDesc")
    public String productDesc = "";
    @JSONField(name ="productName")
    public String productName = "";
    @JSONField(name ="requestId")
    public String requestId = "";
    @JSONField(name ="url")
    public String url = "";
    @JSONField(name ="sign")
    public String sign = "";

    @JSONField(name = "extReserved")
    public String extReserved = "";
    @JSONField(name = "serviceCatalog")
    public String serviceCatalog = "";
    @JSONField(name = "sdkChannel")
    public int sdkChannel;
    @JSONField(name = "merchantName")
    public String merchantName = "";
}
