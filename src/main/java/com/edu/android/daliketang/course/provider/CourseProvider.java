/*
 * Turns course-related server calls into RxJava Singles for the app's screens, reshaping some
 * replies into the display lists those screens consume. Callers get the single shared instance
 * through getInstance. Each public method sends one request through the CourseService held by that
 * instance. Where a reply needs reshaping, a private static mapper is chained with map, so it runs
 * when the Single emits and anything it throws reaches the subscriber's onError. Every method,
 * public or private, first calls PatchProxy with changeQuickRedirect and returns the patched
 * result when one is supported, skipping the body below.
 */
package com.edu.android.daliketang.course.provider;

import android.text.TextUtils;

import com.bytedance.retrofit2.http.Field;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.banner.BannerInfo;
import com.edu.android.daliketang.course.entity.CourseCard;
import com.edu.android.daliketang.course.entity.CourseDisplayList;
import com.edu.android.daliketang.course.entity.CourseModule;
import com.edu.android.daliketang.course.entity.CoursePageList;
import com.edu.android.daliketang.course.entity.ExperienceCourseDetailRequest;
import com.edu.android.daliketang.course.entity.TeacherDetail;
import com.edu.android.daliketang.course.entity.experiencedetail.CreateConfirmOrderRequest;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchasePriceRequest;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchasePriceResponse;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseRequest;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseResponse;
import com.edu.android.daliketang.course.entity.scheduleconflict.BankeConflictModel;
import com.edu.android.daliketang.course.entity.scheduleconflict.BankeConflictRequest;
import com.edu.android.daliketang.course.provider.apiservice.CourseService;
import com.edu.android.daliketang.course.provider.entity.AdDialogResponse;
import com.edu.android.daliketang.course.provider.entity.BankeConflictResponse;
import com.edu.android.daliketang.course.provider.entity.BankeDetailResponse;
import com.edu.android.daliketang.course.provider.entity.CardListResponse;
import com.edu.android.daliketang.course.provider.entity.CollectionCoursesResponse;
import com.edu.android.daliketang.course.provider.entity.ExperienceCourseDetailResponse;
import com.edu.android.daliketang.course.provider.entity.ExperienceCourseOrderResponse;
import com.edu.android.daliketang.course.provider.entity.ExperienceCoursesResponse;
import com.edu.android.daliketang.course.provider.entity.GoldCoinRewardResponse;
import com.edu.android.daliketang.course.provider.entity.GradeChannelResponse;
import com.edu.android.daliketang.course.provider.entity.PreviewRecord;
import com.edu.android.daliketang.course.provider.entity.RecommendCoursesResponse;
import com.edu.android.daliketang.course.provider.entity.RepurchaseCoursesResponse;
import com.edu.android.daliketang.course.provider.entity.TeacherInfoResponse;
import com.edu.android.daliketang.course.provider.entity.TransferCourseListResponse;
import com.edu.android.daliketang.course.provider.entity.TransferCourseResponse;
import com.edu.android.network.BaseResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CourseProvider {

    /**
     * Stays null until the Robust patch machinery assigns it; while null, each PatchProxy.proxy
     * check in this class reports isSupported false and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Obtained once in the private constructor and shared by every request method.
     */
    private CourseService courseService;

    private CourseProvider() {
        courseService = ApiServiceHolder.getInstance().getService(CourseService.class);
    }

    /**
     * When no patch answers, returns the holder's instance, which is built on first use.
     */
    public static CourseProvider getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5386);
        if (result.isSupported) {
            return (CourseProvider) result.result;
        }
        return SingletonHolder.instance;
    }

    /**
     * Initialization-on-demand holder: the JVM builds the instance when this class is first
     * touched, which happens only inside getInstance, so creation is lazy and happens once even
     * with concurrent callers.
     */
    private static class SingletonHolder {
        private static final CourseProvider instance = new CourseProvider();
    }

    /**
     * Like most request methods here, returns the service's Single without adding schedulers, so
     * the subscriber chooses the threads and triggers the request.
     */
    public Single<GradeChannelResponse> getPeriodGradeList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5387);
        if (result.isSupported) {
            return (Single) result.result;
        }
        return courseService.getPeriodGradeList();
    }

    public Single<AdDialogResponse> getAdDialog(String positionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{positionId}, this, changeQuickRedirect, false, 5388);
        if (result.isSupported) {
            return (Single) result.result;
        }
        return courseService.getAdDialog(positionId);
    }

    public Single<BannerInfo> getBanner(String periodId, String gradeId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{periodId, gradeId}, this, changeQuickRedirect, false, 5389);
        if (result.isSupported) {
            return (Single) result.result;
        }
        return courseService.getBanner(periodId, gradeId);
    }

    public Single<CourseDisplayList> getRecommendCourses(String periodId, String gradeId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{periodId, gradeId}, this, changeQuickRedirect, false, 5390);
        if (result.isSupported) {
            return (Single) result.result;
        }
        // The reply is reshaped into module groups by toRecommendCourseGroup before it reaches the
        // caller.
        return courseService.getRecommendCourses(periodId, gradeId)
                .map(CourseProvider::toRecommendCourseGroup);
    }

    /**
     * Cleans the module list in place on the reply's own lists, so those lists must support
     * Iterator.remove. Example: modules [M1 with cards [A, null], M2 with cards [null]] become [M1
     * with [A]], and A carries M1's id and name.
     */
    private static CourseDisplayList toRecommendCourseGroup(RecommendCoursesResponse response) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 5415);
        if (result.isSupported) {
            return (CourseDisplayList) result.result;
        }
        CourseDisplayList group = new CourseDisplayList();
        List<CourseModule> moduleList = response.getModuleList();

        // A null module list skips all cleaning and is handed on as is to addModules.
        if (moduleList != null) {
            final Iterator<CourseModule> moduleIterator =
                    moduleList.iterator();
            while (moduleIterator.hasNext()) {
                final CourseModule module = moduleIterator.next();
                // Modules that are null or have no card list are dropped before any card inside
                // them is touched.
                if (module == null || module.getCardList() == null) {
                    moduleIterator.remove();
                    continue;
                }
                final List<CourseCard> cardList = module.getCardList();
                final Iterator<CourseCard> cardIterator = cardList.iterator();
                while (cardIterator.hasNext()) {
                    final CourseCard card = cardIterator.next();
                    if (card == null) {
                        cardIterator.remove();
                        continue;
                    }
                    //set header info to cardInfo
                    card.setLabel2(module.getModuleId());
                    card.setDescription(module.getModuleName());
                }
                // Checked after the null cards are removed, so a module whose cards were all null
                // is dropped too.
                if (cardList.size() == 0) {
                    moduleIterator.remove();
                }
            }
        }
        group.addModules(moduleList);
        return group;
    }

    public Single<CourseDisplayList> getChannelCourses(String periodId, String gradeId,
                                                       String courseType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{periodId, gradeId, courseType}, this, changeQuickRedirect, false, 5391);
        if (result.isSupported) {
            return (Single) result.result;
        }
        // The requested courseType is captured by the lambda because the mapper needs it to choose
        // the layout.
        return courseService.getChannelCourses(periodId, gradeId, courseType)
                .map(response -> CourseProvider.toChannelCourseGroup(courseType, response));
    }

    /**
     * Strips null cards from the reply's list in place, then picks the layout; the card list is
     * read without a null check, so the reply is expected to carry one.
     */
    private static CourseDisplayList toChannelCourseGroup(String courseType,
                                                          CardListResponse response) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{courseType, response}, null, changeQuickRedirect, true, 5414);
        if (result.isSupported) {
            return (CourseDisplayList) result.result;
        }
        CourseDisplayList group = new CourseDisplayList();
        List<CourseCard> courseCardList = response.getCardList();
        final Iterator<CourseCard> iterator = courseCardList.iterator();
        while (iterator.hasNext()) {
            final CourseCard card = iterator.next();
            if (card == null) {
                iterator.remove();
            }
        }

        //双排类型
        if (TextUtils.equals(courseType, "10")) {
            group.addDoubleCards(courseCardList);
        } else {
            group.addCards(courseCardList);
        }
        return group;
    }

    public Single<CourseDisplayList> getTeacherCourses(String teacherId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{teacherId}, this, changeQuickRedirect, false, 5392);
        if (result.isSupported) {
            return (Single) result.result;
        }
        return courseService.getTeacherCourses(teacherId)
                .map(CourseProvider::toTeacherCourseGroup);
    }

    /**
     * Passes the card list through unchanged, without the null-card cleaning the channel and
     * experience mappers do.
     */
    private static CourseDisplayList toTeacherCourseGroup(CardListResponse response) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 5413);
        if (result.isSupported) {
            return (CourseDisplayList) result.result;
        }
        CourseDisplayList group = new CourseDisplayList();
        group.addCards(response.getCardList());
        return group;
    }


    public Single<CourseDisplayList> getCollectionCourses(@Field(value = "collection_id")
                                                                  String collectionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{collectionId}, this, changeQuickRedirect, false, 5393);
        if (result.isSupported) {
            return (Single) result.result;
        }
        return courseService.getCollectionCourses(collectionId)
                .map(CourseProvider::toCollectionCourseGroup);
    }

    /**
     * Besides the cards, copies the collection's name as the group title and its filter data.
     */
    private static CourseDisplayList toCollectionCourseGroup(CollectionCoursesResponse response) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 5412);
        if (result.isSupported) {
            return (CourseDisplayList) result.result;
        }
        CourseDisplayList group = new CourseDisplayList();
        group.addCards(response.getCardList());
        group.setTitle(response.getCollectionName());
        group.setFilterInfo(response.getCollectionFilter());
        return group;
    }

    public Single<CoursePageList> getRepurchaseCourses() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5394);
        if (result.isSupported) {
            return (Single) result.result;
        }
        return courseService.getRepurchaseCourses()
                .map(CourseProvider::toRepurchaseCourseGroup);
    }

    /**
     * Builds a CoursePageList rather than a CourseDisplayList, carrying the cards plus the reply's
     * countdown and deduction values.
     */
    private static CoursePageList toRepurchaseCourseGroup(RepurchaseCoursesResponse response) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 5411);
        if (result.isSupported) {
            return (CoursePageList) result.result;
        }
        CoursePageList group = new CoursePageList();
        group.addCards(response.getCards());
        group.setCountDown(response.getCountDown());
        group.setDeduction(response.getDeduction());
        return group;
    }

    public Single<LinkPurchaseResponse> getLinkPurchase(LinkPurchaseRequest request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 5395);
        if (result.isSupported) {
            return (Single) result.result;
        }
        return courseService.getLinkPurchase(request);
    }

    public Single<LinkPurchasePriceResponse> getLinkPurchasePrice(LinkPurchasePriceRequest request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 5396);
        if (result.isSupported) {
            return (Single) result.result;
        }
        return courseService.getLinkPurchasePrice(request);
    }

    public Single<BankeDetailResponse> getBankeDetail(String linkId, String teacherId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{linkId, teacherId}, this, changeQuickRedirect, false, 5397);
        if (result.isSupported) {
            return (Single) result.result;
        }
        // The middle argument tells the service whether a teacher id was given; TextUtils.isEmpty
        // counts both null and "" as absent, so getBankeDetail("L1", "") sends false with an empty
        // id.
        return courseService.getBankeDetail(linkId, !TextUtils.isEmpty(teacherId), teacherId);
    }

    public Single<TeacherDetail> getTeacherInfo(@Field(value = "teacher_id") String teacherId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{teacherId}, this, changeQuickRedirect, false, 5398);
        if (result.isSupported) {
            return (Single) result.result;
        }
        // Only the nested TeacherDetail is emitted; if the mapper yields null, RxJava 2's map
        // turns that into an error rather than emitting it.
        return courseService.getTeacherInfo(teacherId).map(CourseProvider::toTeacherDetail);
    }

    private static TeacherDetail toTeacherDetail(TeacherInfoResponse teacherInfoResponse) throws
            Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{teacherInfoResponse}, null, changeQuickRedirect, true, 5410);
        if (result.isSupported) {
            return (TeacherDetail) result.result;
        }
        // The wrapper is unwrapped directly; no success check is made here, unlike
        // toBankeConflictModel.
        return teacherInfoResponse.getTeacherDetail();
    }

    public Single<TransferCourseListResponse> getTransferCourseList(String activityId, String
            originalTeacherId, String substituteTeacherId, String week) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activityId, originalTeacherId, substituteTeacherId, week}, this, changeQuickRedirect, false, 5399);
        if (result.isSupported) {
            return (Single) result.result;
        }
        return courseService.getTransferCourseList(activityId, originalTeacherId,
                substituteTeacherId, week);
    }

    public Single<TransferCourseResponse> postTransferCourse(String originalTeacherId, String
            substituteTeacherId, String originalLessonStartTime, String week, String courseId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originalTeacherId, substituteTeacherId, originalLessonStartTime, week, courseId}, this, changeQuickRedirect, false, 5400);
        if (result.isSupported) {
            return (Single) result.result;
        }
        return courseService.postTransferCourse(originalTeacherId, substituteTeacherId,
                originalLessonStartTime, week, courseId);
    }

    public Single<BankeConflictModel> getBankeConflict(List<String> activeIds) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activeIds}, this, changeQuickRedirect, false, 5401);
        if (result.isSupported) {
            return (Single) result.result;
        }
        // The id list is wrapped in a BankeConflictRequest body, and the reply is always reduced
        // to a model the caller can read through its alert flag.
        return courseService.getBankeConflict(new BankeConflictRequest(activeIds))
                .map(CourseProvider::toBankeConflictModel);
    }

    /**
     * Never returns null and never throws for a null reply: a failed, null or empty reply becomes
     * a fresh model with needAlert false.
     */
    private static BankeConflictModel toBankeConflictModel(BankeConflictResponse response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 5409);
        if (result.isSupported) {
            return (BankeConflictModel) result.result;
        }
        // All three conditions must hold for the server's model to be used; isSuccess false alone
        // is enough to fall through to the default.
        if (response != null && response.isSuccess() && response.getBankeConflictResult() != null) {
            BankeConflictModel model = response.getBankeConflictResult();
            // title或content为空的时候不弹框
            if (TextUtils.isEmpty(model.getTitle()) || TextUtils.isEmpty(model.getContent())) {
                // The flag is only ever cleared here, never set true; when both texts are present,
                // needAlert keeps whatever value the reply gave.
                model.setNeedAlert(false);
            }
            return model;
        }
        // Fallback model: the caller sees the same "no alert" outcome for network-level success
        // with bad data as for an empty reply.
        BankeConflictModel model = new BankeConflictModel();
        model.setNeedAlert(false);
        return model;
    }

    public Single<CourseDisplayList> getExperienceCourses(String gradeId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{gradeId}, this, changeQuickRedirect, false, 5402);
        if (result.isSupported) {
            return (Single) result.result;
        }
        return courseService.getExperienceCourses(gradeId)
                .map(CourseProvider::toExperienceCourseGroup);
    }

    /**
     * Removes null cards, then puts a synthetic header card in front when real cards remain.
     * Example: [null, X] gives [header, X], while [null] or an empty list gives no cards and no
     * header.
     */
    private static CourseDisplayList toExperienceCourseGroup(ExperienceCoursesResponse
                                                                     response)
            throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 5408);
        if (result.isSupported) {
            return (CourseDisplayList) result.result;
        }
        CourseDisplayList group = new CourseDisplayList();
        List<CourseCard> courseCardList = response.getCardList();
        // A response without a card list is read as an empty one.
        if (courseCardList == null) {
            // Safe despite the list being immutable: an empty list never reaches iterator.remove
            // or add below.
            courseCardList = Collections.emptyList();
        }

        final Iterator<CourseCard> iterator = courseCardList.iterator();
        while (iterator.hasNext()) {
            final CourseCard card = iterator.next();
            if (card == null) {
                iterator.remove();
            }
        }
        // Because nulls were removed first, the header is added only when at least one real card
        // survives, so an empty result never shows a lone header.
        if (courseCardList != null && !courseCardList.isEmpty()) {
            CourseCard card = new CourseCard();
            card.setTitle("请选免费体验公开课");
            // The header is told apart from real course cards only by this card type value and its
            // fixed title.
            card.setCardType(666);
            // Index 0 keeps the header above every course card; this mutates the reply's own list.
            courseCardList.add(0, card);
        }

        // The title comes from the reply, separate from the header card's fixed text.
        group.setTitle(response.getTitle());
        group.addCards(courseCardList);
        return group;
    }

    public Single<ExperienceCourseDetailResponse> getExperienceCourseDetail(ExperienceCourseDetailRequest request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 5403);
        if (result.isSupported) {
            return (Single) result.result;
        }
        return courseService.getExperienceCourseDetail(request);
    }

    /**
     * Returns the order reply as is; confirming or paying for it is left to the caller.
     */
    public Single<ExperienceCourseOrderResponse> createConfirmOrder(CreateConfirmOrderRequest request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 5404);
        if (result.isSupported) {
            return (Single) result.result;
        }
        return courseService.createConfirmOrder(request);
    }

    /**
     * The Single emits the reward reply for the recorded preview; no mapping or scheduling is done
     * here.
     */
    public Single<GoldCoinRewardResponse> submitPreview(PreviewRecord previewRecord) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{previewRecord}, this, changeQuickRedirect, false, 5405);
        if (result.isSupported) {
            return (Single) result.result;
        }
        return courseService.submitPreview(previewRecord);
    }

    /**
     * Fire and forget: unlike the other request methods it subscribes itself and returns nothing,
     * so callers cannot learn whether the count was recorded.
     */
    public void addWatchCount(String previewId) {
        if (PatchProxy.proxy(new Object[]{previewId}, this, changeQuickRedirect, false, 5407).isSupported) {
            return;
        }
        // The request runs on the io scheduler and its callbacks on the Android main thread; the
        // Disposable is not kept, so the call cannot be cancelled once started.
        courseService.addWatchCount(previewId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //Do nothing
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        //Do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        //Do nothing
                    }
                });
    }
}
