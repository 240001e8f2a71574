/*
 * Course detail response model whose fields are bound to JSON keys by Gson SerializedName
 * annotations: titles, outline and meeting lists, images, services, device needs, teachers, price,
 * sale state and purchase data. Getters hand back the stored references, so callers share the same
 * lists and objects. Only the detail images, button text and sale state have setters, so callers
 * can replace just those after parsing. As a BaseDetailItem it always reports type 10, unlike the
 * fixed codes of the image and teacher entries.
 */
package com.edu.android.daliketang.course.entity.detail;

import com.edu.android.course.api.bean.ShareInfo;
import com.edu.android.course.api.model.BankeBaseInfo;
import com.edu.android.course.api.model.PurchaseEligibilityInfo;
import com.edu.android.course.api.model.Reference;
import com.edu.android.course.api.model.SaleInfo;
import com.edu.android.course.api.model.Teacher;
import com.edu.android.course.api.model.VideoResource;
import com.edu.android.daliketang.course.entity.KeciItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailInfo extends BaseDetailItem {

    @SerializedName("banke_id")
    private String bankeId;

    @SerializedName("title")
    private String title;

    @SerializedName("label")
    private String label;

    @SerializedName("date_title")
    private String dateTitle;

    @SerializedName("clock_title")
    private String clockTitle;

    @SerializedName("footer")
    private String footer;

    /**
     * Like every list field here, this stays null when its key is absent from the JSON, so callers
     * must check before iterating.
     */
    @SerializedName("outlines")
    private ArrayList<KeciItem> outlines;

    @SerializedName("parent_meetings")
    private ArrayList<KeciItem> parentMeetings;

    @SerializedName("given_kecis")
    private ArrayList<KeciItem> givenKecis;

    @SerializedName("detail_image_list")
    private List<DetailImageItem> detailImageList;

    @SerializedName("along_declaration")
    private String alongDeclaration;

    @SerializedName("services")
    private List<ServiceInfo> services;

    @SerializedName("devices_require")
    private List<DetailTag> devicesRequire;

    /**
     * The price arrives as a string and is returned unparsed.
     */
    @SerializedName("real_price")
    private String realPrice;

    @SerializedName("teacher_list")
    private List<Teacher> teacherList;

    @SerializedName("button_text")
    private String buttonText;

    @SerializedName("xiaoban_id")
    private String xiaobanId;

    /**
     * Unlike the other fields, this is public and has no getter, so callers read it directly.
     */
    @SerializedName("share_info")
    public ShareInfo shareInfo;

    @SerializedName("banke_base_info")
    private BankeBaseInfo bankeBaseInfo;

    @SerializedName("preview_video")
    private VideoResource previewVideo;

    /**
     * Package-private but still exposed by a getter; it is a string, so any arithmetic needs
     * parsing first.
     */
    @SerializedName("keshi_section_count")
    String keshiSectionCount;

    /**
     * Limited by the SaleInfo.SaleState annotation; as a primitive it stays 0 when the key is
     * missing.
     */
    @SerializedName("sale_state")
    @SaleInfo.SaleState
    private int saleState;

    @SerializedName("sale_remark")
    private String saleRemark;

    @SerializedName("along_material_list")
    private List<Reference> alongMaterialList;

    @SerializedName("purchase_eligibility")
    private PurchaseEligibilityInfo purchaseEligibility;

    @SerializedName("head_media_list")
    private List<MediaInfo>headMediaList;

    public String getBankeId() {
        return bankeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public String getClockTitle() {
        return clockTitle;
    }

    public String getFooter() {
        return footer;
    }

    public ArrayList<KeciItem> getOutlines() {
        return outlines;
    }

    public ArrayList<KeciItem> getParentMeetings() {
        return parentMeetings;
    }

    public ArrayList<KeciItem> getGivenKecis() {
        return givenKecis;
    }

    public List<DetailImageItem> getDetailImageList() {
        return detailImageList;
    }

    /**
     * Swaps in a new list reference; later getDetailImageList calls return it in place of the
     * parsed one.
     */
    public void setDetailImageList(List<DetailImageItem> detailImageList) {
        this.detailImageList = detailImageList;
    }

    public String getAlongDeclaration() {
        return alongDeclaration;
    }

    public List<ServiceInfo> getServices() {
        return services;
    }

    public List<DetailTag> getDevicesRequire() {
        return devicesRequire;
    }

    public String getLabel() {
        return label;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public List<Teacher> getTeacherList() {
        return teacherList;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getSaleState() {
        return saleState;
    }

    /**
     * Overrides the parsed state; getSaleState returns whatever is stored here without checking it
     * against SaleInfo.SaleState.
     */
    public void setSaleState(int saleState) {
        this.saleState = saleState;
    }

    public String getXiaobanId() {
        return xiaobanId;
    }

    public BankeBaseInfo getBankeBaseInfo() {
        return bankeBaseInfo;
    }

    public VideoResource getPreviewVideo() {
        return previewVideo;
    }

    public String getKeshiSectionCount() {
        return keshiSectionCount;
    }

    public String getSaleRemark() {
        return saleRemark;
    }

    public List<Reference> getAlongMaterialList() {
        return alongMaterialList;
    }

    public PurchaseEligibilityInfo getPurchaseEligibility() {
        return purchaseEligibility;
    }

    public List<MediaInfo> getHeadMediaList() {
        return headMediaList;
    }

    /**
     * A constant code, independent of any parsed field.
     */
    @Override
    public int getType() {
        return 10;
    }
}
