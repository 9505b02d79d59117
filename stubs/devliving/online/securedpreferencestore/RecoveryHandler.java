// Stand-in for SecuredPreferenceStore's RecoveryHandler: decides what to do with the stored
// values when they can no longer be decrypted (for example after the key was lost).
package devliving.online.securedpreferencestore;

import android.content.SharedPreferences;

public abstract class RecoveryHandler {

    protected abstract void recover(Exception iE, SharedPreferences iEncryptedValues);
}
