/*
 * Immutable report of one target: id, position, motion, type, size, an old/new marker and a
 * timestamp. It can be built from a radar record, a database row, another update or a
 * TargetUpdateBuilder. store and the ResultSet constructor share one 11-column table layout, and
 * load turns a TargetFilter into a SELECT and maps each row back through that constructor. Only
 * the list view's selection and current flags change after construction.
 */
package ru.dz.map_tracker.api.pojo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.map.ListableItem;
import ru.dz.map_tracker.radar.CkbProtocolDataRecord;
import ru.dz.map_tracker.radar.TargetTypes;

public class TargetUpdate implements ListableItem, TargetTypes {
	private final TargetId id;
	
	private final double lat, lon;
	private final float speed, height;
	private final double direction, size;
	private final int type;
	private final int oldNew;
	
	private final Instant time;

	public TargetUpdate( CkbProtocolDataRecord dataRecord, RadarId rid ) 
	{
		id = new TargetId( rid, "" + dataRecord.getId());

		lat = dataRecord.getLat();
		lon = dataRecord.getLon();

		height = dataRecord.getHeight();
		speed = dataRecord.getSpeed();
		direction = dataRecord.getDirection();

		type = dataRecord.getType();
		size = dataRecord.getSize();
		oldNew = 0;

		// The record time is seconds held as a double, and it is truncated to milliseconds; for
		// example, 12.3456 s becomes 12345 ms.
		time = Instant.ofEpochMilli( (long) (dataRecord.getTime() *1000.0) );
	}

    /**
     * Reads columns by position, matching store's indices: 1 target id, 2-5 latitude, longitude,
     * height, speed, 6 direction, 7 type, 8 size, 9 old/new marker, 10 event time, 11 radar id.
     * Latitude and longitude come back with float precision only.
     */
    public TargetUpdate(ResultSet rs) throws SQLException
    {
        String tid = rs.getString(1);
        String src = rs.getString(11);
        id = new TargetId( new RadarId(src),tid);
        lat = rs.getFloat(2);
        lon = rs.getFloat(3);
        height = rs.getFloat(4);
        speed = rs.getFloat(5);

        direction = rs.getInt(6);
        type = rs.getInt(7);
        size = rs.getFloat(8);
        oldNew = rs.getInt(9);

        time = rs.getTimestamp(10).toInstant();
    }

    /**
     * The selection and current flags are not copied, so the copy starts unselected and not
     * current.
     */
    public TargetUpdate(TargetUpdate src )
    {
        id = src.id;
        lat = src.lat;
        lon = src.lon;

        height = src.height;
        speed = src.speed;
        direction = src.direction;

        type = src.type;
        size = src.size;
        oldNew = src.oldNew;

        time = src.time;
    }

    /**
     * Reads the builder's package-private fields. No builder method sets oldNew, so it stays 0
     * unless package code assigns it.
     */
    public TargetUpdate(TargetUpdateBuilder src )
    {
        id = src.id;
        lat = src.lat;
        lon = src.lon;

        height = src.height;
        speed = src.speed;
        direction = src.direction;

        type = src.type;
        size = src.size;
        oldNew = src.oldNew;

        time = src.time;
    }

    /**
     * Returns id in form "node:detector_id" 
     * @return id in form "node:detector_id"
     */
    @Deprecated
    public TargetId getTargetId()
    {
    	return id;
    }

    /**
     * Returns id in form "node:detector_id"
     * @return id in form "node:detector_id"
     */
    public TargetId getId()
    {
        return id;
    }

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

    public GeoPosition getPosition() {
        return new GeoPosition(lat,lon);
    }

    public float getHeight() {
		return height;
	}

	public float getSpeed() {
		return speed;
	}

	public double getDirection() {
		return direction;
	}

	public int getType() {
		return type;
	}

	public double getSize() {
		return size;
	}

	/**
	 * oldNew 1 marks a new target and 2 marks its last report; 0 is neither.
	 */
	public boolean isNew() {
		if(oldNew == 1)
			return true;
		return false;
	}

	public boolean isLast() {
		if(oldNew == 2)
			return true;
		return false;
	}

	public Instant getTime()
	{
		return time;
	}


	@Override
	public String toString()
	{
		return String.format("id %s @%.4f,%.4f %s %s",id, lat, lon, getTypeName(), timeToString() );	
	}

	/**
	 * One formatter is shared by all instances and prints only hours, minutes and seconds in the
	 * JVM default zone.
	 */
	private static final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

    public String timeToString() {
        if( time == null) return "?t";
        Date date = Date.from( time );
        return formatter.format(date);
    }

    /**
     * The columns follow getListHeader, and the id is right-aligned in 14 characters so the rows
     * line up.
     */
    public String toStringForList()
    {
        return String.format("%s %14s %.4f:%.4f %5.1f %s",
        										timeToString(), id, lat, lon, height, getTypeName() );
    }

    public static String getListHeader()
	{
		return "Время   Радар:Ид       " +
			   "Координаты     Высота Тип";

	}


