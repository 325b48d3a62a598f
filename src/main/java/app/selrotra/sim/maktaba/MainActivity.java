/*
 * Reads PDF books bundled in the app's assets, with a navigation drawer to pick a book, and
 * remembers each book's reading position in an ObjectBox store. onCreate wires the drawer,
 * restyles the menu titles, limits zoom and opens the store. onResume then picks a book: the intro
 * "100.pdf" with the drawer open on first use, otherwise the most recently touched bookmark. Each
 * drawer choice maps to an asset file name. updateAndLoadPdf finds or creates that book's BookMark
 * and loadPdf renders from its saved page. The bookMark field is the shared current record: page
 * changes and onPause write the page and a timestamp back to it, and getLastBookMark orders by
 * that timestamp.
 */
package app.selrotra.sim.maktaba;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import app.selrotra.sim.maktaba.model.BookMark;
import app.selrotra.sim.maktaba.model.BookMark_;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    NavigationView navView;
    KenBurnsView kbvAnimatedHeader;
    PDFView pdfView;
    ProgressBar loadingPb;
    Spinner spBooks;
    Typeface typeface;
    /**
     * Holds the record of the book on screen; it is replaced on every updateAndLoadPdf and is null
     * until the first book loads.
     */
    BookMark bookMark;
    private static final int MENU_ITEMS = 6;
    private final ArrayList<View> mMenuItems = new ArrayList<>(MENU_ITEMS);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The font must be loaded before the menu loop below, because applyFontToMenuItem reads
        // this field.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/UTNbold.otf");

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // The drawer toggle is synced, but the toolbar carrying it is hidden, so the drawer is
        // opened by code in onResume or by the drawer's own edge gesture.
        toolbar.setVisibility(View.GONE);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navView = navigationView;

        final Menu mNavigationViewMenu = navView.getMenu();
        // Items with a submenu get each child restyled first, and then the item's own title.
        for (int i = 0; i < mNavigationViewMenu.size(); i++) {
            final MenuItem mi = mNavigationViewMenu.getItem(i);

            //for applying a font to subMenu ...
            final SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    final MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }

            applyFontToMenuItem(mi);
        }

        kbvAnimatedHeader = navigationView.getHeaderView(0).findViewById(R.id.animated_header_bg);
        kbvAnimatedHeader.setResourceIds(R.drawable.bg10, R.drawable.bg09);

        pdfView = findViewById(R.id.pdfView);
        loadingPb = findViewById(R.id.pb_loading);
        // Zoom is confined to 1.2x to 1.45x, so pages are always shown at least 20% enlarged.
        pdfView.setMidZoom(1.25f);
        pdfView.setMinZoom(1.2f);
        pdfView.setMaxZoom(1.45f);

        // The store must be initialised before any box access; the queries in onResume rely on it,
        // and onCreate always runs before onResume.
        WHBoxStore.init(getApplicationContext());
    }

    private void applyFontToMenuItem(MenuItem mi) {
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        // The span covers the whole title, from 0 to its length, inclusive at both ends, so the
        // custom typeface applies to every character.
        mNewTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    void showLoading(boolean show) {
        // INVISIBLE keeps the bar's layout space, so nearby views do not shift when it toggles.
        loadingPb.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs on every return to the activity, so the book is reloaded each time;
        // onPause has just saved the page, so the reload lands on the same page.
        if (isFirstTimeUse()) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.openDrawer(GravityCompat.START);
            updateAndLoadPdf("100.pdf");

            setNavigationItemSelected("100.pdf");
        } else {
            // Example: with bookmarks for 2.pdf at time 100 and 5.pdf at time 200, 5.pdf is
            // reopened at its stored page.
            BookMark lastRead = getLastBookMark();
            if (lastRead != null) {
                updateAndLoadPdf(lastRead.getBookName());

                setNavigationItemSelected(lastRead.getBookName());
            } else {
                updateAndLoadPdf("100.pdf");

                setNavigationItemSelected("100.pdf");
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the page on leaving, so the next resume or session starts there; the guard covers
        // the time before any book has loaded.
        if (bookMark != null && pdfView != null) {
            bookMark.setBookPage(pdfView.getCurrentPage());
            bookMark.setLastUpdateTimeStamp(System.currentTimeMillis());
            updateBookMark(bookMark);
            System.out.println("updated "+bookMark);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        String bookId = null;

        // File names do not follow menu order (dalail_khairath is 7.pdf, rathib_alavi is 6.pdf);
        // setNavigationItemSelected must keep the same pairs.
        if (id == R.id.nav_asma_husna) {
            bookId = "1.pdf";
        } else if (id == R.id.nav_asma_al_badar) {
            bookId = "2.pdf";
        } else if (id == R.id.nav_hizb_an_nasr) {
            bookId = "3.pdf";
        } else if (id == R.id.nav_hizb_al_bahr) {
            bookId = "4.pdf";
        } else if (id == R.id.nav_qaseeda_burda) {
            bookId = "5.pdf";
        } else if (id == R.id.nav_dalail_khairath) {
            bookId = "7.pdf";
        } else if (id == R.id.nav_rathib_alavi) {
            bookId = "6.pdf";
        } else if (id == R.id.nav_about) {
            // Returns early, so the drawer stays open and the current book is not reloaded.
            AboutFragment.getInstance().showDialog(getSupportFragmentManager(), null);
            return true;
        } else if (id == R.id.nav_sheik_yusuf) {
            bookId = "8.pdf";
        } else if (id == R.id.nav_sim_into) {
            bookId = "100.pdf";
        }
        // Picking the book already open also goes through here and reopens it at its saved page.
        updateAndLoadPdf(bookId);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void updateAndLoadPdf(String bookId) {
        // A book opened for the first time gets a new record at page 0, stamped now, so it becomes
        // the last-read book.
        bookMark = getBookMark(bookId);
        if (bookMark == null){
            bookMark = new BookMark(bookId, 0);
            bookMark.setLastUpdateTimeStamp(System.currentTimeMillis());
            createBookMark(bookMark);
            System.out.println("created "+bookMark);
            loadPdf(bookId, 0);
        }else{
            System.out.println("restored "+bookMark);
            // Refreshing the timestamp on restore makes this book the one getLastBookMark returns
            // next, even if the page never changes.
            bookMark.setLastUpdateTimeStamp(System.currentTimeMillis());
            updateBookMark(bookMark);
            loadPdf(bookMark.getBookName(), bookMark.getBookPage());
        }
    }

    private void setNavigationItemSelected(String bookName) {
        // Valid resource ids are nonzero, so 0 marks an unknown name and leaves the menu's checked
        // state untouched.
        int resId = 0;
        switch (bookName) {
            case "1.pdf":
                resId = R.id.nav_asma_husna;
                break;
            case "2.pdf":
                resId = R.id.nav_asma_al_badar;
                break;
            case "3.pdf":
                resId = R.id.nav_hizb_an_nasr;
                break;
            case "4.pdf":
                resId = R.id.nav_hizb_al_bahr;
                break;
            case "5.pdf":
                resId = R.id.nav_qaseeda_burda;
                break;
            case "6.pdf":
                resId = R.id.nav_rathib_alavi;
                break;
            case "7.pdf":
                resId = R.id.nav_dalail_khairath;
                break;
            case "8.pdf":
                resId = R.id.nav_sheik_yusuf;
                break;
            case "100.pdf":
                resId = R.id.nav_sim_into;
                break;
        }
        if (resId != 0 && navView != null)
            navView.getMenu().findItem(resId).setChecked(true);
    }

    private void loadPdf(String assetFileName, int startingPage) {

        showLoading(true);
        // The viewer stays hidden with the spinner shown until loadComplete, so a half-rendered
        // document is never displayed.
        pdfView.setVisibility(View.INVISIBLE);
        // Books are looked up under the books folder inside the app's assets.
        pdfView.fromAsset("books/" + assetFileName)
                .enableSwipe(false) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(false)
                .defaultPage(startingPage)
                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                .password(null)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // Each page turn is written to the store at once, so the position survives
                        // even if onPause is never reached.
                        if (bookMark != null && pdfView != null) {
                            bookMark.setBookPage(page);
                            bookMark.setLastUpdateTimeStamp(System.currentTimeMillis());
                            updateBookMark(bookMark);
                            System.out.println("updated "+bookMark);
                        }
                    }
                })
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        showLoading(false);
                        pdfView.setVisibility(View.VISIBLE);
                    }
                })
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                // spacing between pages in dp. To define spacing color, set view background
                .spacing(0) // in dp
                .load();
    }

    /**
     * ObjectBox put inserts an object whose id is 0 and updates it otherwise, so this method and
     * createBookMark behave the same.
     */
    public void updateBookMark(BookMark bookMark) {
        Box<BookMark> bookMarkBox = WHBoxStore.getInstance().boxFor(BookMark.class);
        bookMarkBox.put(bookMark);
    }

    public void createBookMark(BookMark bookMark) {
        Box<BookMark> bookMarkBox = WHBoxStore.getInstance().boxFor(BookMark.class);
        bookMarkBox.put(bookMark);
    }

    public BookMark getBookMark(String bookId) {
        Box<BookMark> bookMarkBox = WHBoxStore.getInstance().boxFor(BookMark.class);
        QueryBuilder<BookMark> bookQueryBuilder = bookMarkBox.query();
        // findFirst returns null when no record has this name; if several match, only the first is
        // used.
        Query<BookMark> bookMarkQuery = bookQueryBuilder.equal(BookMark_.bookName, bookId).build();
        return bookMarkQuery.findFirst();
    }

    public BookMark getLastBookMark() {
        Box<BookMark> bookMarkBox = WHBoxStore.getInstance().boxFor(BookMark.class);
        QueryBuilder<BookMark> bookQueryBuilder = bookMarkBox.query();
        // Stored ObjectBox ids start at 1, so id > 0 matches every record; sorting by descending
        // timestamp puts the most recently touched one first.
        Query<BookMark> bookMarkQuery = bookQueryBuilder.greater(BookMark_.id, 0L).orderDesc(BookMark_.lastUpdateTimeStamp).build();
        return bookMarkQuery.findFirst();
    }

    public boolean isFirstTimeUse() {
        Box<BookMark> bookMarkBox = WHBoxStore.getInstance().boxFor(BookMark.class);
        QueryBuilder<BookMark> bookQueryBuilder = bookMarkBox.query();
        Query<BookMark> bookMarkQuery = bookQueryBuilder.greater(BookMark_.id, 0L).build();
        // First use means the store holds no bookmark at all; any book load creates one, so this
        // is true only until the first book opens.
        return bookMarkQuery.findFirst() == null;
    }

}
