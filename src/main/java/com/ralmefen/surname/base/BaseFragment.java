package com.ralmefen.surname.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.surname.manager.FunctionManager;

/**
 * Base fragment: its content is {@link #initViews()}, and {@link #loadPage(Bundle)} runs with the
 * arguments once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected FunctionManager mFunctionManager = FunctionManager.getInstance();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPage(getArguments());
    }

    /** Builds the fragment's content view. */
    public abstract View initViews();

    /** Fills the page; the views and mActivity are ready. */
    public abstract void loadPage(Bundle arguments);

    /** Tag used when the fragment is added to a transaction. */
    public abstract String getTAG();
}
