/*
 * Immutable key and value pair with value equality, where either part may be null.
 */
package com.ss.android;

/**
 * 不可变的名称与值
 */
public final class NameValue {
    private final String key;

    private final String value;

    public NameValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NameValue nameValue = (NameValue) o;
        // Null-aware comparison: two null keys count as equal, while a null and a non-null key do
        // not.
        if (key != null ? !key.equals(nameValue.key) : nameValue.key != null) return false;
        if (value != null ? !value.equals(nameValue.value) : nameValue.value != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Null parts hash as 0, so a pair of two nulls hashes to 0. Equal pairs always produce
        // equal hashes, which keeps hash-based collections consistent with equals.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Null parts print as empty text, so a pair of "a" and null prints as "a: ".
        return new StringBuilder().append(key == null ? "" : key).append(": ").append
                (value == null ? "" : value).toString();
    }
}
