/*
 * Shows one PDF in a PDFPartial view and offers menu actions on it: go to page, properties, a
 * favorite toggle, swipe orientation and night mode. onCreate takes the document either from the
 * intent's data Uri or from a FileInfo extra under "key_pdf_info", and only the extra path records
 * it in Realm as a recent item. The resolved fileInfo field is then shared by the menu code, which
 * checks it for null because resolving it from a Uri can fail. The orientation and night mode
 * flags live in SettingPreferencesUtil. Each toggle flips the stored flag, applies it to the
 * PDFPartial and retitles its menu entry.
 */
package com.welrelix.pdfreader.pdfviewer2018.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdView;
import com.welrelix.pdfreader.pdfviewer2018.R;
import com.welrelix.pdfreader.pdfviewer2018.Utils.FileUtils;
import com.welrelix.pdfreader.pdfviewer2018.Utils.PathUtil;
import com.welrelix.pdfreader.pdfviewer2018.Utils.SettingPreferencesUtil;
import com.welrelix.pdfreader.pdfviewer2018.database.RealmManager;
import com.welrelix.pdfreader.pdfviewer2018.dialog.DialogGoToPage;
import com.welrelix.pdfreader.pdfviewer2018.dialog.DialogProperties;
import com.welrelix.pdfreader.pdfviewer2018.dialog.DialogRateApp;
import com.welrelix.pdfreader.pdfviewer2018.model.FileInfo;
import com.welrelix.pdfreader.pdfviewer2018.partial.PDFPartial;
import com.pdfteampro.trangyeu.masterview.ScpMasterAd;

import io.realm.Realm;

import java.io.File;

public class PDFReaderActivity extends AppCompatActivity {

