/*
 * Gives fragment-based pages their GMU hide and close behaviour, and picks the action by the host
 * activity. Inside a FragmentWrapperActivity the fragment fills the whole activity, so the
 * activity itself is hidden or finished. In any other activity only this fragment is hidden or
 * removed, through a committed transaction. Both methods do nothing once getActivity() returns
 * null, and onInitPage is left empty.
 */
package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.gmubase.manager.IGMUPage;

/**
 * GMU Fragment的基类，它实现了GMU页面的通用方法
 */
public abstract class GMUBaseFragment extends PageBaseFragment implements IGMUPage {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    //	************************** IGMUPage ******************************//
    
    @Override
    public void hideGmu() {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof FragmentWrapperActivity) {
                activity.setVisible(false);
                
            } else {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction trait = fm.beginTransaction();
                trait.hide(this);
                trait.commit();
            }
        }
    }
    
    @Override
    public void closeGmu() {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof FragmentWrapperActivity) {
                activity.finish();
                
            } else {
                FragmentManager fm = activity.getFragmentManager();
                FragmentTransaction trait = fm.beginTransaction();
                // Removal, unlike the hide in hideGmu, drops the fragment from its manager, so it
                // cannot simply be shown again.
                trait.remove(this);
                trait.commit();
            }
        }
    }
    
    @Override
    protected void onInitPage() {
    }
}
