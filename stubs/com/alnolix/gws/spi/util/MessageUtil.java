// Stand-in for the GWS service host's MessageUtil: the host is not part of this project.
package com.alnolix.gws.spi.util;

import java.util.HashSet;
import java.util.Set;
import java.util.StringJoiner;

/**
 * Builds one message from the messages of a throwable and its causes.
 */
public class MessageUtil {

  /**
   * @param throwable The throwable whose chain of causes is read.
   * @param skipEmpty Leave out null and empty messages.
   * @param withClassName Put each throwable's class name before its message.
   * @param skipRepeated Leave out a message that is already taken.
   * @param defaultMessage What is returned when no message is left.
   * @return The messages joined with "; ", or the default message.
   */
  public static String createStringOfStackMessages(Throwable throwable, boolean skipEmpty, boolean withClassName,
          boolean skipRepeated, String defaultMessage) {
    StringJoiner messages = new StringJoiner("; ");
    Set<String> taken = new HashSet<>();
    for (Throwable t = throwable; t != null; t = t.getCause()) {
      String message = t.getMessage();
      if ((skipEmpty && (message == null || message.isEmpty())) || (skipRepeated && !taken.add(message))) {
        continue;
      }
      messages.add(withClassName ? t.getClass().getName() + ": " + message : message);
    }
    return messages.length() == 0 ? defaultMessage : messages.toString();
  }
}
