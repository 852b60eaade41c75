package ru.dz.map_tracker.pipe;

import java.io.Closeable;
import java.io.IOException;

import ru.dz.map_tracker.api.pojo.TargetUpdate;

public abstract class AbstractUpdatePusher extends AbstractPusher<TargetUpdate>  implements Closeable {

    /**
     * Ends the pump loop, which then runs stop.
     */
    @Override
    public void close() throws IOException {
        shutDown();
    }

}
