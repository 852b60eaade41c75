/*
 * Writes each queued target update through the given database connector while the dbStore setting
 * is on, and closes the connector when its pump loop ends.
 */
package ru.dz.map_tracker.pipe;

import java.io.Closeable;
import java.io.IOException;
import java.sql.SQLException;

import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.db.IDbConnector;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class DbUpdatePusher extends AbstractUpdatePusher  implements Closeable {

    private final IDbConnector dbc;

    public DbUpdatePusher(IDbConnector dbc) {
        this.dbc = dbc;
    }

    @Override
    protected void push(TargetUpdate u) {
        try {
            // The flag is read per update, so updates drained while storing is off are not
            // written. An SQLException is logged and that update is not retried.
            if( SavedState.get().dbStore )
                dbc.store(u);
        } catch (SQLException e) {
            ErrorLogDialog.addException(e);
        }
    }

    @Override
    protected void start() throws Exception {
    }

    @Override
    protected void stop() {
        try {
            dbc.close();
        } catch (IOException e) {
            ErrorLogDialog.addException(e);
        }
    }

    /**
     * Closes the connector at once instead of calling shutDown as the parent's close does.
     */
    @Override
    public void close() throws IOException {
        stop();
    }
}
