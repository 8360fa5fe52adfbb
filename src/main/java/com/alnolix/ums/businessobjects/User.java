/*
 * Holds a user's id, name, Access, Role and active flag. equals and hashCode depend on userId
 * alone. compareTo returns 0 for equal ids and otherwise orders users by access, then role, then
 * username.
 */
package com.alnolix.ums.businessobjects;

import java.io.Serializable;

public class User implements Serializable, Comparable<User> {

  private int userId;
  private String username;
  private Access access;
  private Role role;
  private boolean active;
  
  public User() {}
  
  public User(String name, Access access, Role role) {
    // Starts at id -1, the same value Sponsor uses for NO_SPONSOR_ID, and marks the user as
    // active.
    this(-1, name, access, role, true);
  }
  
  public User(int userId, String name, Access access, Role role, boolean isActive) {
    this.userId = userId;
    this.username = name;
    this.access = access;
    this.role = role;
    this.active = isActive;
  }
  
  public int getUserId() {
    return userId;
  }

  public String getUsername() {
    return username;
  }

  public Access getAccess() {
    return access;
  }

  public Role getRole() {
    return role;
  }

  public boolean isActive() {
    return active;
  }
  
  public void setUserId(int userId) {
    this.userId = userId;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setAccess(Access access) {
    this.access = access;
  }

  public void setRole(Role role) {
    this.role = role;
  }
  
  /**
   * @param active true if this is an active user, false if this is a deactivated user.
   */
  public void setActive(boolean active) { 
    this.active = active;
  }
  
  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("id=").append(userId);
    b.append("; name=").append(username);
    b.append("; access=").append(access == null ? "" : access.toString());
    // Only the role's name is printed. A null access or role prints as an empty string.
    b.append("; role=").append(role == null ? "" : role.getName());
    if (active) {
      b.append("; ACTIVE");
    } else {
      b.append("; NOT active");
    }
    return b.toString();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (! (obj instanceof User)) {
      return false;
    }
    // Two users that both still have id -1 compare equal, even when their names differ.
    return this.userId == ((User)obj).userId;
  }
  
  public int hashcode() {
    return this.userId;
  }

  @Override
  public int hashCode() {
    // Delegates to hashcode, so the hash is the userId and stays consistent with equals.
    return hashcode();
  }

  public int compareTo(User user) {
    // Checking equal ids first keeps ordering consistent with equals. Beyond this point, access,
    // role and username must not be null. For example, a Sponsor-access user (type 1) against a
    // Full-access user (type 3) gives -2, so the sponsor user sorts first.
    if (this.userId == user.userId) { return 0; }
    int res = this.access.compareTo(user.access);
    if (res != 0) { return res; }
    res = this.role.compareTo(user.role);
    if (res != 0) { return res; }
    return this.username.compareTo(user.username);
  }
  
}
