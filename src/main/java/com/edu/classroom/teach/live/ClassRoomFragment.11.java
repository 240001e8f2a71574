package com.edu.classroom.teach.live;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.monitor.ClassroomMonitor;
import com.edu.classroom.base.monitor.EventLogger;
import com.edu.classroom.courseware.api.provider.KeynoteInteractiveApi;
import com.edu.classroom.courseware.api.provider.entity.CourseWare;
import com.edu.classroom.courseware.api.provider.entity.CoursewareResult;
import com.edu.classroom.courseware.api.provider.entity.KeynotePage;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteFileStore;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteManager;
import com.edu.classroom.courseware.ui.InteractiveViewFactory;
import com.edu.classroom.courseware.ui.KeynoteView;
import com.edu.classroom.follow.api.AudioFollowManager;
import com.edu.classroom.follow.ui.api.FollowOwner;
import com.edu.classroom.gold.api.GoldRankOwner;
import com.edu.classroom.pk.api.PkOwner;
import com.edu.classroom.pk.api.PkRoundOwner;
import com.edu.classroom.quiz.api.QuizRepository;
import com.edu.classroom.rtc.ui.RtcOwner;
import com.edu.classroom.signin.api.SignInOwner;
import com.edu.classroom.survey.api.SurveyRepository;
import com.edu.classroom.teach.api.model.FSMStatus;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.monitor.ClassRoomEnterMonitor;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import org.json.JSONObject;

/**
 * 讲堂Fragment
 */
