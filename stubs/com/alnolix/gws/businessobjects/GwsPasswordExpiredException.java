// Stand-in for the GWS service host's GwsPasswordExpiredException: the host is not part of this project.
package com.alnolix.gws.businessobjects;

/**
 * Thrown when a user's password is right but has expired.
 */
@SuppressWarnings("serial")
public class GwsPasswordExpiredException extends Exception {

  public GwsPasswordExpiredException(String message) {
    super(message);
  }
}
