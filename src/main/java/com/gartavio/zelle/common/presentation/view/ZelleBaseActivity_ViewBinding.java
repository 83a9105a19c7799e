package com.gartavio.zelle.common.presentation.view;

import android.view.View;

import butterknife.Unbinder;

/**
 * Binding of the base screen, which binds no views of its own; the screens' bindings extend it.
 */
public class ZelleBaseActivity_ViewBinding implements Unbinder {

    public ZelleBaseActivity_ViewBinding(ZelleBaseActivity target, View source) {
    }

    @Override
    public void unbind() {
    }
}
