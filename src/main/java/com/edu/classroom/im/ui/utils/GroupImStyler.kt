/*
 * A singleton styler that keeps all of ImSpanStyler's span-building logic but swaps every colour
 * resource for a group_im variant, so group chat rows get their own palette.
 */
package com.edu.classroom.im.ui.utils

import com.edu.android.daliketang.R

object GroupImStyler : ImSpanStyler() {

    override val roomTeacherColor: Int = R.color.group_im_item_room_teacher

    override val groupTeacherColor: Int = R.color.group_im_item_assistant_teacher

    /**
     * Teacher names reuse the resources of the matching teacher role labels, so label and name
     * share one colour.
     */
    override val roomTeacherNameColor: Int = R.color.group_im_item_room_teacher

    override val groupTeacherNameColor: Int = R.color.group_im_item_assistant_teacher

    override val selfNameColor: Int = R.color.group_im_item_myself_name

    override val otherNameColor: Int = R.color.group_im_item_other_student_name

    override val systemNameColor: Int = R.color.group_im_item_system

    override val contentColor: Int = R.color.group_im_item_normal

    override val systemContentColor: Int = R.color.group_im_item_system

}
