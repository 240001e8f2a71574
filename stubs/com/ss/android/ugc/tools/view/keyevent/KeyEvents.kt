// Stand-ins for the tools SDK's key event pieces (com.ss.android.ugc.tools.view.keyevent), outside code that can't be
// had: a listener a shown panel registers so that key events (back) reach it while it is shown (KeyEventListener;
// its one implementation takes none), and the registry a host keeps them in (ListenableRegistry).
package com.ss.android.ugc.tools.view.keyevent

interface KeyEventListener

interface ListenableRegistry {
    fun register(listener: KeyEventListener)

    fun unregister(listener: KeyEventListener)
}
