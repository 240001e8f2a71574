/*
 * An empty ViewModel that holds no state and adds no behaviour.
 */
package com.edu.android.daliketang.mine.viewmdoel;

import androidx.lifecycle.ViewModel;

public class ServiceCenterViewModel extends ViewModel {

}
