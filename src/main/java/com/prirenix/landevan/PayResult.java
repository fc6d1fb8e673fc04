/*
 * Holds the resultStatus of Alipay's payment answer; a null map gives a null status rather than
 * throwing.
 */
package com.prirenix.landevan;

import java.util.Map;

/**
 * The answer of PayTask.payV2: resultStatus "9000" is paid.
 */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
