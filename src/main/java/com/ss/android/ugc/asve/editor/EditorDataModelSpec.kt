/*
 * Plain holder for a type name, defaulting to "VEEditorDataModel".
 */
package com.ss.android.ugc.asve.editor

class EditorDataModelSpec(val type: String = "VEEditorDataModel")
