package com.cynorix.ewavemobile.delta.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Swaps the screens of one activity through its support FragmentManager. Every fragment is added
 * under its simple class name, both as its tag and as the name of its back-stack entry, so
 * findFragmentByTag(X.class.getSimpleName()) finds it and the back stack names the screens in the
 * order they were opened.
 */
public class FragmentSwapper {

    //region Member Variables

    private FragmentManager mFragmentManager;

    //endregion

    public FragmentSwapper(FragmentManager iFragmentManager) {
        mFragmentManager = iFragmentManager;
    }

    //region Public Methods

    /**
     * Replaces the content of iContainerId with a new instance of iFragmentClass, which gets
     * iBundle as its arguments. The commit runs asynchronously and allows state loss, because
     * screens are also swapped from network callbacks that can arrive after the activity saved its
     * state.
     */
    public void swapToFragment(Class<? extends Fragment> iFragmentClass, Bundle iBundle, int iContainerId, boolean iAddToBackStack) {
        String tag = iFragmentClass.getSimpleName();
        Fragment fragment;
        try {
            fragment = iFragmentClass.newInstance();
        } catch (InstantiationException | IllegalAccessException iE) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + iFragmentClass.getName(), iE);
        }
        fragment.setArguments(iBundle);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(iContainerId, fragment, tag);
        if (iAddToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Pops the top back-stack entry. The pop is queued, so a swap requested right after it is
     * applied after the pop and replaces the screen below.
     */
    public void popFragment() {
        mFragmentManager.popBackStack();
    }

    /**
     * Returns the fragment of the topmost back-stack entry that is an instance of iFragmentClass,
     * or null when there is none, as on a first start. Fragments declared in a layout are never
     * on the back stack, so they are never returned.
     */
    public <T extends Fragment> T getTopFragmentExtendsClass(Class<T> iFragmentClass) {
        for (int i = mFragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            Fragment fragment = mFragmentManager.findFragmentByTag(mFragmentManager.getBackStackEntryAt(i).getName());
            if (iFragmentClass.isInstance(fragment)) {
                return iFragmentClass.cast(fragment);
            }
        }
        return null;
    }

    //endregion
}
