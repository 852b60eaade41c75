package ru.dz.map_tracker.radar;

/**
 * Lets an object be switched into or out of master mode and queried.
 */
public interface IMasterSlave {
	void setMasterMode( boolean b );

	boolean isMasterMode();
}
