/*
 * Picks and builds the classroom fragment for a given client type, classroom type and scene. It
 * uses nested when expressions keyed first on the client, then on the classroom type, then on the
 * scene. Only ClientTypeStudentNormal has any mapping. Every other client type, and every
 * classroom type or scene without a branch, ends in IllegalArgumentException. A PatchProxy check
 * runs before the lookup and can supply the fragment instead. The factory holds no state, so each
 * call builds a new fragment instance.
 */
package com.edu.classroom.teach

import com.edu.classroom.base.ClassroomType
import com.edu.classroom.core.Scene
import com.edu.classroom.teach.half.group.StudentHalfMiniGroupLiveFragment
import com.edu.classroom.teach.half.group.StudentHalfMiniGroupPlaybackFragment
import com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupLiveFragment
import com.edu.classroom.teach.trisplit.group.live.StudentTrisplitMiniGroupPlaybackFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.ClientType

class ClassroomFragmentFactory {
    /**
     * Each call returns a new fragment. For example, (Scene.Record, ClientTypeStudentNormal,
     * ClassroomType.TriSplit) yields StudentAIRecordFragment. Scene.Record with ClassroomType.Half
     * falls into that branch's else and throws, since only TriSplit has a Record branch.
     */
    fun createFragment(scene: Scene, clientType: ClientType, classroomType: ClassroomType): ClassroomFragment {
        // The arguments go to PatchProxy in parameter order. When it reports the call as
        // supported, its result is cast to ClassroomFragment and returned, and the mapping below
        // is skipped.
        val result = PatchProxy.proxy(arrayOf<Any>(scene, clientType, classroomType), this, changeQuickRedirect, false, 40162)
        if (result.isSupported) {
            return result.result as ClassroomFragment
        }
        // Supported pairs for the normal student client: Half, TriSplitGroup, HalfGroup and
        // Accompany each map Live and Playback, while TriSplit maps Live, Playback and Record.
        return when (clientType) {
            ClientType.ClientTypeStudentNormal -> {
                when (classroomType) {
                    ClassroomType.Half -> {
                        when (scene) {
                            Scene.Live -> {
                                StudentHalfLiveFragment()
                            }
                            Scene.Playback -> {
                                StudentHalfPlaybackFragment()
                            }
                            else -> throw IllegalArgumentException("there is no matchable ClassroomFragment")
                        }
                    }
                    ClassroomType.TriSplit -> {
                        when (scene) {
                            Scene.Live -> {
                                StudentLiveFragment()
                            }
                            Scene.Playback -> {
                                StudentPlaybackFragment()
                            }
                            Scene.Record -> {
                                StudentAIRecordFragment()
                            }
                            else -> throw IllegalArgumentException("there is no matchable ClassroomFragment")
                        }
                    }
                    ClassroomType.TriSplitGroup -> {
                        when (scene) {
                            Scene.Live -> {
                                StudentTrisplitMiniGroupLiveFragment()
                            }
                            Scene.Playback -> {
                                StudentTrisplitMiniGroupPlaybackFragment()
                            }
                            else -> throw IllegalArgumentException("there is no matchable ClassroomFragment")
                        }
                    }
                    ClassroomType.HalfGroup -> {
                        when (scene) {
                            Scene.Live -> {
                                StudentHalfMiniGroupLiveFragment()
                            }
                            Scene.Playback -> {
                                StudentHalfMiniGroupPlaybackFragment()
                            }
                            else -> throw IllegalArgumentException("there is no matchable ClassroomFragment")
                        }
                    }
                    ClassroomType.Accompany -> {
                        when (scene) {
                            Scene.Live -> {
                                StudentCompanionLiveFragment()
                            }
                            Scene.Playback -> {
                                StudentCompanionPlaybackFragment()
                            }
                            else -> throw IllegalArgumentException("there is no matchable ClassroomFragment")
                        }
                    }
                    else -> throw IllegalArgumentException("there is no matchable ClassroomFragment")
                }
            }
            else -> throw IllegalArgumentException("there is no matchable ClassroomFragment")
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
