package ru.dz.map_tracker.pipe;

import java.io.Closeable;
import java.io.IOException;

import ru.dz.map_tracker.api.pojo.TargetUpdate;

public abstract class AbstractUpdatePusher extends AbstractPusher<TargetUpdate>  implements Closeable {

    /**
     * Closing only runs stop; it does not end the pump loop.
     */
    @Override
    public void close() throws IOException {
        stop();
    }

}
