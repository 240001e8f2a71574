/*
 * Holds a transfer list reply: a message, cards, a collection name, filter info, card collections,
 * notices, total and left transfer counts and a style number, each filled by Gson from its JSON
 * key. All ten fields round-trip through a Parcel. writeToParcel writes them in one fixed
 * sequence, and the Parcel constructor reached through CREATOR reads them in that same sequence.
 * The two lists use typed-list encoding and are rebuilt with Card.CREATOR and
 * CardCollection.CREATOR. Guarded methods return the PatchProxy.proxy result when it reports
 * isSupported.
 */
package com.edu.android.daliketang.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.course.api.model.Card;
import com.edu.android.course.api.model.CollectionFilterInfo;
import com.edu.android.daliketang.pay.bean.CardCollection;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TransferListV2Response extends BaseResponse implements Parcelable {
    /**
     * Static hook for the PatchProxy.proxy call in writeToParcel; CREATOR holds its own hook for
     * createFromParcel.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("trans_message")
    private String transferMessage;
    @SerializedName("card_list")
    private List<Card> cards;
    @SerializedName("collection_name")
    private String collectionName;
    @SerializedName("collection_filter")
    private CollectionFilterInfo info;
    @SerializedName("collection_list")
    private List<CardCollection> collectionList;
    @SerializedName("popup_trans_notice")
    private String transNotice;

    public String getTransferMessage() {
        return transferMessage;
    }

    public void setTransferMessage(String transferMessage) {
        this.transferMessage = transferMessage;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public CollectionFilterInfo getInfo() {
        return info;
    }

    public void setInfo(CollectionFilterInfo info) {
        this.info = info;
    }

    public List<CardCollection> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<CardCollection> collectionList) {
        this.collectionList = collectionList;
    }

    public String getTransNotice() {
        return transNotice;
    }

    public void setTransNotice(String transNotice) {
        this.transNotice = transNotice;
    }

    /**
     * Returns the count straight from total_transfer_count; it is 0 when Gson finds no such key,
     * and nothing here ties it to leftTransferCount.
     */
    public int getTotalTransferCount() {
        return totalTransferCount;
    }

    public void setTotalTransferCount(int totalTransferCount) {
        this.totalTransferCount = totalTransferCount;
    }

    /**
     * Returns the count straight from left_transfer_count with no check against the total; it
     * defaults to 0 when the key is absent.
     */
    public int getLeftTransferCount() {
        return leftTransferCount;
    }

    public void setLeftTransferCount(int leftTransferCount) {
        this.leftTransferCount = leftTransferCount;
    }

    public String getBundleTransferNotice() {
        return bundleTransferNotice;
    }

    public void setBundleTransferNotice(String bundleTransferNotice) {
        this.bundleTransferNotice = bundleTransferNotice;
    }

    /**
     * Raw number from the JSON key style; no range is enforced here.
     */
    public int getDisplayStyle() {
        return displayStyle;
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
    }

    /**
     * Declared after the accessors, but still part of the Parcel layout: writeToParcel and the
     * constructor handle these four fields after transNotice.
     */
    @SerializedName("total_transfer_count")
    private int totalTransferCount;
    @SerializedName("left_transfer_count")
    private int leftTransferCount;
    @SerializedName("bundle_transfer_notice")
    private String bundleTransferNotice;

    /**
     * The Java name differs from the JSON key style, so renaming the field keeps the mapping,
     * while editing the annotation changes it.
     */
    @SerializedName("style")
    private int displayStyle;

    public static final Creator<TransferListV2Response> CREATOR = new Creator<TransferListV2Response>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TransferListV2Response createFromParcel(Parcel parcel) {
            // Supported patch result first; otherwise the Parcel constructor decodes all ten
            // fields.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 13474);
            if (result.isSupported) {
                return (TransferListV2Response) result.result;
            } else {
                return new TransferListV2Response(parcel);
            }
        }

        @Override
        public TransferListV2Response[] newArray(int size) {
            return new TransferListV2Response[size];
        }
    };

    /**
     * Reads in write order: six slots of strings, lists and a Parcelable, then int, int, string,
     * int. Any mismatch with writeToParcel puts later values into the wrong fields.
     */
    public TransferListV2Response(Parcel parcel) {
        transferMessage = parcel.readString();
        // Card.CREATOR is required because writeTypedList stores no class names; a list written as
        // null comes back null.
        cards = parcel.createTypedArrayList(Card.CREATOR);
        collectionName = parcel.readString();
        info = parcel.readParcelable(CollectionFilterInfo.class.getClassLoader());
        // Same typed-list pairing as the cards, this time with CardCollection.CREATOR.
        collectionList = parcel.createTypedArrayList(CardCollection.CREATOR);
        transNotice = parcel.readString();
        totalTransferCount = parcel.readInt();
        leftTransferCount = parcel.readInt();
        bundleTransferNotice = parcel.readString();
        displayStyle = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // When the patch reports isSupported, nothing is written here.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 13473).isSupported) {
            return;
        }
        parcel.writeString(transferMessage);
        // Writes the count and then each card's own data; this must stay second to match the
        // createTypedArrayList read.
        parcel.writeTypedList(cards);
        parcel.writeString(collectionName);
        parcel.writeParcelable(info, flags);
        parcel.writeTypedList(collectionList);
        parcel.writeString(transNotice);
        // The two counts go as consecutive ints, total first, in the same order the constructor
        // reads them.
        parcel.writeInt(totalTransferCount);
        parcel.writeInt(leftTransferCount);
        parcel.writeString(bundleTransferNotice);
        parcel.writeInt(displayStyle);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
