/*
 * Keeps regions, sponsors, roles and users in a JDBC database and applies password rules, login
 * lock-out and expiry to them. Each database call goes through query, update or insert, which open
 * their own connection, bind the parameters by position and map rows with one of the Reader
 * lambdas; lists come back sorted by the objects' compareTo, and single lookups give the first row
 * or null. The constructor reads the login limits, creates the schema when the UMS_ROLES table is
 * missing, sets up the password checker and loads the configured listeners. Changes are written
 * first and only then announced to the listeners, mostly with the operator name from
 * ServiceContext. A user's current password is kept salted and hashed in ums_users with the time
 * it was set; replaced ones move to ums_former_passwords and are pruned to the checker's count.
 */
package com.alnolix.ums.server;

import com.alnolix.gws.businessobjects.GwsPasswordExpiredException;
import com.alnolix.gws.spi.ServiceContext;
import com.alnolix.ums.api.PasswordStrengthChecker;
import com.alnolix.ums.api.PasswordStrengthCheckerFactory;
import com.alnolix.ums.api.UserManagementService;
import com.alnolix.ums.businessobjects.Access;
import com.alnolix.ums.businessobjects.FormerPassword;
import com.alnolix.ums.businessobjects.Region;
import com.alnolix.ums.businessobjects.Role;
import com.alnolix.ums.businessobjects.Sponsor;
import com.alnolix.ums.businessobjects.UmsException;
import com.alnolix.ums.businessobjects.UmsExceptionFactory;
import com.alnolix.ums.businessobjects.UmsListener;
import com.alnolix.ums.businessobjects.User;
import com.alnolix.util.StringUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The User Management service: regions, sponsors, roles and users kept in a
 * database over JDBC, with password rules and history, login checks, lock-out
 * and expiry. The service host creates it with its settings:
 * ums.jdbc.url, ums.jdbc.user, ums.jdbc.password = the database;
 * ums.listeners = (optional) comma-separated UmsListener classes;
 * ums.max.failed.logins, ums.password.expiry.days = the login rules;
 * and the settings of PasswordStrengthCheckerFactory.initialize.
 *
 */
public class UserManagementServiceImpl implements UserManagementService {

  /**
   * Column order is what sponsorReader reads: sponsor id, name and root estate, then region id and
   * name. Callers append a WHERE clause; the inner join leaves out a sponsor without a matching
   * region row.
   */
  private static final String SPONSOR_SELECT = "SELECT s.id, s.name, s.root_estate, r.id, r.name"
          + " FROM ums_sponsors s JOIN ums_regions r ON r.id = s.region_id";
  /**
   * Column order matches userReader: the active flag is column 5 but the last User argument, and
   * the role is built from the joined columns 6 and 7.
   */
  private static final String USER_SELECT = "SELECT u.id, u.name, u.access_type, u.access_id, u.active, r.id, r.name"
          + " FROM ums_users u JOIN ums_roles r ON r.id = u.role_id";

  /** Reads one row of a query into an object. */
  private interface Reader<T> {
    /**
     * Declares UmsException too, because reading a user resolves its access with a further query.
     */
    T read(ResultSet rs) throws SQLException, UmsException;
  }

  private final Reader<Region> regionReader = rs -> new Region(rs.getInt(1), rs.getString(2));
  private final Reader<Role> roleReader = rs -> new Role(rs.getInt(1), rs.getString(2));
  /**
   * Every reader takes columns by position, so a SELECT list and its reader must change together.
   */
  private final Reader<Sponsor> sponsorReader = rs -> new Sponsor(rs.getInt(1), rs.getString(2), rs.getString(3),
          new Region(rs.getInt(4), rs.getString(5)));
  /**
   * For sponsor or region access, readAccess runs another query on a new connection for each row
   * while this result set is still open.
   */
  private final Reader<User> userReader = rs -> new User(rs.getInt(1), rs.getString(2),
          readAccess(rs.getInt(3), rs.getInt(4)), new Role(rs.getInt(6), rs.getString(7)), rs.getBoolean(5));
  /**
   * Shared by current and former passwords: column 1 is the former-password id as text, null for a
   * current password; then come the user id, hash, salt and a timestamp converted to a Calendar in
   * the default time zone.
   */
  private final Reader<FormerPassword> passwordReader = rs -> {
    Calendar date = Calendar.getInstance();
    date.setTime(rs.getTimestamp(5));
    return new FormerPassword(rs.getString(1), rs.getInt(2), rs.getString(3), rs.getString(4), date);
  };

