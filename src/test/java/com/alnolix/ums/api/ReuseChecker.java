package com.alnolix.ums.api;

import com.alnolix.ums.businessobjects.FormerPassword;
import com.alnolix.ums.businessobjects.User;

import java.util.List;

/** A checker as a caller writes one: refuses a password that is in the history, keeps two. */
public class ReuseChecker implements PasswordStrengthChecker {

  static String fileName;

  public void initialize(String fileName) {
    ReuseChecker.fileName = fileName;
  }

  public boolean checkPasswordRules(User user, String newpw, List<FormerPassword> pwList) {
    return pwList.stream().noneMatch(former -> former.isSamePassword(newpw));
  }

  public int getOldPasswordCount(User user) {
    return 2;
  }

  public String getRulesDescription() {
    return "No reuse";
  }
}
