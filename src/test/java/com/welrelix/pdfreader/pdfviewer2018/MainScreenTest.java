/*
 * Robolectric tests of the main screen, run against real files. Helpers write PDFs with PDFBox
 * into the emulated external storage, grant read access, start MainActivity and read card names
 * from the pager pages' RecyclerViews. Tests pass between the main screen and the reader through
 * openCard and ReaderTest. restart drives onRestart so the lists reload what the reader stored.
 * Every activity in a test shares the storage folder and the default Realm, which lets later steps
 * see earlier ones.
 */
package com.welrelix.pdfreader.pdfviewer2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrelix.pdfreader.pdfviewer2018.Utils.Utils;
import com.welrelix.pdfreader.pdfviewer2018.activity.MainActivity;
import com.welrelix.pdfreader.pdfviewer2018.activity.PDFReaderActivity;
import com.welrelix.pdfreader.pdfviewer2018.activity.TestActivity;
import com.welrelix.pdfreader.pdfviewer2018.adapter.ListPDFAdapter;
import com.welrelix.pdfreader.pdfviewer2018.model.FileInfo;
import com.welrelix.pdfreader.pdfviewer2018.partial.FavoritePDFPartial;
import com.welrelix.pdfreader.pdfviewer2018.partial.ManagerPDFPartial;
import com.welrelix.pdfreader.pdfviewer2018.partial.RecentPDFPartial;

