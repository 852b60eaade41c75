/*
 * Boolean field value of type eBoolean, shown as "true" or "false" through Boolean.toString.
 */
package ru.dz.aprentis.data.type;

import ru.dz.aprentis.data.AprentisFieldValue;
import ru.dz.aprentis.data.system.AprentisFieldType;

public class AprentisBool implements AprentisFieldValue {

    private final boolean value;

    public AprentisBool(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public String getStringValue() {
        return Boolean.toString(value);
    }

    @Override
    public boolean realValue() {
        // Both true and false count as real values, unlike an empty AprentisString.
        return true;
    }

    @Override
    public AprentisFieldType getAprentisType() {
        return AprentisFieldType.eBoolean;
    }

    @Override
    public String toString() {
        return getStringValue();
    }
}