	/**
	 * The indices are set out of order but fill all 11 positions the ResultSet constructor reads.
	 * Direction is truncated to int, and latitude, longitude and size are narrowed to float.
	 */
	public void store(Connection connection) throws SQLException
	{
		 try( PreparedStatement  st = connection.prepareStatement( "INSERT INTO TargetUpdate VALUES( "
				 	+ "?, ?, ?, ?, ?, "
				 	+ "?, ?, ?, ?, ?, "
				 	+ "? );" ) )
		 {
			 st.setString( 1, id.getId() );
			 st.setString( 11, id.getSource().toString() );

			 st.setInt( 6, (int) direction );
			 st.setInt( 7, type );
			 st.setInt( 9, oldNew );

			 st.setFloat( 2, (float) lat );
			 st.setFloat( 3, (float) lon );

			 st.setFloat( 4, height );
			 st.setFloat( 5, speed );
			 st.setFloat( 8, (float) size );

			 st.setTimestamp( 10, Timestamp.from( time ) );

			 st.executeUpdate();
		 }
	 }
	 
	 /**
	  * Each distinct day that has events comes back as a LocalDateTime at the start of that day.
	  */
	 public static List<LocalDateTime> loadUniqueDates( Connection connection ) throws SQLException
	 {

		 try( PreparedStatement  st = connection.prepareStatement( "SELECT DISTINCT cast(eventtime as DATE) FROM targetupdate ;" ) )
		 {
	         List<LocalDateTime> out = new ArrayList<>();

	         try( ResultSet rs = st.executeQuery() )
	         {
		         while(rs.next())
		         {
		        	 out.add( rs.getTimestamp( 1 ).toLocalDateTime() );
		         }
	         }
	         return out;
		 }
	 }
	 
	 /**
	  * Latitude and longitude are always bound, without checking the filter's flags. Height and
	  * time clauses are appended only when the filter reports those limits. pos walks the
	  * placeholders in the same order the clauses were appended, which keeps the indices aligned.
	  */
	 public static List<TargetUpdate> load( Connection connection, TargetFilter filter ) throws SQLException
	 {
		 boolean hlimit = filter.haveHeightLimit();
		 boolean tlimit = filter.haveTimeLimit();

		 StringBuilder query = new StringBuilder();
		 query.append( "SELECT * FROM TargetUpdate WHERE "
				 + " lattitude >= ? AND lattitude <= ?"
				 + " AND longitude >= ? AND longitude <= ?"
				 + ( ( hlimit ) ? " AND height >= ? AND height <= ?" : "" )
				 + ( ( tlimit ) ? " AND eventTime >= ? AND eventTime <= ?" : "" )
				 + ";" );

		 try( PreparedStatement  st = connection.prepareStatement( query.toString() ) )
		 {
			 int pos = 1;
			 st.setFloat( pos++, (float) filter.getLatFrom() );
			 st.setFloat( pos++, (float) filter.getLatTo() );
			 st.setFloat( pos++, (float) filter.getLonFrom() );
			 st.setFloat( pos++, (float) filter.getLonTo() );

			 if( hlimit )
			 {
				 st.setFloat( pos++, (float) filter.getHeightFrom() );
				 st.setFloat( pos++, (float) filter.getHeightTo() );
			 }
			 if( tlimit )
			 {
				// Timestamp.valueOf reads the zone-less bounds as JVM local time, which matches
				// how TargetFilter.test converts update times.
				st.setTimestamp( pos++, Timestamp.valueOf( filter.getTimeFrom() ) );
				st.setTimestamp( pos++, Timestamp.valueOf( filter.getTimeTo() ) );
			 }

	         List<TargetUpdate> out = new ArrayList<>();

	         try( ResultSet rs = st.executeQuery() )
	         {
		         while(rs.next())
		         {
		        	 out.add( new TargetUpdate( rs ) );
		         }
	         }
	         return out;
		 }
	 }

    @Deprecated
    public boolean isDuplicate( TargetUpdate other )
    {
        if( Math.abs( other.lon - lon) > ANGLE_GAP ) return false;
        if( Math.abs( other.lat - lat) > ANGLE_GAP ) return false;

        if( Math.abs( other.direction - direction) > 2 ) return false;

        if( Math.abs( other.height - height) > 2 ) return false;
        if( Math.abs( other.speed - speed) > 10 ) return false;

        return true;
    }

    static final double ANGLE_GAP = 0.01;

    /**
     * Needs equal ids, then returns true only if the other update's time is equal to or earlier
     * than this one's.
     */
    public boolean isExactDuplicate( TargetUpdate other )
	{
		if( !id.equals( other.id) ) return false;

        if( !other.time.equals( time) && !other.time.isBefore( time) ) return false;

		return true;
	}

    /**
     * Gives a score from 0 to 1 after taking each tolerance off the difference: 0.01 degree for
     * latitude and longitude, 2 for direction and 20 for height. The direction and height excess
     * is then divided by 20. Example: lon off by 0.015, direction off by 12 and height off by 10
     * give 0.005 + 0.5 + 0 = 0.505, so the score is 0.495. A total over 1 gives 0.
     */
    public double isSimilar( TargetUpdate other )
    {
        double diff = 0;

        diff += Math.max( 0, Math.abs( other.lon - lon) - ANGLE_GAP );
        diff += Math.max( 0, Math.abs( other.lat - lat) - ANGLE_GAP );

        diff += Math.max( 0, Math.abs( other.direction - direction) - 2 )/20; // Smaller weight
        diff += Math.max( 0, Math.abs( other.height - height) - 20 )/20;

        return (diff > 1 ) ? 0 : (1-diff);
    }

    private boolean current = false;
	private boolean selected = false;

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void toggleSelected() {
		selected = !selected;
	}

	@Override
	public void setCurrent( boolean b ) {
		current = b;
	}

	@Override
	public boolean isCurrent() {
		return current;
	}

	public String getTypeName() {
		return CkbProtocolDataRecord.targetTypeName(type);
	}

}
