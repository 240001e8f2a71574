/*
 * Holds one card of the course list as Gson parses it from the JSON keys in each @SerializedName,
 * and carries it between Android components as a Parcelable. A Parcel stores values without names,
 * so writeToParcel and the Parcel constructor must handle the fields in exactly the same order.
 * Nested objects and lists go through their own Parcelable code within the same stream. Each
 * proxied method first asks PatchProxy whether a redirect supplies its result, and runs its own
 * body only when none does.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Card implements Parcelable {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class, including the one in
     * CREATOR; what it holds decides whether a method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("card_id")
    private String cardId;

    @SerializedName("card_type")
    private int cardType;

    @SerializedName("title")
    private String title;

    @SerializedName("date_title")
    private String date;

    @SerializedName("clock_title")
    private String time;

    @SerializedName("footer")
    private String tip;

    @SerializedName("sale_info")
    private SaleInfo saleInfo;

    @SerializedName("live_info")
    private LiveInfo liveInfo;

    @SerializedName("label")
    private String label;

    @SerializedName("suyang_img_url")
    private String suyangImgUrl;

    @SerializedName("teacher_list")
    private List<Teacher> teacherList;

    @SerializedName("banke_id")
    private String bankeId;

    @SerializedName("collection_id")
    private String collectionId;

    @SerializedName("xiaoban_id")
    private String xiaobanId;

    /**
     * Has a getter but no setter; the Parcel constructor replaces it with a fresh HashMap before
     * reading entries into it.
     */
    @SerializedName("filter_info")
    private Map<String, String> filterInfo;

    @SerializedName("banke_base_info")
    private BankeBaseInfo bankeBaseInfo;

    @SerializedName("transfer_info")
    private TransferInfo transferInfo;

    @SerializedName("along_material")
    private List<Reference> references;

    @SerializedName("order_info")
    private OrderInfo orderInfo;

    @SerializedName("keshi_section_count")
    private String keshiSectionCount;

    @SerializedName("is_experience_sign_up")
    private boolean isExperienceSignUp;

    @SerializedName("purchase_eligibility_info")
    private PurchaseEligibilityInfo purchaseEligibilityInfo;

    @SerializedName("msg_list")
    private List<String> msgList;

    /**
     * Stays 0 when the JSON has no express_evalution key, because Gson builds Card through the
     * no-arg constructor and so this initializer runs.
     */
    @SerializedName("express_evalution")
    private int subOrderEvaluationType = 0;

    public Card() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; adding, removing or moving a
     * field on one side only would shift every later read onto the wrong bytes.
     */
    public Card(Parcel in) {
        cardId = in.readString();
        cardType = in.readInt();
        title = in.readString();
        date = in.readString();
        time = in.readString();
        tip = in.readString();
        // Each nested object is read with its own class loader so the Parcel can find that type's
        // CREATOR.
        saleInfo = in.readParcelable(SaleInfo.class.getClassLoader());
        liveInfo = in.readParcelable(LiveInfo.class.getClassLoader());
        label = in.readString();
        suyangImgUrl = in.readString();
        // Typed lists are rebuilt through the element type's CREATOR, which pairs with
        // writeTypedList on the write side.
        teacherList = in.createTypedArrayList(Teacher.CREATOR);
        bankeId = in.readString();
        collectionId = in.readString();
        xiaobanId = in.readString();
        bankeBaseInfo = in.readParcelable(BankeBaseInfo.class.getClassLoader());
        transferInfo = in.readParcelable(TransferInfo.class.getClassLoader());
        references = in.createTypedArrayList(Reference.CREATOR);
        orderInfo = in.readParcelable(OrderInfo.class.getClassLoader());
        keshiSectionCount = in.readString();
        // The boolean travels as a single byte, written as 1 or 0, and any nonzero byte reads back
        // as true.
        isExperienceSignUp = in.readByte() != 0;
        msgList = in.createStringArrayList();
        // The map is created before readMap fills it, so filterInfo is a non-null map after
        // unparceling even when other fields come back null.
        filterInfo = new HashMap<>();
        in.readMap(filterInfo, String.class.getClassLoader());
        subOrderEvaluationType = in.readInt();
        // purchaseEligibilityInfo is the last value in the stream, so a failed read here leaves
        // every earlier field intact; the exception is swallowed and the field is set to null.
        try {
            purchaseEligibilityInfo = in.readParcelable(PurchaseEligibilityInfo.class.getClassLoader());
        } catch (Exception ex) {
            purchaseEligibilityInfo = null;
        }
    }

    /**
     * Entry point the platform uses to rebuild a Card from a Parcel and to size arrays of cards.
     */
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            // If a redirect supports this call, its result is cast to Card and returned instead of
            // reading the parcel.
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2523);
            if (patchProxyResult.isSupported) {
                return (Card) patchProxyResult.result;
            }
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            // Returns an array of nulls of the requested length for the caller to fill.
            return new Card[size];
        }
    };

    public List<Reference> getReferences() {
        return references;
    }

    public void setReferences(List<Reference> references) {
        this.references = references;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public SaleInfo getSaleInfo() {
        return saleInfo;
    }

    public void setSaleInfo(SaleInfo saleInfo) {
        this.saleInfo = saleInfo;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<Teacher> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<Teacher> teacherList) {
        this.teacherList = teacherList;
    }

    public String getBankeId() {
        return bankeId;
    }

    public void setBankeId(String bankeId) {
        this.bankeId = bankeId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getXiaobanId() {
        return xiaobanId;
    }

    public void setXiaobanId(String xiaobanId) {
        this.xiaobanId = xiaobanId;
    }

    public boolean isExperienceSignUp() {
        return isExperienceSignUp;
    }

    public void setExperienceSignUp(boolean experienceSignUp) {
        isExperienceSignUp = experienceSignUp;
    }

    /**
     * Returns the map itself rather than a copy, so callers that change it change this card.
     */
    public Map<String, String> getFilterInfo() {
        return filterInfo;
    }

    public int getSubOrderEvaluationType() {
        return subOrderEvaluationType;
    }

    public void setSubOrderEvaluationType(int subOrderEvaluationType) {
        this.subOrderEvaluationType = subOrderEvaluationType;
    }

    public PurchaseEligibilityInfo getPurchaseEligibilityInfo() {
        return purchaseEligibilityInfo;
    }

    public void setPurchaseEligibilityInfo(PurchaseEligibilityInfo purchaseEligibilityInfo) {
        this.purchaseEligibilityInfo = purchaseEligibilityInfo;
    }

    /**
     * Compares card type, the sign-up flag, the evaluation type and most string and nested fields,
     * but not filterInfo, bankeBaseInfo, transferInfo, references, orderInfo or msgList, so cards
     * that differ only in those count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        // A supported redirect decides equality on its own and the field checks below are skipped.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2520);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }

        // The same instance is equal at once; anything that is not a Card, including null, fails
        // the instanceof test.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Card)) {
            return false;
        }
        Card card = (Card) obj;
        if (getCardType() != card.getCardType()) {
            return false;
        }
        // Each ternary counts two nulls as equal and a null against a value as unequal, without
        // calling equals on null.
        if (getCardId() != null ? !getCardId().equals(card.getCardId()) : card.getCardId() != null) {
            return false;
        }
        if (getTitle() != null ? !getTitle().equals(card.getTitle()) : card.getTitle() != null) {
            return false;
        }
        if (getDate() != null ? !getDate().equals(card.getDate()) : card.getDate() != null) {
            return false;
        }
        if (getTime() != null ? !getTime().equals(card.getTime()) : card.getTime() != null) {
            return false;
        }
        if (getTip() != null ? !getTip().equals(card.getTip()) : card.getTip() != null) {
            return false;
        }
        if (getSaleInfo() != null ? !getSaleInfo().equals(card.getSaleInfo()) : card.getSaleInfo() != null) {
            return false;
        }
        if (getLiveInfo() != null ? !getLiveInfo().equals(card.getLiveInfo()) : card.getLiveInfo() != null) {
            return false;
        }
        if (getLabel() != null ? !getLabel().equals(card.getLabel()) : card.getLabel() != null) {
            return false;
        }
        if (getSuyangImgUrl() != null ? !getSuyangImgUrl().equals(card.getSuyangImgUrl()) : card.getSuyangImgUrl() != null) {
            return false;
        }
        if (getTeacherList() != null ? !getTeacherList().equals(card.getTeacherList()) : card.getTeacherList() != null) {
            return false;
        }
        if (getBankeId() != null ? !getBankeId().equals(card.getBankeId()) : card.getBankeId() != null) {
            return false;
        }
        if (getCollectionId() != null ? !getCollectionId().equals(card.getCollectionId()) : card.getCollectionId() != null) {
            return false;
        }
        if (getKeshiSectionCount() != null ? !getKeshiSectionCount().equals(card.getKeshiSectionCount()) : card.getKeshiSectionCount() != null) {
            return false;
        }
        if (isExperienceSignUp() != card.isExperienceSignUp()) {
            return false;
        }
        if (getSubOrderEvaluationType() != card.getSubOrderEvaluationType()) {
            return false;
        }
        // This check is by identity: it passes only when both cards hold the same
        // PurchaseEligibilityInfo instance or both hold null.
        if (getPurchaseEligibilityInfo() != card.getPurchaseEligibilityInfo()) {
            return false;
        }
        // xiaobanId is compared last and its result is returned directly.
        return getXiaobanId() != null ? getXiaobanId().equals(card.getXiaobanId()) : card.getXiaobanId() == null;
    }

    /**
     * Folds the compared fields into one int by multiplying the running value by 31 before adding
     * each field's hash, with 0 for null. Example: cardId null and cardType 2 give 31 * 0 + 2 = 2
     * after the second step; overflow wraps.
     */
    @Override
    public int hashCode() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2521);
        if (patchProxyResult.isSupported) {
            return (Integer) patchProxyResult.result;
        }
        int result = getCardId() != null ? getCardId().hashCode() : 0;
        result = 31 * result + getCardType();
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
        result = 31 * result + (getTime() != null ? getTime().hashCode() : 0);
        result = 31 * result + (getTip() != null ? getTip().hashCode() : 0);
        result = 31 * result + (getSaleInfo() != null ? getSaleInfo().hashCode() : 0);
        result = 31 * result + (getLiveInfo() != null ? getLiveInfo().hashCode() : 0);
        result = 31 * result + (getLabel() != null ? getLabel().hashCode() : 0);
        result = 31 * result + (getSuyangImgUrl() != null ? getSuyangImgUrl().hashCode() : 0);
        result = 31 * result + (getTeacherList() != null ? getTeacherList().hashCode() : 0);
        result = 31 * result + (getBankeId() != null ? getBankeId().hashCode() : 0);
        result = 31 * result + (getCollectionId() != null ? getCollectionId().hashCode() : 0);
        result = 31 * result + (getXiaobanId() != null ? getXiaobanId().hashCode() : 0);
        result = 31 * result + (getKeshiSectionCount() != null ? getKeshiSectionCount().hashCode() : 0);
        // Boolean.hashCode yields 1231 for true and 1237 for false.
        result = 31 * result + Boolean.valueOf(isExperienceSignUp()).hashCode();
        result = 31 * result + getSubOrderEvaluationType();
        result = 31 * result + (getPurchaseEligibilityInfo() != null ? getPurchaseEligibilityInfo().hashCode() : 0);
        return result;
    }

    public BankeBaseInfo getBankeBaseInfo() {
        return bankeBaseInfo;
    }

    public void setBankeBaseInfo(BankeBaseInfo bankeBaseInfo) {
        this.bankeBaseInfo = bankeBaseInfo;
    }

    public TransferInfo getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo(TransferInfo transferInfo) {
        this.transferInfo = transferInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getKeshiSectionCount() {
        return keshiSectionCount;
    }

    public void setKeshiSectionCount(String keshiSectionCount) {
        this.keshiSectionCount = keshiSectionCount;
    }

    public List<String> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<String> msgList) {
        this.msgList = msgList;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; when a redirect supports this
     * call, nothing below runs.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 2522).isSupported) {
            return;
        }

        dest.writeString(cardId);
        dest.writeInt(cardType);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(tip);
        dest.writeParcelable(saleInfo, flags);
        dest.writeParcelable(liveInfo, flags);
        dest.writeString(label);
        dest.writeString(suyangImgUrl);
        // writeTypedList records the list length, or a null marker, before each element's own
        // output, which is the layout createTypedArrayList expects when reading.
        dest.writeTypedList(teacherList);
        dest.writeString(bankeId);
        dest.writeString(collectionId);
        dest.writeString(xiaobanId);
        dest.writeParcelable(bankeBaseInfo, flags);
        dest.writeParcelable(transferInfo, flags);
        dest.writeTypedList(references);
        dest.writeParcelable(orderInfo, flags);
        dest.writeString(keshiSectionCount);
        dest.writeByte((byte) (isExperienceSignUp ? 1 : 0));
        dest.writeStringList(msgList);
        // filter info
        dest.writeMap(filterInfo);
        // The evaluation type follows the map and purchaseEligibilityInfo comes last, matching the
        // constructor's read order and its guarded final read.
        dest.writeInt(subOrderEvaluationType);
        dest.writeParcelable(purchaseEligibilityInfo, flags);
    }

    public String getSuyangImgUrl() {
        return suyangImgUrl;
    }

    public void setSuyangImgUrl(String suyangImgUrl) {
        this.suyangImgUrl = suyangImgUrl;
    }
}
