// Stand-in for the Helium engine's script context (com.lanrotec.jsbinding.JsContext): the handle of a game's JS
// context inside the engine. No script runs here: a scope hands its callback a scoped context whose global object
// keeps the values the app sets and records the scripts and calls it is given.
package com.lanrotec.jsbinding;

public class JsContext {
    public interface ScopeCallback {
        void run(JsScopedContext ctx);
    }

    private final JsScopedContext scoped = new JsScopedContext();

    /** Evaluates a script in the context (recorded, as no script runs). */
    public Object eval(String script, String name) {
        synchronized (scoped) {
            return scoped.eval(script, name);
        }
    }

    public void runInScope(ScopeCallback callback) {
        synchronized (scoped) {
            callback.run(scoped);
        }
    }
}
