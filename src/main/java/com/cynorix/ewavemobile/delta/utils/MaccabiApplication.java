/*
 * Serves as the process-wide Application that starts shared libraries and holds in-memory state
 * for the rest of the app. onCreate publishes the instance through getInstance, creates empty
 * holder objects, builds a Volley image loader with a small memory cache, and starts Fresco,
 * analytics, the secured preference store, the decryptor and the default font. Other code then
 * reads and replaces the login, attendance report, answers, settings and push token through plain
 * getters and setters, which are not synchronized. The analytics tracker is created on first
 * request from the id stored by PreferencesHelper.
 */
package com.cynorix.ewavemobile.delta.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageCache;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.model.Answer;
import com.cynorix.ewavemobile.delta.services.objects.response.AppSettingsContent;
import com.cynorix.ewavemobile.delta.services.objects.response.AttendanceReportResponseContent;
import com.cynorix.ewavemobile.delta.services.objects.response.Login;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import devliving.online.securedpreferencestore.DefaultRecoveryHandler;
import devliving.online.securedpreferencestore.SecuredPreferenceStore;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.crypto.NoSuchPaddingException;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MaccabiApplication extends Application {
    /**
     * Capacity of the image LruCache; the default sizeOf counts each bitmap as 1, so at most 30
     * bitmaps are kept whatever their byte size.
     */
    private static final int IMAGE_LOADER_CACHE_SIZE = 30;
    private static final int HEALTH = 1;
    private static final int BEIT_LEV = 2;
    private static final int NATURAL = 3;
    /**
     * Null until onCreate runs; after that getInstance returns this single object, which
     * PreferencesHelper.getContext falls back to.
     */
    private static MaccabiApplication mInstance;
    private static GoogleAnalytics sAnalytics;

    private AttendanceReportResponseContent mAttendanceReport;
    private Login mLogin;
    private ImageLoader mImageLoader;
    private Tracker mTracker;
    private LinkedHashMap<Integer, ArrayList<Answer>> mAnswers;
    private AppSettingsContent mAppSettingsContent;
    private String mGcmToken;
    private EnCryptor encryptor;
    private Decryptor decryptor;

    public static MaccabiApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The holders start empty rather than null so getters return an object before any setter
        // runs; a setter given null puts null back.
        mLogin = new Login();
        mAttendanceReport = new AttendanceReportResponseContent();
        mAppSettingsContent = new AppSettingsContent();
        mAnswers = new LinkedHashMap<>();
        initImageLoader();
        Fresco.initialize(this);
        sAnalytics = GoogleAnalytics.getInstance(this);

        encryptor = new EnCryptor();
        // The secured store must be initialised here before PreferencesHelper.setSecureHeader or
        // getHeader use its shared instance; any exception is printed and startup carries on.
        try {
            SecuredPreferenceStore.init(getApplicationContext(), new DefaultRecoveryHandler());
        } catch (IOException | CertificateException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException iE) {
            iE.printStackTrace();
        } catch (UnrecoverableEntryException iE) {
            iE.printStackTrace();
        } catch (InvalidAlgorithmParameterException iE) {
            iE.printStackTrace();
        } catch (NoSuchPaddingException iE) {
            iE.printStackTrace();
        } catch (InvalidKeyException iE) {
            iE.printStackTrace();
        } catch (NoSuchProviderException iE) {
            iE.printStackTrace();
        }

        // If the constructor throws, decryptor stays null and getDecryptor returns null.
        try {
            decryptor = new Decryptor();
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            e.printStackTrace();
        }

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSans-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    /**
     * Synchronized so concurrent first calls build only one tracker; the stored analytics id is
     * read only on that first call, so a later setAnalytics does not change the cached tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(PreferencesHelper.getAnalytics(getApplicationContext()));
        }
        return mTracker;
    }

    public Decryptor getDecryptor() {
        return decryptor;
    }

    public EnCryptor getEncryptor() {
        return encryptor;
    }

    public AttendanceReportResponseContent getAttendanceReport() {
        return mAttendanceReport;
    }

    public void setAttendanceReport(AttendanceReportResponseContent iAttendanceReport) {
        this.mAttendanceReport = iAttendanceReport;
    }

    public Login getLogin() {
        return mLogin;
    }

    public void setLogin(Login login) {
        mLogin = login;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * @param iContext - context used to read the stored analytics id.
     * @return analytics id
     */
    public String getAnalyticsId(Context iContext) {
        return PreferencesHelper.getAnalytics(iContext);
    }

    /**
     * Returns the live map, so changes made through it are seen by every other caller;
     * LinkedHashMap keeps the keys in insertion order.
     */
    public LinkedHashMap<Integer, ArrayList<Answer>> getAnswers() {
        return mAnswers;
    }

    public void setAnswers(LinkedHashMap<Integer, ArrayList<Answer>> iAnswers) {
        this.mAnswers = iAnswers;
    }

    public String getGcmToken() {
        return mGcmToken;
    }

    public void setGcmToken(String iGcmToken) {
        this.mGcmToken = iGcmToken;
    }

    public AppSettingsContent getAppSettings() {
        return mAppSettingsContent;
    }

    public void setAppSettings(AppSettingsContent iAppSettingsContent) {
        this.mAppSettingsContent = iAppSettingsContent;
    }

    /**
     * Images are fetched through a new Volley request queue and cached in memory keyed by URL;
     * getBitmap returns null on a miss, which makes the loader fetch the image.
     */
    private void initImageLoader() {
        mImageLoader = new ImageLoader(Volley.newRequestQueue(getApplicationContext()), new ImageCache() {
            private final LruCache<String, Bitmap> mCache = new LruCache<>(IMAGE_LOADER_CACHE_SIZE);

            @Override
            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }

            @Override
            public void invalidateBitmap(String url) {

            }

            @Override
            public void clear() {

            }
        });
    }
}
