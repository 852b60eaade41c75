/*
 * Adds a "resource" URL scheme: openConnection hands each URL to a ResourceProtocolConnection, and
 * register() puts this package's parent on the java.protocol.handler.pkgs system property, whose
 * entries the JDK searches for a class named <entry>.<protocol>.Handler.
 */
package ru.dz.map_tracker.ui.url.resource;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/** Class to facilitate working with resource-rpotocol. Should allow looking for resources in jar file */
public class Handler extends URLStreamHandler
{
    private static final String protocolPathProp = "java.protocol.handler.pkgs";

    @Override
    protected URLConnection openConnection(URL u) throws IOException
    {
        return new ResourceProtocolConnection( u );
    }

    public static void register()
    {
        String packageName = Handler.class.getPackage().getName();
        // Drops the last segment, leaving ru.dz.map_tracker.ui.url, because the JDK adds the
        // protocol name and ".Handler" itself.
        String pkg = packageName.substring( 0, packageName.lastIndexOf( '.' ) );

        String uriHandlers = System.getProperty( protocolPathProp, "" );
        // A substring check, so repeated calls leave the property unchanged.
        if( uriHandlers.indexOf( pkg ) == -1 )
        {
            if( uriHandlers.length() != 0 )
                uriHandlers += "|";
            uriHandlers += pkg;
            System.setProperty( protocolPathProp, uriHandlers );
        }
    }
}
