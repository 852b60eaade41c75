package ru.dz.map_tracker.ui.url.resource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** Connection to a classpath resource named by the path of a "resource:" URL. */
public class ResourceProtocolConnection extends URLConnection
{
    public ResourceProtocolConnection(URL url)
    {
        super(url);
    }

    @Override
    public void connect() throws IOException
    {
        connected = true;
    }

    @Override
    public InputStream getInputStream() throws IOException
    {
        String path = url.getPath();
        // "resource:/x" and "resource:x" name the same resource.
        if( path.startsWith("/") )
            path = path.substring(1);
        InputStream is = ResourceProtocolConnection.class.getClassLoader().getResourceAsStream(path);
        if( is == null )
            throw new FileNotFoundException(url.toString());
        return is;
    }
}
