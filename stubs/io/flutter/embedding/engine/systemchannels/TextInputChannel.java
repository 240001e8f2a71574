// Stand-in for the Flutter engine's text input channel (a host program, not served).
package io.flutter.embedding.engine.systemchannels;

public class TextInputChannel {
    private Object textInputMethodHandler;

    public void setTextInputMethodHandler(Object textInputMethodHandler) {
        this.textInputMethodHandler = textInputMethodHandler;
    }
}
