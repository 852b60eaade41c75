package ru.dz.aprentis.data.ref;

import java.io.IOException;

import ru.dz.aprentis.Engine;
import ru.dz.aprentis.data.system.AprentisCategoryDescription;

/**
 * Reference to a category (record type).
 */
public class AprentisCategoryReference extends AbstractAprentisReference {

    public AprentisCategoryReference(String value) {
        super(value);
    }

    /**
     * @throws IOException when the server has no such category
     */
    public AprentisCategoryDescription getCategoryDescription() throws IOException {
        return Engine.get().getCategory(getStringValue());
    }
}
