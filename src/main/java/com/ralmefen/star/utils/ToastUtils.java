/*
 * Shows one Toasty info toast at a time. The lazily created singleton cancels and forgets every
 * toast it showed before adding and showing the new one.
 */
package com.ralmefen.star.utils;

import android.widget.Toast;

import com.ralmefen.star.view.app.App;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class ToastUtils {
    private static ToastUtils sToastUtils;

    ArrayList<Toast> mArrayToasts = new ArrayList<>();

    private ToastUtils(){

    }

    public static ToastUtils getInstance(){
        if(sToastUtils == null){
            sToastUtils = new ToastUtils();
        }
        return sToastUtils;
    }

    void addToast(Toast toast){

        if(toast == null){
            return;
        }

        mArrayToasts.add(toast);
    }

    void removeToast(Toast toast){
        if(toast == null){
            return;
        }
        toast.cancel();
    }

    void removeAllToast(){
        for(Toast toast: mArrayToasts){
            removeToast(toast);
        }
        mArrayToasts.clear();
    }

    public void show(String msg){
        // Earlier toasts are cancelled first, so a new message replaces the visible one instead of
        // waiting behind it.
        removeAllToast();
        Toast toast = Toasty.info(App.getInstance(), msg);
        addToast(toast);
        toast.show();
    }
}
