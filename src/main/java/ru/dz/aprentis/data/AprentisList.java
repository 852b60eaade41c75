/*
 * Loads every record of one category for a view and keeps them as a fixed snapshot. The
 * constructor reads the category's plural name, gets the record references from Engine and builds
 * one AprentisRecord per reference. Each of those records reads its own values from the server, so
 * later server changes are not seen.
 */
package ru.dz.aprentis.data;

import java.io.IOException;
import java.util.List;

import ru.dz.aprentis.Engine;
import ru.dz.aprentis.data.ref.AprentisCategoryReference;
import ru.dz.aprentis.data.ref.AprentisRecordReference;

/**
 * Records of one category, as the server lists them for a view (null: the default view).
 */
public class AprentisList {

    private final AprentisCategoryReference reference;
    private final String visibleNamePlural;
    private final AprentisRecord[] records;

    public AprentisList(AprentisCategoryReference reference) throws IOException {
        this(reference, null);
    }

    public AprentisList(AprentisCategoryReference reference, String view) throws IOException {
        this.reference = reference;
        visibleNamePlural = reference.getCategoryDescription().getVisibleNamePlural();
        // The view string goes to Engine unchanged; the array below then takes its length and
        // order from the returned list.
        List<AprentisRecordReference> refs = Engine.get().listRecords(reference.getStringValue(), view);
        records = new AprentisRecord[refs.size()];
        for( int i = 0; i < records.length; i++ )
            records[i] = new AprentisRecord(refs.get(i));
    }

    public String getVisibleNamePlural() {
        return visibleNamePlural;
    }

    public AprentisCategoryReference getReference() {
        return reference;
    }

    public AprentisRecord[] getRecordsAsArray() {
        // Returns a copy of the array so callers cannot replace or reorder the list's entries, but
        // the AprentisRecord objects inside are the same ones.
        return records.clone();
    }
}
