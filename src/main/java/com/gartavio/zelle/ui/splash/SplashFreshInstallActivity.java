/*
 * First-run intro with a four-page swipe pager and two buttons, which the view binding connects.
 * Both buttons set newUserFlow, clear FirstRunFlag and ask for any missing required permissions.
 * When nothing is missing, the user goes straight to GetStarted. After a request, a result with
 * every non-location permission granted goes to GetStarted, and any other result goes to
 * PermissionsActivity.
 */
package com.gartavio.zelle.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import app.core.common.tracking.analytics.Analytics;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.service.repository.AccountRepository;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.zellepay.zelle.R;

import javax.inject.Inject;

public class SplashFreshInstallActivity extends ZelleBaseActivity {
    Button continueNewUserFlow;
    @Inject
    AccountRepository appSettings;

    /**
     * Sent to GetStarted: true after the continue button, false after sign-in.
     */
    private boolean newUserFlow = false;

    private void goToGetStarted(){
        startActivity(GetStartedActivity.createIntent(this, newUserFlow));
        finish();
    }

    private void goToPermissions(){
        startActivity(new Intent(this, PermissionsActivity.class));
        finish();
    }

    private void requestPermissionsThenGo(){
        // check if need / have permissions
        int totalGrantCode = 0;
        for(String permission : PermissionsActivity.requiredPermissions) {
            totalGrantCode += ContextCompat.checkSelfPermission(this, permission);
        }
        if(totalGrantCode != 0) {
            // The buttons set the flag false just before this call, so it ends true only when a
            // prompt is actually shown.
            FirstRunFlag.setValue(true);
            ActivityCompat.requestPermissions(this, PermissionsActivity.requiredPermissions, 100);
            return;
        }
        //otherwise we have all the permissions we want, send the user to the next screen
        goToGetStarted();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate and setContentView. They make the
        // status bar translucent and let the layout extend past the window's limits.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        ButterKnife.bind(this);
        getActivityComponent().inject(this);

        LaunchPagerAdapter pagerAdapter = new LaunchPagerAdapter(getSupportFragmentManager());
        ViewPager pager = findViewById(R.id.launch_view_pager);
        pager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.launch_view_pager_indicator);
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Analytics.trackPermissionResult(this);
        // Code 100 matches the request above. hasAllPermissions ignores location, so a denied
        // location prompt still leads to GetStarted.
        if (requestCode == 100){
            if (PermissionsActivity.hasAllPermissions(this)){
                goToGetStarted();
            } else {
                goToPermissions();
            }
        }
    }

    public void splashContinueClick(View view){
        newUserFlow = true;
        FirstRunFlag.setValue(Boolean.valueOf(false));
        requestPermissionsThenGo();
    }

    public void splashSignIn(View view){
        newUserFlow = false;
        FirstRunFlag.setValue(Boolean.valueOf(false));
        requestPermissionsThenGo();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.zellePurple1;
    }

    /**
     * A fixed set of four intro pages. getCount caps positions at 3, so the null default is never
     * requested by the pager.
     */
    public static class LaunchPagerAdapter extends FragmentPagerAdapter {

        public LaunchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    return LaunchPageFragment.newInstance(R.layout.fragment_launch_page1);
                case 1:
                    return LaunchPageFragment.newInstance(R.layout.fragment_launch_page2);
                case 2:
                    return LaunchPageFragment.newInstance(R.layout.fragment_launch_page3);
                case 3:
                    return LaunchPageFragment.newInstance(R.layout.fragment_launch_page4);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    public static class LaunchPageFragment extends Fragment {

        /**
         * The layout id is kept in the arguments bundle, so it is still there when the framework
         * recreates the fragment.
         */
        public static LaunchPageFragment newInstance(int layoutId) {
            LaunchPageFragment fragment = new LaunchPageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("layoutId", layoutId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(getArguments().getInt("layoutId"), container, false);
            return view;
        }
    }

}
