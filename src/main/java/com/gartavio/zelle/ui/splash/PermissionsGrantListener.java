/*
 * Forwards a debounced tap on the grant button to PermissionsActivity.requestPermissions, passing
 * the tapped view.
 */
package com.gartavio.zelle.ui.splash;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PermissionsGrantListener extends DebouncingOnClickListener {
    private final PermissionsActivity target;

    PermissionsGrantListener(PermissionsActivity_ViewBinding binding, PermissionsActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.requestPermissions(v);
    }
}
