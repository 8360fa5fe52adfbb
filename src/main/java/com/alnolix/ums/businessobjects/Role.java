package com.alnolix.ums.businessobjects;

import java.io.Serializable;

/**
 * A Role object with a unique name, that Users are given.
 *
 */
public class Role implements Serializable, Comparable<Role> {

  private int roleId;   // The database assigned id of the Role.
  private String name;  // The name of the Role.

  /**
   * @param roleId This id will be created by the Persistence Layer.
   * @param name The name of the Role.
   */
  public Role(int roleId, String name) {
    this.roleId = roleId;
    this.name = name;
  }

  /**
   *
   * @return This id will be created by the Persistence Layer.
   */
  public int getRoleId() {
    return roleId;
  }

  /**
   *
   * @return The name of the Role.
   */
  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "id=" + roleId + "; name=" + name;
  }

  @Override
  public boolean equals(Object obj) {
    if (! (obj instanceof Role)) {
      return false;
    }
    return this.roleId == ((Role)obj).roleId;
  }

  @Override
  public int hashCode() {
    return this.roleId;
  }

  public int compareTo(Role role) {
    return this.name.compareTo(role.name);
  }

}
