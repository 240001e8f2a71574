/*
 * Declares two multipart POST endpoints that each return a single-result Single. One sends
 * feedback as a map of parts; the other uploads an image together with its aid and app name.
 */
package com.edu.flutter_biz.feedback;

import com.bytedance.retrofit2.d.f;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Part;
import com.bytedance.retrofit2.http.PartMap;

import io.reactivex.Single;

import java.util.Map;

public interface IFeedbackApi {
  @POST("https://api.example/feedback/1/post_message/")
  @Multipart
  Single<String> submitFeedback(@MaxLength int pairLen, @PartMap Map<String, h> map);

  @POST("https://api.example/feedback/image/v1/upload/")
  @Multipart
  Single<UploadImageResponse> updateImageInfo(@Part("aid") int aid, @Part("image") f file, @Part("app_name") String app_name);

}