  /**
   * Kept because connect reads the JDBC settings from it on every call.
   */
  private final Properties props;
  private final int maxFailedLogins;
  private final int passwordExpiryDays;
  private final List<UmsListener> listeners = new ArrayList<>();
  private final SecureRandom random = new SecureRandom();

  public UserManagementServiceImpl(Properties props) throws UmsException {
    this.props = props;
    // Defaults apply only when a key is absent; a value that is not a whole number makes the
    // constructor fail with NumberFormatException.
    this.maxFailedLogins = Integer.parseInt(props.getProperty("ums.max.failed.logins", "3"));
    this.passwordExpiryDays = Integer.parseInt(props.getProperty("ums.password.expiry.days", "90"));
    // Runs before anything else, so every later query finds the tables.
    createTablesWhenMissing();
    try {
      PasswordStrengthCheckerFactory.initialize(props);
    } catch (UmsException ex) {
      throw UmsExceptionFactory.getSecureException(ex);
    }
    // An absent or empty setting splits into one blank name, which is skipped; names are trimmed,
    // so "a.B, c.D" gives a.B and c.D.
    for (String name : props.getProperty("ums.listeners", "").split(",")) {
      if (!name.isBlank()) {
        UmsListener listener;
        try {
          // The class needs a no-argument constructor the service can call; a reflection failure
          // or a class that is no UmsListener stops construction.
          listener = (UmsListener) Class.forName(name.trim()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException ex) {
          throw error("Cannot instantiate the UmsListener " + name.trim());
        }
        // A listener whose initialise returns false is dropped and hears nothing.
        if (listener.initialise(props)) {
          listeners.add(listener);
        }
      }
    }
  }

  // Regions

  public Region addRegion(String name) throws UmsException {
    // The database assigns the id; a duplicate name fails there with a UmsDataAccessException,
    // before any listener is told.
    Region region = new Region(insert("INSERT INTO ums_regions (name) VALUES (?)", name), name);
    listeners.forEach(l -> l.onAfterAddRegion(region, ServiceContext.getOperatorName()));
    return region;
  }

  public Region renameRegion(Region region, String newName) throws UmsException {
    update("UPDATE ums_regions SET name = ? WHERE id = ?", newName, region.getRegionId());
    // A new object is returned; the argument keeps the old name, which the listeners receive
    // alongside the new one.
    Region renamed = new Region(region.getRegionId(), newName);
    listeners.forEach(l -> l.onAfterRenameRegion(renamed, region.getName(), newName));
    return renamed;
  }

  public void deleteRegion(Region region) throws UmsException {
    update("DELETE FROM ums_regions WHERE id = ?", region.getRegionId());
    listeners.forEach(l -> l.onAfterDeleteRegion(region, ServiceContext.getOperatorName()));
  }

  public Region getRegionByName(String name) throws UmsException {
    return first(query(regionReader, "SELECT id, name FROM ums_regions WHERE name = ?", name));
  }

  public Region getRegionById(int regionId) throws UmsException {
    return first(query(regionReader, "SELECT id, name FROM ums_regions WHERE id = ?", regionId));
  }

  public List<Region> getAllRegions() throws UmsException {
    // Region.compareTo orders by name.
    return sorted(query(regionReader, "SELECT id, name FROM ums_regions"));
  }

  // Sponsors

  public Sponsor addSponsor(String name, String rootEstate, Region region) throws UmsException {
    int id = insert("INSERT INTO ums_sponsors (name, root_estate, region_id) VALUES (?, ?, ?)",
            name, rootEstate, region.getRegionId());
    Sponsor sponsor = new Sponsor(id, name, rootEstate, region);
    listeners.forEach(l -> l.onAfterAddSponsor(sponsor, rootEstate, region, ServiceContext.getOperatorName()));
    return sponsor;
  }

  public Sponsor renameSponsor(Sponsor sponsor, String newName) throws UmsException {
    update("UPDATE ums_sponsors SET name = ? WHERE id = ?", newName, sponsor.getSponsorId());
    Sponsor renamed = new Sponsor(sponsor.getSponsorId(), newName, sponsor.getRootEstate(), sponsor.getRegion());
    listeners.forEach(l -> l.onAfterRenameSponsor(renamed, sponsor.getName(), newName));
    return renamed;
  }

  public void deleteSponsor(Sponsor sponsor) throws UmsException {
    update("DELETE FROM ums_sponsors WHERE id = ?", sponsor.getSponsorId());
    listeners.forEach(l -> l.onAfterDeleteSponsor(sponsor, ServiceContext.getOperatorName()));
  }

  public int moveSponsorToRegion(Sponsor sponsor, Region region) throws UmsException {
    // Returns the rows changed: 1 for a stored sponsor, 0 for an unknown id.
    int moved = update("UPDATE ums_sponsors SET region_id = ? WHERE id = ?", region.getRegionId(), sponsor.getSponsorId());
    Sponsor movedSponsor = new Sponsor(sponsor.getSponsorId(), sponsor.getName(), sponsor.getRootEstate(), region);
    listeners.forEach(l -> l.onAfterMoveSponsorToRegion(movedSponsor, region, ServiceContext.getOperatorName()));
    return moved;
  }

  public Sponsor getSponsorByName(String sponsorName) throws UmsException {
    return first(query(sponsorReader, SPONSOR_SELECT + " WHERE s.name = ?", sponsorName));
  }

  public Sponsor getSponsorById(int sponsorId) throws UmsException {
    return first(query(sponsorReader, SPONSOR_SELECT + " WHERE s.id = ?", sponsorId));
  }

  public Sponsor getSponsorByRootEstate(String estate) throws UmsException {
    return first(query(sponsorReader, SPONSOR_SELECT + " WHERE s.root_estate = ?", estate));
  }

  /**
   * A terminal's id names its place in the estate: its sponsor is the one whose
   * root estate is the longest leading part of that id.
   */
  public Sponsor getSponsorForTerminal(String terminalId) throws UmsException {
    // Every sponsor is scanned. With root estates NA and NA01, terminal NA01-0042 starts with both
    // and the longer NA01 wins, NA02-0001 matches only NA, and SA01-0001 matches none, giving
    // null. The strict greater-than keeps the earlier sponsor when two matching root estates are
    // equally long.
    Sponsor found = null;
    for (Sponsor sponsor : getAllSponsors()) {
      if (terminalId.startsWith(sponsor.getRootEstate())
              && (found == null || sponsor.getRootEstate().length() > found.getRootEstate().length())) {
        found = sponsor;
      }
    }
    return found;
  }

  public List<Sponsor> getSponsorsForRegion(Region region) throws UmsException {
    return sorted(query(sponsorReader, SPONSOR_SELECT + " WHERE s.region_id = ?", region.getRegionId()));
  }

  public List<Sponsor> getAllSponsors() throws UmsException {
    return sorted(query(sponsorReader, SPONSOR_SELECT));
  }

  // Roles

  public Role getRoleByName(String name) throws UmsException {
    return first(query(roleReader, "SELECT id, name FROM ums_roles WHERE name = ?", name));
  }

  public List<Role> getAllRoles() throws UmsException {
    return sorted(query(roleReader, "SELECT id, name FROM ums_roles"));
  }

  // Users

  public User addUser(String name, Role role, Access access, String password, boolean active) throws UmsException {
    User user = new User(-1, name, access, role, active);
    // Rules are checked against an empty history before anything is written, so a refused password
    // stores no user.
    checkPasswordRules(user, password, new ArrayList<>());
    // Each stored password gets its own salt from SecureRandom, kept next to the hash.
    String salt = newSalt();
    // The returned User takes the id the database assigned.
    user.setUserId(insert("INSERT INTO ums_users (name, role_id, access_type, access_id, active, password_hash, salt,"
            + " password_set) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", name, role.getRoleId(), access.getType(),
            access.getAccessId(), active, hash(password, salt), salt, now()));
    listeners.forEach(l -> l.onAfterAddUser(user, ServiceContext.getOperatorName()));
    return user;
  }

  public void deleteUser(User user) throws UmsException {
    update("DELETE FROM ums_users WHERE id = ?", user.getUserId());
    listeners.forEach(l -> l.onAfterDeleteUser(user, ServiceContext.getOperatorName()));
  }

  public User deactivateUser(User user) throws UmsException {
    // setActive re-reads the row, so the result and what the listeners get show the stored state
    // rather than the argument.
    User stored = setActive(user, false);
    listeners.forEach(l -> l.onAfterDeactivateUser(stored, ServiceContext.getOperatorName()));
    return stored;
  }

  public User reactivateUser(User user) throws UmsException {
    User stored = setActive(user, true);
    listeners.forEach(l -> l.onAfterReactivateUser(stored, ServiceContext.getOperatorName()));
    return stored;
  }

  public User changeRole(User user, Role role) throws UmsException {
    update("UPDATE ums_users SET role_id = ? WHERE id = ?", role.getRoleId(), user.getUserId());
    // Re-read as in setActive; the argument keeps its old role.
    User stored = getUserById(user.getUserId());
    listeners.forEach(l -> l.onAfterChangeRole(stored, role, ServiceContext.getOperatorName()));
    return stored;
  }

  public User getUserByName(String username) throws UmsException {
    return first(query(userReader, USER_SELECT + " WHERE u.name = ?", username));
  }

  public List<User> getUsers(Access access, Role role) throws UmsException {
    // A null filter matches any value; activity is not filtered here.
    return findUsers(access, role, null);
  }

  public List<User> getActiveUsers(Access access, Role role) throws UmsException {
    return findUsers(access, role, true);
  }

  public List<User> getInactiveUsers(Access access, Role role) throws UmsException {
    return findUsers(access, role, false);
  }

  // Passwords and logins

  public void changePassword(User user, String oldPassword, String newPassword) throws UmsException {
    List<FormerPassword> history = passwordHistory(user.getUsername());
    // Entry 0 is always the current password: currentPassword throws for an unknown name, so the
    // history is never empty.
    if (!history.get(0).isSamePassword(oldPassword)) {
      throw error("The old password is not correct.");
    }
    // The rules see the current password too, so a checker can refuse keeping it.
    setPassword(user, newPassword, history);
    listeners.forEach(l -> l.onAfterChangePassword(user, oldPassword, newPassword, ServiceContext.getOperatorName()));
  }

  public void resetPassword(User user, String newPassword) throws UmsException {
    setPassword(user, newPassword, passwordHistory(user.getUsername()));
    listeners.forEach(l -> l.onAfterResetPassword(user, newPassword, ServiceContext.getOperatorName()));
  }

  public boolean checkUserPassword(String username, String password) throws UmsException, GwsPasswordExpiredException {
    User user = getUserByName(username);
    // Unknown, inactive and locked users fail before any comparison, so these attempts neither add
    // to nor clear the failure count.
    if (user == null || !user.isActive() || isUserLocked(user)) {
      return false;
    }
    FormerPassword current = currentPassword(username);
    if (!current.isSamePassword(password)) {
      // Counted in SQL, so each wrong attempt adds one to the stored value.
      update("UPDATE ums_users SET failed_logins = failed_logins + 1 WHERE id = ?", user.getUserId());
      return false;
    }
    // Cleared before the expiry test, so a right but expired password still resets the count and
    // then throws instead of returning.
    unlockUser(user);
    // Zero days left counts as expired: with 90 days, a password set exactly 90 days ago is
    // refused.
    if (daysToExpiry(current) <= 0) {
      throw new GwsPasswordExpiredException("The password of " + username + " has expired.");
    }
    return true;
  }

  public boolean isUserLocked(User user) throws UmsException {
    // No row for the id gives null, which counts as unlocked. With a limit of 3, counts 0 to 2
    // pass and the third failure locks.
    Integer failed = first(query(rs -> rs.getInt(1), "SELECT failed_logins FROM ums_users WHERE id = ?", user.getUserId()));
    return failed != null && failed >= maxFailedLogins;
  }

  public void unlockUser(User user) throws UmsException {
    update("UPDATE ums_users SET failed_logins = 0 WHERE id = ?", user.getUserId());
  }

  public int getDaysToPasswordExpiry(String username) throws UmsException {
    return daysToExpiry(currentPassword(username));
  }

  /** The expiry period less the whole days since the current password was set. */
  private int daysToExpiry(FormerPassword current) {
    // DAYS.between truncates to whole days: set 89.5 days ago gives 89, leaving 1; set 91 days ago
    // gives -1.
    return passwordExpiryDays - (int) ChronoUnit.DAYS.between(current.getArchiveDate().toInstant(), Instant.now());
  }

  private User getUserById(int userId) throws UmsException {
    return first(query(userReader, USER_SELECT + " WHERE u.id = ?", userId));
  }

  private User setActive(User user, boolean active) throws UmsException {
    update("UPDATE ums_users SET active = ? WHERE id = ?", active, user.getUserId());
    return getUserById(user.getUserId());
  }

  /** A null access, role or active flag matches any. */
  private List<User> findUsers(Access access, Role role, Boolean active) throws UmsException {
    // The always-true clause lets each filter below start with AND, whichever filters are present.
    StringBuilder sql = new StringBuilder(USER_SELECT).append(" WHERE 1 = 1");
    List<Object> params = new ArrayList<>();
    if (access != null) {
      sql.append(" AND u.access_type = ? AND u.access_id = ?");
      params.add(access.getType());
      params.add(access.getAccessId());
    }
    if (role != null) {
      sql.append(" AND u.role_id = ?");
      params.add(role.getRoleId());
    }
    if (active != null) {
      sql.append(" AND u.active = ?");
      params.add(active);
    }
    // Values bind in the order their conditions were appended.
    return sorted(query(userReader, sql.toString(), params.toArray()));
  }

  private Access readAccess(int type, int accessId) throws UmsException {
    // Sponsor and region ids are looked up with a further query; any other type carries no value
    // object.
    switch (type) {
      case Access.SPONSOR_ACCESS:
        return new Access(type, getSponsorById(accessId));
      case Access.REGION_ACCESS:
        return new Access(type, getRegionById(accessId));
      default:
        return new Access(type, null);
    }
  }

  /** The user's current password, dated when it was set. */
  private FormerPassword currentPassword(String username) throws UmsException {
    // Selecting NULL fills the former-password id column so passwordReader can read this row; the
    // date is password_set, the moment expiry counts from.
    FormerPassword current = first(query(passwordReader,
            "SELECT NULL, id, password_hash, salt, password_set FROM ums_users WHERE name = ?", username));
    if (current == null) {
      throw error("Unknown user: " + username);
    }
    return current;
  }

  private List<FormerPassword> formerPasswords(int userId) throws UmsException {
    // Newest first, with the id breaking ties between equal dates; setPassword relies on this
    // order to delete the oldest.
    return query(passwordReader, "SELECT id, user_id, password_hash, salt, archive_date FROM ums_former_passwords"
            + " WHERE user_id = ? ORDER BY archive_date DESC, id DESC", userId);
  }

  /** The current password, then the former ones, newest first. */
  private List<FormerPassword> passwordHistory(String username) throws UmsException {
    List<FormerPassword> history = new ArrayList<>();
    history.add(currentPassword(username));
    history.addAll(formerPasswords(history.get(0).getUserId()));
    return history;
  }

  /**
   * Keeps the current password as a former one, prunes the former ones to the
   * checker's count, and stores the new password from now on.
   */
  private void setPassword(User user, String newPassword, List<FormerPassword> history) throws UmsException {
    // Checked before any write, so a refused password leaves the history and the user unchanged.
    checkPasswordRules(user, newPassword, history);
    FormerPassword current = history.get(0);
    int userId = current.getUserId();
    update("INSERT INTO ums_former_passwords (user_id, password_hash, salt, archive_date) VALUES (?, ?, ?, ?)",
            userId, current.getPassword(), current.getSalt(), now());
    PasswordStrengthChecker checker = PasswordStrengthCheckerFactory.getChecker();
    // Re-read after the insert so the entry just archived is counted.
    List<FormerPassword> former = formerPasswords(userId);
    // Without a checker no former password is kept. With a count of 2, the third change leaves
    // three archived entries and the oldest is deleted; Math.min keeps subList in range when fewer
    // exist.
    int keep = checker == null ? 0 : Math.min(checker.getOldPasswordCount(user), former.size());
    for (FormerPassword old : former.subList(keep, former.size())) {
      update("DELETE FROM ums_former_passwords WHERE id = ?", old.getOldPasswordId());
    }
    String salt = newSalt();
    // password_set restarts at now, so the expiry period starts over.
    update("UPDATE ums_users SET password_hash = ?, salt = ?, password_set = ? WHERE id = ?",
            hash(newPassword, salt), salt, now(), userId);
  }

  private void checkPasswordRules(User user, String password, List<FormerPassword> history) throws UmsException {
    PasswordStrengthChecker checker = PasswordStrengthCheckerFactory.getChecker();
    // With no checker, every password is accepted.
    if (checker != null && !checker.checkPasswordRules(user, password, history)) {
      throw error("The password does not meet the password rules: " + checker.getRulesDescription());
    }
  }

  private String newSalt() {
    byte[] salt = new byte[16];
    random.nextBytes(salt);
    return StringUtils.toHexString(salt);
  }

  /** Hashes a password the way FormerPassword does, so that isSamePassword can check it. */
  private static String hash(String password, String salt) {
    return new FormerPassword(null, 0, null, salt, null).generatePasswordHash(password);
  }

  private static Timestamp now() {
    return new Timestamp(System.currentTimeMillis());
  }

  // JDBC

  private void createTablesWhenMissing() throws UmsException {
    // Only UMS_ROLES is looked for, in upper case since the metadata lookup matches the stored
    // name exactly; if it exists, the script is not run at all.
    try (Connection con = connect(); Statement st = con.createStatement();
         ResultSet tables = con.getMetaData().getTables(null, null, "UMS_ROLES", null)) {
      if (!tables.next()) {
        try (InputStream in = getClass().getResourceAsStream("/ums-schema.sql")) {
          // The script is cut at every semicolon, so none may occur inside a statement; blank
          // pieces, such as the one after the last semicolon, are skipped.
          for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
            if (!sql.isBlank()) {
              st.execute(sql);
            }
          }
        }
      }
    } catch (Exception ex) {
      // Any failure here, a missing script resource or an I/O error included, leaves as a data
      // access error.
      throw dataAccessError(ex);
    }
  }

