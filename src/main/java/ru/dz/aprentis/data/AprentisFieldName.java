package ru.dz.aprentis.data;

/**
 * <p>
 *     Aprentis field name can have various syntaxes.
 * Entity containing field name for use in code.
 * Internal and extenal representation of field name can match,
 * or not.
 * </p>
 * <p>
 *     Field names are expected in the form 'custom_*'.
 *     Field names not matching this form are changed internally, thus
 *     creating so-called 'raw name <--> name' pairs.
 * </p>
 */
public class AprentisFieldName {

    private static final String CUSTOM_PREFIX = "custom_";
    private static final String CUSTOM_DOT_PREFIX = "custom.";

    /**
     * Raw field name, as it can be returned by API or
     * seen in some request.
     */
    private String rawName;

    /**
     * lowercase rawName, used for matching fields
     */
    private final String rawNameLc;


    /**
     * Field name, without the 'custom_' prefix.
     */
    private String name;

    /**
     * Simple constructor. Initializes and generates predictable name
     * and internal name
     * @param inName - name to init from
     */
    public AprentisFieldName(String inName) {

        // A null name is handled as empty, which gives raw name "custom_" and name "".
        rawName = inName == null ? "" : inName;

        // Both prefixes are 7 characters, so "custom.foo" becomes raw name "custom_foo", the same
        // as "custom_foo".
        if( rawName.startsWith(CUSTOM_DOT_PREFIX) )
            rawName = CUSTOM_PREFIX + rawName.substring(CUSTOM_DOT_PREFIX.length());

        name = rawName;

        // Names starting with "___" keep raw name and name equal. Other names without a prefix get
        // one, so "foo" gives raw name "custom_foo" and name "foo".
        if(name.startsWith("___")) {
            // Special case: standard fields, like ___standard__ID, are kept as is
        } else
        if(name.startsWith(CUSTOM_PREFIX) || name.startsWith(CUSTOM_DOT_PREFIX)) {
            name = name.substring(CUSTOM_PREFIX.length());
        } else
            rawName = CUSTOM_PREFIX + name;

        // Matching ignores case and treats spaces as underscores, so "Custom_My Field" equals
        // "custom_my_field". toLowerCase uses the default locale.
        rawNameLc = rawName.toLowerCase().replace(' ', '_');

    }


    /**
     * Name, for external use. Looks without 'custom_' prefix.
     * @return ...
     */
    public String getName() {
        return name;
    }


    /**
     * Raw name, for internal use. If class was constructed
     * by non-prefixed name, prefix is added.
     * If constructed by prefixed name, no changes are made.
     * @return ...
     */
    public String getRawName() {
        return rawName;
    }

    /**
     * Only exact AprentisFieldName instances compare by rawNameLc; anything else compares by
     * identity.
     */
    public boolean equals(Object obj) {
        if(obj != null && obj.getClass() == AprentisFieldName.class) {
            AprentisFieldName af = (AprentisFieldName) obj;
            return rawNameLc.equals(af.rawNameLc);
        } else
            return super.equals(obj);
    }

    public int hashCode() {
        return rawNameLc.hashCode();
    }

    public String toString() {
        return name;
    }

}
