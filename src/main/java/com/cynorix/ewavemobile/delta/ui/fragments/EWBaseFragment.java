/*
 * Base for the app's fragments: it inflates and caches one root view and reaches the hosting
 * EWBaseActivity for the service, its connection state and the progress dialog. Each of these
 * falls back to null, false or no action when the host is missing or is another activity type.
 * Subclasses supply a title and header colour, and the getters replace empty values with an empty
 * string or the default toolbar blue.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.services.EWService;
import com.cynorix.ewavemobile.delta.ui.activities.EWBaseActivity;
import com.cynorix.ewavemobile.delta.ui.dialogs.DialogLoading;
import com.cynorix.ewavemobile.delta.utils.AppUtils;

public abstract class EWBaseFragment extends Fragment {
    public abstract String setFragmentTitle();

    public abstract String setHeaderColor();

    private int mContentViewResourceId;
    private View mRootView;
    private DialogLoading mDialogLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflated once and reused, so a recreated view returns the same View object;
        // setContentView must run before the first onCreateView, or inflation uses the default ID
        // 0.
        if (mRootView == null) {
            LayoutInflater inflaterToUse = inflater;
            if (inflater == null) {
                inflaterToUse = getActivity().getLayoutInflater();
            }
            mRootView = inflaterToUse.inflate(mContentViewResourceId, container, false);
        }
        return mRootView;
    }

    public void setContentView(int iContentViewResourceId) {
        mContentViewResourceId = iContentViewResourceId;
    }

    protected boolean isActivityIsOfTypeEwBaseActivity() {
        // instanceof is already false for null, so this is false whenever the fragment is
        // detached.
        return getActivity() != null && getActivity() instanceof EWBaseActivity;
    }

    public EWService getService() {
        EWService result = null;
        if (isActivityIsOfTypeEwBaseActivity()) {
            result = ((EWBaseActivity) getActivity()).getService();
        }
        return result;
    }

    public boolean isServiceConnected() {
        boolean result = false;
        if (isActivityIsOfTypeEwBaseActivity()) {
            result = ((EWBaseActivity) getActivity()).isServiceConnected();
        }
        return result;
    }

    protected void trySetProgressDialog(boolean iShouldShow) {

        if (isActivityIsOfTypeEwBaseActivity()) {
            ((EWBaseActivity) getActivity()).setProgressDialog(iShouldShow);
        }
    }

    public String getFragmentTitle() {
        String fragmentTitle = setFragmentTitle();

        if (TextUtils.isEmpty(fragmentTitle)) {
            fragmentTitle = "";
        }

        return fragmentTitle;
    }


    public String getHeaderColor() {
        String headerColor = setHeaderColor();

        if (TextUtils.isEmpty(headerColor)) {
            // A null or empty colour falls back to the toolbar blue resource, converted to a hex
            // string by AppUtils.
            headerColor = AppUtils.tryParseColorToHEXOrDefault(R.color.color_toolbar_Blue);
        }

        return headerColor;
    }

    /**
     * showUI and blockUI do nothing while mDialogLoading is null.
     */
    protected void showUI() {
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
        }
    }

    protected void blockUI() {
        if (mDialogLoading != null) {
            mDialogLoading.show();
        }
    }
}
