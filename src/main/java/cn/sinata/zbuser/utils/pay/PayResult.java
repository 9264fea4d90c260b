/*
 * Pulls the resultStatus value out of a raw Alipay result string with a regular expression. A null
 * or non-matching string leaves getResultStatus returning null.
 */
package cn.sinata.zbuser.utils.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alipay's result string, "resultStatus={9000};result={...};memo={...}".
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        // [^}]* stops at the first closing brace, so only the text inside resultStatus's braces is
        // captured.
        Matcher m = Pattern.compile("resultStatus=\\{([^}]*)\\}").matcher(rawResult == null ? "" : rawResult);
        if (m.find()) {
            resultStatus = m.group(1);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
