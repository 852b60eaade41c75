/*
 * Wraps a record key; the category is not stored but looked up from Engine each time
 * getCategoryReference is called.
 */
package ru.dz.aprentis.data.ref;

import ru.dz.aprentis.Engine;

/**
 * Reference to one record.
 */
public class AprentisRecordReference extends AbstractAprentisReference {

    public AprentisRecordReference(String value) {
        super(value);
    }

    public AprentisCategoryReference getCategoryReference() {
        return Engine.get().getCategoryOf(getStringValue());
    }
}
