/*
 * Parses the map that an Alipay authorisation returns; rawResult must not be null.
 */
package com.prirenix.landevan;

import java.util.Map;

/**
 * The answer of an Alipay authorisation: its resultStatus, and the result_code inside its result
 * ("k=v&k=v", values optionally in quotes).
 */
public class AuthResult {
    private final String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // A missing result reads as the text "null", which matches no pair, so resultCode stays
        // null; if result_code appears twice, the last one wins.
        for (String pair : String.valueOf(result).split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                if (removeBrackets) {
                    // Removes every quote character, so result_code="200" gives 200.
                    resultCode = resultCode.replace("\"", "");
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
