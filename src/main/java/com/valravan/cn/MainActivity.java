/*
 * Hosts the bottom-navigation screen. bindUI links the nav_view bar to the NavController of
 * nav_host_fragment. It then installs its own item listener, which logs a tap on the tab titled
 * text_me and navigates unless the tapped item is already checked. onDestroy clears the static
 * MeFragment.adDismissed flag before the base teardown.
 */
package com.valravan.cn;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.alasa.cn.R;
import com.valravan.cn.ui.me.MeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.base.BaseActivity;
import app.util.WifiHitHelper;

public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);


        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
            R.id.navigation_home, R.id.navigation_notifications)
            .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // This call must come before the custom listener below. setupWithNavController installs
        // its own item listener, and the later setOnNavigationItemSelectedListener replaces it, so
        // the replacement has to call onNavDestinationSelected itself.
        NavigationUI.setupWithNavController(navView, navController);

        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                String text = item.getTitle().toString();
                // Matches on the visible title, ignoring case, so the event fires only for the
                // item whose title equals the text_me string.
                if(text.equalsIgnoreCase(getString(R.string.text_me))) {
                    WifiHitHelper.onWifiHit("My_Tab_Click");
                }
                // Reselecting the current tab returns true without navigating again.
                if (item.isChecked()) return true;
                return NavigationUI.onNavDestinationSelected(item, navController);
            }
        });

    }

    @Override
    public void onDestroy() {
        MeFragment.adDismissed = false;
        super.onDestroy();
    }
}
