/*
 * Numeric field value of type eDouble, shown through Double.toString, so 8 becomes "8.0" and 12.5
 * stays "12.5".
 */
package ru.dz.aprentis.data.type;

import ru.dz.aprentis.data.AprentisFieldValue;
import ru.dz.aprentis.data.system.AprentisFieldType;

public class AprentisNumeric implements AprentisFieldValue {

    private final double value;

    public AprentisNumeric(double value) {
        this.value = value;
    }

    @Override
    public String getStringValue() {
        return Double.toString(value);
    }

    @Override
    public boolean realValue() {
        // Every double, NaN and zero included, counts as a real value.
        return true;
    }

    @Override
    public AprentisFieldType getAprentisType() {
        return AprentisFieldType.eDouble;
    }

    @Override
    public String toString() {
        return getStringValue();
    }
}
