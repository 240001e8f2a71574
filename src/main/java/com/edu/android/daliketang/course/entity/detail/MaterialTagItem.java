/*
 * Material tag pairing a free-text remark with a list of Reference entries, with a fixed title and
 * category 0.
 */
package com.edu.android.daliketang.course.entity.detail;

import com.edu.android.course.api.model.Reference;

import java.util.List;

public class MaterialTagItem extends DetailTagBaseItem {

    /**
     * 随材文本内容
     */
    private String remark;

    /**
     * 参考教材数据列表
     */
    private List<Reference> references;

    /**
     * The references come first and the remark second; both are stored as given, nulls included,
     * so swapped arguments won't compile only because the types differ.
     */
    public MaterialTagItem(List<Reference> references, String remark) {
        this.references = references;
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public List<Reference> getReferences() {
        return references;
    }

    @Override
    public String getTitle() {
        return "随材";
    }

    @Override
    public int getType() {
        return 0;
    }
}
