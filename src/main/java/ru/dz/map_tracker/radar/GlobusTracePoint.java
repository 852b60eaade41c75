/*
 * Holds one radar trace point read from a DOM point element. The constructor walks the element's
 * children and, for each child that has a first child of its own, passes the child's name and that
 * first child's text to loadOne. loadOne parses the text as a double and stores it in the field of
 * the same name. Fields that never appear stay 0, and getInstantTime derives an Instant from time.
 */
package ru.dz.map_tracker.radar;

import java.time.Instant;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 *         A DOM node with target trace coordinates
 *         e.g. <code>
 *         <point>
 *			<distance>
 *				222.333
 *			</distance>
 *			<azimuth>
 *				45.12
 *			</azimuth>
 *			<speed>
 *				37.7
 *			</speed>
 *			<height>
 *				180
 *			</height>
 *			<magnitude>
 *				12345.67
 *			</magnitude>
 *			<time>
 *				12
 *			</time>
 *		</point>
 *		</code>
 *
 */
class GlobusTracePoint extends AbstractDomRecord {
	
	private double distance;
	private double azimuth;
	private double speed;
	private double height;
	private double magnitude;
	private double time;
	
	public double getDistance() {
		return distance;
	}

	public double getAzimuth() {
		return azimuth;
	}

	public double getSpeed() {
		return speed;
	}

	public double getHeight() {
		return height;
	}

	public double getMagnitude() {
		return magnitude;
	}

	public double getTime() {
		return time;
	}
	
	/**
	 * Divides time by 1000 and truncates to whole epoch milliseconds, so a time of 12 becomes
	 * 0.012 and then millisecond 0.
	 */
	public Instant getInstantTime() {
		return Instant.ofEpochMilli( (long) ( time / 1000.0 ) );
	}


	public GlobusTracePoint( Node node ) {
		NodeList children = node.getChildNodes();
		int len = children.getLength();
		for( int i = 0; i < len; i++ ) {
			Node child = children.item(i);
			Node item = child.getChildNodes().item(0);
			// Whitespace text nodes between elements have no children, so they are skipped here.
			if( item == null ) {
				continue;
			}
			loadOne( child.getNodeName(), item.getNodeValue() );
		}
	}
	
	/**
	 * Parsing happens before the name is matched, so a child with non-numeric text throws
	 * NumberFormatException even when its name is unknown; leading and trailing whitespace is
	 * trimmed by Double.parseDouble.
	 */
	private void loadOne( String nodeName, String nodeValue ) {
		double val = Double.parseDouble( nodeValue );

		switch( nodeName ) {
		case "distance": distance = val; break;
		case "azimuth": azimuth = val; break;
		case "speed": speed = val; break;
		case "height": height = val; break;
		case "magnitude": magnitude = val; break;
		case "time": time = val; break;
		}
	}

	/**
	 * Shows only distance and azimuth.
	 */
	@Override
	public String toString() {
		return String.format("dist %f azim %f", 
				distance, azimuth );
	}
}
