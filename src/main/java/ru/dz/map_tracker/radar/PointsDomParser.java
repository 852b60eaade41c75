/*
 * Turns a parsed DOM document into a list of GlobusTracePoint objects. The constructor checks that
 * the first child of the document is named points, then builds one GlobusTracePoint from each
 * direct child named point and appends it to points, printing each one as it goes. A document with
 * any other root leaves the list empty after printing a message. getPoints hands callers the
 * internal list itself, so changes they make affect this parser. test1 and main run a sample
 * document through AbstractDomParser.parse.
 */
package ru.dz.map_tracker.radar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 
 *         A message with list of target trace coordinates
 */
public class PointsDomParser extends AbstractDomParser {
	
	/**
	 * Sample document with four point elements, mixing values on indented lines of their own with
	 * inline values and including one point whose fields are all 0; the surrounding whitespace is
	 * tolerated because the numbers are trimmed before parsing.
	 */
	private static final String test1 = "<points>\r\n" + 
			"\t\t\t<point>\r\n" + 
			"\t\t\t\t<distance>\r\n" + 
			"\t\t\t\t\t222.333\r\n" + 
			"\t\t\t\t</distance>\r\n" + 
			"\t\t\t\t<azimuth>\r\n" + 
			"\t\t\t\t\t45.12\r\n" + 
			"\t\t\t\t</azimuth>\r\n" + 
			"\t\t\t\t<speed>\r\n" + 
			"\t\t\t\t\t37.7\r\n" + 
			"\t\t\t\t</speed>\r\n" + 
			"\t\t\t\t<height>\r\n" + 
			"\t\t\t\t\t180\r\n" + 
			"\t\t\t\t</height>\r\n" + 
			"\t\t\t\t<magnitude>\r\n" + 
			"\t\t\t\t\t12345.67\r\n" + 
			"\t\t\t\t</magnitude>\r\n" + 
			"\t\t\t\t<time>\r\n" + 
			"\t\t\t\t\t12\r\n" + 
			"\t\t\t\t</time>\r\n" + 
			"\t\t\t</point>\r\n" + 
			"\t\t\t<point>\r\n" + 
			"\t\t\t\t<distance>\r\n" + 
			"\t\t\t\t\t223.32\r\n" + 
			"\t\t\t\t</distance>\r\n" + 
			"\t\t\t\t<azimuth>\r\n" + 
			"\t\t\t\t\t45.0\r\n" + 
			"\t\t\t\t</azimuth>\r\n" + 
			"\t\t\t\t<speed>\r\n" + 
			"\t\t\t\t\t37.7\r\n" + 
			"\t\t\t\t</speed>\r\n" + 
			"\t\t\t\t<height>\r\n" + 
			"\t\t\t\t\t180\r\n" + 
			"\t\t\t\t</height>\r\n" + 
			"\t\t\t\t<magnitude>\r\n" + 
			"\t\t\t\t\t12345.67\r\n" + 
			"\t\t\t\t</magnitude>\r\n" + 
			"\t\t\t\t<time>\r\n" + 
			"\t\t\t\t\t13\r\n" + 
			"\t\t\t\t</time>\r\n" + 
			"\t\t\t</point>\r\n" + 
			"\t\t\t<point>\r\n" + 
			"\t\t\t\t<distance>122.89</distance>\r\n" + 
			"\t\t\t\t<azimuth>170.3</azimuth>\r\n" + 
			"\t\t\t\t<speed>220.2</speed>\r\n" + 
			"\t\t\t\t<height>18.1</height>\r\n" + 
			"\t\t\t\t<magnitude>0</magnitude>\r\n" + 
			"\t\t\t\t<time>12</time>\r\n" + 
			"\t\t\t</point>\r\n" + 
			"\t\t\t<point>\r\n" + 
			"\t\t\t\t<distance>\r\n" + 
			"\t\t\t\t\t0\r\n" + 
			"\t\t\t\t</distance>\r\n" + 
			"\t\t\t\t<azimuth>\r\n" + 
			"\t\t\t\t\t0\r\n" + 
			"\t\t\t\t</azimuth>\r\n" + 
			"\t\t\t\t<speed>\r\n" + 
			"\t\t\t\t\t0\r\n" + 
			"\t\t\t\t</speed>\r\n" + 
			"\t\t\t\t<height>\r\n" + 
			"\t\t\t\t\t0\r\n" + 
			"\t\t\t\t</height>\r\n" + 
			"\t\t\t\t<magnitude>\r\n" + 
			"\t\t\t\t\t0\r\n" + 
			"\t\t\t\t</magnitude>\r\n" + 
			"\t\t\t\t<time>\r\n" + 
			"\t\t\t\t\t13\r\n" + 
			"\t\t\t\t</time>\r\n" + 
			"\t\t\t</point>\r\n" + 
			"\t</points>";

	private final List<GlobusTracePoint> points = new ArrayList<>();

	public List<GlobusTracePoint> getPoints() {
		return points;
	}

	public PointsDomParser( Document doc ) {
		// Takes the document's first child node as the root, so anything placed before the points
		// element makes the check below fail.
		Node root = doc.getChildNodes().item(0);
		String nodeName = root.getNodeName();

		if( !"points".equals(nodeName) ) {
			System.out.println( "Invalid points " + root );
			return;
		}


		NodeList children = root.getChildNodes();

		int len = children.getLength();
		for( int i = 0; i < len; i++ ) {
			Node child = children.item(i);

			// Skips the whitespace text nodes and any other elements between point elements; for
			// test1 exactly four points are built.
			if( !"point".equals(child.getNodeName())) {
				continue;
			}

			GlobusTracePoint p = new GlobusTracePoint( child );
			System.out.println("p = "+p);
			points.add( p );
		}

	}


	
	/**
	 * Runs the sample test1 through AbstractDomParser.parse with a null first argument.
	 */
	public static void main( String[] args ) throws ParserConfigurationException, SAXException, IOException {
		AbstractDomParser.parse( null, test1 );
	}
}
