package com.alnolix.ums.businessobjects;

import java.io.Serializable;

/**
*
* Defines a user Access object that can be No Access, Sponsor Access,
* Regional Access or Full Access
* 
*/
public class Access implements Serializable, Comparable<Access> {

    /**
     * User Access that has no People Management Access
     */
    public static final int NO_ACCESS           = 0;

    /**
     * User Access that has Sponsor specific access only
     */
    public static final int SPONSOR_ACCESS      = 1;

    /**
     * User Access that has Regional access
     */
    public static final int REGION_ACCESS       = 2;

    /**
     * User Access that has Full System Access
     */
    public static final int FULL_ACCESS         = 3;


    private String[] typeName = { "None", "Sponsor", "Region", "Full" };

    private int type;
    private Object value;

    /**
     * Construct a Access
     */
    public Access() {
    }

    /**
     * Construct a Access of the specified type.
     *
     * @param type  The type of Access object to create. The 'type' must
     * be one of the values Access.xxx_ACCESS where xxx is one of NO, SPONSOR,
     * REGION or FULL.
     * @param value  If type is NO_ACCESS or FULL_ACCESS the value must
     * be null. If type is SPONSOR_ACCESS the value must contain the
     * Sponsor object. If type is REGION_ACCESS, the value must
     * contain the Region object.
     *
     * @see Access#getType
     */
    public Access(int type, Object value) {
        switch (type) {
            case NO_ACCESS:
                if (value != null) {
                    throw new IllegalArgumentException("No access does not need" +
                        " an access object: " + value);
                }
                this.type = type;
                value = null;
                break;
            case SPONSOR_ACCESS:
                if (value == null || !(value instanceof Sponsor)) {
                    throw new IllegalArgumentException("Sponsor access requires a" +
                        " Sponsor object: " + value);
                }
                this.type = type;
                this.value = value;
                break;
            case REGION_ACCESS:
                if (value == null || !(value instanceof Region)) {
                    throw new IllegalArgumentException("Region access requires a" +
                        " Region object: " + value);
                }
                this.type = type;
                this.value = value;
                break;
            case FULL_ACCESS:
                if (value != null) {
                    throw new IllegalArgumentException("Full access does not need" +
                        " an access object: " + value);
                }
                this.type = type;
                value = null;
                break;
            default:
                throw new IllegalArgumentException("Invalid Access type defined: " +
                    type);
        }
    }

    /**
     * Get the 'type' of this Access.
     *
     * @return The type of this Access object, one of the values
     * Access.xxx_ACCESS where xxx is one of NO, SPONSOR, REGION or FULL.
     *
     */
    public int getType() {
        return type;
    }

    /**
     * Get the 'value' of this Access.
     *
     * @return The object associated with this Access. If type is NO_ACCESS
     * or FULL_ACCESS, the value will be null. If type is SPONSOR_ACCESS the
     * value contains the Sponsor object. If type is REGION_ACCESS, the value
     * contains the Region object.
     *
     */
    public Object getValue() {
        return value;
    }

    /**
     * Get the 'id' of the object associated with this Access.
     *
     * @return The sponsor id for SPONSOR_ACCESS, the region id for
     * REGION_ACCESS and 0 for NO_ACCESS or FULL_ACCESS.
     *
     */
    public int getAccessId() {
        int id;
        switch (type) {
            case NO_ACCESS:
                id = 0;
                break;
            case SPONSOR_ACCESS:
                if (value == null || !(value instanceof Sponsor)) {
                    throw UmsExceptionFactory.getRuntimeException("User specified with Sponsor access but the sponsor is not specified:" + value);
                }
                id = ((Sponsor)value).getSponsorId();
                break;
            case REGION_ACCESS:
                if (value == null || !(value instanceof Region)) {
                    throw UmsExceptionFactory.getRuntimeException("User specified with Regional access but the region is not specified:" + value);
                }
                id = ((Region)value).getRegionId();
                break;
            case FULL_ACCESS:
                id = 0;
                break;
            default:
                throw UmsExceptionFactory.getRuntimeException("User specified with invalid access type:" + value);
        }
        return id;
    }

    /**
     * Get the 'name' of the object associated with this Access.
     *
     * @return The sponsor name for SPONSOR_ACCESS, the region name for
     * REGION_ACCESS and an empty String for NO_ACCESS or FULL_ACCESS.
     *
     */
    public String getAccessName() {
        String name;
        switch (type) {
            case NO_ACCESS:
                name = "";
                break;
            case SPONSOR_ACCESS:
                if (value == null || !(value instanceof Sponsor)) {
                    throw UmsExceptionFactory.getRuntimeException("User specified with Sponsor access but the sponsor is not specified:" + value);
                }
                name = ((Sponsor)value).getName();
                break;
            case REGION_ACCESS:
                if (value == null || !(value instanceof Region)) {
                    throw UmsExceptionFactory.getRuntimeException("User specified with Regional access but the region is not specified:" + value);
                }
                name = ((Region)value).getName();
                break;
            case FULL_ACCESS:
                name = "";
                break;
            default:
                throw UmsExceptionFactory.getRuntimeException("User specified with invalid access type:" + value);
        }
        return name;
    }

    /**
     * Set the 'type' of this Access.
     *
     * @param type The type of Access object. The 'type' must
     * be one of the values Access.xxx_ACCESS where xxx is one of NO, SPONSOR,
     * REGION or FULL.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Set the 'value' of this Access.
     *
     * @param value  If type is NO_ACCESS or FULL_ACCESS the value must
     * be null. If type is SPONSOR_ACCESS the value must contain the
     * Sponsor object. If type is REGION_ACCESS, the value must
     * contain the Region object.
     *
     */
    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("type=").append(typeName[type]);
        if (value != null) {
          b.append("; value=").append(value.toString());
        }
        return b.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Access)) {
            return false;
        }
        Access access = (Access) obj;
        if (type != access.type) {
            return false;
        }
        if (value == access.value) {
            return true;
        }
        if (value == null) {
            return false;
        }
        return value.equals(access.value);
    }

    public int hashcode() {
      return type;
    }

    @Override
    public int hashCode() {
      return hashcode();
    }

  public int compareTo(Access access) {
    if (type != access.type) { return type - access.type; }
    switch (type) {
      case FULL_ACCESS:
      case NO_ACCESS:
        return 0;
      case SPONSOR_ACCESS:
        return ((Sponsor) value).compareTo((Sponsor) access.value);
      case REGION_ACCESS:
        return ((Region) value).compareTo((Region) access.value);
      default:
        throw new IllegalArgumentException("");
    }
    
  }

}
