package app.selrotra.sim.maktaba;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.internal.NavigationMenuItemView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.selrotra.sim.maktaba.model.BookMark;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives MainActivity under Robolectric by tapping drawer rows and stepping the main looper in 50
 * ms slices. It then checks the bookmarks ObjectBox holds, the page the PDF view shows, the drawer
 * state and the About dialog. Frame callbacks are paused before each test, and the store is closed
 * and its files deleted after it, so every test starts from a first launch. A tap alone is click,
 * a tap plus half a second of clock is pick, and stored reads a bookmark straight from the box by
 * file name.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void pauseFrames() {
        // The header's pictures loop for ever: frames come only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * deleteAllFiles needs a closed store, so close comes first; WHBoxStore.init then sees a
     * closed store and builds a new, empty one in the next test.
     */
    @After
    public void emptyStore() {
        BoxStore store = WHBoxStore.getInstance();
        if (store != null) {
            store.close();
            store.deleteAllFiles();
        }
    }

    // The first launch opens the drawer on the introduction, at its first page.
    @Test
    public void firstLaunchShowsIntroductionWithDrawerOpen() {
        MainActivity activity = start().get();

        assertTrue(drawer(activity).isDrawerOpen(GravityCompat.START));
        assertEquals(R.id.nav_sim_into, activity.navView.getCheckedItem().getItemId());
        assertEquals(0, activity.pdfView.getCurrentPage());
        assertEquals(View.INVISIBLE, activity.loadingPb.getVisibility());
        // The first launch already stored one bookmark, for the introduction.
        assertEquals(1, box().count());
        assertEquals(0, stored("100.pdf").getBookPage());
    }

    // A new book starts at page 0; a known one reopens at its page with a fresh timestamp.
    @Test
    public void pickingBooksCreatesThenRestoresTheirBookMarks() {
        MainActivity activity = start().get();
        pick(activity, R.id.nav_dalail_khairath);
        assertFalse(drawer(activity).isDrawerOpen(GravityCompat.START));
        assertEquals(R.id.nav_dalail_khairath, activity.navView.getCheckedItem().getItemId());
        assertEquals(0, stored("7.pdf").getBookPage());
        activity.pdfView.jumpTo(4);
        // Read after the page turn, so the later check shows that reopening the book wrote a newer
        // timestamp.
        long touched = stored("7.pdf").getLastUpdateTimeStamp();

        pick(activity, R.id.nav_rathib_alavi);
        pick(activity, R.id.nav_dalail_khairath);

        assertEquals(4, activity.pdfView.getCurrentPage());
        assertTrue(stored("7.pdf").getLastUpdateTimeStamp() > touched);
        // Three books were opened: 100.pdf at launch, then 7.pdf and 6.pdf. Reopening 7.pdf reused
        // its bookmark instead of adding a fourth.
        assertEquals(3, box().count());
    }

    // Every drawer item loads its own file, and the file checks that item again on the next start.
    @Test
    public void everyDrawerItemMapsToItsBookAndBack() {
        int[] ids = {R.id.nav_asma_husna, R.id.nav_asma_al_badar, R.id.nav_hizb_an_nasr,
                R.id.nav_hizb_al_bahr, R.id.nav_qaseeda_burda, R.id.nav_rathib_alavi,
                R.id.nav_dalail_khairath, R.id.nav_sheik_yusuf, R.id.nav_sim_into};
        // Parallel to ids: the item at index i must load the book at the same index.
        String[] books = {"1.pdf", "2.pdf", "3.pdf", "4.pdf", "5.pdf", "6.pdf", "7.pdf", "8.pdf", "100.pdf"};
        for (int i = 0; i < ids.length; i++) {
            ActivityController<MainActivity> picked = start();
            pick(picked.get(), ids[i]);
            assertEquals(books[i], picked.get().bookMark.getBookName());
            // Tearing the first instance down before the next start plays out a real restart; the
            // bookmarks outlive it in the static store.
            picked.pause().stop().destroy();

            MainActivity restarted = start().get();
            assertEquals(books[i], restarted.bookMark.getBookName());
            assertEquals(ids[i], restarted.navView.getCheckedItem().getItemId());
        }
    }

    // Page turns and pauses are stored; a new start reopens the last book at its page, and
    // the other book keeps its own page.
    @Test
    public void readingPositionSurvivesARestart() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        pick(activity, R.id.nav_hizb_al_bahr);
        activity.pdfView.jumpTo(2);
        // A page turn alone stores the page, with no pause or restart in between.
        assertEquals(2, stored("4.pdf").getBookPage());
        pick(activity, R.id.nav_qaseeda_burda);
        activity.pdfView.jumpTo(5);
        long turned = stored("5.pdf").getLastUpdateTimeStamp();
        settle(activity);
        controller.pause();
        // Pausing writes the open book's timestamp again.
        assertTrue(stored("5.pdf").getLastUpdateTimeStamp() > turned);
        controller.stop().destroy();

        MainActivity restarted = start().get();
        assertFalse(drawer(restarted).isDrawerOpen(GravityCompat.START));
        assertEquals(R.id.nav_qaseeda_burda, restarted.navView.getCheckedItem().getItemId());
        assertEquals(5, restarted.pdfView.getCurrentPage());
        pick(restarted, R.id.nav_hizb_al_bahr);
        // Switching back finds 4.pdf still at the page stored before the other book was opened.
        assertEquals(2, restarted.pdfView.getCurrentPage());
    }

    // The newest timestamp decides which book reopens, not the highest id or page.
    @Test
    public void newestTimestampWinsOverHigherIdOrPage() {
        // Opened before start so bookmarks can be seeded; any later init call keeps this open
        // store.
        WHBoxStore.init(RuntimeEnvironment.getApplication());
        BookMark older = new BookMark("5.pdf", 2);
        older.setLastUpdateTimeStamp(2000);
        BookMark newer = new BookMark("7.pdf", 6);
        // The bookmark put second has the higher page, 6 against 2, but the older timestamp, 1000
        // against 2000, so 5.pdf must reopen at page 2.
        newer.setLastUpdateTimeStamp(1000);
        box().put(older, newer);

        MainActivity activity = start().get();

        assertEquals("5.pdf", activity.bookMark.getBookName());
        assertEquals(2, activity.pdfView.getCurrentPage());
        assertEquals(R.id.nav_qaseeda_burda, activity.navView.getCheckedItem().getItemId());
    }

    // The progress bar shows while a book loads, and the view once it has loaded.
    @Test
    public void progressBarShowsWhileABookLoads() {
        MainActivity activity = start().get();
        // click rather than pick: no clock has passed, so the book's load, which completes on the
        // main looper, has not run yet.
        click(activity, R.id.nav_hizb_an_nasr);
        assertEquals(View.VISIBLE, activity.loadingPb.getVisibility());
        assertEquals(View.INVISIBLE, activity.pdfView.getVisibility());

        settle(activity);
        assertEquals(View.INVISIBLE, activity.loadingPb.getVisibility());
        assertEquals(View.VISIBLE, activity.pdfView.getVisibility());
    }

    // About shows one dialog, loads no book and leaves the drawer as it was.
    @Test
    public void aboutShowsOneDialogAndLoadsNoBook() {
        MainActivity activity = start().get();
        BookMark shown = activity.bookMark;
        pick(activity, R.id.nav_about);
        // The second pick, made with the dialog already shown, must not add another AboutFragment.
        pick(activity, R.id.nav_about);

        int copies = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            copies += fragment instanceof AboutFragment ? 1 : 0;
        }
        assertEquals(1, copies);
        AboutFragment about = (AboutFragment) activity.getSupportFragmentManager().findFragmentByTag("AboutFragment");
        Dialog dialog = about.getDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
        // The dialog window's background must be a fully transparent ColorDrawable; any other
        // drawable type fails the cast.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());
        assertEquals("Maktaba", about.tvAboutTitle.getText().toString());
        assertEquals("Developed by", about.tvDevelopedBy.getText().toString());
        for (TextView detail : new TextView[]{about.tvDevelopedBy, about.tvDeveloperName,
                about.tvDeveloperEmail, about.tvDeveloperPhone}) {
            assertEquals("fonts/Exo-Medium.otf", fontOf(detail.getTypeface()));
        }
        // The same object, not just an equal one: About left the current bookmark alone.
        assertSame(shown, activity.bookMark);
        assertTrue(drawer(activity).isDrawerOpen(GravityCompat.START));
    }

    // Back closes an open drawer first, and leaves the activity only when it is closed.
    @Test
    public void backClosesTheDrawerBeforeLeaving() {
        MainActivity activity = start().get();
        activity.onBackPressed();
        // settle lets the drawer's closing slide finish before its state is checked.
        settle(activity);
        assertFalse(drawer(activity).isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // With the drawer closed, back falls through and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // Every drawer title is set in UTNbold, and the header shows bg10 then bg09, zooming.
    @Test
    public void drawerTitlesAndHeaderHaveTheirLook() {
        MainActivity activity = start().get();
        assertEquals("fonts/UTNbold.otf", fontOf(activity.typeface));
        Menu menu = activity.navView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            assertTitleInTypeface(menu.getItem(i), activity.typeface);
            Menu subMenu = menu.getItem(i).getSubMenu();
            // Goes one level into submenus; a null subMenu skips the inner loop.
            for (int j = 0; subMenu != null && j < subMenu.size(); j++) {
                assertTitleInTypeface(subMenu.getItem(j), activity.typeface);
            }
        }
        assertEquals("About", menu.findItem(R.id.nav_about).getTitle().toString());

        KenBurnsView header = activity.kbvAnimatedHeader;
        assertEquals(R.drawable.bg10, shadowOf(header.getDrawable()).getCreatedFromResId());
        // A copy, so later frames cannot change the snapshot being compared against.
        Matrix framing = new Matrix(header.getImageMatrix());
        advance(activity, KenBurnsView.DURATION / 2);
        assertNotEquals(framing, header.getImageMatrix());
        // At 1.5 durations the first picture's run has ended and bg09 shows. One more duration
        // wraps back to bg10, so the header cycles between these two.
        advance(activity, KenBurnsView.DURATION);
        assertEquals(R.drawable.bg09, shadowOf(header.getDrawable()).getCreatedFromResId());
        advance(activity, KenBurnsView.DURATION);
        assertEquals(R.drawable.bg10, shadowOf(header.getDrawable()).getCreatedFromResId());
    }

    // The options menu holds the settings item, and selecting it is handled.
    @Test
    public void settingsItemIsHandled() {
        MainActivity activity = start().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem settings = toolbar.getMenu().findItem(R.id.action_settings);
        // true means the activity claims the item; nothing else about its effect is checked.
        assertTrue(activity.onOptionsItemSelected(settings));
    }

    /**
     * Requires the title to be a Spanned carrying exactly one CustomTypefaceSpan over all of it; a
     * plain String title fails the cast. Applying the span to a fresh paint checks that it holds
     * the activity's own Typeface object.
     */
    private static void assertTitleInTypeface(MenuItem item, Typeface typeface) {
        Spanned title = (Spanned) item.getTitle();
        CustomTypefaceSpan[] spans = title.getSpans(0, title.length(), CustomTypefaceSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, title.getSpanStart(spans[0]));
        assertEquals(title.length(), title.getSpanEnd(spans[0]));
        TextPaint paint = new TextPaint();
        spans[0].updateDrawState(paint);
        assertSame(typeface, paint.getTypeface());
    }

    private static String fontOf(Typeface typeface) {
        // Robolectric's shadow keeps the description a typeface was created from. For typefaces
        // loaded from assets, its family name is the asset path, as the assertions above compare.
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }

    private static ActivityController<MainActivity> start() {
        // setup runs create, start, post-create, resume and visible; settle then lets the book
        // load posted to the main looper finish.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(controller.get());
        return controller;
    }

    private static DrawerLayout drawer(MainActivity activity) {
        return activity.findViewById(R.id.drawer_layout);
    }

    /** Taps the drawer's item with the given id, as a reader does. */
    private static void click(MainActivity activity, int id) {
        // NavigationView's first child is the RecyclerView of its rows. Only rows laid out at this
        // moment are children, so an item scrolled out of view is not found and the test fails.
        RecyclerView items = (RecyclerView) activity.navView.getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof NavigationMenuItemView
                    && ((NavigationMenuItemView) item).getItemData().getItemId() == id) {
                // performClick goes through the row's normal click handling, as a tap would,
                // instead of calling the activity's listener directly.
                item.performClick();
                return;
            }
        }
        fail("the drawer shows no item " + id);
    }

    private static void pick(MainActivity activity, int id) {
        click(activity, id);
        settle(activity);
    }

    private static void settle(MainActivity activity) {
        // 500 ms is ten 50 ms steps.
        advance(activity, 500);
    }

    /** Moves the clock on frame by frame, so posted work, animations and the drawer run. */
    private static void advance(MainActivity activity, long millis) {
        // Steps of 50 ms; a length that is not a multiple of 50 rounds up, so 120 runs three
        // steps, 150 ms, and DURATION / 2 runs 100 steps.
        for (long done = 0; done < millis; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // DrawerLayout moves its open and close slide in computeScroll, which otherwise runs
            // only while drawing; calling it each step lets the slide advance.
            drawer(activity).computeScroll();
        }
    }

    private static Box<BookMark> box() {
        // Throws a NullPointerException if no store has been initialised yet.
        return WHBoxStore.getInstance().boxFor(BookMark.class);
    }

    private static BookMark stored(String bookName) {
        // Scans all bookmarks in turn and returns the first with the name. If none matches, an
        // AssertionError fails the test with the book named.
        for (BookMark bookMark : box().getAll()) {
            if (bookMark.getBookName().equals(bookName)) {
                return bookMark;
            }
        }
        throw new AssertionError("no bookmark for " + bookName);
    }
}
