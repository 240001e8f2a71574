/*
 * Name/value pair, used as an HTTP header entry, with a fixed name and a changeable value.
 */
package com.tt.xs.option.net;

public class KeyValue {

    private final String name;
    private String value;

    public KeyValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeyValue keyValue = (KeyValue) o;

        // Both name and value must match, with null equal only to null, so two entries with the
        // same name but different values are unequal.
        if (name != null ? !name.equals(keyValue.name) : keyValue.name != null) return false;
        if (value != null ? !value.equals(keyValue.value) : keyValue.value != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the name and value hashes with the usual multiplier 31, counting null as 0,
        // consistent with equals; because value can change, the hash changes after setValue.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Renders as "name: value" with nulls printed as empty text, e.g. name Accept and value
        // null gives "Accept: ".
        builder.append(name != null ? name : "").append(": ").append(value != null ? value : "");
        return builder.toString();
    }
}
