// Stand-in for the GWS service host's call context: the host is not part of this project.
package com.alnolix.gws.spi;

/**
 * Holds the name of the operator who makes the current call, for the current thread:
 * set by the host (here by the example or a test), read by the service.
 */
public class ServiceContext {

  private static final ThreadLocal<String> operatorName = new ThreadLocal<>();

  public static void setOperatorName(String name) {
    operatorName.set(name);
  }

  public static String getOperatorName() {
    return operatorName.get();
  }
}