  /**
   * Each call opens a fresh connection and its caller closes it when done; nothing is pooled or
   * shared between calls.
   */
  private Connection connect() throws SQLException {
    return DriverManager.getConnection(props.getProperty("ums.jdbc.url"), props.getProperty("ums.jdbc.user"),
            props.getProperty("ums.jdbc.password"));
  }

  private PreparedStatement prepare(Connection con, String sql, int generatedKeys, Object... params) throws SQLException {
    PreparedStatement ps = con.prepareStatement(sql, generatedKeys);
    for (int i = 0; i < params.length; i++) {
      ps.setObject(i + 1, params[i]);
    }
    return ps;
  }

  /**
   * A UmsException from a reader passes through unchanged; only SQLExceptions are rewrapped.
   */
  private <T> List<T> query(Reader<T> reader, String sql, Object... params) throws UmsException {
    try (Connection con = connect();
         PreparedStatement ps = prepare(con, sql, Statement.NO_GENERATED_KEYS, params);
         ResultSet rs = ps.executeQuery()) {
      List<T> list = new ArrayList<>();
      while (rs.next()) {
        list.add(reader.read(rs));
      }
      return list;
    } catch (SQLException ex) {
      throw dataAccessError(ex);
    }
  }

  private int update(String sql, Object... params) throws UmsException {
    try (Connection con = connect(); PreparedStatement ps = prepare(con, sql, Statement.NO_GENERATED_KEYS, params)) {
      return ps.executeUpdate();
    } catch (SQLException ex) {
      throw dataAccessError(ex);
    }
  }

