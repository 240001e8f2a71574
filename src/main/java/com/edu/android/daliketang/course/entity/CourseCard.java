/*
 * Extends Card with an H5 banner, a second label and a description, and acts as an adapter item
 * whose view type is Card's card type. Parceling writes Card's fields first through super, then
 * the three fields of its own, and the Parcel constructor reads them back in that same order.
 * Equality and hashing extend Card's versions with the three fields of its own, and objects of
 * different classes never compare equal. Cloning goes through copyCard, which falls back to the
 * same instance when Card's clone fails.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.common.adapter.TypedItem;
import com.edu.android.course.api.model.BannerItem;
import com.edu.android.course.api.model.Card;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class CourseCard extends Card implements TypedItem, Parcelable, Cloneable {

    @SerializedName("h5_banner")
    private BannerItem h5Banner;
    private String label2;
    private String description;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Never actually throws, because copyCard catches any clone failure and returns this.
        return copyCard();
    }

    public CourseCard() {
    }

    public CourseCard(Parcel in) {
        // Card's fields have to be read first, because writeToParcel writes them first through
        // super.writeToParcel.
        super(in);
        h5Banner = in.readParcelable(BannerItem.class.getClassLoader());
        label2 = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(h5Banner, flags);
        dest.writeString(label2);
        dest.writeString(description);
    }

    @Override
    public int getItemType() {
        return getCardType();
    }

    /**
     * Returns the object produced by Card's super.clone(). If that throws, the exception is
     * dropped and the original instance is returned, so the result may be this object itself
     * rather than a copy.
     */
    public CourseCard copyCard() {
        try {
            CourseCard courseCard = (CourseCard) super.clone();
            return courseCard;
        } catch (Exception e) {
        }
        return this;
    }

    public BannerItem getH5Banner() {
        return h5Banner;
    }

    public String getLabel2() {
        return label2;
    }

    public void setLabel2(String label) {
        this.label2 = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        // Card's own fields must match before the banner, label2 and description are compared.
        if (!super.equals(o))
            return false;
        CourseCard that = (CourseCard) o;
        return Objects.equals(h5Banner, that.h5Banner) && Objects.equals(label2, that.label2)
                && Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // This is the usual 31-multiplier chain, with 0 for each null field. For example, with a
        // super hash of 1 and all three fields null, the result is 31*(31*(31*1+0)+0)+0 = 29791.
        result = 31 * result + (h5Banner != null ? h5Banner.hashCode() : 0);
        result = 31 * result + (label2 != null ? label2.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }

    public static final Creator<CourseCard> CREATOR = new Creator<CourseCard>() {

        @Override
        public CourseCard createFromParcel(Parcel in) {
            return new CourseCard(in);
        }

        @Override
        public CourseCard[] newArray(int size) {
            return new CourseCard[size];
        }
    };
}
