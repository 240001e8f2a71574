/*
 * LiveData that records every value passed to setValue and, on an observer's first delivery, hands
 * it the whole recorded history in order in place of the single value. Later deliveries pass
 * straight through.
 */
package dmt.av.video;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;

public class ReplayLiveData<T> extends MutableLiveData<T> {
    private final ArrayList<T> history;

    public ReplayLiveData() {
        this.history = new ArrayList<T>();
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {

        super.observe(owner, new Observer<T>() {
            // Each observe call wraps its observer with its own flag, so every observer gets one
            // replay.
            boolean replayed = false;
            @Override
            public void onChanged(@Nullable T t) {
                if (replayed || history.isEmpty()) {
                    observer.onChanged(t);
                } else {
                    // First delivery replays every value set so far.
                    for (int i = 0; i < history.size(); ++i) {
                        observer.onChanged(history.get(i));
                    }
                }
                replayed = true;
            }
        });
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
        // The value is recorded after super.setValue returns, so any active observer that call
        // notifies runs before this value is in history.
        history.add(value);
    }
}