  /** Runs an insert and returns the id that the database assigned. */
  private int insert(String sql, Object... params) throws UmsException {
    // The first column of the first generated-key row is taken as the new id.
    try (Connection con = connect(); PreparedStatement ps = prepare(con, sql, Statement.RETURN_GENERATED_KEYS, params)) {
      ps.executeUpdate();
      try (ResultSet keys = ps.getGeneratedKeys()) {
        keys.next();
        return keys.getInt(1);
      }
    } catch (SQLException ex) {
      throw dataAccessError(ex);
    }
  }

  private static <T> T first(List<T> list) {
    // When several rows match, the first one returned by the database is taken.
    return list.isEmpty() ? null : list.get(0);
  }

  private static <T extends Comparable<? super T>> List<T> sorted(List<T> list) {
    Collections.sort(list);
    return list;
  }

  // Every UmsException leaves the service through getSecureException: the message, no server-side cause.

  private static UmsException dataAccessError(Exception ex) {
    // Any exception, not only an SQLException, is reported as a data access error.
    return UmsExceptionFactory.getSecureException(UmsExceptionFactory.getDataAccessException(ex));
  }

  private static UmsException error(String message) {
    return UmsExceptionFactory.getSecureException(UmsExceptionFactory.getUmsException(message));
  }
}
