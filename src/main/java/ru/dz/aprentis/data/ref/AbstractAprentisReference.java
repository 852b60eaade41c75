package ru.dz.aprentis.data.ref;

/**
 * Reference to an entity of the records server, kept as its key string.
 */
public abstract class AbstractAprentisReference {

    private final String value;

    public AbstractAprentisReference(String value) {
        this.value = value;
    }

    public String getStringValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
