/*
 * Builds the UMS exception types. Each one-argument overload delegates to the matching
 * two-argument overload, either with a null cause or with the cause's own message.
 * getSecureException flattens an exception chain into one message and either hands back a UMS
 * checked exception carrying it or throws it as unchecked.
 */
package com.alnolix.ums.businessobjects;

import com.alnolix.gws.spi.util.MessageUtil;

import java.lang.reflect.Constructor;

/**
 * A factory to allow throwing correct exceptions by the business services.
 *
 */
public class UmsExceptionFactory {

  public static UmsException getUmsException(String message) {
    return getUmsException(message, null);
  }

  public static UmsException getUmsException(Throwable cause) {
    // The cause must not be null, because its getMessage is called here; the message it returns
    // may itself be null.
    return getUmsException(cause.getMessage(), cause);
  }

  public static UmsException getUmsException(String message, Throwable cause) {
    return new UmsException(message, cause);
  }

  public static UmsDataAccessException getDataAccessException(String message) {
    return getDataAccessException(message, null);
  }

  public static UmsDataAccessException getDataAccessException(Throwable cause) {
    return getDataAccessException(cause.getMessage(), cause);
  }

  public static UmsDataAccessException getDataAccessException(String message, Throwable cause) {
    return new UmsDataAccessException(message, cause);
  }

  public static UmsRuntimeException getRuntimeException(String message) {
    return getRuntimeException(message, null);
  }

  public static UmsRuntimeException getRuntimeException(Throwable cause) {
    return getRuntimeException(cause.getMessage(), cause);
  }

  public static UmsRuntimeException getRuntimeException(String message, Throwable cause) {
    return new UmsRuntimeException(message, cause);
  }

  /**
   * Returns a result only for UmsException causes (subclasses included); for any other cause it
   * throws instead of returning.
   */
  public static UmsException getSecureException(Throwable cause) {

    // Build the outgoing message from the messages of the exception chain.
    String outgoingMessage = MessageUtil.createStringOfStackMessages(cause, true, false, true,
            "An Exception occured on the server - please contact support");
    if (cause instanceof UmsException) {
      try {
        // Uses the runtime class's public String constructor so a subclass such as
        // UmsDataAccessException keeps its type. The rebuilt exception holds only the flattened
        // message, not the cause.
        Constructor<UmsException> c = (Constructor<UmsException>) cause.getClass().getConstructor(String.class);
        return c.newInstance(outgoingMessage);
      } catch (Throwable t) {
        // If there is no such constructor or creating the instance fails, the original exception
        // is returned with its original message.
        return (UmsException) cause;
      }
    } else {
      // Any cause that is not a UMS checked exception is thrown as unchecked with the flattened
      // message.
      throw new UmsRuntimeException(outgoingMessage);
    }
  }
}
