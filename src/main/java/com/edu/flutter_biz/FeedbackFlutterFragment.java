/*
 * Hosts the feedback Flutter screen and serves its channel calls from onCreate until onDestroy:
 * going back, choosing and previewing images, and submitting feedback. Submission uploads every
 * chosen image in parallel and collects the successful responses. Only when all uploads succeed
 * does it post the form with image metadata; any failure sends a fail event and shows a toast.
 * Photos returned by camera or album are turned into a file path and pushed back to Flutter
 * through addImagePath.
 */
package com.edu.flutter_biz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.ToastUtils;
import com.bytedance.retrofit2.d.f;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.d.i;
import com.bytedance.router.Router;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.config.AppConstants;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.ImagePickerDepend;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.R;
import com.edu.android.utils.FileUtil;
import com.edu.android.utils.UriFileUtils;
import com.edu.android.utils.FileUtils2;
import com.edu.evcommon.EvCommonPlugin;
import com.edu.evcommon.MethodCallInterceptor;
import com.edu.evcommon.PageListener;
import com.edu.flutter_biz.base.BaseFlutterFragment;
import com.edu.flutter_biz.feedback.IFeedbackApi;
import com.edu.flutter_biz.feedback.UploadImageResponse;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackFlutterFragment extends BaseFlutterFragment {

  private static final String TAG = "FeedbackFlutterFragment";

  private boolean isFirstEnter = true;
  private long startTime;

  /**
   * Only logs page events. It is registered in onCreate and removed in onDestroy.
   */
  private PageListener routerListener = new PageListener() {
    @Override
    public void onPageEvent(String event, Object page) {
      Logger.d(TAG, "startActivity " + event + "," + page);
    }
  };

  /**
   * Every branch returns false, so the plugin never sees the call as consumed, and no branch
   * answers result. takePicture and openAlbum are accepted but do nothing here.
   */
  private MethodCallInterceptor methodCallListener = new MethodCallInterceptor() {
    @Override
    public boolean onMethodCall(MethodCall call, MethodChannel.Result result) {
      Logger.d(TAG, "onMethodCall " + call.method + "," + call.arguments);
      switch (call.method) {
        case "takePicture": // 拍照
        case "openAlbum": // 相册
          break;
        case "backPressed":
          getActivity().onBackPressed();
          break;
        case "submit_feedback":
          onClickSubmitFeedback(call, result);
          break;
        case "showImageChooseDialog":
          ModuleLocator.getInstance(ImagePickerDepend.class).showChooseDialog(FeedbackFlutterFragment.this);
          break;
        case "imagePreview":
          // remove drops only the first "add" entry before the remaining paths are copied into an
          // array. For example, [a, add, b] becomes [a, b], and index is forwarded unchanged.
          ArrayList<String> imageArray = call.argument("path_list");
          imageArray.remove("add");
          String[] list = new String[imageArray.size()];
          for (int i = 0; i < imageArray.size(); i++) {
            list[i] = imageArray.get(i);
          }
          int clickPosition = call.argument("index");
          Router.buildRoute(getActivity(), "//media/imagepreview")
              .withParam("urlList", list)
              .withParam("index", clickPosition)
              .open();
          break;
      }
      return false;
    }
  };

  /**
   * The result argument is not passed on; the outcome reaches the user through toasts and the
   * submit_feedback event.
   */
  private void onClickSubmitFeedback(MethodCall call, final MethodChannel.Result result) {

    final String problem = call.argument("problem");
    final String contact = call.argument("contact");
    final ArrayList<String> imageList = call.argument("image_list");

    submit(problem, contact, imageList);
  }

  /**
   * Set when any upload returns a non-success response or fails. It is reset at the start of each
   * submit and read by the completion action.
   */
  boolean submitImageError = false;

  private void submit(final String problem, final String contact, final ArrayList<String> imageList) {

    Logger.d(TAG, "submit " + problem + "," + contact + "," + imageList);
    // Raw list holding one Observable per image upload, merged below.
    final List uploadImageRequests = new ArrayList<>();
    final List<UploadImageResponse> responses = new ArrayList<>();
    submitImageError = false;
    showLoadingDialog();

    // Once the first "add" entry is dropped, an empty list skips uploading and posts the form
    // directly.
    imageList.remove("add");
    if (imageList.size() > 0) {
      for (String path : imageList) {
        // Builds one upload request per remaining path and converts it to an Observable so all of
        // them can be merged.
        f typedFile = new f("", new File(path));
        uploadImageRequests.add(ApiServiceHolder.getInstance()
            .getService(IFeedbackApi.class)
            .updateImageInfo(AppConstants.appId, typedFile, "daliketang")
            .toObservable());
      }

      // Uploads run on the io scheduler and callbacks run on the main thread. Responses arrive in
      // finishing order, not path order, so the image_list posted later follows that order: with
      // two images, if the second finishes first it is listed first.
      Observable
          .merge(uploadImageRequests)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<UploadImageResponse>() {
            @Override
            public void accept(UploadImageResponse uploadImageResponse) throws Exception {
              Logger.d(TAG, "accept " + uploadImageResponse.toString());
              // A response counts only if it has data and its message equals "success". Otherwise
              // only the flag is set and the stream keeps going, so the decision waits for
              // completion.
              if (null != uploadImageResponse
                  && null != uploadImageResponse.data
                  && TextUtils.equals(uploadImageResponse.message, "success")) {
                responses.add(uploadImageResponse);
              } else {
                submitImageError = true;
              }
            }
          }, new Consumer<Throwable>() {
            // An error ends the merged stream, so the completion action never runs; failure is
            // reported here instead.
            @Override
            public void accept(Throwable throwable) throws Exception {
              submitImageError = true;
              Logger.e(TAG, "onErrror", throwable);
              submitError();
              dismissLoadingDialog();
              ToastUtils.showToast(getContext(), "提交失败，请稍后再试");
            }
          }, new Action() {
            // Runs once after every upload has emitted. A single bad response among several makes
            // the whole submission fail without posting the form.
            @Override
            public void run() throws Exception {
              //子线程完成，进行最后的上传
              //完成,全部成功才往下走
              Logger.d(TAG, "onAction");
              if (!submitImageError) {
                realSubmit(problem, contact, responses);
              } else {
                submitError();
                dismissLoadingDialog();
                ToastUtils.showToast(getContext(), "提交失败，请稍后再试");
              }
            }
          });

    } else {
      // With no images, posts immediately with a null list, so image_list is left out.
      realSubmit(problem, contact, null);
    }
  }

  /**
   * Both outcome events use the name submit_feedback and differ only in the result value.
   */
  private void submitError() {
    Map<String, Object> data = new HashMap<>();
    data.put("result", "fail");
    TeaEventSender.sendEvent("submit_feedback", data);
  }

  private void submitSuccess() {
    Map<String, Object> data = new HashMap<>();
    data.put("result", "success");
    TeaEventSender.sendEvent("submit_feedback", data);
  }

  /**
   * Fields go into an insertion-ordered map, starting with the fixed appkey and the problem text.
   * contact is added only when non-empty.
   */
  private void realSubmit(final String problem, final String contact, List<UploadImageResponse> imageList) {
    Map<String, h> params = new LinkedHashMap<>();
    params.put("appkey", new i("daliketang_android"));
    params.put("content", new i(problem));
    if (!StringUtils.isEmpty(contact)) {
      params.put("contact", new i(contact));
    }

    // Each response contributes its first URL plus width and height, e.g. one upload yields
    // [{"image_uri":urlList[0],"image_width":w,"image_height":h}]. Responses with an empty URL
    // list are skipped, and a JSON error drops only that entry. data is non-null here because the
    // upload consumer already filtered it.
    if (imageList != null && imageList.size() > 0) {
      JSONArray jsonArray = new JSONArray();
      for (UploadImageResponse responses : imageList) {
        if (responses.data.urlList != null && responses.data.urlList.size() > 0) {
          UploadImageResponse.ImageInfo imageInfo = responses.data;
          try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("image_uri", imageInfo.urlList.get(0));
            jsonObject.put("image_width", imageInfo.width);
            jsonObject.put("image_height", imageInfo.height);
            jsonArray.put(jsonObject);
          } catch (Exception e) {
          }
        }
      }
      params.put("image_list", new i(jsonArray.toString()));
    }

    // multi_image is sent as "1" whether or not images were attached, and network_type is added
    // only when a name is known.
    params.put("multi_image", new i("1"));
    params.put("device", new i(Build.MODEL));
    params.put("user_id", new i(getUid()));
    String networkName = NetworkUtils.getNetworkTypeName(getContext());
    if (networkName != null) {
      params.put("network_type", new i(networkName));
    }

    Single<String> single = ApiServiceHolder.getInstance()
        .getService(IFeedbackApi.class)
        .submitFeedback(-1, params);
    // The post runs on io and its outcome is handled on the main thread.
    single.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<String>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          // The loading dialog is dismissed first in both outcomes. Success requires the JSON
          // body's message to equal "success". The activity is finished only while the view is
          // still valid, but the success event and toast are sent either way. A body that fails to
          // parse is caught and produces neither toast nor event.
          @Override
          public void onSuccess(String s) {
            dismissLoadingDialog();
            Logger.d(TAG, "realSubmit success " + s);

            try {
              JSONObject jsonObject = new JSONObject(s);
              String message = jsonObject.optString("message");
              if (TextUtils.equals(message, "success")) {
                if (isViewValid()) {
                  getActivity().finish();
                }

                submitSuccess();
                // Uses the application context, so the toast can still show after the activity has
                // been finished just above.
                ToastUtils.showToast(BaseApplication.getInstance(), "提交成功");

              } else {
                ToastUtils.showToast(BaseApplication.getInstance(), "提交失败，请稍后再试");
                submitError();
              }

            } catch (Exception e) {
            }
          }

          @Override
          public void onError(Throwable e) {
            dismissLoadingDialog();
            submitError();
            ToastUtils.showToast(getContext(), "提交失败，请稍后再试");
          }
        });
  }

  /**
   * Reads the user id from the AccountDepend module each time a form is posted.
   */
  private String getUid() {
    return ModuleLocator.getInstance(AccountDepend.class).getUserId();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startTime = System.currentTimeMillis();

    // Both listeners stay registered for the fragment's whole lifetime and are removed in
    // onDestroy. Keep the two sites paired, or the singleton plugin keeps a reference to this
    // fragment.
    EvCommonPlugin.getInstance().addPageListener(routerListener);
    EvCommonPlugin.getInstance().addInterceptor(methodCallListener);
  }

  @Override
  public void onPause() {
    super.onPause();
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    EvCommonPlugin.getInstance().removePageListener(routerListener);
    EvCommonPlugin.getInstance().removeInterceptor(methodCallListener);
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 10000) {
        //拍照
        try {
          // The temp photo file comes from ImagePickerDepend. On an io thread it is copied into
          // the cache "head" directory under a current-milliseconds name, e.g. <millis>.jpg, and
          // the copy is what Flutter receives.
          File file = ModuleLocator.getInstance(ImagePickerDepend.class).getTempPhotoFile();
          if (file != null && file.exists()) {
            Single.create(new SingleOnSubscribe<File>() {
              @Override
              public void subscribe(SingleEmitter<File> emitter) {
                File copyFile = new File(FileUtil.getCacheDir(BaseApplication.getInstance(),"head"), System.currentTimeMillis() + ".jpg");
                try {
                  FileUtils2.copyFile(file.getAbsolutePath(), copyFile.getAbsolutePath());
                  emitter.onSuccess(copyFile);
                } catch (Exception e) {
                  emitter.onError(e);
                }
              }
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                  @Override
                  public void accept(File resultFile) throws Exception {
                    // Only an existing copy is sent to Flutter through addImagePath; Flutter's
                    // reply is only logged.
                    if (resultFile != null && resultFile.exists()) {
                      Logger.d("qyl", "照片。。。==="+resultFile.getAbsolutePath());
                      EvCommonPlugin.getInstance().invokeMethodWithResult("addImagePath", resultFile.getAbsolutePath(), new MethodChannel.Result() {
                        @Override
                        public void success(@Nullable Object result) {
                          Logger.d("qyl", "-------====---"+result);
                        }

                        @Override
                        public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

                        }

                        @Override
                        public void notImplemented() {

                        }
                      });
                    }
                  }
                }, new Consumer<Throwable>() {
                  // A failed copy shows the same no-photo toast as a missing temp file.
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    ToastUtils.showToast(getContext(), R.string.media_error_no_photo);
                  }
                });

          } else {
            ToastUtils.showToast(getContext(), R.string.media_error_no_photo);
          }
        } catch (Exception e) {
          // Exceptions raised while locating the temp file are only printed, with no toast.
          e.printStackTrace();
        }
      } else if (requestCode == 10001) {
        //相册
        try {
          // data can be null here; the resulting exception is caught below and shown as a toast.
          Uri uri = data.getData();
          // Resolves the Uri to a filesystem path. An empty path or a missing file shows the
          // no-photo toast and stops.
          String path = UriFileUtils.getPath(getContext(), uri);
          if (StringUtils.isEmpty(path)) {
            ToastUtils.showToast(getContext(), R.string.media_error_no_photo);
            return;
          }
          File file = new File(path);
          if (!file.exists()) {
            ToastUtils.showToast(getContext(), R.string.media_error_no_photo);
            return;
          }
          if ("file".equals(uri.getScheme())) {
            UriFileUtils.getImageUriFromPath(getContext(), path);
          }
          Logger.d("qyl", "照片。。。-->"+file.getAbsolutePath());

          // Album images are sent as their original path without copying, unlike camera photos.
          EvCommonPlugin.getInstance().invokeMethodWithResult("addImagePath", file.getAbsolutePath(), new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object result) {
              Logger.d("qyl", "-------"+result);
            }

            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

            }

            @Override
            public void notImplemented() {

            }
          });

        } catch (Exception e) {
          e.printStackTrace();
          ToastUtils.showToast(getContext(), R.string.media_error_no_photo);
        }
      }
    }
  }


}
