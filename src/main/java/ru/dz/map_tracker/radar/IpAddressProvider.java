package ru.dz.map_tracker.radar;

import java.net.InetAddress;

/**
 * Exposes an InetAddress and a port number through one provider.
 */
public interface IpAddressProvider {
	int getPort();
	InetAddress getAddress();
}
