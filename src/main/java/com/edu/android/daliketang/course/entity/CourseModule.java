/*
 * Groups a list of CourseCards under a module id and name with three display settings, and shows
 * up in an adapter as one item with view type 101. Gson fills it from the annotated JSON keys.
 * Parceling writes two strings, the typed card list, two booleans as bytes and the style int, and
 * the Parcel constructor mirrors that order. Equality looks only at the id, the name and the
 * display-name flag, and hashing at the id and name. Two modules whose cards, show-more flag or
 * style differ can still compare equal.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.common.adapter.TypedItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseModule implements Parcelable, TypedItem {

    @SerializedName("module_id")
    private String moduleId;
    @SerializedName("module_name")
    private String moduleName;
    @SerializedName("card_list")
    private List<CourseCard> cardList;
    @SerializedName("display_module_name")
    private boolean displayModuleName;
    @SerializedName("display_show_more")
    private boolean displayShowMore;
    @SerializedName("display_style")
    private int displayStyle;

    public boolean isDisplayShowMore() {
        return displayShowMore;
    }

    /**
     * Reads the same six fields, in the same order, that writeToParcel writes.
     */
    public CourseModule(Parcel in) {
        moduleId = in.readString();
        moduleName = in.readString();
        // Rebuilds each card with CourseCard.CREATOR. A list that was written as null comes back
        // as null.
        cardList = in.createTypedArrayList(CourseCard.CREATOR);
        // Each boolean travels as a single byte, 1 for true and 0 for false, and any nonzero byte
        // reads as true.
        displayModuleName = in.readByte() != 0;
        displayShowMore = in.readByte() != 0;
        displayStyle = in.readInt();
    }

    public static final Creator<CourseModule> CREATOR = new Creator<CourseModule>() {

        @Override
        public CourseModule createFromParcel(Parcel in) {
            return new CourseModule(in);
        }

        @Override
        public CourseModule[] newArray(int size) {
            return new CourseModule[size];
        }
    };

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public List<CourseCard> getCardList() {
        return cardList;
    }

    public boolean isDisplayModuleName() {
        return displayModuleName;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(moduleId);
        dest.writeString(moduleName);
        dest.writeTypedList(cardList);
        dest.writeByte((byte) (displayModuleName ? 1 : 0));
        dest.writeByte((byte) (displayShowMore ? 1 : 0));
        dest.writeInt(displayStyle);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check accepts subclasses, unlike the getClass comparison in CourseCard.
        if (!(o instanceof CourseModule)) {
            return false;
        }
        CourseModule module = (CourseModule) o;
        if (getModuleId() != null ? !getModuleId().equals(module.getModuleId()) : module.getModuleId() != null) {
            return false;
        }
        if(isDisplayModuleName() != module.isDisplayModuleName()){
            return false;
        }
        return getModuleName() != null ? getModuleName().equals(module.getModuleName()) : module.getModuleName() == null;
    }

    @Override
    public int hashCode() {
        int result;
        result = (getModuleId() != null ? getModuleId().hashCode() : 0);
        result = 31 * result + (getModuleName() != null ? getModuleName().hashCode() : 0);
        return result;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public int getItemType() {
        // adapter view type for a module
        return 101;
    }
}