    private Context mContext;
    /**
     * Custom view that renders the document and takes the page, orientation and night mode calls
     * made from the menu handlers.
     */
    private PDFPartial pdfPartial;
    private Toolbar myToolbar;
    /**
     * Metadata of the open document, or null when it could not be resolved; the favorite, scan and
     * menu icon code all test it before use.
     */
    private FileInfo fileInfo;
    /**
     * Set only in onCreateOptionsMenu, and only when fileInfo is non-null, so the favorite handler
     * reaches it only through the same null check.
     */
    private MenuItem itemFavorite;
    private AdView adView;
    private LinearLayout lnlBanner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_reader);
        ScpMasterAd.showBannerAdmob(this);
        ScpMasterAd.showAdInDetail(this);
        // Realm must be initialised before RealmManager is used, which happens later in this
        // method and again in the menu callbacks.
        Realm.init(this);
        mContext = this;

        myToolbar = findViewById(R.id.toolbar_act_pdf_reader__);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        pdfPartial = findViewById(R.id.act_pdf_reader__pdf_partial);


        // A data Uri takes precedence over the key_pdf_info extra; the two branches fill fileInfo
        // in different ways.
        Uri uri = getIntent().getData();
        if (uri != null) {
            // The document is displayed from the Uri before any path lookup, so showing it does
            // not depend on the lookup below succeeding.
            pdfPartial.showPDFView(uri);
            Log.e("XXX", "onCreate: " + Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + FileUtils.getFileName(uri.getPath()));
            try {
                // PathUtil turns the Uri into a file path. If that throws, the catch tries a file
                // with the same name found by FileUtils.searchFileInFolder, and fileInfo stays
                // null when neither works.
                fileInfo = FileInfo.getInstanceFromUrl(PathUtil.getPath(this, uri));
            } catch (Exception e) {
                File file = FileUtils.searchFileInFolder(FileUtils.getFileName(uri.getPath()));
                if (file != null) {
                    fileInfo = FileInfo.getInstanceFromUrl(file.getPath());
                }

                e.printStackTrace();
            }
        } else {
            try {
                // With no extra the cast yields null and the next line throws a
                // NullPointerException, which the catch swallows; nothing is shown and fileInfo
                // stays null.
                fileInfo = (FileInfo) getIntent().getSerializableExtra("key_pdf_info");
                // Stored in whole seconds, so 1700000000123 ms becomes 1700000000.
                fileInfo.setTimeAdd(System.currentTimeMillis() / 1000);
                fileInfo.setType(FileInfo.TYPE_RECENT);
                // The type is set to recent before saving, so the stored row is filed as a recent
                // item.
                RealmManager.getInstance(mContext).addItemPDF(fileInfo);
                pdfPartial.showPDFView(fileInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both branches end here, so a file is passed to the media scanner whichever way it was
        // resolved.
        if (fileInfo != null)
            FileUtils.scanFile(this, fileInfo.getPath());

    }

    /**
     * Runs after onCreate, so fileInfo is already settled when the favorite icon is picked from
     * the stored favorite state.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_act_pdf_reader, menu);
        if (fileInfo != null) {
            boolean isFavorite = RealmManager.getInstance(this).checkFavoritePDF(fileInfo);
            itemFavorite = menu.findItem(R.id.menu_act_pdf_reader__favorite);
            itemFavorite.setIcon(isFavorite ? R.drawable.ic_favorite : R.drawable.ic_favorite_none);
        }
        boolean isSwipeVertical = SettingPreferencesUtil.isTagEnable(mContext, "KEY_ENABLE_VERTICAL_MODE");
        // This title names the mode now in use, while the night mode title below names the action
        // a tap would take.
        menu.findItem(R.id.menu_act_pdf_reader__orientation_mode).setTitle(isSwipeVertical ? "Vertical mode" : "Horizontal mode");
        boolean isNightMode = SettingPreferencesUtil.isTagEnable(mContext, "KEY_ENABLE_NIGHT_MODE");
        menu.findItem(R.id.menu_act_pdf_reader__night_mode).setTitle(isNightMode ? "Disable night mode" : "Enable night mode");

        return true;
    }

    /**
     * Returns true for the items handled here; the home item closes the activity and then returns
     * the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_act_pdf_reader__go_to_page:
                goToPage();
                break;

            case R.id.menu_act_pdf_reader__properties:
                showProperties();
                break;

            case android.R.id.home:
                finish();
                return super.onOptionsItemSelected(item);

            case R.id.menu_act_pdf_reader__favorite:
                if (fileInfo != null) {
                    // Favorite state is read back from Realm on every tap instead of from the
                    // icon, so the toggle always follows what is stored.
                    boolean isFavorite = RealmManager.getInstance(this).checkFavoritePDF(fileInfo);
                    if (isFavorite) {
                        itemFavorite.setIcon(R.drawable.ic_favorite_none);
                        fileInfo.setType(FileInfo.TYPE_FAVORITE);
                        RealmManager.getInstance(mContext).removeFavoritePDF(fileInfo);
                        Toast.makeText(mContext, "PDF Was remove to favorite", Toast.LENGTH_SHORT).show();
                    } else {
                        itemFavorite.setIcon(R.drawable.ic_favorite);
                        // Adding refreshes the timestamp in seconds, as the recent entry does in
                        // onCreate.
                        fileInfo.setTimeAdd(System.currentTimeMillis() / 1000);
                        fileInfo.setType(FileInfo.TYPE_FAVORITE);
                        RealmManager.getInstance(mContext).addItemPDF(fileInfo);

                        Toast.makeText(mContext, "PDF Was added to favorite", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.menu_act_pdf_reader__orientation_mode: {
                boolean isSwipeVertical = SettingPreferencesUtil.isTagEnable(mContext, "KEY_ENABLE_VERTICAL_MODE");
                // The preference is written before the view is changed, so the mode persists for
                // the next document opened.
                SettingPreferencesUtil.setTagEnable(mContext, "KEY_ENABLE_VERTICAL_MODE", !isSwipeVertical);
                pdfPartial.setSwipeVertical(!isSwipeVertical);
                // The title shows the new mode: turning vertical on makes it read "Vertical mode".
                item.setTitle(!isSwipeVertical ? "Vertical mode" : "Horizontal mode");
            }
            break;

            case R.id.menu_act_pdf_reader__night_mode: {
                boolean isNightMode = SettingPreferencesUtil.isTagEnable(mContext, "KEY_ENABLE_NIGHT_MODE");
                SettingPreferencesUtil.setTagEnable(mContext, "KEY_ENABLE_NIGHT_MODE", !isNightMode);
                pdfPartial.setNightMode(!isNightMode);
                // The title names what the next tap does: after night mode is enabled it reads
                // "Disable night mode".
                item.setTitle(isNightMode ? "Enable night mode" : "Disable night mode");
            }
            break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Shows the properties dialog for the current fileInfo; its OK button only closes it.
     */
    private void showProperties() {
        final DialogProperties dialogProperties = new DialogProperties(mContext, fileInfo);
        dialogProperties.OkButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogProperties.dismiss();
            }
        }).build().show();
    }


    /**
     * Text that is not a number is swallowed, and the dialog closes anyway. Any integer is taken
     * as a page number counted from 1, and goToPage gets it counted from 0.
     */
    private void goToPage() {
        final DialogGoToPage dialogGoToPage = new DialogGoToPage(this);
        dialogGoToPage.OkButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Typing "5" calls goToPage(4).
                    pdfPartial.goToPage(Integer.parseInt(dialogGoToPage.getPage()) - 1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                dialogGoToPage.dismiss();
            }
        }).CancelButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGoToPage.dismiss();
            }
        }).build().show();

    }

    /**
     * The superclass is not called, so leaving the screen on back is up to
     * DialogRateApp.showRateBackPressed.
     */
    @Override
    public void onBackPressed() {
        DialogRateApp.showRateBackPressed(this);
    }
}
