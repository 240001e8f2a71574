/*
 * Classroom contract: set up with the Application, add or remove lifecycle observers, stream a
 * lesson's last play position, and preload playback by URL.
 */
package com.edu.android.daliketang.classroom.api;

import android.app.Application;

import io.reactivex.Flowable;

public interface ClassRoomProvider {

    void init(Application application);

    void addClassRoomLifeCycle(ClassRoomLifeCycle classRoomLifeCycle);

    Flowable<Integer> getLastPlayPosition(String courseId, String lessonId);

    void removeClassRoomLifeCycle(ClassRoomLifeCycle classRoomLifeCycle);

    void preloadPlayback(String videoUrl);

}
