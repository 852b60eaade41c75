package ru.dz.map_tracker.db;

import java.sql.SQLException;

/**
 * Lets lambdas that throw SQLException be passed to RestartableDbConnector.tryDbOp.
 */
@FunctionalInterface
public interface DbcConsumer
{
    /** Operation on a connector, may throw SQLException */
    void accept(IDbConnector ic) throws SQLException;
    
}
