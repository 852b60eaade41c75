package ru.dz.aprentis.data;

/**
 * One field of a record: name and value.
 */
public class AprentisField {

    private final AprentisFieldName name;
    private final AprentisFieldValue value;

    public AprentisField(AprentisFieldName name, AprentisFieldValue value) {
        this.name = name;
        this.value = value;
    }

    public AprentisFieldName getName() {
        return name;
    }

    public AprentisFieldValue getValue() {
        return value;
    }

    public String getStringValue() {
        return value.getStringValue();
    }

    /** Text shown in a table cell. */
    @Override
    public String toString() {
        return getStringValue();
    }
}
