package ru.dz.aprentis.data;

import java.io.IOException;
import java.security.spec.InvalidParameterSpecException;
import java.util.HashMap;
import java.util.Map;

import ru.dz.aprentis.Engine;
import ru.dz.aprentis.data.ref.AprentisRecordReference;
import ru.dz.aprentis.data.system.AprentisCategoryDescription;
import ru.dz.aprentis.data.system.AprentisFieldDescription;

/**
 * Collects field values of one category and writes them to a record. Fields not added keep
 * their values.
 */
public class AprentisRecordBuilder {

    private final AprentisCategoryDescription desc;
    private final Map<AprentisFieldName, AprentisFieldValue> values = new HashMap<>();

    public AprentisRecordBuilder(AprentisCategoryDescription desc) {
        this.desc = desc;
    }

    /**
     * @throws InvalidParameterSpecException when the category has no such field or the value is
     *         of another type
     */
    public void addField(String name, AprentisFieldValue value) throws InvalidParameterSpecException {
        AprentisFieldName fn = new AprentisFieldName(name);
        AprentisFieldDescription fd = desc.getField(fn);
        if( fd == null )
            throw new InvalidParameterSpecException("No field " + name + " in " + desc.getVisibleName());
        if( fd.getType() != value.getAprentisType() )
            throw new InvalidParameterSpecException("Field " + name + " is " + fd.getType() + ", not " + value.getAprentisType());
        values.put(fn, value);
    }

    public void updateObject(AprentisRecordReference ref) throws InvalidParameterSpecException, IOException {
        if( desc != ref.getCategoryReference().getCategoryDescription() )
            throw new InvalidParameterSpecException("Record " + ref + " is not of " + desc.getVisibleName());
        Engine.get().updateRecord(ref.getStringValue(), values);
    }
}