public class ClassRoomFragment extends Fragment
		implements View.OnKeyListener, BuilderProvider, FollowOwner, GoldRankOwner, PkRoundOwner, PkOwner, RtcOwner,
		SignInOwner {

	private KeynoteView keynoteView;
	private boolean isCourseWareChanging = false;
	private volatile LessonInfo lessonInfo;
	private CompositeDisposable compositeDisposable;
	private String mRoomId;
	private String mKeshiId;
	private String mKeciId;
	private int teachType = 1;
	private String mBankeId;
	private String keshiType = "";
	private KeynotePage keynotePage;
	private boolean isFirstEnter;
	@Inject
	SurveyRepository surveyRepository;
	@Inject
	ClassroomMonitor monitor;
	@Inject
	QuizRepository quizRepo;

	private LessonInfo backLessonInfo;

	@Inject
	AudioFollowManager audioFollowManager;
	private ClassRoomEnterMonitor classRoomEnterMonitor;

	@FSMStatus
	private int fsmStatus = 0;

	/**
	 * Non-preload calls with a known current page show it at once; otherwise the courseware is
	 * fetched on the io scheduler, its pages are initialised there, and the result is handled on
	 * the main thread. A preload only starts the keynote download.
	 */
	private void loadCourseWare(String playUrl, LessonInfo lessonInfo, boolean isPreload) {
		Map<String, Object> logParams = new HashMap<>();
		logParams.put("keci_id", mKeciId);
		logParams.put("room_id", playUrl);
		logParams.put("courseware_id", lessonInfo.getCourseWare().getId());
		logParams.put("is_preload", isPreload);
		KeynoteDownloadCallback downloadCallback = new KeynoteDownloadCallback(logParams);
		audioFollowManager.prepareCourseware(lessonInfo.getCourseWare().getId());
		audioFollowManager.prepareFollow("", lessonInfo.getCourseWare().getId());
		quizRepo.loadQuiz(lessonInfo.getCourseWare().getId(), "");
		surveyRepository.loadSurvey(playUrl);
		KeynotePage firstPage = lessonInfo.getCourseWare().getCurrentPage();
		// The courseware is already known: show its current page without loading it again
		if (!isPreload && firstPage != null) {
			InteractiveViewFactory.Helper.prepare(getContext(), lessonInfo.getCourseWare().pdfUrl,
					lessonInfo.getCourseWare().pdfName);
			keynoteView.showPage(firstPage);
			// Copies the field so the null check and the call use the same reference.
			ClassRoomEnterMonitor classRoomEnterMonitor = this.classRoomEnterMonitor;
			if (null != classRoomEnterMonitor) {
				classRoomEnterMonitor.onKeynoteShown(keynotePage);
			}
			return;
		}
		// Uptime start point for the courseware_load duration logged in onSuccess; it does not
		// jump when the wall clock is changed.
		long startTime = SystemClock.uptimeMillis();
		KeynoteInteractiveApi.getInstance()
				.loadCourseware(playUrl, lessonInfo.getCourseWare().getId())
				.subscribeOn(Schedulers.io())
				.doOnSuccess(coursewareResult -> {
					boolean fullExist = KeynoteFileStore.isFullPdfExist(lessonInfo.getCourseWare().getId());
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("pullpdfexistwhenlaunch", fullExist);
					JSONObject paramsObject = new JSONObject();
					paramsObject.put("isfullpdfexist", fullExist);
					paramsObject.put("preload", isPreload);
					EventLogger.logEvent("classroom", "loadcoursewaresuccess", jsonObject, null, null,
							paramsObject);
				})
				.doOnError(throwable -> {
					JSONObject jsonObject = new JSONObject();
					boolean fullExist = KeynoteFileStore.isFullPdfExist(lessonInfo.getCourseWare().getId());
					JSONObject paramsObject = new JSONObject();
					paramsObject.put("pullpdfexistwhenlaunch", fullExist);
					jsonObject.put("preload", isPreload);
					jsonObject.put("msg", throwable.getMessage());
					EventLogger.logEvent("classroom", "loadcoursewareerror", paramsObject, null, null,
							jsonObject);
				})
				.map(coursewareResult -> {
					for (KeynotePage page : coursewareResult.getCourseWare().getPages()) {
						page.init();
					}
					return coursewareResult;
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<CoursewareResult>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Clearing the composite disposable cancels this request.
						compositeDisposable.add(d);
					}

					@Override
					public void onSuccess(CoursewareResult entity) {
						CourseWare courseWare = entity.getCourseWare();
						// This is the LessonInfo passed in; the parameter shadows the field of the
						// same name.
						lessonInfo.setCourseWare(courseWare);

						EventLogger.logDuration("courseware_load", SystemClock.uptimeMillis() - startTime,
								logParams);

						if (!isPreload) {
							KeynoteManager.getInstance().cacheCourseWare(courseWare);
							InteractiveViewFactory.Helper.prepare(getContext(), courseWare.pdfUrl, courseWare.pdfName);
							// A page is shown only if none is recorded yet. Status 2, the one
							// reported as before_class, shows the courseware's current page; any
							// other status shows the first page. The page list must not be empty
							// here, or get(0) throws.
							if (keynotePage == null) {
								KeynotePage firstKeyPage = courseWare.getPages().get(0);
								KeynotePage showPage = fsmStatus == 2 ? courseWare.getCurrentPage() : firstKeyPage;
								keynoteView.showPage(showPage);
								if (null != classRoomEnterMonitor) {
									classRoomEnterMonitor.onKeynoteShown(keynotePage);
								}
							}
							// The keynote download starts here only while the view is not loading;
							// a preload always starts it.
							if (!keynoteView.isLoading()) {
								KeynoteManager.getInstance().downloadKeynote(courseWare, "", false, downloadCallback);
							}
						} else {
							KeynoteManager.getInstance().downloadKeynote(courseWare, "", false, downloadCallback);
						}
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

				});
	}

	/**
	 * Only one change runs at a time: calls made while a load is in flight are dropped, not
	 * queued. The flag is cleared on both success and error.
	 */
	private void changeCourseWare(String coursewareId) {
		if (isCourseWareChanging) {
			return;
		}
		isCourseWareChanging = true;
		KeynoteInteractiveApi.getInstance()
				.loadCourseware(mRoomId, coursewareId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<CoursewareResult>() {
					@Override
					public void onSubscribe(Disposable d) {
						compositeDisposable.add(d);
					}

					@Override
					public void onSuccess(CoursewareResult entity) {
						isCourseWareChanging = false;
						CourseWare courseWare = entity.getCourseWare();
						lessonInfo.setCourseWare(courseWare);
						KeynoteManager.getInstance().cacheCourseWare(courseWare);

						InteractiveViewFactory.Helper.prepare(getContext(), courseWare.pdfUrl, courseWare.pdfName);
					}

					@Override
					public void onError(Throwable e) {
						isCourseWareChanging = false;
						e.printStackTrace();
					}

				});
	}

	@NonNull
	private Map<String, Object> getMonitorParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("keci_id", mKeciId);
		params.put("room_id", mRoomId);
		// teachType 2 is reported as ai_class here and as record in getTeaParams.
		params.put("scene", teachType == 2 ? "ai_class" : "live");
		// courseware_id is added only once both the lesson and its courseware are known.
		if (lessonInfo != null && lessonInfo.getCourseWare() != null) {
			params.put("courseware_id", lessonInfo.getCourseWare().getId());
		}
		return params;
	}

	@NonNull
	private Map<String, Object> getTeaParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("lesson_id", mKeshiId);
		params.put("keci_id", mKeciId);
		params.put("keshi_id", mKeshiId);
		// Falls back to the room of backLessonInfo when mRoomId is empty; if neither is available,
		// room_id is left out.
		if (!TextUtils.isEmpty(mRoomId)) {
			params.put("room_id", mRoomId);
		} else if (null != backLessonInfo && null != backLessonInfo.getRoom()) {
			params.put("room_id", backLessonInfo.getRoom().getId());
		}
		params.put("banke_id", mBankeId);
		params.put("teach_mode", teachType == 2 ? "record" : "live");
		params.put("is_first_alltime", isFirstEnter ? "yes" : "no");
		// The lesson type from backLessonInfo wins; otherwise the keshiType field is sent, which
		// defaults to an empty string.
		if (null != backLessonInfo && null != backLessonInfo.getKeshi()) {
			params.put("keshi_type", getKeshiTypeStr(backLessonInfo.getKeshi().getType()));
			params.put("keshi_name", backLessonInfo.getKeshi().getName());
		} else {
			params.put("keshi_type", keshiType);
		}
		params.put("scene", fsmStatus == 2 ? "before_class" : "inclass");
		return params;
	}

}
