/*
 * Declares the two multipart feedback calls: one posts a feedback message and yields the raw
 * response body as a string, and the other uploads an image and yields a parsed FeedbackResponse.
 */
package com.edu.android.daliketang.mine.feedback;

import com.bytedance.retrofit2.d.f;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.d.i;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Part;
import com.bytedance.retrofit2.http.PartMap;

import io.reactivex.Single;

import java.util.Map;

public interface IFeedbackApi {

    @Multipart
    @POST("https://api.example/feedback/1/post_message/")
    Single<String> submitFeedback(
            @MaxLength int maxLen, @PartMap Map<String, h> map);

    /**
     * The image part travels with the aid and app_name parts, and the reply's url_list is read
     * through UploadImageUrlAdapter.
     */
    @Multipart
    @POST("https://api.example/feedback/image/v1/upload/")
    Single<FeedbackResponse> updateImageInfo(@Part("aid") int aid,
                                             @Part("image") f multipart, @Part("app_name") i package_name);

}
