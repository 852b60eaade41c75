-- Tables of MapTracker. Columns are read and written by position (TargetUpdate, TargetEvent).

CREATE TABLE IF NOT EXISTS TargetUpdate (
    targetId   varchar(64),
    lattitude  real,
    longitude  real,
    height     real,
    speed      real,
    direction  integer,
    type       integer,
    size       real,
    oldNew     integer,
    eventTime  timestamp,
    source     varchar(64)
);

CREATE TABLE IF NOT EXISTS TargetEvent (
    objectTime timestamp,
    regTime    timestamp,
    type       integer,
    object     varchar(256),
    parameter  varchar(1024),
    message    varchar(1024)
);
