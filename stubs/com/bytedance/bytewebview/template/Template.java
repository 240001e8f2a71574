// Stand-in for ByteWebView's page template (com.bytedance.bytewebview.template.Template), outside code that can't be
// had: the template a preloaded web view is made for, handed to the host's web view creator; no member is called.
package com.bytedance.bytewebview.template;

public interface Template {
}
