// Stand-in for SecuredPreferenceStore's DefaultRecoveryHandler: values that can no longer be
// decrypted are dropped, so the store starts empty again.
package devliving.online.securedpreferencestore;

import android.content.SharedPreferences;
import android.util.Log;

public class DefaultRecoveryHandler extends RecoveryHandler {

    @Override
    protected void recover(Exception iE, SharedPreferences iEncryptedValues) {
        Log.w("SecuredPreferenceStore", "stored values unreadable, clearing them", iE);
        iEncryptedValues.edit().clear().commit();
    }
}
