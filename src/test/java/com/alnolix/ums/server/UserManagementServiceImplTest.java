/*
 * Runs the service against a new in-memory H2 database for each test, named with a static counter
 * so each test starts with empty tables. The roles Administrator and Operator exist right after
 * construction, and each test looks them up. Tests drive the public API and use the sql helper to
 * read counts or to age a password directly in the database.
 */
package com.alnolix.ums.server;

import static org.junit.jupiter.api.Assertions.*;

import com.alnolix.gws.businessobjects.GwsPasswordExpiredException;
import com.alnolix.gws.spi.ServiceContext;
import com.alnolix.ums.api.ReuseChecker;
import com.alnolix.ums.businessobjects.*;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UserManagementServiceImplTest {

  private static int databases;
  private final Properties props = new Properties();
  private UserManagementServiceImpl ums;
  private Role admin;
  private Role operator;

  @BeforeEach
  void createService() throws Exception {
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between the service's short-lived
    // connections; without it the tables would vanish as each connection closed.
    props.setProperty("ums.jdbc.url", "jdbc:h2:mem:ums" + ++databases + ";DB_CLOSE_DELAY=-1");
    props.setProperty("ums.max.failed.logins", "3");
    props.setProperty("ums.password.expiry.days", "90");
    ums = new UserManagementServiceImpl(props);
    admin = ums.getRoleByName("Administrator");
    operator = ums.getRoleByName("Operator");
  }

  /**
   * Runs raw SQL on the test database: a SELECT returns the first column of its first row,
   * anything else the count of updated rows.
   */
  private int sql(String sql) throws Exception {
    try (Connection con = DriverManager.getConnection(props.getProperty("ums.jdbc.url"))) {
      if (sql.startsWith("SELECT")) {
        ResultSet rs = con.createStatement().executeQuery(sql);
        rs.next();
        return rs.getInt(1);
      }
      return con.createStatement().executeUpdate(sql);
    }
  }

  @Test
  void regions() throws Exception {
    Region south = ums.addRegion("South");
    // Renaming keeps the id, so the renamed region equals the one found by its new name, and the
    // old name finds nothing.
    Region north = ums.renameRegion(ums.addRegion("Nord"), "North");
    assertEquals(north, ums.getRegionByName("North"));
    assertEquals("South", ums.getRegionById(south.getRegionId()).getName());
    // Sorted by name: North before South, whatever the insertion order.
    assertEquals(List.of(north, south), ums.getAllRegions());
    ums.deleteRegion(south);
    assertNull(ums.getRegionById(south.getRegionId()));
    assertNull(ums.getRegionByName("Nord"));
  }

  @Test
  void sponsorsMoveAndServeTerminals() throws Exception {
    Region north = ums.addRegion("North");
    Region south = ums.addRegion("South");
    Sponsor estate = ums.addSponsor("Estate", "NA", north);
    Sponsor acme = ums.renameSponsor(ums.addSponsor("Acne", "NA01", north), "Acme");
    assertEquals(List.of(acme, estate), ums.getSponsorsForRegion(north));
    assertEquals(acme, ums.getSponsorByName("Acme"));
    assertEquals(estate, ums.getSponsorByRootEstate("NA"));

    assertEquals(1, ums.moveSponsorToRegion(acme, south));
    assertEquals(south, ums.getSponsorById(acme.getSponsorId()).getRegion());
    assertEquals(List.of(estate), ums.getSponsorsForRegion(north));

    // The longest matching root estate wins: NA01-0042 matches NA and NA01 and gets Acme,
    // NA02-0001 matches only NA, and SA01-0001 matches none.
    assertEquals(acme, ums.getSponsorForTerminal("NA01-0042"));
    assertEquals(estate, ums.getSponsorForTerminal("NA02-0001"));
    assertNull(ums.getSponsorForTerminal("SA01-0001"));
    ums.deleteSponsor(estate);
    assertEquals(List.of(acme), ums.getAllSponsors());
  }

  @Test
  void roles() throws Exception {
    assertEquals(List.of("Administrator", "Operator"), ums.getAllRoles().stream().map(Role::getName).toList());
    assertNull(ums.getRoleByName("Guest"));
  }

  @Test
  void usersByAccessRoleAndActivity() throws Exception {
    Region north = ums.addRegion("North");
    Sponsor acme = ums.addSponsor("Acme", "NA01", north);
    Access acmeAccess = new Access(Access.SPONSOR_ACCESS, acme);
    User ann = ums.addUser("ann", operator, acmeAccess, "pw-ann", true);
    User bob = ums.addUser("bob", admin, acmeAccess, "pw-bob", true);
    User cid = ums.addUser("cid", operator, new Access(Access.REGION_ACCESS, north), "pw-cid", true);

    User stored = ums.getUserByName("ann");
    assertEquals(acme.getRootEstate(), ((Sponsor) stored.getAccess().getValue()).getRootEstate());
    assertEquals(operator, stored.getRole());
    assertEquals(List.of(bob, ann, cid), ums.getUsers(null, null));
    // Access filters on both type and id, so cid, who has region access, drops out.
    assertEquals(List.of(bob, ann), ums.getUsers(acmeAccess, null));
    assertEquals(List.of(ann, cid), ums.getUsers(null, operator));
    assertEquals(List.of(ann), ums.getUsers(acmeAccess, operator));

    // deactivateUser returns the user as re-read from the database, so isActive shows the stored
    // flag.
    assertFalse(ums.deactivateUser(bob).isActive());
    assertEquals(List.of(ann), ums.getActiveUsers(acmeAccess, null));
    assertEquals(List.of(bob), ums.getInactiveUsers(null, null));
    assertTrue(ums.reactivateUser(bob).isActive());
    assertEquals(operator, ums.changeRole(bob, operator).getRole());

    ums.deleteUser(cid);
    assertNull(ums.getUserByName("cid"));
  }

  /** A listener as a caller writes one: records what it is told. */
  public static class RecordingListener implements UmsListener {
    /**
     * Static so the test can read what the instance created inside the service recorded.
     */
    static final List<String> calls = new ArrayList<>();
    /**
     * The return value decides whether the service keeps the listener.
     */
    public boolean initialise(Properties p) { return Boolean.parseBoolean(p.getProperty("test.listener.enabled")); }
    public void onAfterAddSponsor(Sponsor s, String root, Region r, String op) {}
    public void onAfterDeleteSponsor(Sponsor s, String op) {}
    public void onAfterAddRegion(Region r, String op) { calls.add("add " + r.getName() + " by " + op); }
    public void onAfterDeleteRegion(Region r, String op) {}
    public void onAfterAddUser(User u, String op) { calls.add("add " + u.getUsername() + " by " + op); }
    public void onAfterDeleteUser(User u, String op) {}
    public void onAfterDeactivateUser(User u, String op) {}
    public void onAfterReactivateUser(User u, String op) {}
    public void onAfterChangePassword(User u, String oldPw, String newPw, String op) {}
    public void onAfterResetPassword(User u, String newPw, String op) { calls.add("reset " + u.getUsername() + " by " + op); }
    public void onAfterChangeRole(User u, Role r, String op) {}
    public void onAfterRenameRegion(Region r, String oldName, String newName) {}
    public void onAfterRenameSponsor(Sponsor s, String oldName, String newName) {}
    public void onAfterMoveSponsorToRegion(Sponsor s, Region r, String op) {}
  }

  @Test
  void listenersNamedInTheSettingsHearTheOperator() throws Exception {
    props.setProperty("ums.listeners", RecordingListener.class.getName());
    props.setProperty("test.listener.enabled", "false");
    // This service drops the listener because initialise returned false, so this add is not
    // recorded.
    new UserManagementServiceImpl(props).addRegion("Refused");
    props.setProperty("test.listener.enabled", "true");
    ums = new UserManagementServiceImpl(props);
    ServiceContext.setOperatorName("olga");
    ums.addRegion("North");
    User ann = ums.addUser("ann", operator, new Access(Access.FULL_ACCESS, null), "pw-1", true);
    ums.resetPassword(ann, "pw-2");
    // Only notices from the kept instance appear, each with the operator name set in
    // ServiceContext before the calls.
    assertEquals(List.of("add North by olga", "add ann by olga", "reset ann by olga"), RecordingListener.calls);
  }

  @Test
  void duplicateNameGivesDataAccessExceptionWithoutCause() throws Exception {
    ums.addRegion("North");
    UmsDataAccessException ex = assertThrows(UmsDataAccessException.class, () -> ums.addRegion("North"));
    // The SQLException cause is stripped, but its message, which names the duplicate value,
    // survives.
    assertNull(ex.getCause());
    assertTrue(ex.getMessage().contains("North"));
  }

  @Test
  void changeChecksOldPasswordAndRulesAndPrunesHistory() throws Exception {
    props.setProperty("password.strength.checker", ReuseChecker.class.getName());
    ums = new UserManagementServiceImpl(props);
    User ann = ums.addUser("ann", operator, new Access(Access.FULL_ACCESS, null), "pw-1", true);

    // A wrong old password is refused before any rule is checked.
    assertThrows(UmsException.class, () -> ums.changePassword(ann, "wrong", "pw-2"));
    ums.changePassword(ann, "pw-1", "pw-2");
    // ReuseChecker refuses pw-1 because it is still in the history, and the message carries the
    // checker's rules description.
    UmsException refused = assertThrows(UmsException.class, () -> ums.changePassword(ann, "pw-2", "pw-1"));
    assertTrue(refused.getMessage().contains("No reuse"));
    ums.changePassword(ann, "pw-2", "pw-3");
    ums.changePassword(ann, "pw-3", "pw-4");
    // After pw-3 to pw-4 the archive held pw-3, pw-2 and pw-1; pruning to the checker's count of
    // two deleted pw-1, which is why pw-1 may be set again next.
    assertEquals(2, sql("SELECT COUNT(*) FROM ums_former_passwords"));
    ums.changePassword(ann, "pw-4", "pw-1");
    assertTrue(ums.checkUserPassword("ann", "pw-1"));

    ums.resetPassword(ann, "pw-5");
    assertTrue(ums.checkUserPassword("ann", "pw-5"));
    // The reset replaced pw-1 without the old password, and the old one no longer logs in.
    assertFalse(ums.checkUserPassword("ann", "pw-1"));
    ums.deleteUser(ann);
    // Deleting the user empties ums_former_passwords even though deleteUser removes only the users
    // row, so the database drops those rows with it.
    assertEquals(0, sql("SELECT COUNT(*) FROM ums_former_passwords"));
  }

  @Test
  void loginLocksOutAfterTheLimit() throws Exception {
    User ann = ums.addUser("ann", operator, new Access(Access.FULL_ACCESS, null), "pw-1", true);
    assertTrue(ums.checkUserPassword("ann", "pw-1"));
    assertFalse(ums.checkUserPassword("nobody", "pw-1"));
    assertFalse(ums.checkUserPassword("ann", "wrong"));
    assertFalse(ums.checkUserPassword("ann", "wrong"));
    assertFalse(ums.isUserLocked(ann));
    // With the limit at 3, this third wrong attempt locks the user, and then even the right
    // password is refused.
    assertFalse(ums.checkUserPassword("ann", "wrong"));
    assertTrue(ums.isUserLocked(ann));
    assertFalse(ums.checkUserPassword("ann", "pw-1"));

    // Unlocking resets the counter, so the right password works again; deactivation then refuses
    // it without touching the counter.
    ums.unlockUser(ann);
    assertTrue(ums.checkUserPassword("ann", "pw-1"));
    ums.deactivateUser(ann);
    assertFalse(ums.checkUserPassword("ann", "pw-1"));
  }

  @Test
  void passwordExpires() throws Exception {
    ums.addUser("ann", operator, new Access(Access.FULL_ACCESS, null), "pw-1", true);
    assertEquals(90, ums.getDaysToPasswordExpiry("ann"));
    // Moves the set date back 91 days, so 90 minus 91 whole days gives -1 and the login throws as
    // expired.
    sql("UPDATE ums_users SET password_set = DATEADD('DAY', -91, password_set)");
    assertEquals(-1, ums.getDaysToPasswordExpiry("ann"));
    assertThrows(GwsPasswordExpiredException.class, () -> ums.checkUserPassword("ann", "pw-1"));
  }
}
