/*
 * A transition that holds child transitions and also accepts listeners for its own lifecycle.
 */
package com.ss.android.ugc.aweme.transition;

import androidx.annotation.NonNull;

public interface ITransitionGroup extends ITransition {

    void add(ITransition transition);

    void remove(ITransition transition);

    void addListener(@NonNull ITransitionListener listener);
}
