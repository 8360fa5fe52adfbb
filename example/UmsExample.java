/*
 * Creates the service from a properties file and adds North, Acme and alice only where the lookups
 * return null, so repeated runs reuse the stored rows, then prints a terminal's sponsor, every
 * user and a login check.
 */
import com.alnolix.gws.spi.ServiceContext;
import com.alnolix.ums.api.UserManagementService;
import com.alnolix.ums.businessobjects.Access;
import com.alnolix.ums.businessobjects.Region;
import com.alnolix.ums.businessobjects.Sponsor;
import com.alnolix.ums.businessobjects.User;
import com.alnolix.ums.server.UserManagementServiceImpl;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Does the service host's part: loads the settings file named on the command line,
 * creates the service, sets the calling operator and makes a few calls a caller would.
 */
public class UmsExample {

  public static void main(String[] args) throws Exception {
    Properties props = new Properties();
    try (FileInputStream in = new FileInputStream(args[0])) {
      props.load(in);
    }
    UserManagementService ums = new UserManagementServiceImpl(props);
    // Set before the first change, since the adds below pass this name to any configured
    // listeners.
    ServiceContext.setOperatorName("example");

    Region region = ums.getRegionByName("North");
    if (region == null) {
      region = ums.addRegion("North");
    }
    Sponsor sponsor = ums.getSponsorByName("Acme");
    if (sponsor == null) {
      sponsor = ums.addSponsor("Acme", "NA01", region);
    }
    if (ums.getUserByName("alice") == null) {
      ums.addUser("alice", ums.getRoleByName("Operator"), new Access(Access.SPONSOR_ACCESS, sponsor), "Secret-123", true);
    }
    // NA01-0042 starts with Acme's root estate NA01, so Acme is printed unless a sponsor with a
    // longer matching root estate exists.
    System.out.println("Sponsor of terminal NA01-0042: " + ums.getSponsorForTerminal("NA01-0042"));
    for (User user : ums.getUsers(null, null)) {
      System.out.println("User: " + user);
    }
    // checkUserPassword throws GwsPasswordExpiredException once the password has expired, which
    // ends main here.
    System.out.println("alice logs in: " + ums.checkUserPassword("alice", "Secret-123")
            + "; days to password expiry: " + ums.getDaysToPasswordExpiry("alice"));
  }
}
