package com.alnolix.ums.businessobjects;

import java.util.Properties;

/**
 * A user-implementable plugin framework for reacting to UMS changes.
 *
 */
public interface UmsListener {

    /**
     * Initialise the listener plugin. Extra options are passed in as a Properties object.
     * If initialisation fails and the class cannot be used, this method must return false,
     * otherwise it must return true.
     *
     * @param listenerProperties  The properties that control the initialisation of this interface.
     * @return  True if the listener is valid and can accept inputs. False if an error occured
     * on initialisation.
     */
    public boolean initialise(Properties listenerProperties);
    
    /**
     * The callback method to indicate when Sponsors are added.
     *
     * @param sponsor The Sponsor that is persisted by the Sponsor API.
     * @param sponsorRoot The String root for the sponsor.
     * @param region The Region the Sponsor is assigned to.
     * @param operatorName The operator who performed this transaction
     */
    public void onAfterAddSponsor(Sponsor sponsor, String sponsorRoot, Region region, String operatorName);

    /**
     * The callback method to indicate when Sponsors are deleted.
     *
     * @param sponsor The Sponsor that is persisted by the Sponsor API.
     * @param operatorName The operator who performed this transaction
     */
    public void onAfterDeleteSponsor(Sponsor sponsor, String operatorName);

    /**
     * The callback method to indicate when Regions are added.
     *
     * @param region The Region that is persisted by the Region API.
     * @param operatorName The operator who performed this transaction
     */
    public void onAfterAddRegion(Region region, String operatorName);

    /**
     * The callback method to indicate when Regions are deleted.
     *
     * @param region The region that is persisted by the Region API.
     * @param operatorName The operator who performed this transaction
     */
    public void onAfterDeleteRegion(Region region, String operatorName);

    /**
     * The callback method to indicate when Users are added to UMS.
     *
     * @param user The user that is persisted by the User API.
     * @param operatorName The operator who performed this transaction
     */
    public void onAfterAddUser(User user, String operatorName);

    /**
     * The callback method to indicate when Users are removed from UMS.
     *
     * @param user The user that is persisted by the User API.
     * @param operatorName The operator who performed this transaction
     */
    public void onAfterDeleteUser(User user, String operatorName);

    /**
     * The callback method to indicate when Users are deactivated.
     *
     * @param user The user that is persisted by the User API.
     * @param operatorName The operator who performed this transaction
     */
    public void onAfterDeactivateUser(User user, String operatorName);

    /**
     * The callback method to indicate when Users are reactivated.
     *
     * @param user The user that is persisted by the User API.
     * @param operatorName The operator who performed this transaction
     */
    public void onAfterReactivateUser(User user, String operatorName);

    /**
     * The callback method to indicate when Passwords are changed by the User.
     *
     * @param user The user that is persisted by the User API.
     * @param oldPassword The old password the user was using.
     * @param newPassword The new password the user has selected.
     * @param operatorName The operator who performed this transaction
     */
    public void onAfterChangePassword(User user, String oldPassword, String newPassword, String operatorName);

    /**
     * The callback method to indicate when Passwords are reset by the Administrator.
     *
     * @param user The user that is persisted by the User API.
     * @param newPassword The new password the user has selected.
     * @param operatorName The operator who performed this transaction
     */
    public void onAfterResetPassword(User user, String newPassword, String operatorName);

    /**
     * The callback method to indicate when the User's role is changed.
     *
     * @param user The user that is persisted by the User API.
     * @param role The new role the user has been assigned.
     * @param operatorName The operator who performed this transaction
     */
    public void onAfterChangeRole(User user, Role role, String operatorName);

    /**
     * The callback method to indicate when the Region name has changed.
     *
     * @param region The region that is persisted by the Region API.
     * @param oldRegionName The old name of the Region object.
     * @param newRegionName The name the Region has been changed to.
     */
    public void onAfterRenameRegion(Region region, String oldRegionName, String newRegionName);

    /**
     * The callback method to indicate when the Sponsor name has changed.
     *
     * @param sponsor The Sponsor that is persisted by the Sponsor API.
     * @param oldSponsorName The old name of the Sponsor object.
     * @param newSponsorName The name the Sponsor has been changed to.
     */
    public void onAfterRenameSponsor(Sponsor sponsor, String oldSponsorName, String newSponsorName);

    /**
     * The callback method to indicate when the a sponsor is moved to another region.
     *
     * @param sponsor The sponsor that is persisted by the Sponsor API.
     * @param newRegion The new region the sponsor is assigned to.
     * @param operatorName The operator who performed this transaction
     */
    public void onAfterMoveSponsorToRegion(Sponsor sponsor, Region newRegion, String operatorName);
}
