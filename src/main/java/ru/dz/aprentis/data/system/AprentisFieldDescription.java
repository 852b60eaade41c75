/*
 * Pairs a field name with its AprentisFieldType; AprentisCategoryDescription.getField finds it by
 * name and AprentisRecordBuilder compares its type with a value's type.
 */
package ru.dz.aprentis.data.system;

import ru.dz.aprentis.data.AprentisFieldName;

/**
 * Name and type of one field of a category.
 */
public class AprentisFieldDescription {

    private final AprentisFieldName fieldName;
    private final AprentisFieldType type;

    public AprentisFieldDescription(AprentisFieldName fieldName, AprentisFieldType type) {
        this.fieldName = fieldName;
        this.type = type;
    }

    public AprentisFieldName getFieldName() {
        return fieldName;
    }

    public AprentisFieldType getType() {
        return type;
    }
}
