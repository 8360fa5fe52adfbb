/*
 * Checks the business objects without a database: Access validation, ids, names and ordering;
 * FormerPassword matching against a known salted hash; and how
 * UmsExceptionFactory.getSecureException copies messages and drops causes.
 */
package com.alnolix.ums.businessobjects;

import static org.junit.jupiter.api.Assertions.*;

import java.security.MessageDigest;
import java.sql.SQLException;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class BusinessObjectsTest {

  private final Region north = new Region(7, "North");
  private final Sponsor acme = new Sponsor(3, "Acme", "NA01", north);

  @Test
  void accessChecksItsValueAndOrdersByTypeThenName() {
    // Each type takes only its matching value: no access refuses a region, sponsor access needs a
    // Sponsor, region access needs a Region, full access takes no object, and type 9 is unknown.
    assertThrows(IllegalArgumentException.class, () -> new Access(Access.NO_ACCESS, north));
    assertThrows(IllegalArgumentException.class, () -> new Access(Access.SPONSOR_ACCESS, north));
    assertThrows(IllegalArgumentException.class, () -> new Access(Access.REGION_ACCESS, acme));
    assertThrows(IllegalArgumentException.class, () -> new Access(Access.FULL_ACCESS, acme));
    assertThrows(IllegalArgumentException.class, () -> new Access(9, null));

    Access sponsorAccess = new Access(Access.SPONSOR_ACCESS, acme);
    Access regionAccess = new Access(Access.REGION_ACCESS, north);
    assertEquals(3, sponsorAccess.getAccessId());
    assertEquals("Acme", sponsorAccess.getAccessName());
    assertEquals(7, regionAccess.getAccessId());
    assertEquals("North", regionAccess.getAccessName());
    assertEquals(0, new Access(Access.FULL_ACCESS, null).getAccessId());

    // Sponsor access sorts before region access, and within one type the value's name decides,
    // North before South.
    assertTrue(sponsorAccess.compareTo(regionAccess) < 0);
    assertTrue(regionAccess.compareTo(new Access(Access.REGION_ACCESS, new Region(1, "South"))) < 0);
  }

  @Test
  void formerPasswordMatchesOnlyTheHashedPassword() throws Exception {
    // The expected hash is SHA over the salt bytes followed by the password bytes, hex-encoded;
    // FormerPassword gets the salt as the hex text of the same two bytes.
    MessageDigest md = MessageDigest.getInstance("SHA");
    md.update(new byte[] {0x0a, 0x1b});
    md.update("secret".getBytes());
    FormerPassword former = new FormerPassword("1", 1, HexFormat.of().formatHex(md.digest()), "0a1b", null);

    assertTrue(former.isSamePassword("secret"));
    assertFalse(former.isSamePassword("Secret"));
    assertFalse(former.isSamePassword(null));
  }

  @Test
  void secureExceptionKeepsTheMessagesAndNoCause() {
    UmsException secure = UmsExceptionFactory.getSecureException(
            UmsExceptionFactory.getDataAccessException("Cannot store", new SQLException("Duplicate name")));
    assertTrue(secure instanceof UmsDataAccessException);
    // The cause's message is appended after a semicolon, and the cause itself is dropped.
    assertEquals("Cannot store; Duplicate name", secure.getMessage());
    assertNull(secure.getCause());

    secure = UmsExceptionFactory.getSecureException(UmsExceptionFactory.getDataAccessException(new SQLException("Once")));
    assertEquals("Once", secure.getMessage());

    // An exception that is no UmsException comes back thrown as a UmsRuntimeException with its
    // message.
    UmsRuntimeException thrown = assertThrows(UmsRuntimeException.class,
            () -> UmsExceptionFactory.getSecureException(new IllegalStateException("Broken")));
    assertEquals("Broken", thrown.getMessage());
  }
}
