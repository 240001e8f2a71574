/*
 * Drives a selectable list of transfer-target course cards with two registered item types.
 * onTabSelect and onTabUnselect record the tapped positions and forward taps to an
 * OnCourseActionListener. applySelection later flips the selected flags, sends a
 * "change_banke_choose" event when a card turns on, and redraws the affected rows. setData clears
 * both positions and every item's flag, so no selection carries over into a new list.
 */
package com.edu.android.daliketang.course.adapter;

import androidx.annotation.Nullable;

import com.edu.android.common.manager.adapter.BaseMultiAdapter;
import com.edu.android.common.manager.adapter.BaseViewHolder;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.course.callback.CourseTabListener;
import com.edu.android.daliketang.course.entity.CardItemEntity;
import com.edu.android.daliketang.course.widget.TransferCourseItem;
import com.edu.android.daliketang.course.widget.TransferCourseItemProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferCourseAdapter extends BaseMultiAdapter<CardItemEntity, BaseViewHolder>
        implements CourseTabListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * -1 means no position. selectedPosition is the most recently tapped row and previousPosition
     * the row tapped before it; applySelection consumes both.
     */
    public int selectedPosition = -1;
    public int previousPosition = -1;
    private OnCourseActionListener listener;
    public String bankeId = null;


    public void setListener(OnCourseActionListener listener) {
        this.listener = listener;
    }

    public TransferCourseAdapter(@Nullable List<CardItemEntity> data,
                                 @Nullable String bankeId) {
        super(data);
        this.bankeId = bankeId;
        registerItemView(2, new TransferCourseItem(this));
        registerItemView(3, new TransferCourseItemProvider(this));
    }

    @Override
    public void setData(@Nullable List<CardItemEntity> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 4096).isSupported) {
            return;
        }
        selectedPosition = -1;
        previousPosition = -1;
        if (data != null) {
            for (CardItemEntity cardItem : data) {
                cardItem.selected = false;
            }
        }
        super.setData(data);
    }

    @Override
    public void onTabSelect(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4097).isSupported) {
            return;
        }
        // A second tap on the same row resets both positions to -1, flips that item's flag
        // directly and redraws it at once. For example, with selectedPosition 2, tapping 2 toggles
        // item 2 and leaves both fields at -1.
        if (selectedPosition == position) {
            selectedPosition = -1;
            previousPosition = -1;
            getItem(position).selected = !getItem(position).selected;
            if (listener != null) {
                listener.onCardClick(getItem(position));
            }
            notifyItemChanged(position);
        } else {
            // A tap on a different row only shifts the positions and leaves every flag unchanged
            // until applySelection runs. For example, with selected 2, tapping 5 gives previous 2
            // and selected 5.
            previousPosition = selectedPosition;
            selectedPosition = position;
            if (listener != null) {
                listener.onCardClick(getItem(position));
            }
        }
    }

    @Override
    public void onTabUnselect(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4098).isSupported) {
            return;
        }
        if (listener != null) {
            // The unselect callback is forwarded as an ability-test click; it changes no position
            // or flag.
            listener.onAbilityTestClick(getItem(position));
        }
    }

    public void applySelection(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4099).isSupported) {
            return;
        }
        // When visible is false nothing happens and the positions are kept, so a later call with
        // true still applies them.
        if (visible) {
            // Both positions are checked against getItemCount before use, so an index past the end
            // of the current list is skipped.
            if (selectedPosition != -1 && selectedPosition < getItemCount()) {
                getItem(selectedPosition).selected = !getItem(selectedPosition).selected;
                // The event is sent only when the toggle turns the card on, and it carries this
                // adapter's banke id and the target card's banke id.
                if (getItem(selectedPosition).selected) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("banke_id", bankeId);
                    params.put("target_banke_id", getItem(selectedPosition).card.getBankeId());
                    TeaEventSender.sendEvent("change_banke_choose",
                            params);
                }
                notifyItemChanged(selectedPosition);
            }

            // The earlier row is cleared rather than toggled. Moving from row 2 to row 5 leaves
            // row 2 off whatever its state was.
            if (previousPosition != -1 && previousPosition < getItemCount()) {
                getItem(previousPosition).selected = false;
                notifyItemChanged(previousPosition);
            }
        }
    }

    public interface OnCourseActionListener {
        void onCardClick(CardItemEntity item);

        void onAbilityTestClick(CardItemEntity item);
    }
}
