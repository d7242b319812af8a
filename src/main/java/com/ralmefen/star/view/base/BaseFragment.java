/*
 * Base for the app's fragments: initViews inflates the layout the subclass names and binds its
 * views with ButterKnife. The have methods check through RxPermissions whether groups of
 * permissions are already granted, using the Context the caller passes in and never prompting the
 * user.
 */
package com.ralmefen.star.view.base;

import android.Manifest;
import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.tbruyelle.rxpermissions2.RxPermissions;

public abstract class BaseFragment extends com.ralmefen.surname.base.BaseFragment {

    protected abstract int getLayoutResourceID();

    @Override
    public View initViews() {
        // Inflated with no parent, so the layout parameters of the XML root are not applied here.
        // Binding happens only when inflation returned a view.
        View view = View.inflate(getActivity(), getLayoutResourceID(), null);
        if (view != null) {
            ButterKnife.bind(this, view);
        }
        return view;
    }

    /**
     * Reports only the current grant state; the caller provides the Context used for the check.
     */
    public boolean haveCameraPermission(Context context){
        RxPermissions rxPermissions = RxPermissions.getInstance(context);
        return rxPermissions.isGranted(Manifest.permission.CAMERA);
    }

    /**
     * Coarse and fine location must both be granted.
     */
    public boolean haveLocationPermission(Context context){
        RxPermissions rxPermissions = RxPermissions.getInstance(context);
        return rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                &&rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean haveFilePermission(Context context){
        RxPermissions rxPermissions = RxPermissions.getInstance(context);
        return rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                &&rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean haveFilePhonePermission(Context context){
        RxPermissions rxPermissions = RxPermissions.getInstance(context);
        return rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                &&rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                &&rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * True only when all five permissions are granted; the chain stops at the first one that is
     * missing.
     */
    public boolean haveLocationFilePhonePermission(Context context){
        RxPermissions rxPermissions = RxPermissions.getInstance(context);
        return rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                &&rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                &&rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)
                &&rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                &&rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
