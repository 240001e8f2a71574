/*
 * Dagger members-injection setters that give PdfPreviewActivity its PdfPreviewViewModel factory
 * and its ViewItemAdapter by writing the fields directly. Either setter may run first.
 */
package com.edu.android.daliketang.mycourse;

import com.android.clivia.ViewItemAdapter;
import com.edu.android.common.depends.ViewModelFactory;
import com.edu.android.daliketang.mycourse.viewmodel.PdfPreviewViewModel;

import dagger.internal.InjectedFieldSignature;

public final class PdfPreviewActivityInjector {
    /**
     * The annotation's field path must match PdfPreviewActivity exactly, or the setter no longer
     * lines up with its field.
     */
    @InjectedFieldSignature("com.edu.android.daliketang.mycourse.PdfPreviewActivity.viewModelFactory")
    public static void injectViewModelFactory(PdfPreviewActivity instance, ViewModelFactory<PdfPreviewViewModel> factory) {
        instance.viewModelFactory = factory;
    }

    /**
     * Stores the adapter reference as given; no check is done for null.
     */
    @InjectedFieldSignature("com.edu.android.daliketang.mycourse.PdfPreviewActivity.adapter")
    public static void injectViewItemAdapter(PdfPreviewActivity instance, ViewItemAdapter factory) {
        instance.adapter = factory;
    }
}
