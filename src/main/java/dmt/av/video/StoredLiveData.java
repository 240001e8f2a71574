package dmt.av.video;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

/**
 * Delivers pairs of previous and current values to BiValueCallback observers. The previous value
 * is null until the first setValue completes.
 */
public class StoredLiveData<T> extends MutableLiveData<T> {
    private T value;

    // Called during dispatch, before the stored value is replaced, so it still holds the previous one.
    private void dispatchValue(BiValueCallback<T> observer, T t) {
        observer.accept(this.value, t);
    }

    /**
     * An observer added after a value was set gets that same value as both old and new on its
     * first call.
     */
    public void observeValues(LifecycleOwner lifecycleOwner, BiValueCallback<T> biValueCallback) {
        super.observe(lifecycleOwner, t -> dispatchValue(biValueCallback, t));
    }

    @Override
    public void setValue(T t) {
        super.setValue(t);
        this.value = t;
    }
}
