/*
 * Holds a named, tagged list of shape actions together with an order value and a priority.
 * Sorting, equality and hashing all depend on order alone. Two groups with the same order
 * therefore compare and hash as equal even if their names or shapes differ. Priority and tag play
 * no part in any of these.
 */
package com.edu.classroom.doodle.model;

import com.edu.classroom.doodle.model.action.BaseAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class DoodleGroup implements Comparable {
    public static ChangeQuickRedirect redirect;
    private int order;
    private int priority;
    private String tag;
    private String name;
    /**
     * A LinkedList made in the constructor; getShapes returns this same list, so changes made
     * through it change the group.
     */
    private List<BaseAction> shapes;

    @Override
    public int compareTo(Object other) {
        // Casts without checking, so comparing with anything that is not a DoodleGroup throws
        // ClassCastException.
        return compareOrder((DoodleGroup) other);
    }

    public DoodleGroup() {
        // Groups built without a name get the placeholder name #DEFAULT.
        this("#DEFAULT");
    }

    public DoodleGroup(String name) {
        this.name = name;
        this.shapes = new LinkedList();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public List<BaseAction> getShapes() {
        return this.shapes;
    }

    public void addShape(BaseAction shape) {
        if (!PatchProxy.proxy(new Object[]{shape}, this, redirect, false, 29918).isSupported) {
            this.shapes.add(shape);
        }
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Uses explicit comparisons rather than subtraction, so extreme order values cannot overflow;
     * e.g. order 2 against 5 gives -1.
     */
    public int compareOrder(DoodleGroup group) {
        if (this.order == group.order) {
            return 0;
        }
        if (this.order < group.order) {
            return -1;
        }
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DoodleGroup)) {
            return false;
        }
        DoodleGroup g = (DoodleGroup) o;
        // Matches compareOrder, which returns 0 exactly when orders are equal, so equals stays
        // consistent with sorting.
        if (this.order == g.order) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returns order itself, so groups that are equal always hash alike.
        return this.order;
    }
}
