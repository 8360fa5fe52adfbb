package com.alnolix.ums.businessobjects;

import java.io.Serializable;

/**
 * A Region object with a unique name, that Sponsors belong to.
 *
 */
public class Region implements Serializable, Comparable<Region> {

  private int regionId;   // The database assigned id of the Region.
  private String name;    // The name of the Region.

  /**
   * @param regionId This id will be created by the Persistence Layer.
   * @param name The name of the Region.
   */
  public Region(int regionId, String name) {
    this.regionId = regionId;
    this.name = name;
  }

  /**
   *
   * @return This id will be created by the Persistence Layer.
   */
  public int getRegionId() {
    return regionId;
  }

  /**
   *
   * @return The name of the Region.
   */
  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "id=" + regionId + "; name=" + name;
  }

  @Override
  public boolean equals(Object obj) {
    if (! (obj instanceof Region)) {
      return false;
    }
    return this.regionId == ((Region)obj).regionId;
  }

  @Override
  public int hashCode() {
    return this.regionId;
  }

  public int compareTo(Region region) {
    return this.name.compareTo(region.name);
  }

}
