// Stand-in for the Helium engine's script context (com.lanrotec.jsbinding.JsContext): the handle of a game's JS
// context inside the engine, which can't run here.
package com.lanrotec.jsbinding;

public class JsContext {
}
