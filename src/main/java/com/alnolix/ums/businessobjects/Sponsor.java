package com.alnolix.ums.businessobjects;

import java.io.Serializable;

/**
 * A Sponsor object with a unique name, a root estate and the region
 * it belongs to.
 *
 */
public class Sponsor implements Serializable, Comparable<Sponsor> {

  /**
   * A temporary id used to indicate to the Persistence layer that this
   * object has not been persisted and is not referred to by a known id.
   */
  public static final int NO_SPONSOR_ID = -1;

  private int sponsorId;      // The database assigned id of the Sponsor.
  private String name;        // The name of the Sponsor.
  private String rootEstate;  // The root estate of the Sponsor.
  private Region region;         // The region the Sponsor belongs to.

  /**
   * Basic uninitialized constructor.
   */
  public Sponsor() {
  }

  /**
   * @param name The name of the Sponsor.
   * @param rootEstate The root estate code of the Sponsor.
   * @param region The region the Sponsor belongs to.
   */
  public Sponsor(String name, String rootEstate, Region region) {
    this(NO_SPONSOR_ID, name, rootEstate, region);
  }

  /**
   * @param sponsorId This id will be created by the Persistence Layer.
   * @param name The name of the Sponsor.
   * @param rootEstate The root estate code of the Sponsor.
   * @param region The region the Sponsor belongs to.
   *
   */
  public Sponsor(int sponsorId, String name, String rootEstate, Region region) {
    this.sponsorId = sponsorId;
    this.name = name;
    this.rootEstate = rootEstate;
    this.region = region;
  }

  /**
   *
   * @return This id will be created by the Persistence Layer.
   */
  public int getSponsorId() {
    return sponsorId;
  }

  /**
   *
   * @return The name of the Sponsor.
   */
  public String getName() {
    return name;
  }

  /**
   *
   * @return The root estate code of the Sponsor.
   */
  public String getRootEstate() {
    return rootEstate;
  }

  /**
   *
   * @return The region the Sponsor belongs to.
   */
  public Region getRegion() {
    return region;
  }

  /**
   *
   * @param sponsorId This id will be created by the Persistence Layer.
   */
  public void setSponsorId(int sponsorId) {
    this.sponsorId = sponsorId;
  }

  /**
   *
   * @param name The name to be assigned to the Sponsor.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   *
   * @param rootEstate The root estate code of the Sponsor.
   */
  public void setRootEstate(String rootEstate) {
    this.rootEstate = rootEstate;
  }

  /**
   *
   * @param region The Region that the Sponsor will belong to.
   */
  public void setRegion(Region region) {
    this.region = region;
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("id=").append(sponsorId);
    b.append("; name=").append(name);
    b.append("; region=[").append(region == null ? "null" : region.toString()).append("]");
    b.append("; root estate=").append(rootEstate);
    return b.toString();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (! (obj instanceof Sponsor)) {
      return false;
    }
    return this.sponsorId == ((Sponsor)obj).sponsorId;
  }

  public int hashcode() {
    return this.sponsorId;
  }

  @Override
  public int hashCode() {
    return hashcode();
  }

  public int compareTo(Sponsor sponsor) {
    return this.name.compareTo(sponsor.name);
  }

}
