/*
 * Tests that PasswordStrengthCheckerFactory.initialize loads the class named by
 * password.strength.checker, hands it password.strength.file, and rejects a name that is unknown
 * or not a checker.
 */
package com.alnolix.ums.api;

import static org.junit.jupiter.api.Assertions.*;

import com.alnolix.ums.businessobjects.UmsException;
import java.util.Properties;
import org.junit.jupiter.api.Test;

class PasswordStrengthCheckerFactoryTest {

  private static Properties checker(String className) {
    Properties props = new Properties();
    props.setProperty("password.strength.checker", className);
    props.setProperty("password.strength.file", "rules.txt");
    return props;
  }

  @Test
  void loadsTheNamedCheckerAndHandsItTheFile() throws UmsException {
    // ReuseChecker stores the file name in a static field, which is how the test sees what
    // initialize passed.
    PasswordStrengthCheckerFactory.initialize(checker(ReuseChecker.class.getName()));
    assertTrue(PasswordStrengthCheckerFactory.getChecker() instanceof ReuseChecker);
    assertEquals("rules.txt", ReuseChecker.fileName);
  }

  @Test
  void refusesAnUnknownClassOrOneThatIsNoChecker() {
    assertThrows(UmsException.class, () -> PasswordStrengthCheckerFactory.initialize(checker("no.such.Checker")));
    // ArrayList exists but does not implement PasswordStrengthChecker.
    assertThrows(UmsException.class, () -> PasswordStrengthCheckerFactory.initialize(checker("java.util.ArrayList")));
  }
}
