// Stand-in for ByteWebView's template description (com.bytedance.bytewebview.template.TemplateInfo), outside code
// that can't be had: what a preloaded web view loads, either a template's HTML (with an optional base URL) or a URL
// with headers, under the template's key.
package com.bytedance.bytewebview.template;

import java.util.Map;

public class TemplateInfo {
    private String templateKey;
    private boolean loadData;
    private String templateStr;
    private String baseUrl;
    private String url;
    private Map<String, String> headers;

    public String getTemplateKey() {
        return templateKey;
    }

    public boolean isLoadData() {
        return loadData;
    }

    public String getTemplateStr() {
        return templateStr;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
