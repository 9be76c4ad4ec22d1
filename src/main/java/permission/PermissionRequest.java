/*
 * Pairs a request code with the permissions asked for under it.
 */
package permission;

public final class PermissionRequest {

    public final int      requestCode;
    public final String[] permissions;

    public PermissionRequest(int requestCode, String[] permissions) {
        this.requestCode = requestCode;
        this.permissions = permissions;
    }
}
