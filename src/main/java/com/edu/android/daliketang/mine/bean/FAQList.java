/*
 * One FAQ node, read by Gson and passed between screens as a Parcelable. Nodes nest through
 * children and related_labels, which are both lists of FAQList, so a whole tree is parcelled
 * recursively. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order, so a new field goes at the same point in both. typeId and typeName have no
 * @SerializedName; they are set through their setters, and FAQAdapter reads them for its click
 * event.
 */
package com.edu.android.daliketang.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class FAQList implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("id")
    private String questionId;
    @SerializedName("name")
    private String questionName;
    @SerializedName("children")
    private List<FAQList> children;
    @SerializedName("value")
    private String value;
    @SerializedName("url")
    private String url;
    @SerializedName("faq_imgs")
    private List<String> faqImgs;
    @SerializedName("hide_input")
    private int hideInput;
    @SerializedName("delete_account")
    private int deleteAccount;
    @SerializedName("beta")
    private int beta;
    @SerializedName("related_labels")
    private List<FAQList> relatedLabels;

    private String typeId;
    private String typeName;

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 10014).isSupported) {
            return;
        }
        parcel.writeString(questionId);
        parcel.writeString(questionName);
        // Each child is itself a FAQList, so writeList writes it through this same method,
        // recursively.
        parcel.writeList(children);
        parcel.writeString(value);
        // Paired on the read side with createStringArrayList, which builds a new list.
        parcel.writeStringList(faqImgs);
        parcel.writeInt(hideInput);
        parcel.writeInt(deleteAccount);
        parcel.writeInt(beta);
        // url is written after beta rather than next to value, and the constructor reads it at the
        // same point.
        parcel.writeString(url);
        parcel.writeList(relatedLabels);
        parcel.writeString(typeId);
        parcel.writeString(typeName);
    }

    public FAQList() {

    }

    public FAQList(Parcel parcel) {
        questionId = parcel.readString();
        questionName = parcel.readString();
        // A new list is created first, because readList adds into a list the caller supplies.
        children = new ArrayList<>();
        // FAQList's class loader lets the parcel find this class's CREATOR for each nested child.
        parcel.readList(children, FAQList.class.getClassLoader());
        value = parcel.readString();
        faqImgs = parcel.createStringArrayList();
        hideInput = parcel.readInt();
        deleteAccount = parcel.readInt();
        beta = parcel.readInt();
        url = parcel.readString();
        relatedLabels = new ArrayList<>();
        parcel.readList(relatedLabels, FAQList.class.getClassLoader());
        typeId = parcel.readString();
        typeName = parcel.readString();
    }

    /**
     * Required by Parcelable: createFromParcel builds through the Parcel constructor, and newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<FAQList> CREATOR = new Parcelable.Creator<FAQList>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public FAQList createFromParcel(Parcel in) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 10015);
            if (proxyResult.isSupported){
                return (FAQList) proxyResult.result;
            }
            return new FAQList(in);
        }

        public FAQList[] newArray(int size) {
            return new FAQList[size];
        }
    };

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public List<FAQList> getChildren() {
        return children;
    }

    public String getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
