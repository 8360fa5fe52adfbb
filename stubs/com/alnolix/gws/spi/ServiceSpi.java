// Stand-in for the GWS service host's ServiceSpi: the host is not part of this project.
// The host's own interface has members that this project never calls, so none are written here.
package com.alnolix.gws.spi;

/**
 * The type that a service loaded by the GWS host extends.
 */
public interface ServiceSpi {
}
