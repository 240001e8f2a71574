/*
 * Pairs a Template with the Bundle of parameters to load it with; the fields are readable only
 * through these getters.
 */
package com.bytedance.bytewebview.template2;

import android.os.Bundle;

import com.bytedance.bytewebview.template.Template;

/**
 * 模板需要加载的数据
 */
public class TemplateBundle {
    //目标模板
    private Template template;
    //模板参数
    private Bundle bundle;

    public Template getTemplate() {
        return template;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
