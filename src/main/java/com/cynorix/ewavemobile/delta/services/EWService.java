/*
 * Runs as a bound, sticky Android service that owns the shared parts of the network layer: one
 * Volley request queue, a fixed pool of three worker threads, a main controller and a registry of
 * controllers keyed by simple class name. onCreate builds all of these, so the registry and helper
 * methods work only once the service has been created. Clients reach the service through
 * EWServiceBinder.getService after binding. Each controller that enters the registry, whether
 * getController creates it or addController is given it, receives the same request queue. The
 * INetworkProvider checks query ConnectivityManager afresh on each call.
 */
package com.cynorix.ewavemobile.delta.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynorix.ewavemobile.delta.services.controller.IController;
import com.cynorix.ewavemobile.delta.services.controller.MainController;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EWService extends Service implements INetworkProvider {


    /**
     * Caps the pool built in onCreate, so at most three runnables run at once and the rest wait in
     * the pool's queue.
     */
    private static final int sf_MAX_ACTIVE_THREADS_IN_THREADPOOL = 3;
    protected static String tag = "EWTService";

    //region Member Variables

    private HashMap<String, IController> mControllers;
    private MainController mMainController;

    private IBinder mBinder;
    private ExecutorService mThreadExecuter;
    private RequestQueue mRequestQueue;

    //endregion

    public EWService() {
    }

    //region Public Methods

    public <T extends IController> T getController(Class<T> iControllerClass) throws IllegalAccessException, InstantiationException {
        // The key is the simple class name, the same key addController uses, so a controller added
        // there is returned here rather than a new one.
        T result = (T) mControllers.get(iControllerClass.getSimpleName());

        if (result == null) {
            // newInstance needs an accessible no-argument constructor; otherwise the declared
            // exception propagates and nothing is stored.
            result = iControllerClass.newInstance();
            // The queue is set before caching, so any cached controller already shares the
            // service's single queue.
            result.setVolleyRequestQueue(mRequestQueue);
            mControllers.put(iControllerClass.getSimpleName(), result);
        }

        return result;
    }

    public boolean addController(IController iController) {
        return addController(iController, false);
    }

    public boolean addController(IController iController, boolean iShouldOverride) {
        boolean isAdded = false;
        if (iController != null) {

            // Passing null returns false. A second instance of an already stored class is rejected
            // with false unless iShouldOverride is true, in which case it replaces the stored one
            // under the same key.
            if (iShouldOverride || (!iShouldOverride && mControllers.get(iController.getClass().getSimpleName()) == null)) {
                mControllers.put(iController.getClass().getSimpleName(), iController);
                iController.setVolleyRequestQueue(mRequestQueue);
                isAdded = true;
            }
        }

        return isAdded;
    }

    public boolean removeController(String iControllerName) {
        boolean isRemoved = false;

        // The name must be the simple class name used as the key. Null, empty or unknown names
        // return false.
        if (!TextUtils.isEmpty(iControllerName)) {

            if (mControllers.remove(iControllerName) != null) {
                isRemoved = true;
            } else {
                isRemoved = false;
            }
        }

        return isRemoved;
    }

    public IController tryGetController(String iControllerName) {
        IController controller = null;

        // Unlike getController, this never creates a controller: null, empty or unregistered names
        // give null.
        if (!TextUtils.isEmpty(iControllerName)) {
            controller = mControllers.get(iControllerName);
        }

        return controller;
    }

    //endregion

    //region Getters Setters

    public MainController getMainController() {
        // Null until onCreate has run.
        return mMainController;
    }

    //endregion

    //region Override Methods

    @Override
    public void onCreate() {
        super.onCreate();

        // The binder is created once and returned by every onBind call.
        mBinder = new EWServiceBinder();

        // Volley.newRequestQueue needs a Context, so this must happen in onCreate rather than the
        // constructor; the queue is started here.
        mRequestQueue = Volley.newRequestQueue(this);

        mControllers = new HashMap<>();

        mThreadExecuter = Executors.newFixedThreadPool(sf_MAX_ACTIVE_THREADS_IN_THREADPOOL);

        // The main controller is created directly: it is neither put in the registry nor given the
        // request queue here.
        mMainController = new MainController();
    }

    @Override
    public void onDestroy() {
        // The pool's workers and the queue's threads would otherwise outlive the service.
        mThreadExecuter.shutdown();
        mRequestQueue.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients cast this to EWServiceBinder and call getService for direct in-process access.
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With START_STICKY, Android restarts a killed service and delivers a null intent when no
        // start request is pending.
        if (intent == null) {
            EWTLogger.print(tag, "system  re-created the service!!!!");
        } else {
            EWTLogger.print(tag, "Received start id " + startId + ": " + intent.getAction());
        }

        return START_STICKY;
    }

    //endregion

    //region INetworkProvider Methods

    @Override
    public boolean isNetworkAvailable() {
        // Starts true and turns false only when Wi-Fi and mobile are both down and the active
        // network is null or disconnected; for example, a connected active network of another type
        // still gives true.
        boolean result = true;
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (!isWifiNetworkAvailable() && !isMobileNetworkAvailable()) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (!(activeNetwork != null && activeNetwork.isConnected())) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public boolean isMobileNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a type the device lacks, such as mobile on a Wi-Fi-only
        // tablet, which the null check turns into false.
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        return (mobileNetwork != null && mobileNetwork.isConnected());
    }

    @Override
    public boolean isWifiNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return (wifiNetwork != null && wifiNetwork.isConnected());
    }

    //endregion

    //region Utils

    public void addRunnableToThreadExecuter(Runnable iRunnable) {
        try {
            // After onDestroy has shut the pool down, execute throws RejectedExecutionException,
            // which is caught and printed, and the runnable never runs.
            mThreadExecuter.execute(iRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region Inner Classes

    public class EWServiceBinder extends Binder {
        public EWService getService() {
            // Returns the enclosing service instance, not a copy.
            return EWService.this;
        }
    }

    //endregion
}
