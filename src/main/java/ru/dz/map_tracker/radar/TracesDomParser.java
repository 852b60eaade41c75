package ru.dz.map_tracker.radar;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every trace element in the document is parsed in the constructor, and each one is reported to
 * iam.
 */
public class TracesDomParser extends AbstractDomParser {
    private final GlobusRadar iam;
    public TracesDomParser(GlobusRadar iam, Document doc) {
        super();
        this.iam = iam;

        NodeList traces = doc.getElementsByTagName("trace");
        int len = traces.getLength();
        for( int i = 0; i < len; i++ ) {
            Node trace = traces.item(i);
            parseTrace(trace);
        }
    }

    // parse <trace> elements: an <id> child and a number of <point> children
    private void parseTrace(Node trace) {
        String nodeName = trace.getNodeName();
        if( !"trace".equals(nodeName)) {
            System.out.println("Invalid trace "+trace);
            return;
        }
        // id stays -1 when no id child holds text. last stays null when there is no point child,
        // and acceptTracePoint is still called.
        int id = -1;
        List<GlobusTracePoint> points = new ArrayList<>();
        GlobusTracePoint last = null;

        NodeList children = trace.getChildNodes();
        int len = children.getLength();
        for( int i = 0; i < len; i++ ) {
            Node child = children.item(i);
            if("id".equals(child.getNodeName() )) {
                // Only the first child of id is examined; an empty id has none. Non-numeric text
                // makes parseInt throw, which ends parsing of the whole document.
                Node idText = child.getChildNodes().item(0);
                if( idText != null && idText.getNodeType() == Node.TEXT_NODE ) {
                    String ids = idText.getNodeValue();
                    id = Integer.parseInt( ids.strip() );
                }
            } else if("point".equals(child.getNodeName() )) {
                GlobusTracePoint p = new GlobusTracePoint(child);
                points.add(p);
                // Each point replaces last, so the final point in document order is the one
                // reported.
                last = p;
            }
        }

        // TODO now use the last point only
        iam.acceptTracePoint(last, id);
    }
}
