package ru.dz.aprentis.data;

import java.io.IOException;
import java.util.Map;
import java.util.function.Consumer;

import ru.dz.aprentis.Engine;
import ru.dz.aprentis.data.ref.AprentisRecordReference;
import ru.dz.aprentis.data.system.AprentisFieldDescription;

/**
 * One record, read from the server when constructed. Later changes on the server are not seen.
 */
public class AprentisRecord extends AprentisEntity {

    private final Map<AprentisFieldName, AprentisFieldValue> values;
    private final AprentisRecordReference reference;

    public AprentisRecord(AprentisRecordReference reference) throws IOException {
        super(reference);
        this.reference = reference;
        values = Engine.get().getRecord(reference.getStringValue());
    }

    @Override
    public AprentisRecordReference getReference() {
        return reference;
    }

    /**
     * @return the field, or null when the record has no value for it
     */
    public AprentisField getField(AprentisFieldName name) {
        AprentisFieldValue v = values.get(name);
        return v == null ? null : new AprentisField(name, v);
    }

    /** Fields that have a value, in the category's field order. */
    public void forEachField(Consumer<AprentisField> c) {
        try {
            for( AprentisFieldDescription fd : reference.getCategoryReference().getCategoryDescription().getFieldList() ) {
                AprentisField f = getField(fd.getFieldName());
                if( f != null ) c.accept(f);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
