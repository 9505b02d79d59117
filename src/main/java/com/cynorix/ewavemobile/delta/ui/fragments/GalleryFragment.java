/*
 * Shows a titled image gallery from the fragment arguments as a four-column grid. Tapping an image
 * opens a full-screen swipeable viewer from which the current image can be saved. Write-storage
 * permission is requested when the view is created. If it is still missing when the user taps
 * download, a dialog explains why, and that dialog's positive button asks again. The fragment is
 * both the grid's image-click listener and the dialog's button listener, and it routes dialog
 * answers by request code.
 */
package com.cynorix.ewavemobile.delta.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cynorix.ewavemobile.delta.R;
import com.cynorix.ewavemobile.delta.interfaces.IGalleryImageClickListener;
import com.cynorix.ewavemobile.delta.interfaces.IOnDialogClickListener;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.services.objects.response.Category;
import com.cynorix.ewavemobile.delta.services.objects.response.Galleries;
import com.cynorix.ewavemobile.delta.ui.activities.EWBaseActivity;
import com.cynorix.ewavemobile.delta.ui.activities.MainActivity;
import com.cynorix.ewavemobile.delta.ui.adapters.GalleryAdapter;
import com.cynorix.ewavemobile.delta.ui.adapters.GalleryViewPagerAdapter;
import com.cynorix.ewavemobile.delta.utils.AppUtils;
import com.cynorix.ewavemobile.delta.utils.GlobalConsts;
import com.cynorix.ewavemobile.delta.utils.MaccabiApplication;
import com.cynorix.ewavemobile.delta.utils.PreferencesHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class GalleryFragment extends EWBaseFragment implements IGalleryImageClickListener, IOnDialogClickListener {

    private RecyclerView mRvGallery;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private TextView mTvDate;
    private Galleries mGallery;
    private ArrayList<String> mImageArray;
    /**
     * Holds the viewer dialog that was opened last, so its exit button can dismiss it.
     */
    private Dialog dialog;
    private String mTitle;
    private String mSubTitle;
    private String mDate;


    //-------
    //Analytics
    private Tracker mTracker;
    //-------


    public GalleryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gallery);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called before initExtras and the view setup, so the permission prompt can appear while
        // the grid is still being built.
        checkPermission();
        initExtras();
        initReference(view);
        init();
        initTracker();

        //-- Adding this GALLERY to shared preference as id - saves
        if (mGallery != null) {
            // The gallery is marked as seen only when a Galleries object arrived under
            // "galariess"; the grid itself is built from the separate "gallery" string list.
            PreferencesHelper.setIsSeenGalleriesId(getActivity(), mGallery.getID(), true);
            mGallery.setSeen(true);
        }

        //--close menu
        ((MainActivity) getActivity()).lockDrawer(true);
        //-- User clicl the back icon image to back home
        ((MainActivity) getActivity()).setMenuButtonEnabled(true);

    }


    private void initTracker() {

        mTracker = MaccabiApplication.getInstance().getDefaultTracker();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        // Overwrites the default tracker fetched above with one made for the app's analytics ID.
        mTracker = analytics.newTracker(MaccabiApplication.getInstance().getAnalyticsId(getActivity()));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the title argument, not the Galleries object, so the screen name is the gallery
        // prefix string plus mTitle, or the bare prefix when no title was passed.
        mTracker.setScreenName((mTitle != null) ? getString(R.string.tracker_gallery) + mTitle : getString(R.string.tracker_gallery));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    private void checkPermission() {
        final Activity activity = getActivity();
        // When the system says a rationale should be shown, no request is made here; the
        // explanation dialog appears later, from the viewer's download button.
        if (!AppUtils.isWritePhoneStorageGranted(activity)) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        GlobalConsts.WRITE_EXTERNAL_STORAGE);
            }

            ((EWBaseActivity) getActivity()).setProgressDialog(false, false);

        }
    }

    //-- Create dilaog to permission
    private void createDialog(final String iErrorMessage, boolean showPositiveButton, boolean showNegativeButton, int iRequestCode) {
        // Passing this fragment and the request code lets the dialog's buttons call back into
        // onPositiveClick and onNegativeClick with the same code.
        DialogFragment dialogFragment = new DialogFragment().newInstance(this, iRequestCode);
        Bundle bundle = new Bundle();
        bundle.putString("dialogMessage", iErrorMessage);
        bundle.putBoolean("isOnlyPositive", showPositiveButton);
        bundle.putBoolean("isOnlyNegative", showNegativeButton);
        bundle.putInt("requestCodeID", iRequestCode);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getActivity().getSupportFragmentManager(), DialogFragment.DIALOG_FRAGMENT);
    }

    @Override
    public void onPositiveClick(DialogInterface iDialog, int iRequestCode) {

        switch (iRequestCode) {
            case GlobalConsts.RC_GALLERY: {
                // Asks again under the same WRITE_EXTERNAL_STORAGE request code that
                // checkPermission uses.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GlobalConsts.WRITE_EXTERNAL_STORAGE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onNegativeClick(DialogInterface iDialog, int iRequestCode) {

        switch (iRequestCode) {
            case GlobalConsts.RC_GALLERY: {
                // Other request codes are ignored, so a negative click with an unknown code leaves
                // the dialog to close on its own.
                iDialog.dismiss();
                break;
            }

            default:
                break;
        }
    }

    private void initExtras() {

        if (getArguments() != null) {
            mGallery = getArguments().getParcelable("galariess");
            mImageArray = getArguments().getStringArrayList("gallery");
            mTitle = getArguments().getString("galleryTitle");
            mSubTitle = getArguments().getString("gallerySubTitle");
            // Any of these can be null when the key is missing. A null image list goes straight to
            // the adapter, and null texts leave the TextViews empty.
            mDate = getArguments().getString("galleryDate");

        }
    }

    private void initReference(View v) {
        mRvGallery = (RecyclerView) v.findViewById(R.id.rv_gallery);
        mTvTitle = (TextView) v.findViewById(R.id.tv_gallery_title);
        mTvSubTitle = (TextView) v.findViewById(R.id.tv_gallery_subtitle);
        mTvDate = (TextView) v.findViewById(R.id.tv_gallery_date);
    }

    private void init() {
        mTvTitle.setText(mTitle);
        mTvDate.setText(mDate);
        mTvSubTitle.setText(mSubTitle);
        //here we create the adapter
        mRvGallery.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Passing this fragment makes grid taps arrive in onImageClick with the tapped position
        // and the image list.
        GalleryAdapter galleryAdapter = new GalleryAdapter(getActivity(), mImageArray, this);
        mRvGallery.setAdapter(galleryAdapter);
    }

    @Override
    public String setFragmentTitle() {
        // A fixed title, unlike the header color, which depends on the gallery's category.
        return getString(R.string.image_gallery);
    }

    @Override
    public String setHeaderColor() {
        // Null when no Galleries object was passed in or its category ID is not found.
        return (mGallery != null && Category.getCategoryByIDorNull(mGallery.getIDCategory()) != null) ?
                Category.getCategoryByIDorNull(mGallery.getIDCategory()).getRGB() : null;
    }

    @Override
    public void onImageClick(int iPosition, final ArrayList<String> iImageArray) {

        dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_gallery);
        // Stretched to fill the screen, so the pager covers the whole window.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ViewPager vpGallery = (ViewPager) dialog.findViewById(R.id.vp_dialog_gallery);
        final GalleryViewPagerAdapter galleryViewPagerAdapter = new GalleryViewPagerAdapter(getActivity(), iImageArray, vpGallery);
        vpGallery.setAdapter(galleryViewPagerAdapter);
        // The viewer opens on the tapped image; after that the user can swipe to any image in the
        // list.
        vpGallery.setCurrentItem(iPosition);
        dialog.findViewById(R.id.iv_gallery_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppUtils.isWritePhoneStorageGranted(getActivity())) {
                    // Saves the image the pager is showing now, taken from the pager adapter's
                    // position, not the originally tapped iPosition. The URL is built from the
                    // stored string by getImageUrlOrEmptyIfNull.
                    AppUtils.saveImage(RequestStringBuilder.getImageUrlOrEmptyIfNull(iImageArray.get(galleryViewPagerAdapter.getPosition())), getActivity());
                } else {
                    // The explanation dialog is shown with both buttons and tagged RC_GALLERY, so
                    // a positive click asks for permission again.
                    createDialog(getString(R.string.request_write_to_external_storage_permission_download),  true, true, GlobalConsts.RC_GALLERY);
                }
            }
        });
        dialog.findViewById(R.id.iv_gallery_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Back presses and outside touches are ignored, so the exit button is the only way to
        // close the viewer.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
