/*
 * Identifies a cached list by the category reference's string form together with an optional view
 * name. Equality and hashing both use the two parts, so it can serve as a hash map key.
 */
package ru.dz.aprentis.util;

import java.util.Objects;

import ru.dz.aprentis.data.ref.AprentisCategoryReference;

class ListKey 
{
    private final String reference;
    private final String viewName;
    
    
    public ListKey(AprentisCategoryReference reference, String viewName) 
    {
        super();
        // Stores the string form, so keys built from different reference objects with equal
        // strings compare equal.
        this.reference = reference.getStringValue();
        this.viewName = viewName;
    }
    
    public String getReference() {
        return reference;
    }
    
    public String getViewName() {
        return viewName;
    }

    @Override
    public boolean equals(Object obj) 
    {
        if( obj instanceof ListKey )
        {
            ListKey k = (ListKey) obj;
            // View name is null for the default view
            if( reference.equals(k.reference) && Objects.equals(viewName, k.viewName))
            {
                return true;
            }
            return false;
        }
        // For any object that is not a ListKey, this falls to identity comparison, which returns
        // false.
        return super.equals(obj);
    }
    
    @Override
    public int hashCode() {
        // A null view name hashes to 0 here, so a default-view key gets the reference's own hash.
        return reference.hashCode() ^ Objects.hashCode(viewName);
    }
    
}
