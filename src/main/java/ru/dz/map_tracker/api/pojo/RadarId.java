/*
 * Radar identifier that wraps one string and is compared, hashed and printed by that string alone.
 */
package ru.dz.map_tracker.api.pojo;

public class RadarId implements Comparable<RadarId> {
    private final String id;

    @Deprecated public RadarId() {
        id = "";
    }

    public RadarId(String prefix, int sac, int sic){
        // Builds prefix.sac.sic; for example, prefix "r" with sac 1 and sic 2 gives "r.1.2".
        id = String.format("%s.%d.%d", prefix,sac,sic);
    }

    public RadarId(final String src) {
        id = src;
    }

    @Override
    public boolean equals(Object obj) {
        if( obj instanceof RadarId){
            RadarId ri = (RadarId) obj;
            return ri.id.equals(id);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public int compareTo(RadarId o) {
        // Uses plain string order, not numeric order, so "r.10.1" sorts before "r.9.1".
        return id.compareTo(o.id);
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
