package com.alnolix.ums.businessobjects;

import com.alnolix.util.StringUtils;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

/**
 * The old password used to manage password change rules.
 *
 */
public class FormerPassword implements Serializable {

  private static final long serialVersionUID = 7484363842450240176L;
  /**
   * The algorithm to use when creating password hashes.
   */
  private static final String DIGEST_ALGORITHM = "SHA";
  /**
   * The old password unique key. Used to reference this old
   * password in the persistence layer.
   */
  private String uid = null;
  /**
   * The id of the user this old password belongs to.
   */
  private int userid = 0;
  /**
   * The date on which this password was recorded.
   */
  private Calendar archiveDate = null;
  /**
   * The old password hash.
   */
  private String password = null;
  /**
   * The hex encoded salt used to create the digest of the password String.
   */
  private String salt = null;

  /**
   * Basic uninitialized constructor.
   */
  public FormerPassword() {
  }

  /**
   * @param uid The old password unique id. Used to reference this old
   * password in the persistence layer.
   * @param userId The id of the user this old password belongs to.
   * @param password The old password hash.
   * @param salt The hex encoded salt used to create the digest of the password String.
   * @param archiveDate   The date on which this password was recorded.
   */
  public FormerPassword(String uid, int userId, String password, String salt, Calendar archiveDate) {
    this.uid = uid;
    this.userid = userId;
    this.password = password;
    this.salt = salt;
    this.archiveDate = archiveDate;
  }

  /**
   * @return The old password unique id. Used to reference this old
   * password in the persistence layer.
   */
  public String getOldPasswordId() {
    return uid;
  }

  /**
   * @param uid The old password unique id. Used to reference this old
   * password in the persistence layer.
   */
  public void setOldPasswordId(String uid) {
    this.uid = uid;
  }

  /**
   * @return The id of the user this old password belongs to.
   */
  public int getUserId() {
    return userid;
  }

  /**
   * @param userId The id of the user this old password belongs to.
   */
  public void setUserId(int userId) {
    this.userid = userId;
  }

  /**
   * @return The date on which this password was recorded.
   */
  public Calendar getArchiveDate() {
    return archiveDate;
  }

  /**
   * @param archiveDate The date on which this password was recorded.
   */
  public void setArchiveDate(Calendar archiveDate) {
    this.archiveDate = archiveDate;
  }

  /**
   * @return The old password hash.
   */
  public String getPassword() {
    return password;
  }

  /**
   * @param password The old password hash.
   */
  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * @return The hex encoded salt used to create the digest of the password String.
   */
  public String getSalt() {
    return salt;
  }

  /**
   * @param salt The hex encoded salt used to create the digest of the password String.
   */
  public void setSalt(String salt) {
    this.salt = salt;
  }

  /**
   * Compares the salted hash of the given password with the stored password hash.
   * @param oldPassword  The plain-text password token that is
   * to be compared with this FormerPassword object instance.
   * @return true if the oldPassword represents the same password as the one stored in this FormerPassword.
   */
  public boolean isSamePassword(String oldPassword) {
    if (oldPassword == null) {
      return false;
    } else {
      String digest = generatePasswordHash(oldPassword);
      return digest.equalsIgnoreCase(this.password);
    }
  }

  public String generatePasswordHash(String oldPassword) {

    if (salt == null) {
      throw new IllegalStateException("FormerPassword is not initialized for calculating a password hash.");
    } else {
      try {
        byte arbsalt[] = StringUtils.parseHexString(salt);
        byte arbPassword[] = oldPassword.getBytes();
        MessageDigest md = MessageDigest.getInstance(DIGEST_ALGORITHM);
        md.update(arbsalt);
        md.update(arbPassword);
        byte[] digest = md.digest();
        return StringUtils.toHexString(digest);
      }
      catch (NoSuchAlgorithmException ex) {
        throw UmsExceptionFactory.getRuntimeException(ex);
      }
    }

  }
}
