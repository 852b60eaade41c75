/*
 * Holds the fixed description of a category that records, lists and builders consult: display
 * names, the main field's name and the field descriptions.
 */
package ru.dz.aprentis.data.system;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.dz.aprentis.data.AprentisFieldName;

/**
 * Category (record type): visible names, main field and fields, in their declared order.
 */
public class AprentisCategoryDescription {

    private final String visibleName;
    private final String visibleNamePlural;
    private final AprentisFieldName mainFieldName;
    private final Set<AprentisFieldDescription> fields;

    public AprentisCategoryDescription(String visibleName, String visibleNamePlural,
                                       AprentisFieldName mainFieldName, AprentisFieldDescription... fields) {
        this.visibleName = visibleName;
        this.visibleNamePlural = visibleNamePlural;
        this.mainFieldName = mainFieldName;
        // The LinkedHashSet keeps the varargs order, which AprentisRecord.forEachField uses as
        // display order. AprentisFieldDescription does not override equals, so only the very same
        // instance passed twice is collapsed into one.
        this.fields = new LinkedHashSet<>(Arrays.asList(fields));
    }

    public Set<AprentisFieldDescription> getFieldList() {
        return fields;
    }

    public AprentisFieldName getMainFieldName() {
        return mainFieldName;
    }

    public String getVisibleName() {
        return visibleName;
    }

    public String getVisibleNamePlural() {
        return visibleNamePlural;
    }

    /**
     * @return the field's description, or null when the category has no such field
     */
    public AprentisFieldDescription getField(AprentisFieldName name) {
        // A linear search by name, so the first match in declared order wins when several
        // descriptions share a name.
        for( AprentisFieldDescription fd : fields )
            if( fd.getFieldName().equals(name) )
                return fd;
        return null;
    }
}
