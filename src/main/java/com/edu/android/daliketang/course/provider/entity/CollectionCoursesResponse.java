/*
 * Response of getCollectionCourses: the collection's name, its filter info and its course cards.
 * Each is mapped from its own JSON key and exposed read-only through a getter.
 */
package com.edu.android.daliketang.course.provider.entity;

import com.edu.android.course.api.model.CollectionFilterInfo;
import com.edu.android.daliketang.course.entity.CourseCard;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionCoursesResponse extends BaseResponse {

    @SerializedName("collection_filter")
    private CollectionFilterInfo collectionFilter;

    /**
     * Uses the same card_list key and CourseCard type as CardListResponse, so code that handles
     * one card list can take the other.
     */
    @SerializedName("card_list")
    private List<CourseCard> cardList;
    @SerializedName("collection_name")
    private String collectionName;

    public CollectionFilterInfo getCollectionFilter() {
        return collectionFilter;
    }

    public List<CourseCard> getCardList() {
        return cardList;
    }

    public String getCollectionName() {
        return collectionName;
    }
}
