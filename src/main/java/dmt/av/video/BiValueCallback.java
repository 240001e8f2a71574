/*
 * Callback handed a value's previous and new state together.
 */
package dmt.av.video;

public interface BiValueCallback<T> {
    public void accept(T oldValue, T newValue);
}
