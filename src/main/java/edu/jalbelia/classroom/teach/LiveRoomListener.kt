/*
 * Ties the Cocos preload state to the room lifecycle. When a module result arrives, it sets the
 * business flag, resets the config and releases the preloader. On room exit, it resets the preload
 * manager and clears the flag. Both hooks return an already completed Completable.
 */
package edu.jalbelia.classroom.teach

import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.cocos.preload.BusinessConfig
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloadManager
import edu.jalbelia.classroom.room.RoomListener2
import edu.jalbelia.classroom.room.module.RoomModuleResult
import io.reactivex.Completable

class LiveRoomListener : RoomListener2 {
    override fun register() {
        super.register()
    }

    override fun unregister() {
        super.unregister()
    }

    override fun onModuleResult(result: RoomModuleResult): Completable {
        BusinessConfig.instance.setFlag(true)
        BusinessConfig.instance.reset()
        CocosPreloadManager.instance.getPreloader().release()
        return Completable.complete()
    }

    override fun onRoomExit(): Completable {
        CocosPreloadManager.instance.reset()
        BusinessConfig.instance.setFlag(false)
        return Completable.complete()
    }
}
