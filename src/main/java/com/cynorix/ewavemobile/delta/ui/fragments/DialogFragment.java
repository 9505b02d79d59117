/*
 * A small dialog that shows a message with optional positive and negative buttons, and reports a
 * tap to an IOnDialogClickListener along with a request code. newInstance builds the dialog and
 * can link it to a target fragment. onAttach then picks the callback: the target fragment when
 * there is one, otherwise the host context. onViewCreated reads the arguments, binds the views,
 * sets the button visibility and wires the clicks, in that order. onDestroy clears the callback.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IOnDialogClickListener;

public class DialogFragment extends android.support.v4.app.DialogFragment
{

    /**
     * Holds the simple class name, "DialogFragment", for use as a tag string.
     */
    public static final String DIALOG_FRAGMENT = DialogFragment.class.getSimpleName();

    private Button mBtnPositive, mBtnNegative;
    private TextView mTvMessage;

    private String mMessage;
    private boolean isPositiveShown, isNegativeShown;
    private IOnDialogClickListener mCallback;

    /**
     * Sent back with each click, so one listener can tell its dialogs apart.
     */
    private int mRequestCode;

    /**
     * Runs on an existing instance, but the callback and the request code are set on the returned
     * dialog. Arguments set later with "requestCodeID" replace the code. The new dialog gets a
     * target fragment only when the callback is a Fragment.
     */
    public DialogFragment newInstance(IOnDialogClickListener iCallback, int iRequestCode)
    {
        DialogFragment dialogFragment = new DialogFragment();
        dialogFragment.mCallback = iCallback;
        dialogFragment.mRequestCode = iRequestCode;
        if(iCallback instanceof Fragment)
        {
            dialogFragment.setTargetFragment((Fragment) iCallback, iRequestCode);
        }
        return dialogFragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // Replaces any callback set in newInstance. A target fragment wins over the context.
            // If the chosen object does not implement the interface, the cast fails and a
            // ClassCastException is rethrown.
            mCallback = getTargetFragment() != null ? (IOnDialogClickListener) getTargetFragment() : (IOnDialogClickListener) context;
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement IOnDialogClickListener.");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Android requires window features to be requested before content is added, so the title
        // bar is removed here, before inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return inflater.inflate(R.layout.dialog_simple_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initExtras();
        initDialogReference();
        setCallbacks();

    }

    /**
     * With no arguments, or with the flags absent, both booleans read false and both buttons stay
     * hidden. With arguments, the request code read here, defaulting to 0, is the one passed back
     * to the callbacks.
     */
    private void initExtras()
    {
        if(getArguments() != null)
        {
            mMessage = getArguments().getString("dialogMessage");
            mRequestCode = getArguments().getInt("requestCodeID");
            isPositiveShown = getArguments().getBoolean("isOnlyPositive");
            isNegativeShown = getArguments().getBoolean("isOnlyNegative");
        }

    }

    private void initDialogReference()
    {
        if(getView() != null)
        {
            mTvMessage = (TextView) getView().findViewById(R.id.tv_simpleDialog_message);
            mBtnPositive = (Button) getView().findViewById(R.id.btn_simpleDialog_positive);
            mBtnNegative = (Button) getView().findViewById(R.id.btn_simpleDialog_negative);
            setData();
        }
    }

    private void setData()
    {
        // A null or empty message shows as empty text.
        mTvMessage.setText(!TextUtils.isEmpty(mMessage) ? mMessage : "");
        mBtnPositive.setVisibility(isPositiveShown ? View.VISIBLE : View.GONE);
        mBtnNegative.setVisibility(isNegativeShown ? View.VISIBLE : View.GONE);
    }

    private void setCallbacks()
    {
        // Without a callback the buttons get no listeners, so tapping them does nothing.
        if(mCallback != null)
        {
            mBtnPositive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The listener runs before the dialog is dismissed, so it receives a dialog
                    // that is still showing.
                    mCallback.onPositiveClick(getDialog(), mRequestCode);
                    getDialog().dismiss();
                }
            });

            mBtnNegative.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mCallback.onNegativeClick(getDialog(), mRequestCode);
                    getDialog().dismiss();
                }
            });
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops the reference to the host fragment or activity once the dialog is destroyed.
        mCallback = null;
    }
}
