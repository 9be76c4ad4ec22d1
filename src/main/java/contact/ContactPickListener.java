/*
 * The two outcomes of asking for the contacts permission: the contact list opens, or the denial is
 * shown.
 */
package contact;

/**
 * Answer of PermissionHelper.requestContactPermission.
 */
public interface ContactPickListener {
    void openContactList();

    void showContactPermissionDenied();
}
