/*
 * Static helpers that open a classpath resource through Main's class loader as a UTF-8 reader and
 * read a resource fully into a string.
 */
package ru.dz.map_tracker.ui;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import ru.dz.map_tracker.Main;

public class IoHelpers {
    static Logger log = Logger.getLogger(IoHelpers.class.getName());

    /* | || || || || || || || || || File utils || || || || || || || || || || || || */

    public static String readResourceAsString( String fn ) throws IOException {

        try (Reader in = getResourceReader(fn))
        {
            int bufferSize = 1024;
            final char[] buffer = new char[bufferSize];
            final StringBuilder out = new StringBuilder();
            // Reads 1024 chars at a time until read returns -1 at end of stream; read returns 0
            // only for a zero-length buffer.
            for (int numRead; (numRead = in.read(buffer, 0, buffer.length)) > 0; ) {
                out.append(buffer, 0, numRead);
            }
            return out.toString();
        }
    }

    public static Reader getResourceReader(String fn) {
        InputStream fis = Main.class.getClassLoader().getResourceAsStream(fn);
        // A missing resource raises an unchecked RuntimeException rather than an IOException, so
        // callers catch both.
        if( fis == null )
            throw new RuntimeException("No file "+ fn);

        return new InputStreamReader(fis, StandardCharsets.UTF_8);
    }

}
