// Stand-in for the HTTP header of the client fork com.bytedance.retrofit2 (not served): one name and one value.
package com.bytedance.retrofit2.b;

public final class b {
    private final String name;
    private final String value;

    public b(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** the header's name */
    public String a() {
        return name;
    }

    /** the header's value */
    public String b() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof b)) {
            return false;
        }
        b that = (b) other;
        return java.util.Objects.equals(name, that.name) && java.util.Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, value);
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
