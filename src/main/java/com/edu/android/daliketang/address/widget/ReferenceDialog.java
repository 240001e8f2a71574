/*
 * Shows a list of Reference names in a bottom dialog with a close button. The list is passed at
 * construction and read directly by an inner ListView adapter. Views are built in onCreate. show()
 * then runs an entrance animation on the root layout found there.
 */
package com.edu.android.daliketang.address.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.common.dialog.BaseDialog;
import com.edu.android.course.api.model.Reference;
import com.edu.android.daliketang.pay.R;
import com.edu.android.widget.DialogAnimationsKt;

import java.util.List;

public class ReferenceDialog extends BaseDialog {
    private List<Reference> references;
    /**
     * Assigned in initViews. Dialog.show() runs onCreate on the first show, so the field is set
     * before show() animates it.
     */
    private View rootLayout;

    public ReferenceDialog(@NonNull Context context, List<Reference> references) {
        super(context, R.style.pay_bottom_dialog);
        this.references = references;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.pay_layout_references);

        rootLayout = findViewById(R.id.root_layout);

        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(new ReferenceAdapter());

        findViewById(R.id.dialog_close).setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The animation runs after super.show(), so rootLayout has already been looked up.
        DialogAnimationsKt.animateDialog(rootLayout, this);
    }

    private class ReferenceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of throwing.
            return references != null ? references.size() : 0;
        }

        public String getReferenceName(int i) {
            return references.get(i).getName();
        }

        @Override
        public Object getItem(int i) {
            return getReferenceName(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is the hash of the name, so two references both named the same get the same
            // id.
            return getReferenceName(i).hashCode();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ReferenceViewHolder holder;
            // A new row is inflated and its TextView is cached in the tag. A recycled row reads
            // the holder back and skips findViewById.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pay_reference_item, viewGroup, false);
                holder = new ReferenceViewHolder();
                holder.referenceText = (TextView) view.findViewById(R.id.tvReference);
                view.setTag(holder);
            } else {
                holder = (ReferenceViewHolder) view.getTag();
            }

            String referenceName = getReferenceName(i);
            holder.referenceText.setText(referenceName);

            return view;
        }

        class ReferenceViewHolder {
            TextView referenceText;
        }
    }
}
