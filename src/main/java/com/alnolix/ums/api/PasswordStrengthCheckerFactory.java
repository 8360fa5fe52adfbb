package com.alnolix.ums.api;

import com.alnolix.ums.businessobjects.UmsException;
import com.alnolix.ums.businessobjects.UmsExceptionFactory;

import java.util.Properties;

public class PasswordStrengthCheckerFactory {

  private static final String PROP_KEY_PASSWORD_CHECKER_CLASS = "password.strength.checker";
  private static final String PROP_KEY_PASSWORD_CHECKER_FILE = "password.strength.file";

  private static PasswordStrengthChecker passwordChecker = null;

  /**
   * Initialize the PasswordStrengthChecker that is used to determine whether users passwords meet the
   * system requirements. This is an optional parameter used to initialize the
   * password checker. The properties are as follows:
   * password.strength.checker=(optional) the fully qualified class name of the Object
   *        implementing PasswordStrengthChecker that will check the passwords.
   * password.strength.file=(optional) the optional configuration file that will be
   *        passed to the PasswordStrengthChecker on initialization.
   * @param props The Properties controlling the initialization of the PasswordStrengthChecker class.
   *
   * @throws UmsException
   */
  public static void initialize(Properties props) throws UmsException {
    String pwChecker = props.getProperty(PROP_KEY_PASSWORD_CHECKER_CLASS, null);
    String pwFile = props.getProperty(PROP_KEY_PASSWORD_CHECKER_FILE, null);
    if (pwChecker == null || "".equals(pwChecker.trim())) {
      // no interface implementation was provided, so no further initialisation is required
    } else {
      Class<?> pwCheckerClass;
      Object object;
      try {
        pwCheckerClass = Class.forName(pwChecker);
        object = pwCheckerClass.newInstance();
      }
      catch (Exception ex) {
        String message = "Cannot instantiate the provided PasswordStrengthChecker."; //NOI18N
        throw UmsExceptionFactory.getUmsException(message, ex);
      }
      if (object instanceof PasswordStrengthChecker) {
        passwordChecker = (PasswordStrengthChecker) object;
        passwordChecker.initialize(pwFile);
      } else {
        throw UmsExceptionFactory.getUmsException("Registered class is not of type PasswordStrengthChecker: " + pwChecker); //NOI18N
      }
    }
  }

  /**
   * The PasswordStrengthChecker registered implementation of a checker. This may be null if
   * no PasswordStrengthChecker was provided.
   *
   * @return The registered password checker implementation. The return value
   * may be null if no password checker was provided on initialisation.
   */
  public static PasswordStrengthChecker getChecker() {
    return passwordChecker;
  }
  
}
