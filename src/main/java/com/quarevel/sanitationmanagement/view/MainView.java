/*
 * Callbacks through which a caller has the screen show, hide or add a fragment, always within a
 * FragmentTransaction the caller supplies.
 */
package com.quarevel.sanitationmanagement.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public interface MainView extends IView{
    public void showFragment(FragmentTransaction transaction, Fragment fragment);
    public void hideFragment(FragmentTransaction transaction, Fragment fragment);
    public void addFragment(FragmentTransaction transaction, Fragment fragment);
}
