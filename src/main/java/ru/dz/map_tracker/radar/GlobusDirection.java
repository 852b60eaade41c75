/*
 * Holds one azimuth and elevation pair read from a direction XML element; GlobusRadar compares the
 * azimuth with leaf angles in degrees.
 */
package ru.dz.map_tracker.radar;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class GlobusDirection extends AbstractDomRecord {
    private double azimuth;
    private double elevation;
    
    public double getAzimuth() {
        return azimuth;
    }
    public double getElevation() {
        return elevation;
    }
    
    public GlobusDirection(Node node) {
        NodeList children = node.getChildNodes();
        int len = children.getLength();
        for (int i=0; i<len; i++) {
            Node child = children.item(i);
            // Whitespace text children have no children, so item is null and they are skipped; for
            // an element, its first text node is taken.
            Node item = child.getChildNodes().item(0);
            if (item != null) {
                String nodeValue = item.getNodeValue();
                loadOne(child.getNodeName(), nodeValue);
            }
        }
    }
    private void loadOne(String nodeName, String nodeValue) {
        // parseDouble trims surrounding whitespace, so multi-line text parses; a non-numeric value
        // throws NumberFormatException, and a missing tag leaves that field at 0.0.
        double val = Double.parseDouble(nodeValue);
        switch (nodeName) {
        case "azimuth": 
            azimuth = val; break;
        case "elevation": 
            elevation = val; break;
        }
    }
    @Override
    public String toString() {
        return String.format("azim %f elevation %f", azimuth,elevation);
    }
}
