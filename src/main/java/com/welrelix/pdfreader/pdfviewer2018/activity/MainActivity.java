/*
 * The main screen. onCreate sets up Realm, the toolbar and the pager with its MainPagerAdapter,
 * then asks for storage access if reading is not yet granted. The adapter is the one point through
 * which the activity refreshes and filters the pages. updateList runs after returning from another
 * screen and after any permission answer, and searchInList runs on every change to the query.
 */
package com.welrelix.pdfreader.pdfviewer2018.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;

import com.welrelix.pdfreader.pdfviewer2018.R;
import com.welrelix.pdfreader.pdfviewer2018.adapter.MainPagerAdapter;

import io.realm.Realm;

/**
 * The launcher: the three list pages in a ViewPager and a search box over the page on show.
 */
public class MainActivity extends AppCompatActivity {

    private MainPagerAdapter mainPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pages read RealmManager as they are built.
        Realm.init(this);
        setContentView(R.layout.activity_main);
        // The toolbar becomes the action bar, so the search item from onCreateOptionsMenu appears
        // in it.
        setSupportActionBar(findViewById(R.id.toolbar_act_main));
        ViewPager pager = findViewById(R.id.act_main__pager);
        mainPagerAdapter = new MainPagerAdapter(this, pager);
        pager.setAdapter(mainPagerAdapter);
        // Below Android 6.0 permissions come with the install, so no request is made; when one is
        // made, write access is asked for alongside read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Back from the reader, the lists may have changed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mainPagerAdapter.updateList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The lists reload whatever the answer and whatever the request code.
        mainPagerAdapter.updateList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_main__search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's own handling; filtering has
                // already happened as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change refilters, clearing the box included, which brings all rows back.
                mainPagerAdapter.searchInList(newText);
                return true;
            }
        });
        return true;
    }
}
