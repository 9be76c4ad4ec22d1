package permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import contact.ContactPickListener;

/**
 * READ_CONTACTS check: granted calls openContactList, otherwise showContactPermissionDenied. With
 * request set, a missing permission is asked for first and the answer decides.
 */
public final class PermissionHelper {

    /**
     * The last flag is passed by the callers but read by nothing.
     */
    public static void requestContactPermission(Context context, ContactPickListener listener, boolean request, boolean unused) {
        // When request is true and the permission is missing, context must be a FragmentActivity.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            listener.openContactList();
        } else if (request) {
            // The callers have no onRequestPermissionsResult, so a headless fragment takes the answer.
            RequestFragment fragment = new RequestFragment();
            fragment.listener = listener;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
            // commitNow above attached the fragment synchronously; requestPermissions throws on a
            // fragment that is not attached. Request code 1 is not checked in the result.
            fragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
        } else {
            listener.showContactPermissionDenied();
        }
    }

    public static class RequestFragment extends Fragment {
        public ContactPickListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment removes itself so no request leaves one behind.
            requireFragmentManager().beginTransaction().remove(this).commit();
            // An empty result, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                listener.openContactList();
            } else {
                listener.showContactPermissionDenied();
            }
        }
    }
}
