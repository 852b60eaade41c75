package ru.dz.aprentis.data;

import ru.dz.aprentis.data.ref.AbstractAprentisReference;

/**
 * Having a type and key, can provide reference.
 */
public abstract class AprentisEntity {

    /**
     * Entity key, result of reference getStringValue
     */
    private String key = null;


    /**
     * Key stays null until a subclass calls setKey; getKey returns null until then.
     */
    public AprentisEntity() { this.key = null; }

    /**
     * Create entity with a ready key.
     * @param key - entity key
     */

    public AprentisEntity(String key) {
        this.key = key;
    }

    /**
     * Create entity with ready reference. Key will be set from reference.
     * @param reference - we hope one is in the right format!
     */

    public AprentisEntity(AbstractAprentisReference reference) {
        // The reference must not be null, or this throws NullPointerException.
        key = reference.getStringValue();
    }

    public String getKey() {
        return key;
    }

    protected void setKey(String key) {
        this.key = key;
    }

    /**
     * Abstract method, should be defined in child classes
     * @return reference to this entity depending on its type.
     */
    abstract public AbstractAprentisReference getReference();



}
