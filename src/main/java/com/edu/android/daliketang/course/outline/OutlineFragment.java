/*
 * Builds a flat RecyclerView list from up to three parcelable KeciItem lists in the host
 * activity's intent. Each KeciItem is wrapped as a type 1 or 2 OutlineItem on a computation
 * thread, then appended to dataList on the main thread in order: outlines, parent meetings, given
 * items. On completion, type-3 String header rows are inserted before the second and third groups
 * when those groups are non-empty, and the list goes to the adapter. Expanding a type 1 or 2 row
 * inserts a type-4 row beneath it that carries that KeciItem's keshi list. The adapter is created
 * in initView, and both the completion callback and the expand listener depend on it.
 */
package com.edu.android.daliketang.course.outline;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.n;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.recylcerview.Item;
import com.edu.android.common.recylcerview.RecyclerViewAdapter;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.KeciItem;
import com.edu.android.daliketang.course.outline.viewbinder.CourseSubViewBinder;
import com.edu.android.daliketang.course.outline.viewbinder.KeciItemViewBinder;
import com.edu.android.daliketang.course.outline.viewbinder.KeshiViewBinder;
import com.edu.android.daliketang.course.outline.viewbinder.TextViewBinder;
import com.edu.android.daliketang.course.widget.OutlineItemDecoration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OutlineFragment extends BaseFragment {

    /**
     * Intent extra names for the three lists; initData reads the same strings as literals.
     */
    public static final String KEY_OUTLINES = "outlines";
    public static final String KEY_GIVEN_KECI = "given_kecis";
    public static final String KEY_PARENT_MEETINGS = "parent_meetings";

    private static final String TAG = "OutlineFragment";

    /**
     * Holds the rows in emission order, then the headers inserted in onComplete, and is finally
     * handed to adapter.setItems.
     */
    private List<Item> dataList = new ArrayList<>();
    private ViewGroup rootView;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    /**
     * The three source lists are kept as fields because onComplete needs their sizes to place
     * headers. Each is null when its extra is absent.
     */
    private List<KeciItem> keciItems;
    private List<KeciItem> jiazhanghuiItems;
    private List<KeciItem> zengkeItems;

    public static ChangeQuickRedirect changeQuickRedirect;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4967);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            rootView = (ViewGroup) inflater.inflate(R.layout.course_outline_layout, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            // With no animator, the row inserts and removals done on expand and collapse appear
            // immediately.
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // A divider decoration using the divider2 colour, a 0 argument, and two equal sizes,
            // each computed by n.b from 20.0F.
            OutlineItemDecoration itemDecoration = new OutlineItemDecoration(getContext(),
                    R.color.course_outline_divider2_color,0,
                    (int) n.b(getContext(), 20.0F),
                    (int) n.b(getContext(), 20.0F));
            recyclerView.addItemDecoration(itemDecoration);
            return rootView;
        }
    }

    @Override
    public void initView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4968).isSupported) {
            adapter = new RecyclerViewAdapter();

            // Expanding a keci inserts its keshi list right below it; collapsing removes it again
            KeciItemViewBinder.ExpandListener listener = new KeciItemViewBinder.ExpandListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExpandChanged(OutlineItem<KeciItem> item, int index, boolean expand) {
                    if (PatchProxy.proxy(new Object[]{item, index, expand?Byte.valueOf((byte) 1):Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 4972).isSupported) {
                        return;
                    }
                    if (expand) {
                        // The new row wraps the same KeciItem but has type 4, so the type-4
                        // CourseSubViewBinder renders it. Its children are the keshi list, cast
                        // through a raw List.
                        OutlineItem<KeciItem> techingItem = new OutlineItem<>(item.getData());
                        techingItem.setType(4);
                        techingItem.setChildren((List) item.getData().getKeshi_list());
                        adapter.insertItem(index + 1, techingItem);
                    } else {
                        adapter.removeItem(index + 1);
                    }
                }
            };

            // Handles type-4 rows and draws each of their children with a KeshiViewBinder.
            CourseSubViewBinder groupViewBinder = new CourseSubViewBinder(4,getContext());
            groupViewBinder.addChildBinder(new KeshiViewBinder());
            adapter.registerBinder(groupViewBinder);

            // Type 1 is given to KeciItems whose count_text is non-empty; see
            // keciItemConvertToOutlineItem.
            KeciItemViewBinder keciItemViewBinder_directHtml = new KeciItemViewBinder(1);
            keciItemViewBinder_directHtml.setExpandListener(listener);
            adapter.registerBinder(keciItemViewBinder_directHtml);

            // Type 2 is given to KeciItems with empty or null count_text. Both types share the
            // same expand listener.
            KeciItemViewBinder keciItemViewBinder_temain = new KeciItemViewBinder(2);
            keciItemViewBinder_temain.setExpandListener(listener);
            adapter.registerBinder(keciItemViewBinder_temain);

            TextViewBinder textViewBinder = new TextViewBinder();
            adapter.registerBinder(textViewBinder);

            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void initSkin() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4969).isSupported) {
            // Reads from the host activity's intent. A missing extra yields null, which the stream
            // below replaces with an empty list.
            keciItems = getActivity().getIntent().getParcelableArrayListExtra("outlines");
            jiazhanghuiItems = getActivity().getIntent().getParcelableArrayListExtra("parent_meetings");
            zengkeItems = getActivity().getIntent().getParcelableArrayListExtra("given_kecis");
            // Each startWith puts its list in front, so the last one applied comes first. For
            // example, keci [A,B], meetings [C] and given [D] emit A, B, C, D.
            Observable.fromIterable(zengkeItems == null ? new ArrayList<KeciItem>() : zengkeItems)
                    .startWith(jiazhanghuiItems == null ? new ArrayList<KeciItem>() : jiazhanghuiItems)
                    .startWith(keciItems == null ? new ArrayList<KeciItem>() : keciItems)
                    .map(item -> {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 4971);
                        if (result.isSupported)
                            return (OutlineItem<KeciItem>) result.result;
                        return keciItemConvertToOutlineItem(item);
                    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object item) {
                            addItem((OutlineItem<KeciItem>) item);
                        }

                        public void addItem(OutlineItem<KeciItem> item) {
                            if (!PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 4973).isSupported) {
                                dataList.add(item);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 4974).isSupported) {
                                // Only the error is logged. RxJava does not call onComplete after
                                // onError, so the adapter then never receives items.
                                Logger.e(TAG, "onError..." + e);
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4975).isSupported) {
                                // These sizes must match the number of items emitted from each
                                // list, because they fix the header positions.
                                int keciGroupCount = keciItems == null ? 0 : keciItems.size();
                                int meetingGroupCount = jiazhanghuiItems == null ? 0 : jiazhanghuiItems.size();
                                int zengkeCount = zengkeItems == null ? 0 : zengkeItems.size();
                                if (meetingGroupCount > 0) {
                                    OutlineItem<String> jiazhanghuiItem = new OutlineItem<>("家长会");
                                    jiazhanghuiItem.setType(3);
                                    // The meeting header goes right after the keci rows. With 2
                                    // keci rows, it lands at index 2, before the first meeting
                                    // row.
                                    dataList.add(keciGroupCount, jiazhanghuiItem);
                                }
                                if (zengkeCount > 0) {
                                    OutlineItem<String> zengkeItem = new OutlineItem<>("赠课");
                                    zengkeItem.setType(3);
                                    // The offset skips the keci rows plus, when present, the
                                    // meeting rows and their header. With keci 2, meetings 1 and
                                    // given 1, the meeting header sits at 2, the given header at 2
                                    // + 2 = 4, giving A, B, H, C, H, D. With no meetings, it goes
                                    // at 2.
                                    dataList.add(keciGroupCount + (meetingGroupCount <= 0 ? 0 : meetingGroupCount + 1), zengkeItem);
                                }
                                // When all three lists are empty, setItems is never called.
                                if (dataList.size() > 0) {
                                    adapter.setItems(dataList);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sets the title to the keci id. TextUtils.isEmpty is true for both null and "", so either
     * case gives type 2; otherwise the type is 1.
     */
    private OutlineItem<KeciItem> keciItemConvertToOutlineItem(KeciItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 4970);
        if (result.isSupported)
            return (OutlineItem<KeciItem>) result.result;
        OutlineItem<KeciItem> outlineItem = new OutlineItem<>(item);
        outlineItem.setTitle(item.getKeci_id());
        if (TextUtils.isEmpty(item.getCount_text())) {
            outlineItem.setType(2);
        } else {
            outlineItem.setType(1);
        }
        return outlineItem;
    }
}
