/*
 * Pairs a left and a right CourseCard with a title, a subtitle and an index, forming one adapter
 * item whose view type comes from the left card. The public fields are parceled in one order (two
 * strings, the two cards, then the int), and the Parcel constructor reads them back the same way.
 * Equality and hashing use all five fields, and objects of different classes never compare equal.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.common.adapter.TypedItem;

import java.util.Objects;

public class DoubleCourseCard implements TypedItem, Parcelable, Cloneable {

    public String title;
    public String subtitle;
    public CourseCard leftCard;
    public CourseCard rightCard;

    public int index;

    public DoubleCourseCard() {
    }

    public DoubleCourseCard(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        // Passes CourseCard's class loader so the nested card's class and CREATOR can be resolved.
        // A card that was written as null reads back as null.
        leftCard = in.readParcelable(CourseCard.class.getClassLoader());
        rightCard = in.readParcelable(CourseCard.class.getClassLoader());
        index = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeParcelable(leftCard, flags);
        dest.writeParcelable(rightCard, flags);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public int getItemType() {
        // Requires leftCard to be non-null. The right card plays no part in choosing the view
        // type.
        return leftCard.getItemType();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        DoubleCourseCard that = (DoubleCourseCard) o;
        return index == that.index && Objects.equals(title, that.title)
                && Objects.equals(subtitle, that.subtitle) && Objects.equals(leftCard, that.leftCard)
                && Objects.equals(rightCard, that.rightCard);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, subtitle, leftCard, rightCard, index);
    }

    public static final Creator<DoubleCourseCard> CREATOR = new Creator<DoubleCourseCard>() {

        @Override
        public DoubleCourseCard createFromParcel(Parcel in) {
            return new DoubleCourseCard(in);
        }

        @Override
        public DoubleCourseCard[] newArray(int size) {
            return new DoubleCourseCard[size];
        }
    };



}
