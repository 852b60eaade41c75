package ru.dz.map_tracker.api.pojo;

/**
 * Radar id and target id at that radar. ID of table entry.
 *
 */
public class TargetId implements Comparable<TargetId>
{
    private final RadarId source;
    private final String id;

    /**
     * Attach id to some radar.
     * @param source - radar that sees the target
     * @param id - target id at that radar
     */
    public TargetId(RadarId source, String id )
    {
        this.source = source;
        this.id = id;
    }

    /**
     * Stores the id as decimal text, so (r, 5) equals (r, "5").
     */
    public TargetId( RadarId source, int id )
    {
        this.source = source;
        this.id = ""+id;
    }

    @Override
    public boolean equals( Object obj )
    {
        if( obj instanceof TargetId )
        {
            TargetId ti = (TargetId) obj;
            // Two ids are equal only when both the radar and the id string match. hashCode sums
            // the same two fields, which keeps it consistent with equals.
            if( ti.source.equals( source ) && ti.id.equals( id ) ) return true;
        }
        else
            return super.equals( obj );

        return false;
    }

    @Override
    public int hashCode()
    {
        return source.hashCode() + id.hashCode();
    }

    @Override
    public int compareTo( TargetId o )
    {
        // Sorts by radar first, then by string order of the id, so "10" sorts before "9".
        int c = source.compareTo( o.source );
        if( c == 0 )
            c = id.compareTo( o.id );
        return c;
    }

    public RadarId getSource()
    {
        return source;
    }

    public String getId()
    {
        return id;
    }

    @Override
    public String toString()
    {
        return source + ":" + id;
    }
}
