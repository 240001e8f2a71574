/*
 * Marker interface with no members, returned by IOnerSDKProxy.createEngineListener.
 */
package com.edu.classroom.compat

interface OnerEngineListener
