package com.alnolix.ums.api;

import com.alnolix.ums.businessobjects.FormerPassword;
import com.alnolix.ums.businessobjects.UmsException;
import com.alnolix.ums.businessobjects.User;

import java.util.List;

/**
 * The abstract password checker to be implemented by clients to allow UMS to
 * perform password validation. Clients wishing to make use of this
 * functionality should implement methods in this interface and register
 * the implementation through the PasswordStrengthCheckerFactory.
 * 
 *
 */
public interface PasswordStrengthChecker {

  /**
   * Initialize PasswordStrengthChecker. The 'file' property is optional and
   * can be used from within the interface implementation to load
   * configuration files at startup.
   * @param fileName The fileName to read for configuration.
   * @throws UmsException 
   */
  public void initialize(String fileName) throws UmsException;
  
  /**
   * Applies the password policy check based on the rules implemented by
   * the system implementor.
   *
   * @param user   The user whose password we are checking
   * @param newpw   The new password
   * @param pwList A list of older passwords of the user
   * @return true if all rules are satisfied - else false
   */
  public boolean checkPasswordRules(User user, String newpw, List<FormerPassword> pwList);

  /**
   *
   * The number of old passwords to maintain before recycling can happen.
   *
   * @param user   The user whose password we are checking
   * @return The number of old passwords to maintain before recycling can happen.
   */
  public int getOldPasswordCount(User user);

  /**
   * Allows the service implementation to provide user readable information
   * on the password policies for the service.
   *
   * @return The password policies for the service.
   */
  public abstract String getRulesDescription();
  
}