import io.realm.Realm;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Writes a PDF of that many pages under external storage. */
    static File pdf(String path, int pages) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Nested paths such as "Documents/deep/notes.pdf" need their folders first, or saving
        // would throw.
        file.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            document.save(file);
        }
        return file;
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so posted work such as page building, popups
        // and dialogs is done before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grantStorage() {
        // Grants only read access, the one permission MainActivity checks, so no request is made
        // once it is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Writes one-page PDFs of these names, grants storage and starts the main screen. */
    static ActivityController<MainActivity> mainWith(String... names) throws IOException {
        for (String name : names) {
            pdf(name, 1);
        }
        // Granted before setup, so the pages can fill their lists in onCreate without waiting for
        // a permission answer.
        grantStorage();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Shows the page at position and returns its list. */
    static RecyclerView page(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.act_main__pager);
        pager.setCurrentItem(position, false);
        idle();
        // Position maps to page class in pager order: 0 All PDF (ManagerPDFPartial), 1 Recent, 2
        // Favorite, the order the title check confirms.
        Class<?> partial = new Class<?>[]{ManagerPDFPartial.class, RecentPDFPartial.class, FavoritePDFPartial.class}[position];
        RecyclerView list = null;
        // The pager's children are its tab strip and the pages kept near the current one, so the
        // page is found by class, not by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (partial.isInstance(pager.getChildAt(i))) {
                list = pager.getChildAt(i).findViewById(R.id.rcv_manager_pdf_view);
            }
        }
        // Lays the list out at 320 by 4000 pixels so every card in these small cases is bound;
        // findViewHolderForAdapterPosition gives null for rows not laid out.
        list.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        return list;
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Goes by the adapter's count and reads each bound card, so the names come in the page's
        // display order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_item_pdf__name)).getText().toString());
        }
        return names;
    }

    /** Taps the card at position and opens the reader that it starts, as the system would. */
    static PDFReaderActivity openCard(MainActivity activity, RecyclerView list, int position) {
        // The click starts the reader through the main activity, so the intent is taken from that
        // activity's shadow and launched by hand.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFReaderActivity.class.getName(), intent.getComponent().getClassName());
        return ReaderTest.reader(intent);
    }

    /** Opens the card's detail menu and picks its item at index. */
    static Dialog rowMenu(RecyclerView list, int position, int index) {
        // The detail icon opens a popup list whose indexes the tests use as 0 details, 1 delete, 2
        // rename, 3 share.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_item_pdf__detail).performClick();
        idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, index, index);
        idle();
        // Share shows no dialog, so for index 3 this is just the latest earlier dialog, if any,
        // and callers ignore it.
        return ShadowDialog.getLatestDialog();
    }

    static void restart(ActivityController<MainActivity> controller) {
        // Going through stop and restart calls onRestart, whose updateList reloads the pages with
        // what the reader changed.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    @Test
    public void startShowsThreePageTitlesAndTestActivityStarts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.act_main__pager);
        // With page 1 current, the tab strip also shows both neighbours, so all three titles
        // appear in pager order.
        pager.setCurrentItem(1, false);
        idle();
        PagerTabStrip strip = (PagerTabStrip) pager.getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("All PDF", "Recent", "Favorite"), titles);
        // TestActivity only has to start without finishing itself.
        assertFalse(Robolectric.buildActivity(TestActivity.class).setup().get().isFinishing());
    }

    @Test
    public void allPdfAsksForStorageThenListsEveryPdf() throws IOException {
        File report = pdf("report.pdf", 1);
        pdf("Documents/deep/notes.pdf", 2);
        // The .txt file checks the extension filter, and the nested PDF checks that sub-folders
        // are walked.
        new File(Environment.getExternalStorageDirectory(), "Documents/readme.txt").createNewFile();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // With no grant yet, onCreate asks for read access and the All PDF page has no adapter.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertEquals(null, page(activity, 0).getAdapter());

        grantStorage();
        // Called by hand, as the system would after the prompt; 0 is PERMISSION_GRANTED, and the
        // activity then runs updateList.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        RecyclerView list = page(activity, 0);
        // Compared as sets, since the walk follows File.listFiles order, which is not defined.
        assertEquals(new HashSet<>(Arrays.asList("report.pdf", "notes.pdf")), new HashSet<>(names(list)));
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        int row = names(list).indexOf("report.pdf");
        // The detail line is the day of the last change, a space, then the size as
        // FileInfo.getFileLength formats it.
        assertEquals(Utils.getTimeFromMiliSeconds(report.lastModified()) + " " + FileInfo.getFileLength(report.length()),
                ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_item_pdf__detail)).getText().toString());
    }

    @Test
    public void openingCardsOpensReaderAndRecentListsNewestFirst() throws IOException {
        ActivityController<MainActivity> controller = mainWith("a.pdf", "b.pdf");
        RecyclerView all = page(controller.get(), 0);
        // Names are read once and reused after the restart, which relies on the All order staying
        // the same.
        List<String> names = names(all);
        openCard(controller.get(), all, names.indexOf("a.pdf"));
        // Each reader visit is followed by a restart so the main screen reloads before the next
        // tap.
        restart(controller);
        openCard(controller.get(), page(controller.get(), 0), names.indexOf("b.pdf"));
        restart(controller);
        // Newest first, the reverse of getAllItemPDF's oldest-first sort by timeAdd.
        assertEquals(Arrays.asList("b.pdf", "a.pdf"), names(page(controller.get(), 1)));
    }

    @Test
    public void searchFiltersPageOnShowAndWideningBringsRowsBack() throws IOException {
        ActivityController<MainActivity> controller = mainWith("report.pdf", "Repair.pdf", "menu.pdf");
        // Opening all three puts each into Recent, the page the search then runs on.
        for (int i = 0; i < 3; i++) {
            openCard(controller.get(), page(controller.get(), 0), i);
        }
        restart(controller);
        // Recent has to be on show before typing, since the query filters the page on show.
        page(controller.get(), 1);
        SearchView search = (SearchView) ((Toolbar) controller.get().findViewById(R.id.toolbar_act_main)).getMenu()
                .findItem(R.id.menu_main__search).getActionView();
        // setQuery without submit goes through onQueryTextChange; "REPO" matches only report.pdf
        // because case is ignored.
        search.setQuery("REPO", false);
        assertEquals(Arrays.asList("report.pdf"), names(page(controller.get(), 1)));
        // "rep" matches report.pdf and Repair.pdf but not menu.pdf.
        search.setQuery("rep", false);
        assertEquals(2, names(page(controller.get(), 1)).size());
        // Clearing the box restores all three rows, so filtering never drops entries for good.
        search.setQuery("", false);
        assertEquals(3, names(page(controller.get(), 1)).size());
    }

    @Test
    public void rowMenuDetailsShowsTheFileValues() throws IOException {
        RecyclerView list = page(mainWith("report.pdf").get(), 0);
        File file = new File(Environment.getExternalStorageDirectory(), "report.pdf");
        TextView message = rowMenu(list, 0, 0).findViewById(R.id.dialog_base__message);
        // The expected text follows DialogProperties line by line, with size and date passed
        // through the same helpers the app uses.
        assertEquals("Name: report.pdf\nPath: " + file.getPath() + "\nSize: " + FileInfo.getFileLength(file.length())
                + "\nDate: " + Utils.getTimeFromMiliSeconds(file.lastModified()), message.getText().toString());
    }

    @Test
    public void rowMenuDeleteAsksAndCancelKeepsTheFile() throws IOException {
        RecyclerView list = page(mainWith("report.pdf").get(), 0);
        File file = new File(Environment.getExternalStorageDirectory(), "report.pdf");
        // Cancel closes without removing the file or the card.
        rowMenu(list, 0, 1).findViewById(R.id.dialog_base__cancel).performClick();
        assertTrue(file.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        Dialog dialog = rowMenu(list, 0, 1);
        // OK deletes the file, closes the dialog and drops the card from the same adapter, with no
        // restart.
        dialog.findViewById(R.id.dialog_base__ok).performClick();
        assertFalse(file.exists());
        assertFalse(dialog.isShowing());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void rowMenuRenameOffersNameAndRenamesFileAndCard() throws IOException {
        RecyclerView list = page(mainWith("report.pdf").get(), 0);
        // The input starts with the current name, extension included.
        Dialog dialog = rowMenu(list, 0, 2);
        EditText input = dialog.findViewById(R.id.dialog_base__input);
        assertEquals("report.pdf", input.getText().toString());
        input.setText("renamed.pdf");
        dialog.findViewById(R.id.dialog_base__ok).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "renamed.pdf").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "report.pdf").exists());
        // The RecyclerView's context is the main activity, which the page lookup needs; the All
        // page now shows only the new name.
        assertEquals(Arrays.asList("renamed.pdf"), names(page((MainActivity) list.getContext(), 0)));
    }

    @Test
    public void listAdapterLeavesTheCallersListAsItWas() throws IOException {
        FileInfo info = FileInfo.getInstanceFromUrl(pdf("report.pdf", 1).getPath());
        ArrayList<FileInfo> files = new ArrayList<>(Arrays.asList(info));
        // Building the adapter must leave the given list unchanged and in order.
        new ListPDFAdapter(files, RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList(info), files);
    }

    @Test
    public void rowMenuShareSendsTheFileWithItsNameAsSubject() throws IOException {
        RecyclerView list = page(mainWith("my_report-2.pdf").get(), 0);
        // Share starts a chooser straight away, with no dialog in between.
        rowMenu(list, 0, 3);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The subject comes from the file name: "my_report-2.pdf" gives "my report 2", with the
        // extension dropped and '_' and '-' turned into spaces.
        assertEquals("my report 2", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The file is sent as a file Uri of its path in external storage.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "my_report-2.pdf")),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void favoritePageFollowsTheReadersFavoriteMark() throws IOException {
        ActivityController<MainActivity> controller = mainWith("book.pdf");
        PDFReaderActivity reader = openCard(controller.get(), page(controller.get(), 0), 0);
        // The mark is set in the reader, and the restart makes the Favorite page reload it.
        ReaderTest.tap(reader, R.id.menu_act_pdf_reader__favorite);
        restart(controller);
        assertEquals(Arrays.asList("book.pdf"), names(page(controller.get(), 2)));

        // Opened from the Favorite page this time, where the same menu item now removes the mark.
        reader = openCard(controller.get(), page(controller.get(), 2), 0);
        ReaderTest.tap(reader, R.id.menu_act_pdf_reader__favorite);
        restart(controller);
        assertEquals(0, names(page(controller.get(), 2)).size());
    }

    @Test
    public void listsAndSettingsLastWhenTheAppStartsAgain() throws IOException {
        File file = pdf("book.pdf", 1);
        // Opening the reader alone puts book.pdf in Recent, which is why page 1 lists it later.
        PDFReaderActivity reader = ReaderTest.reader(file);
        ReaderTest.tap(reader, R.id.menu_act_pdf_reader__favorite);
        ReaderTest.tap(reader, R.id.menu_act_pdf_reader__orientation_mode);
        ReaderTest.tap(reader, R.id.menu_act_pdf_reader__night_mode);

        // Started again: a new Realm over the same files folder, then the main screen and the reader.
        Realm.init(RuntimeEnvironment.getApplication());
        // This case grants no storage access, yet Recent and Favorite still list the stored entry.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("book.pdf"), names(page(activity, 1)));
        assertEquals(Arrays.asList("book.pdf"), names(page(activity, 2)));
        reader = ReaderTest.reader(file);
        // Both reader settings are still on in a new reader: the orientation title names the
        // current mode, the night title the next action.
        assertEquals("Vertical mode", ReaderTest.item(reader, R.id.menu_act_pdf_reader__orientation_mode).getTitle());
        assertEquals("Disable night mode", ReaderTest.item(reader, R.id.menu_act_pdf_reader__night_mode).getTitle());
    }
}
