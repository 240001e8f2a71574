/*
 * Empty marker interface shared by honor models such as ContinuousHonor.
 */
package com.edu.classroom.stimulate.common.model

interface Honor
