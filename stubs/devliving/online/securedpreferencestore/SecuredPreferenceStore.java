// Stand-in for SecuredPreferenceStore: string values kept AES-GCM encrypted in a plain
// preferences file. The AES key is generated once and kept in the app's private
// preferences (no AndroidKeyStore, which is absent under Robolectric).
package devliving.online.securedpreferencestore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecuredPreferenceStore {

    private static final String sf_VALUES_FILE = "SPS_values";
    private static final String sf_KEY_FILE = "SPS_key";
    private static final String sf_KEY_NAME = "aes_key";
    private static final String sf_TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int sf_IV_LENGTH = 12;
    private static final int sf_TAG_BITS = 128;

    private static SecuredPreferenceStore sInstance;

    private final SharedPreferences mValues;
    private final SecretKey mKey;
    private final RecoveryHandler mRecoveryHandler;
    private final SecureRandom mRandom = new SecureRandom();

    public static void init(Context iContext, RecoveryHandler iRecoveryHandler) throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableEntryException, InvalidAlgorithmParameterException, NoSuchPaddingException, InvalidKeyException, NoSuchProviderException {
        Context appContext = iContext.getApplicationContext() != null ? iContext.getApplicationContext() : iContext;
        SharedPreferences keyPrefs = appContext.getSharedPreferences(sf_KEY_FILE, Context.MODE_PRIVATE);
        String storedKey = keyPrefs.getString(sf_KEY_NAME, null);
        SecretKey key;
        if (storedKey == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            key = generator.generateKey();
            keyPrefs.edit().putString(sf_KEY_NAME, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
        } else {
            key = new SecretKeySpec(Base64.decode(storedKey, Base64.NO_WRAP), "AES");
        }
        // Fails here, not on first use, when the platform lacks the cipher.
        Cipher.getInstance(sf_TRANSFORMATION).init(Cipher.ENCRYPT_MODE, key);
        sInstance = new SecuredPreferenceStore(appContext.getSharedPreferences(sf_VALUES_FILE, Context.MODE_PRIVATE), key, iRecoveryHandler);
    }

    public static SecuredPreferenceStore getSharedInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SecuredPreferenceStore.init() was not called");
        }
        return sInstance;
    }

    private SecuredPreferenceStore(SharedPreferences iValues, SecretKey iKey, RecoveryHandler iRecoveryHandler) {
        mValues = iValues;
        mKey = iKey;
        mRecoveryHandler = iRecoveryHandler;
    }

    //region Encryption

    private String encrypt(String iPlain) {
        try {
            byte[] iv = new byte[sf_IV_LENGTH];
            mRandom.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(sf_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new GCMParameterSpec(sf_TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(iPlain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String iStored) {
        if (iStored == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(iStored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(sf_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, mKey, new GCMParameterSpec(sf_TAG_BITS, in, 0, sf_IV_LENGTH));
            return new String(cipher.doFinal(in, sf_IV_LENGTH, in.length - sf_IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            if (mRecoveryHandler != null) {
                mRecoveryHandler.recover(e, mValues);
            }
            return null;
        }
    }

    /**
     * Key names are stored as given, whereas the library stores a hash of each key name.
     */
    private String read(String iKey) {
        return decrypt(mValues.getString(iKey, null));
    }

    //endregion

    public String getString(String iKey, String iDefValue) {
        String value = read(iKey);
        return value != null ? value : iDefValue;
    }

    public SecuredEditor edit() {
        return new SecuredEditor(mValues.edit());
    }

    /**
     * Encrypts every value before it reaches the plain file; a null value removes the key.
     */
    public class SecuredEditor {
        private final SharedPreferences.Editor mEditor;

        private SecuredEditor(SharedPreferences.Editor iEditor) {
            mEditor = iEditor;
        }

        public SecuredEditor putString(String iKey, String iValue) {
            if (iValue == null) {
                mEditor.remove(iKey);
            } else {
                mEditor.putString(iKey, encrypt(iValue));
            }
            return this;
        }

        /**
         * Saving works only through apply here; the library's editor also offers commit.
         */
        public void apply() {
            mEditor.apply();
        }
    }
}
