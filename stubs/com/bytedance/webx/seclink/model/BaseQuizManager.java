// Stand-in for a SecLink SDK type (com.bytedance.webx.seclink.model.BaseQuizManager, the name its caller uses),
// outside code that can't be had: the environment a link check's interception happened in (a SecLinkInfo's parent);
// only held, no member is called.
package com.bytedance.webx.seclink.model;

public interface BaseQuizManager {
}
