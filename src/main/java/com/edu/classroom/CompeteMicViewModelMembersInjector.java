/*
 * Sets the micOperator field of a CompeteMicViewModel; CompeteMicViewModelFactory.get calls it
 * right after construction.
 */
package com.edu.classroom;

import dagger.internal.InjectedFieldSignature;

public final class CompeteMicViewModelMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.CompeteMicViewModel.micOperator")
    public static void injectState(CompeteMicViewModel instance, EquipController state) {
        instance.micOperator = state;
    }
}
