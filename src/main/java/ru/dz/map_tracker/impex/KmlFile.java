/*
 * Parses a KML file with the JDK DOM parser, turns the text of its coordinates elements into
 * GeoPosition points, and averages them for a map centre.
 */
package ru.dz.map_tracker.impex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jxmapviewer.viewer.GeoPosition;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Points of a KML file: every lon,lat[,alt] tuple of its coordinates elements, in file order.
 */
public class KmlFile {
    private final List<GeoPosition> points = new ArrayList<>();

    public KmlFile(File f) throws IOException {
        try {
            // Elements are matched by tag name anywhere in the document, so points from every
            // coordinates element end up in one list.
            NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getElementsByTagName("coordinates");
            for( int i = 0; i < nl.getLength(); i++ )
                for( String tuple : nl.item(i).getTextContent().trim().split("\\s+") ) {
                    // An element holding only whitespace yields one empty tuple, and "".split(",")
                    // gives one part, so the length check below skips it.
                    String[] c = tuple.split(",");
                    // KML puts longitude first but GeoPosition takes latitude first, so
                    // "30.5,50.4,0" becomes latitude 50.4, longitude 30.5; any altitude is
                    // ignored.
                    if( c.length >= 2 )
                        points.add(new GeoPosition(Double.parseDouble(c[1]), Double.parseDouble(c[0])));
                }
        } catch (ParserConfigurationException | SAXException | NumberFormatException e) {
            // A single bad number aborts the whole file, and all three failures reach the caller
            // as one IOException.
            throw new IOException("Bad KML file " + f, e);
        }
    }

    public List<? extends GeoPosition> getPoints() {
        return points;
    }

    /** Mean of the points. */
    public GeoPosition getCenter() {
        double lat = 0, lon = 0;
        for( GeoPosition p : points ) {
            lat += p.getLatitude();
            lon += p.getLongitude();
        }
        // With no points the sums are 0 and n is 1, so an empty file gives position 0,0 instead of
        // NaN.
        int n = Math.max(1, points.size());
        return new GeoPosition(lat / n, lon / n);
    }
}
