/*
 * Text field value of type eString, returned unchanged as its string value.
 */
package ru.dz.aprentis.data.type;

import ru.dz.aprentis.data.AprentisFieldValue;
import ru.dz.aprentis.data.system.AprentisFieldType;

public class AprentisString implements AprentisFieldValue {

    private final String value;

    public AprentisString(String value) {
        this.value = value;
    }

    @Override
    public String getStringValue() {
        return value;
    }

    /** An empty text is no real value. */
    @Override
    public boolean realValue() {
        // Null is checked before isEmpty so a value built from null reports false instead of
        // throwing; getStringValue and toString still return that null.
        return value != null && !value.isEmpty();
    }

    @Override
    public AprentisFieldType getAprentisType() {
        return AprentisFieldType.eString;
    }

    @Override
    public String toString() {
        return getStringValue();
    }
}
