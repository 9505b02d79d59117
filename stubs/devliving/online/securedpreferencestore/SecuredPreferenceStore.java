// Stand-in for SecuredPreferenceStore: SharedPreferences whose values are kept AES-GCM encrypted
// in a plain preferences file. The AES key is generated once and kept in the app's private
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecuredPreferenceStore implements SharedPreferences {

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

    private String read(String iKey) {
        Object stored = mValues.getAll().get(iKey);
        return stored instanceof String ? decrypt((String) stored) : null;
    }

    //endregion

    //region SharedPreferences

    @Override
    public String getString(String iKey, String iDefValue) {
        String value = read(iKey);
        return value != null ? value : iDefValue;
    }

    @Override
    public Set<String> getStringSet(String iKey, Set<String> iDefValues) {
        Set<String> stored = mValues.getStringSet(iKey, null);
        if (stored == null) {
            return iDefValues;
        }
        Set<String> values = new HashSet<>();
        for (String item : stored) {
            values.add(decrypt(item));
        }
        return values;
    }

    @Override
    public int getInt(String iKey, int iDefValue) {
        String value = read(iKey);
        return value != null ? Integer.parseInt(value) : iDefValue;
    }

    @Override
    public long getLong(String iKey, long iDefValue) {
        String value = read(iKey);
        return value != null ? Long.parseLong(value) : iDefValue;
    }

    @Override
    public float getFloat(String iKey, float iDefValue) {
        String value = read(iKey);
        return value != null ? Float.parseFloat(value) : iDefValue;
    }

    @Override
    public boolean getBoolean(String iKey, boolean iDefValue) {
        String value = read(iKey);
        return value != null ? Boolean.parseBoolean(value) : iDefValue;
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : mValues.getAll().entrySet()) {
            Object stored = entry.getValue();
            all.put(entry.getKey(), stored instanceof String ? decrypt((String) stored) : getStringSet(entry.getKey(), null));
        }
        return all;
    }

    @Override
    public boolean contains(String iKey) {
        return mValues.contains(iKey);
    }

    @Override
    public Editor edit() {
        return new SecuredEditor(mValues.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener iListener) {
        mValues.registerOnSharedPreferenceChangeListener(iListener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener iListener) {
        mValues.unregisterOnSharedPreferenceChangeListener(iListener);
    }

    //endregion

    /**
     * Encrypts every value before it reaches the plain file; a null value removes the key.
     */
    public class SecuredEditor implements Editor {
        private final Editor mEditor;

        private SecuredEditor(Editor iEditor) {
            mEditor = iEditor;
        }

        @Override
        public Editor putString(String iKey, String iValue) {
            if (iValue == null) {
                mEditor.remove(iKey);
            } else {
                mEditor.putString(iKey, encrypt(iValue));
            }
            return this;
        }

        @Override
        public Editor putStringSet(String iKey, Set<String> iValues) {
            if (iValues == null) {
                mEditor.remove(iKey);
                return this;
            }
            Set<String> sealed = new HashSet<>();
            for (String item : iValues) {
                sealed.add(encrypt(item));
            }
            mEditor.putStringSet(iKey, sealed);
            return this;
        }

        @Override
        public Editor putInt(String iKey, int iValue) {
            return putString(iKey, String.valueOf(iValue));
        }

        @Override
        public Editor putLong(String iKey, long iValue) {
            return putString(iKey, String.valueOf(iValue));
        }

        @Override
        public Editor putFloat(String iKey, float iValue) {
            return putString(iKey, String.valueOf(iValue));
        }

        @Override
        public Editor putBoolean(String iKey, boolean iValue) {
            return putString(iKey, String.valueOf(iValue));
        }

        @Override
        public Editor remove(String iKey) {
            mEditor.remove(iKey);
            return this;
        }

        @Override
        public Editor clear() {
            mEditor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return mEditor.commit();
        }

        @Override
        public void apply() {
            mEditor.apply();
        }
    }
}
