/*
 * Robolectric tests of PDFReaderActivity, opened either as a card opens it, with a FileInfo extra,
 * or from a VIEW intent. Menu actions go through onOptionsItemSelected with items taken from the
 * reader's toolbar. Results are checked on the PDFPartial view, the menu items, Realm, toasts and
 * dialogs. Several cases open a second reader to show that a setting or favorite mark outlasts the
 * first one.
 */
package com.welrelix.pdfreader.pdfviewer2018;

import static com.welrelix.pdfreader.pdfviewer2018.MainScreenTest.idle;
import static com.welrelix.pdfreader.pdfviewer2018.MainScreenTest.pdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.welrelix.pdfreader.pdfviewer2018.activity.PDFReaderActivity;
import com.welrelix.pdfreader.pdfviewer2018.database.RealmManager;
import com.welrelix.pdfreader.pdfviewer2018.model.FileInfo;
import com.welrelix.pdfreader.pdfviewer2018.partial.PDFPartial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /** Opens the reader as a card does, with the file's FileInfo. */
    static PDFReaderActivity reader(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReaderActivity.class);
        // The reader reads the FileInfo under "key_pdf_info", and the entry is built from the path
        // alone.
        intent.putExtra("key_pdf_info", FileInfo.getInstanceFromUrl(file.getPath()));
        return reader(intent);
    }

    static PDFReaderActivity reader(Intent intent) {
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, intent).setup().get();
        // setup brings the activity up to resumed, and idle lets work posted during start-up
        // finish before any check.
        idle();
        return activity;
    }

    static MenuItem item(PDFReaderActivity activity, int id) {
        // The options menu lives on this toolbar, so items are looked up there.
        return ((Toolbar) activity.findViewById(R.id.toolbar_act_pdf_reader__)).getMenu().findItem(id);
    }

    /** Taps the menu item and returns the dialog it shows, if any. */
    static Dialog tap(PDFReaderActivity activity, int id) {
        // Calls the handler directly instead of clicking; for items that show no dialog, the
        // returned dialog is an older one.
        activity.onOptionsItemSelected(item(activity, id));
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static PDFPartial pdfPartial(PDFReaderActivity activity) {
        return activity.findViewById(R.id.act_pdf_reader__pdf_partial);
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_base__message)).getText().toString();
    }

    @Test
    public void viewIntentOpensReaderWithPathFromUriOrByNameOrNone() throws IOException {
        File file = pdf("Download/report.pdf", 2);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf");
        // The manifest resolves a PDF VIEW intent to the reader first.
        assertEquals(PDFReaderActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(view, 0).get(0).activityInfo.name);
        PDFReaderActivity activity = reader(view);
        // Pages count from 0, so a newly opened file sits on its first page.
        assertEquals(0, pdfPartial(activity).getCurrentPage());
        assertTrue(message(tap(activity, R.id.menu_act_pdf_reader__properties)).contains("Path: " + file.getPath()));

        // A provider that gives no file path: the reader looks for a file by the Uri's name.
        Uri content = Uri.parse("content://downloads/document/report.pdf");
        Uri unknown = Uri.parse("content://downloads/document/missing.pdf");
        // Both content Uris get a stream so the reader can load them, while the path has to come
        // from the name search.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(content, new FileInputStream(file));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(unknown, new FileInputStream(file));
        activity = reader(new Intent(Intent.ACTION_VIEW, content));
        // report.pdf exists under Download, so the name search finds it and Properties shows that
        // path.
        assertTrue(message(tap(activity, R.id.menu_act_pdf_reader__properties)).contains("Path: " + file.getPath()));

        activity = reader(new Intent(Intent.ACTION_VIEW, unknown));
        Dialog properties = tap(activity, R.id.menu_act_pdf_reader__properties);
        assertTrue(properties.isShowing());
        // missing.pdf matches no file, so Properties still opens, but without file details.
        assertEquals("", message(properties));
    }

    @Test
    public void goToPageJumpsToNumberAndIgnoresOtherText() throws IOException {
        PDFReaderActivity activity = reader(pdf("book.pdf", 5));
        Dialog dialog = tap(activity, R.id.menu_act_pdf_reader__go_to_page);
        ((EditText) dialog.findViewById(R.id.dialog_base__input)).setText("3");
        dialog.findViewById(R.id.dialog_base__ok).performClick();
        // The typed number counts from 1, so "3" goes to page index 2.
        assertEquals(2, pdfPartial(activity).getCurrentPage());
        assertFalse(dialog.isShowing());

        dialog = tap(activity, R.id.menu_act_pdf_reader__go_to_page);
        ((EditText) dialog.findViewById(R.id.dialog_base__input)).setText("three");
        dialog.findViewById(R.id.dialog_base__ok).performClick();
        // Text that is not a number leaves the page where it was, yet OK still closes the dialog.
        assertEquals(2, pdfPartial(activity).getCurrentPage());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void favoriteFlipsStoredEntryIconAndToast() throws IOException {
        File file = pdf("book.pdf", 1);
        PDFReaderActivity activity = reader(file);
        MenuItem favorite = item(activity, R.id.menu_act_pdf_reader__favorite);
        assertEquals(R.drawable.ic_favorite_none, shadowOf(favorite.getIcon()).getCreatedFromResId());

        tap(activity, R.id.menu_act_pdf_reader__favorite);
        // The mark is stored in Realm under this path's favorite key.
        assertTrue(RealmManager.getInstance(activity).checkFavoritePDF(FileInfo.getInstanceFromUrl(file.getPath())));
        assertEquals(R.drawable.ic_favorite, shadowOf(favorite.getIcon()).getCreatedFromResId());
        assertEquals("PDF Was added to favorite", ShadowToast.getTextOfLatestToast());
        // A new reader on the same file starts with the filled icon, so the icon follows the
        // stored mark.
        assertEquals(R.drawable.ic_favorite, shadowOf(item(reader(file), R.id.menu_act_pdf_reader__favorite).getIcon()).getCreatedFromResId());

        tap(activity, R.id.menu_act_pdf_reader__favorite);
        assertFalse(RealmManager.getInstance(activity).checkFavoritePDF(FileInfo.getInstanceFromUrl(file.getPath())));
        assertEquals(R.drawable.ic_favorite_none, shadowOf(favorite.getIcon()).getCreatedFromResId());
        // Tapped again, the entry, the icon and the toast all flip back.
        assertEquals("PDF Was remove to favorite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orientationModeSwipesAsTitleSays() throws IOException {
        PDFReaderActivity activity = reader(pdf("book.pdf", 1));
        MenuItem mode = item(activity, R.id.menu_act_pdf_reader__orientation_mode);
        assertEquals("Horizontal mode", mode.getTitle());
        // Horizontal swipe is the default, and the title names the current mode.
        assertFalse(pdfPartial(activity).isSwipeVertical());
        tap(activity, R.id.menu_act_pdf_reader__orientation_mode);
        assertEquals("Vertical mode", mode.getTitle());
        assertTrue(pdfPartial(activity).isSwipeVertical());
        // Another file also opens in vertical mode, so the setting holds for the app, not per
        // file.
        assertEquals("Vertical mode", item(reader(pdf("other.pdf", 1)), R.id.menu_act_pdf_reader__orientation_mode).getTitle());
    }

    @Test
    public void nightModeDimsPageAndTitleNamesNextAction() throws IOException {
        PDFReaderActivity activity = reader(pdf("book.pdf", 1));
        MenuItem night = item(activity, R.id.menu_act_pdf_reader__night_mode);
        OverlayView overlay = activity.findViewById(R.id.pdf_partial__overlay);
        assertEquals("Enable night mode", night.getTitle());
        tap(activity, R.id.menu_act_pdf_reader__night_mode);
        assertEquals("Disable night mode", night.getTitle());
        // On, the overlay is black with alpha 150 from OverlayView.setEnable, so any alpha above 0
        // counts.
        assertTrue(Color.alpha(((ColorDrawable) overlay.getBackground()).getColor()) > 0);
        // Night mode carries over to another file's reader.
        assertEquals("Disable night mode", item(reader(pdf("other.pdf", 1)), R.id.menu_act_pdf_reader__night_mode).getTitle());
        tap(activity, R.id.menu_act_pdf_reader__night_mode);
        assertEquals("Enable night mode", night.getTitle());
        assertEquals(0, Color.alpha(((ColorDrawable) overlay.getBackground()).getColor()));
    }

    @Test
    public void backAsksForRatingAndClosesAfterEitherAnswerUpClosesAtOnce() throws IOException {
        File file = pdf("book.pdf", 1);
        // Both answers must end the reader, so each gets its own reader and back press.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            PDFReaderActivity activity = reader(file);
            activity.onBackPressed();
            idle();
            AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
            // Back only shows the dialog; the activity finishes once a button closes it.
            assertFalse(activity.isFinishing());
            rate.getButton(button).performClick();
            idle();
            assertTrue(activity.isFinishing());
        }
        // Only Rate starts an activity, so the next started one is the store page from the first
        // round, its Uri ending with the package name.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith(RuntimeEnvironment.getApplication().getPackageName()));

        PDFReaderActivity activity = reader(file);
        // Up finishes the reader at once, without waiting on a dialog.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
