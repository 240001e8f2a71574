/*
 * Marker interface for the user module repository; it declares no members.
 */
package com.edu.classroom.user.repo

interface UserRepository
