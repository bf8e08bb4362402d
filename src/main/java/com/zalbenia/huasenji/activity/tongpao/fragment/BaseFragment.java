/*
 * Template for pages: onCreateView creates the loading dialog, then calls initView, initData and
 * initEvent in that order, and returns the view that initView built.
 */
package com.zalbenia.huasenji.activity.tongpao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbenia.huasenji.view.LoadingDialog;

/**
 * A page that builds its view, then loads its data, then wires its events.
 */
public abstract class BaseFragment extends Fragment {
    protected LoadingDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog is created first so that initData can show it; subclasses may override
        // initDialog.
        initDialog();
        View view = initView();
        // initData runs before the view is attached to a window, so any view work here has to use
        // the fields set in initView.
        initData();
        initEvent();
        return view;
    }

    protected void initDialog() {
        dialog = new LoadingDialog(getActivity());
    }

    protected abstract View initView();

    protected abstract void initData();

    protected abstract void initEvent();
}
