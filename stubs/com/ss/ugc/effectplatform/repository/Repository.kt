// Stand-in for the effect platform's repository (com.ss.ugc.effectplatform.repository), outside code that can't be
// had: the one repository object every config names; no member of it is called.
package com.ss.ugc.effectplatform.repository

object Repository
