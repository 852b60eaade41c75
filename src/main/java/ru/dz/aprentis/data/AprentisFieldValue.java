package ru.dz.aprentis.data;

import ru.dz.aprentis.data.system.AprentisFieldType;

/**
 * Abstract field value,
 * can be stored in Aprentis records.
 */
public interface AprentisFieldValue {

    /**
     * Redeclared only for the contract; every object already inherits toString.
     */
    public String toString();

    public String getStringValue();

    public boolean realValue();

    /**
     * returns corresponding data type. NOT NULL!
     * @return AprentisFieldType value
     */
    public AprentisFieldType getAprentisType();

}
