package com.alnolix.ums.api;

import com.alnolix.gws.businessobjects.GwsPasswordExpiredException;
import com.alnolix.gws.spi.PermissionAnnotation;
import com.alnolix.gws.spi.ServiceSpi;
import com.alnolix.ums.businessobjects.Access;
import com.alnolix.ums.businessobjects.Region;
import com.alnolix.ums.businessobjects.Role;
import com.alnolix.ums.businessobjects.Sponsor;
import com.alnolix.ums.businessobjects.UmsDataAccessException;
import com.alnolix.ums.businessobjects.UmsException;
import com.alnolix.ums.businessobjects.User;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The User Management service interface.
 *
 */
@PermissionAnnotation(classname="com.alnolix.ums.server.security.UmsPermission")
public interface UserManagementService extends ServiceSpi {

    /**
     * The well-known service name of the UMS Service.
     */
    public static final String SERVICE_NAME = "UserManagementService"; //NOI18N






    // Sponsor 'get' services

    public User    getUserByName(String username) throws UmsException, UmsDataAccessException, RemoteException;

    public Sponsor getSponsorByName(String sponsorName) throws UmsException, UmsDataAccessException, RemoteException;

    public Sponsor getSponsorById(int sponsorId) throws UmsException, UmsDataAccessException, RemoteException;

    public Sponsor getSponsorByRootEstate(String estate) throws UmsException, UmsDataAccessException, RemoteException;

    public Sponsor getSponsorForTerminal(String terminalId) throws UmsException, UmsDataAccessException, RemoteException;

    public List<Sponsor> getSponsorsForRegion(Region region) throws UmsException, UmsDataAccessException, RemoteException;


        // Get object services

    public Role getRoleByName(String name) throws UmsException, UmsDataAccessException, RemoteException;

    public Region getRegionByName(String name) throws UmsException, UmsDataAccessException, RemoteException;

    /**
     * Returns the Region for a regionId or null if the regionId does not exist.
     *
     * @param regionId
     *
     * @return The Region for a regionId or null if the regionId does not exist.
     * @throws UmsException If a coding or runtime error occurs.
     * @throws UmsDataAccessException If a data access error occurs.
     * @throws RemoteException
     */
    public Region getRegionById(int regionId) throws UmsException, UmsDataAccessException, RemoteException;

    public List<Role> getAllRoles() throws UmsException, UmsDataAccessException, RemoteException;

    public List<Sponsor> getAllSponsors() throws UmsException, UmsDataAccessException, RemoteException;





    public List<Region> getAllRegions() throws UmsException, UmsDataAccessException, RemoteException;


        // Configuration services

    public void deleteSponsor(Sponsor sponsor) throws UmsException, UmsDataAccessException, RemoteException;

    public void deleteRegion(Region region) throws UmsException, UmsDataAccessException, RemoteException;

    public User addUser(String name, Role role, Access access, String password, boolean active) throws UmsException, UmsDataAccessException, RemoteException;

    public Sponsor addSponsor(String name, String rootEstate, Region region) throws UmsException, UmsDataAccessException, RemoteException;

    public Region addRegion(String name) throws UmsException, UmsDataAccessException, RemoteException;

    public Sponsor renameSponsor(Sponsor sponsor, String newName) throws UmsException, UmsDataAccessException, RemoteException;

    public Region renameRegion(Region region, String newName) throws UmsException, UmsDataAccessException, RemoteException;

    public int moveSponsorToRegion(Sponsor sponsor, Region region) throws UmsException, UmsDataAccessException, RemoteException;


        // User services


    public void deleteUser(User user) throws UmsException, UmsDataAccessException, RemoteException;

    /**
     * Deactivates a user.
     *
     * @param user
     * @return The updated User object with the 'active' flag set to false.
     * @throws UmsException
     * @throws UmsDataAccessException
     * @throws RemoteException
     */
    public User deactivateUser(User user) throws UmsException, UmsDataAccessException, RemoteException;


    public User reactivateUser(User user) throws UmsException, UmsDataAccessException, RemoteException;

    public void changePassword(User user, String oldPassword, String newPassword) throws UmsException, UmsDataAccessException, RemoteException;

    public void resetPassword(User user, String newPassword) throws UmsException, UmsDataAccessException, RemoteException;

    public User changeRole(User user, Role role) throws UmsException, UmsDataAccessException, RemoteException;

    public List<User> getUsers(Access access, Role role) throws UmsException, UmsDataAccessException, RemoteException;

    public List<User> getActiveUsers(Access access, Role role) throws UmsException, UmsDataAccessException, RemoteException;

    public List<User> getInactiveUsers(Access access, Role role) throws UmsException, UmsDataAccessException, RemoteException;


    public boolean checkUserPassword(String username, String password) throws UmsException, UmsDataAccessException, GwsPasswordExpiredException, RemoteException;

    /**
     * Checks if the user is locked. Users can be locked if they have entered their details incorrectly too many times.
     *
     * @param user
     *
     * @return true if the user account is disabled/locked,
     * false if the user account is not locked
     * @throws UmsException If a coding or runtime error occurs.
     * @throws UmsDataAccessException If a data access error occurs.
     * @throws RemoteException
     */
    public boolean isUserLocked(User user) throws UmsException, UmsDataAccessException, RemoteException;

    /**
     * Unlocks a user that has been locked, for example after entering their details incorrectly too many times.
     *
     * @param user   User object to unlock
     * @throws UmsException If a coding or runtime error occurs.
     * @throws UmsDataAccessException If a data access error occurs.
     * @throws RemoteException
     */
    public void unlockUser(User user) throws UmsException, UmsDataAccessException, RemoteException;

    /**
     * Checks how many days are left before a password expires.
     *
     * @param username The username whose password expiry we are interested in.
     * @return The number of days left until the password expires.
     * @throws UmsException If a coding or runtime error occurs.
     * @throws UmsDataAccessException If a data access error occurs.
     * @throws RemoteException
     */
    public int getDaysToPasswordExpiry(String username) throws UmsException, UmsDataAccessException, RemoteException;

}
