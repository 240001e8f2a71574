/*
 * Keeps chat messages for a RecyclerView in two parallel lists and shows one of them. allMessages
 * holds every message, and maskedMessages holds the same entries at the same positions with some
 * swapped for one shared placeholder. addMessage appends to both lists together, trims them when
 * the shown list grows past 1500, and notifies the view. setFilterMode changes which list
 * currentList points at. RecyclerView then calls getItemCount, getItemViewType, onCreateViewHolder
 * and onBindViewHolder against currentList, and the view type decides between a full message
 * holder and an empty one.
 */
package com.edu.classroom.im.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.android.daliketang.R;
import com.edu.classroom.im.api.entity.BaseChatInfo;
import com.edu.android.im.entity.ImChatInfo;
import com.edu.classroom.im.ui.viewholder.BaseViewHolder;
import com.edu.classroom.im.ui.viewholder.EmptyViewHolder;
import com.edu.classroom.im.ui.viewholder.ImItemViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class ImRcyViewAdapter extends RecyclerView.Adapter {
    /**
     * Static redirect hook checked at the top of most methods; when PatchProxy.isSupport reports a
     * match, the call is dispatched through it and the body below is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private List<BaseChatInfo> allMessages = new LinkedList<>();
    // Same positions as allMessages, but other students' messages are replaced by an empty placeholder
    private List<BaseChatInfo> maskedMessages = new LinkedList<>();

    /**
     * Always refers to allMessages or maskedMessages itself, never a copy, so anything appended to
     * those lists shows up here without reassignment.
     */
    private List<BaseChatInfo> currentList = allMessages;

    /**
     * One shared instance, added to maskedMessages once per hidden message, so the same object can
     * sit at many positions.
     */
    private BaseChatInfo placeholderInfo = new BaseChatInfo(1000);

    private String selfName = "";

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindHolderWithPayloads((BaseViewHolder) holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Stored and passed to every bind call, where ImItemViewHolder compares it with each
     * AtInfo.userId; rows already on screen keep the old value until they are bound again.
     */
    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }

    /**
     * Returns the position the new message takes in currentList. msg must be an ImChatInfo,
     * because it is cast below and any other type throws ClassCastException.
     */
    public int addMessage(@NonNull BaseChatInfo msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, 14511, new Class[]{BaseChatInfo.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, 14511, new Class[]{BaseChatInfo.class}, Integer.TYPE)).intValue();
        }
        List<BaseChatInfo> list = this.currentList;
        if (list == null) {
            return 0;
        }
        boolean isNeedFullRefresh = false;
        // Past 1500 rows, each list is cut back to its last 1000 entries. Many positions change
        // at once, so a full refresh replaces the single-insert notice.
        if (list.size() > 1500) {
            if (this.allMessages.size() > 1000) {
                this.allMessages.subList(0, this.allMessages.size() - 1000).clear();
            }
            if (this.maskedMessages.size() > 1000) {
                this.maskedMessages.subList(0, this.maskedMessages.size() - 1000).clear();
            }
            isNeedFullRefresh = true;
        }
        // Read after trimming, so it matches the trimmed list: with 1600 entries, the first 600
        // are cleared, index is 1000 and the list ends with 1001 entries.
        int index = this.currentList.size();
        // Each call adds exactly one entry to each list, which keeps their sizes and positions
        // aligned so setFilterMode can switch lists without remapping.
        this.allMessages.add(msg);
        ImChatInfo imChatInfo = (ImChatInfo) msg;
        // The message stays visible in the masked list when it is local, from role 1 or 2, or of
        // view type 1002; anything else fills its slot with the placeholder.
        if (imChatInfo.local || imChatInfo.userRole == 1 || imChatInfo.userRole == 2 || imChatInfo.viewType == 1002) {
            this.maskedMessages.add(msg);
        } else {
            this.maskedMessages.add(this.placeholderInfo);
        }
        if (isNeedFullRefresh) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(index, 1);
        }
        return index;
    }

    @NonNull
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, patchRedirect, false, 14512, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
            return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, patchRedirect, false, 14512, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
        }
        BaseViewHolder holder;
        if (viewType == 1001 || viewType == 1002) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_normal_msg_itemview, parent, false);
            holder = new ImItemViewHolder(view);
        } else {
            View emptyView = new View(parent.getContext());
            holder = new EmptyViewHolder(emptyView);
        }
        return holder;
    }

    /**
     * Out-of-range positions and a null list are ignored, which leaves the recycled holder showing
     * whatever it held before.
     */
    public void bindHolder(@NonNull BaseViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, patchRedirect, false, 14513, new Class[]{BaseViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, patchRedirect, false, 14513, new Class[]{BaseViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        List<BaseChatInfo> list = this.currentList;
        if (list != null && position >= 0 && position < list.size()) {
            holder.bind(this.currentList.get(position), this.selfName);
        }
    }

    /**
     * RecyclerView.Adapter's three-argument onBindViewHolder calls the two-argument one, so
     * payloads are ignored and every partial update becomes a full bind through bindHolder.
     */
    public void bindHolderWithPayloads(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position), payloads}, this, patchRedirect, false, 14514, new Class[]{BaseViewHolder.class, Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position), payloads}, this, patchRedirect, false, 14514, new Class[]{BaseViewHolder.class, Integer.TYPE, List.class}, Void.TYPE);
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, patchRedirect, false, 14515, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, patchRedirect, false, 14515, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        List<BaseChatInfo> list = this.currentList;
        if (list == null || position >= list.size() || position < 0) {
            return -1;
        }
        return this.currentList.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14516, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14516, new Class[0], Integer.TYPE)).intValue();
        }
        List<BaseChatInfo> list = this.currentList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Returns the live list currently shown, not a copy.
     */
    public List<BaseChatInfo> getCurrentList() {
        return this.currentList;
    }

    public void setFilterMode(boolean isFilter) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isFilter ? (byte) 1 : 0)}, this, patchRedirect, false, 14517, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isFilter ? (byte) 1 : 0)}, this, patchRedirect, false, 14517, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Both lists hold the same number of entries, so the item count does not change, but row
        // contents can, so every row is refreshed.
        if (isFilter) {
            this.currentList = this.maskedMessages;
        } else {
            this.currentList = this.allMessages;
        }
        notifyDataSetChanged();
    }

    public void clearMessages() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14518, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14518, new Class[0], Void.TYPE);
            return;
        }
        // Both lists are cleared in place, so currentList, which refers to one of them, becomes
        // empty too; this method sends no change notice.
        List<BaseChatInfo> allMessages = this.allMessages;
        if (allMessages != null) {
            allMessages.clear();
        }
        List<BaseChatInfo> maskedMessages = this.maskedMessages;
        if (maskedMessages != null) {
            maskedMessages.clear();
        }
    }
}
