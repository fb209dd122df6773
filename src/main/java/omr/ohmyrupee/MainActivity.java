/*
 * Shows a paged list of deals from a server and lets the user switch between three feeds: the home
 * feed, a category picked in the navigation drawer, and the results of a search. HomeAsync,
 * FetchCat and SearchAsync each post an offset to the server, parse the JSON array it returns,
 * clean up every row's description and append Students rows to the shared studentsList behind the
 * adapter. Shared flags record which feed is showing and whether the list must be emptied first.
 * The tasks, pull-to-refresh, Retrydata, fetchurl and EndlessScrollListener all read these flags,
 * and scrolling near the end moves the active offset on by 20.
 */
package omr.ohmyrupee;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All list state lives in fields of the activity, shared by the inner tasks and listeners. The
 * values these fields hold when a task runs decide which feed it loads, from which offset, and
 * whether old rows are dropped first.
 */
public class MainActivity extends ActionBarActivity {

    /**
     * Links the toolbar's navigation icon to the drawer. onPostCreate, onConfigurationChanged and
     * onOptionsItemSelected forward to it so that the icon and the drawer stay in step.
     */
    private ActionBarDrawerToggle mToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mDrawerList;
    /**
     * Rows behind the list. The adapter is built over this same list object, so the tasks change
     * it in place and then call notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<Students> studentsList = new ArrayList<>();
    /**
     * Footer row holding the paging wheel and the no-more text. It is only added to the list when
     * the first home page loads, so changing its visibility before then shows nothing.
     */
    View footerView;
    /**
     * Set when a category is picked while an earlier category id is already chosen. FetchCat then
     * empties the list before adding the new category's rows, and resets this flag.
     */
    Boolean catshift = false;
    /**
     * progressWheel3 is the full-screen wheel shown while the list is hidden during a feed switch.
     * progressWheel4 sits in the footer while the next page loads.
     */
    ProgressWheel progressWheel3;
    ProgressWheel progressWheel4;
    public String[] names;
    private CustomListAdapter adapter;
    private ListView listView;
    /**
     * Checks the network at start-up. The tasks call closesplash after a page is shown, and
     * loadFailed when a request or parse throws.
     */
    WifiState wifiState;
    /**
     * Set by the scroll listener when it starts a page load and detaches itself. The task that
     * fills the page attaches a fresh listener if this is set, then resets it.
     */
    Boolean end = false;
    /**
     * searchquery is the text posted as the search field. description is scratch space that each
     * task reuses for the row being cleaned, so afterwards it only holds the last row's text.
     */
    String searchquery="", description;
    /**
     * category is the id posted to the category feed, and is 0 until a drawer child is chosen.
     * position, catposition and searchposition are the offsets of the home, category and search
     * feeds; each moves by 20 per page and returns to 0 when its feed starts over.
     * currentapiVersion guards setStatusBarColor, which exists only from Lollipop on.
     */
    int category = 0, position = 0, catposition = 0, searchposition = 0, currentapiVersion = android.os.Build.VERSION.SDK_INT;
    /**
     * Set by pull-to-refresh and by tapping Home, so the next task resets its offset to 0, empties
     * the list before adding rows and re-attaches the scroll listener. Only a task that gets rows
     * sets it back to false, so after a failure or an empty reply it stays set for the retry.
     */
    Boolean clear = false;
    /**
     * HomeAsyncOn is true while the list shows the home feed, and search is true while it shows
     * search results. firsttime stays true until the first home page has loaded.
     */
    Boolean firsttime = true, search = false, HomeAsyncOn = true;
    /**
     * True when the current search page was asked for by scrolling. An empty reply then only shows
     * the no-more text, without the No Deals Found dialog. A newly submitted query sets it back to
     * false.
     */
    Boolean searchatend = false;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Footer text shown when a feed returns an empty page.
     */
    TextView nomore;
    /** Base address of the deal server, from the default preferences' "server" key. */
    String server;

    /**
     * Drawer data: listDataHeader gives the group order, and listDataChild maps each header string
     * to its child names. onGroupClick and onChildClick turn positions back into names through
     * these two, so prepareListData must fill them before the adapter is built.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read each time the activity is created; the second argument is used when the preference
        // is unset. Every task builds its request address by appending a script path to this
        // value.
        server = PreferenceManager.getDefaultSharedPreferences(this).getString("server", "http://deals.example");

            setContentView(R.layout.activity_main);
            this.overridePendingTransition(R.animator.activity_open_translate, R.animator.activity_close_scale);

        // The title is emptied so that only the logo shows in the toolbar.
        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setLogo(R.drawable.omr1);

        // The toolbar becomes the support action bar but stays hidden until HomeAsync or FetchCat
        // shows its first page.
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();

        wifiState = new WifiState(this, getApplicationContext());
        // Checks the network connection through WifiState before anything is loaded.
        wifiState.haveNetworkConnection();

        listView = (ListView) findViewById(R.id.List);
        adapter = new CustomListAdapter(this, studentsList);
        // The list stays hidden until a task has added its rows and made it visible.
        listView.setVisibility(View.INVISIBLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent. HomeAsync adds it to the list as a footer when its first page
        // loads.
        footerView = inflater.inflate(R.layout.loadingmore, null, false);
        footerView.setClickable(false);
        progressWheel4 = (ProgressWheel) footerView.findViewById(R.id.progressBar4);
        nomore = (TextView)footerView.findViewById((R.id.nomore));

        // setting list adapter
        listView.setAdapter(adapter);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipetorefresh);
        // Pull-to-refresh stays off until HomeAsync enables it after its first page.
        mSwipeRefreshLayout.setEnabled(false);

        progressWheel3 = (ProgressWheel) findViewById(R.id.progressBar3);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Makes the chosen task start its feed again from offset 0 and empty the list. The
                // scroll listener is removed so that no page load starts during the refresh; the
                // task attaches a new one once rows arrive, because clear is set.
                clear = true;
                listView.setOnScrollListener(null);
                // Three feeds share one list, and the active one is chosen from HomeAsyncOn and
                // search. Home feed: HomeAsyncOn true, search false. Category feed: both false.
                // Anything else is search. The same dispatch is repeated in Retrydata, fetchurl
                // and EndlessScrollListener, and all four must stay in step.
                if (HomeAsyncOn == true && search == false) {
                    new HomeAsync().execute("Testing");
                } else if (HomeAsyncOn == false && search == false) {
                    new FetchCat().execute("Testing");
                } else {
                    new SearchAsync().execute("Searching");
                }
            }
        });


        // Scheme colors for animation
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.list_row_hover_start_color,
                R.color.explistback,
                R.color.blue,
                R.color.purple,
                R.color.green,
                R.color.yellow,
                R.color.orange
        );
        mTitle = mDrawerTitle = getTitle();
        names = new String[]{
                "Log In", "Sign Up"
        };
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer cannot be swiped open until HomeAsync unlocks it after the first home page.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // get the listview
        mDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);

        // Must run before the drawer adapter is built, since it creates the header list and the
        // child map that the adapter and the click handlers share.
        prepareListData();



        ExpandableListAdapter listAdapter = new ExpandableListAdapter(this, this.getApplicationContext(), listDataHeader,
                listDataChild);
        // setting list adapter
        mDrawerList.setAdapter(listAdapter);
        // Drawer row taps go to DrawerItemClickListener, which checks the row and closes the
        // drawer.
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {


            }
        });

        mDrawerList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {


            }
        });
        // Group taps act only on Home, which is the one group with no children; other groups just
        // expand or collapse.
        mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Home has no children. The flags name the home feed at once, so a retry or refresh
                // after a failed load asks for it again, and clear makes HomeAsync treat this as a
                // switch: the offset goes back to 0 and the list is cleared. Returning false keeps
                // the default expand and collapse behaviour.
                if (listDataHeader.get(groupPosition).equals("Home")) {
                    HomeAsyncOn = true;
                    search = false;
                    clear = true;
                    new HomeAsync().execute("Testing");
                    mDrawerLayout.closeDrawers();
                    // The list is hidden and the big wheel shown until HomeAsync puts rows in and
                    // makes the list visible again.
                    listView.setVisibility(View.INVISIBLE);
                    progressWheel3.setVisibility(View.VISIBLE);
                    System.out.println("Home Clicked in Drawer");
                }

                return false;
            }
        });

        mDrawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {


            }
        });


        // Turns the tapped child's name into the category id that FetchCat posts, then starts the
        // category feed from its first page.
        mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The first category picked after the home feed leaves catshift false. FetchCat
                // still clears the list in that case, because HomeAsyncOn is then true.
                if(category!=0)
                {
                    catshift = true;
                }
                // Finds the child by name: the group position picks the header string, and that
                // string keys the child list. Example: group 2, child 0 gives Computers, then
                // Laptops, which sets category to 9.
                String childname = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);

                // Every child name that prepareListData adds has a matching string in this chain.
                // A new child needs its own line here, or category keeps its old value and that
                // category is fetched again.
                if(childname.equals("Mobiles")) {

                    category = 4;
                }
                if(childname.equals("Tablets")) {

                    category = 5;
                }
                if(childname.equals("Accessories")) {

                    category = 6;
                }
                if(childname.equals("Memory Cards")) {

                    category = 7;
                }
                if(childname.equals("Laptops")) {

                    category = 9;
                }
                if(childname.equals("Desktops & Monitors")) {

                    category = 10;
                }
                if(childname.equals("Pen Drives")) {

                    category = 11;
                }
                if(childname.equals("Portable Hard Disks")) {

                    category = 12;
                }
                if(childname.equals("Printers & Scanners")) {

                    category = 13;
                }
                if(childname.equals("Computers Peripherals")) {

                    category = 14;
                }
                if(childname.equals("LED | LCD | Plasma")) {

                    category = 16;
                }
                if(childname.equals("Audio & Video")) {

                    category = 17;
                }
                if(childname.equals("Home Appliances")) {

                    category = 18;
                }
                if(childname.equals("Kitchen Appliances")) {

                    category = 19;
                }
                if(childname.equals("Camera")) {

                    category = 20;
                }
                if(childname.equals("Other Electronics")) {

                    category = 21;
                }
                if(childname.equals("Women")) {

                    category = 23;
                }
                if(childname.equals("Men")) {

                    category = 24;
                }
                if(childname.equals("Kids")) {

                    category = 25;
                }
                if(childname.equals("Personal Care")) {

                    category = 26;
                }
                if(childname.equals("Furnishing")) {

                    category = 28;
                }
                if(childname.equals("Furniture")) {

                    category = 29;
                }
                if(childname.equals("Improvements & Tools")) {

                    category = 30;
                }
                if(childname.equals("Lamps & Lightning")) {

                    category = 31;
                }
                if(childname.equals("Flights")) {

                    category = 33;
                }
                if(childname.equals("Bus")) {

                    category = 34;
                }
                if(childname.equals("Hotels")) {

                    category = 35;
                }
                if(childname.equals("Cabs")) {

                    category = 36;
                }
                if(childname.equals("PayTM")) {

                    category = 38;
                }
                if(childname.equals("Freecharge")) {

                    category = 39;
                }
                if(childname.equals("Mobikwik")) {

                    category = 40;
                }
                if(childname.equals("Free Samples")) {

                    category = 42;
                }
                if(childname.equals("Restaurants")) {

                    category = 43;
                }
                if(childname.equals("Books")) {

                    category = 44;
                }
                if(childname.equals("eBooks")) {

                    category = 45;
                }
                if(childname.equals("Gift Cards")) {

                    category = 46;
                }
                if(childname.equals("Automotives")) {

                    category = 47;
                }
                if(childname.equals("Everything Else")) {

                    category = 48;
                }

                // The new category starts at offset 0. FetchCat also resets this offset when
                // search, clear or HomeAsyncOn is set.
                catposition =0;
                listView.smoothScrollToPosition(0);
                System.out.println("Fetch Call By Child " + childname);
                // The list is hidden and the big wheel shown until FetchCat shows the new rows or
                // its empty-page text.
                new FetchCat().execute("Fetching");
                mDrawerLayout.closeDrawers();
                listView.setVisibility(View.INVISIBLE);
                progressWheel3.setVisibility(View.VISIBLE);
                return false;
            }
        });
        // Besides keeping the icon in step, the toggle recolours the status bar and the action bar
        // as the drawer slides.
        mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.open, R.string.closed) {
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
                super.onDrawerClosed(view);
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
                super.onDrawerOpened(drawerView);
            }
            @Override
            @SuppressLint("NewApi")
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The dark colours are used while isDrawerOpen reports false, and the regular
                // status bar and action bar colours otherwise.
                boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
                if(!drawerOpen) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // setStatusBarColor exists only from Lollipop on, so older versions keep the
                    // default status bar.
                    if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        window.setStatusBarColor(getResources().getColor(R.color.statusdarkblack));
                    }
                    ActionBar bar = getSupportActionBar();
                    bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusblack)));
                }
                 else
                {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        window.setStatusBarColor(getResources().getColor(R.color.status_bar));
                    }
                    ActionBar bar = getSupportActionBar();
                    bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar)));
                }
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        mToggle.setDrawerIndicatorEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // A fresh listener starts with loading true and a previous total of 0. The first scroll
        // callback after rows arrive records their count as the baseline, then checks the
        // threshold.
        listView.setOnScrollListener(new EndlessScrollListener());
        mDrawerLayout.setDrawerListener(mToggle);
        // Tapping a deal opens the Deals screen with the row's position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                System.out.println("Item Clicked at position: "+position+" at id: "+id+" view : "+view);
                // The list reports id -1 for its footer, so a tap on the loading footer opens
                // nothing.
                if (id!=-1) {
                    Intent deals = new Intent("omr.ohmyrupee.Deals");
                    // The position is passed as a string extra under Position, and the screen is
                    // started by its action name, not by its class.
                    deals.putExtra("Position", String.valueOf(position));

                    MainActivity.this.startActivity(deals);
                }

            }
        });

    }
    /**
     * Takes the tapped View, as a layout onClick handler does. It runs the active feed's task
     * again without changing any offset, so the page that failed is requested once more.
     */
    public void Retrydata (View v)
    {
        System.out.println("In Retry Data");
        if (HomeAsyncOn==true && search==false) {
            new HomeAsync().execute("Testing");
        } else if (HomeAsyncOn==false && search==false)
        {
            new FetchCat().execute("Fetching");
        }
        else
        {new SearchAsync().execute("Searching");}
    }
    /**
     * Builds the drawer's data. The header order fixes the group positions, and each header string
     * keys its child list; Home gets an empty list, so it has no children and onGroupClick handles
     * it. Because header strings are map keys, two equal headers would share one child list.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add("Home");
        listDataHeader.add("Mobiles & Tablets");
        listDataHeader.add("Computers");
        listDataHeader.add("Electronics");
        listDataHeader.add("Fashion");
        listDataHeader.add("Home & Living");
        listDataHeader.add("Travel");
        listDataHeader.add("Recharge");
        listDataHeader.add("More");

        // Adding child data
        List<String> home = new ArrayList<String>();

        List<String> mobandtab = new ArrayList<String>();
        mobandtab.add("Mobiles");
        mobandtab.add("Tablets");
        mobandtab.add("Memory Cards");
        mobandtab.add("Accessories");

        List<String> comp = new ArrayList<String>();
        comp.add("Laptops");
        comp.add("Desktops & Monitors");
        comp.add("Pen Drives");
        comp.add("Portable Hard Disks");
        comp.add("Printers & Scanners");
        comp.add("Computers Peripherals");

        List<String> electronics = new ArrayList<String>();
        electronics.add("LED | LCD | Plasma");
        electronics.add("Audio & Video");
        electronics.add("Home Appliances");
        electronics.add("Kitchen Appliances");
        electronics.add("Camera");
        electronics.add("Other Electronics");

        List<String> fashion = new ArrayList<String>();
        fashion.add("Women");
        fashion.add("Men");
        fashion.add("Kids");
        fashion.add("Personal Care");

        List<String> homeandliv = new ArrayList<String>();
        homeandliv.add("Furnishing");
        homeandliv.add("Furniture");
        homeandliv.add("Improvements & Tools");
        homeandliv.add("Lamps & Lightning");

        List<String> travel = new ArrayList<String>();
        travel.add("Flights");
        travel.add("Bus");
        travel.add("Hotels");
        travel.add("Cabs");

        List<String> recharge = new ArrayList<String>();
        recharge.add("PayTM");
        recharge.add("Freecharge");
        recharge.add("Mobikwik");

        List<String> more = new ArrayList<String>();
        more.add("Free Samples");
        more.add("Restaurants");
        more.add("Books");
        more.add("eBooks");
        more.add("Automotives");
        more.add("Gift Cards");
        more.add("Everything Else");

        // Children are put under the headers by index, so this order must match the header order
        // above.
        listDataChild.put(listDataHeader.get(0), home); // Header, Child data
        listDataChild.put(listDataHeader.get(1), mobandtab);
        listDataChild.put(listDataHeader.get(2), comp);
        listDataChild.put(listDataHeader.get(3), electronics);
        listDataChild.put(listDataHeader.get(4), fashion);
        listDataChild.put(listDataHeader.get(5), homeandliv);
        listDataChild.put(listDataHeader.get(6), travel);
        listDataChild.put(listDataHeader.get(7), recharge);
        listDataChild.put(listDataHeader.get(8), more);
    }

    public void opendc()
    {
    }

    /**
     * Sets the exit animation as the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();

        this.overridePendingTransition(R.animator.activity_open_scale, R.animator.activity_close_translate);
    }
    /**
     * Keeps the title and shows it on the support action bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }
    /**
     * While a load has the list hidden, the first Back press only shows the list again, even if no
     * rows were added. A second Back press, with the list visible, leaves as usual.
     */
    @Override
    public void onBackPressed() {

        if (listView.getVisibility()==View.VISIBLE) {
            super.onBackPressed();
        }
        else {
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same feed dispatch as Retrydata, for callers that have no View to pass.
     */
    public void fetchurl()
    {
        System.out.println("Fetching Data");

        if (HomeAsyncOn==true && search==false) {
            new HomeAsync().execute("Testing");
        } else if (HomeAsyncOn==false && search==false)
        {
            new FetchCat().execute("Fetching");
        }
        else
        {new SearchAsync().execute("Searching");}
    }

    /**
     * Sets up the search box in the toolbar menu. Submitting a query starts a new search from
     * offset 0.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Find Deals");


        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                // Typing alone starts nothing; only submitting the query searches.
                return true;
            }
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                searchquery = query;
                // Setting search to false makes SearchAsync treat this as a new query, resetting
                // its offset and emptying the list. Setting searchatend to false lets an empty
                // result show the dialog.
                search=false;
                searchatend=false;
                mDrawerLayout.closeDrawers();
                listView.smoothScrollToPosition(0);
                listView.setVisibility(View.INVISIBLE);
                progressWheel3.setVisibility(View.VISIBLE);
                System.out.println("Query IS: "+searchquery);
                new SearchAsync().execute("Searching");


                return true;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    public void closefrag(View view) {
    }

    /**
     * The toggle consumes taps on the toolbar's navigation icon to open or close the drawer. Any
     * other item is logged and passed to the default handling.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if(mToggle.onOptionsItemSelected(item)) {
            handled = true;
        }
        else
        {
            Log.i("Item",item.getTitle().toString());
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    /**
     * Loads one page of the chosen category. The request runs in doInBackground, and list changes
     * are posted to the UI thread as two runnables that run in the order posted: the first empties
     * the list when the feed switches, and the second appends the rows.
     */
    class FetchCat extends AsyncTask<String,Void,String> {
        /**
         * Turned false when the server returns an empty array, which selects the no-more branch
         * below.
         */
        private Boolean running=true;
        @Override
        protected String doInBackground(String... params) {

            try {
                running=true;
                System.out.println("FetchCat Task Running");
                System.out.println("Now HomeAsync On Status is "+HomeAsyncOn);
                DefaultHttpClient client = new DefaultHttpClient();


                // Posts the category id and the offset as form fields.
                HttpPost postReq = new HttpPost(server + "/fetchcatposts.php");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Any of three cases starts the category from offset 0: leaving search results, a
                // refresh or a Home tap, or switching from the home feed.
                if (search==true) {
                    listView.smoothScrollToPosition(0); catposition=0;
                }
                if (clear==true)
                {
                    listView.smoothScrollToPosition(0);catposition = 0;
                }
                if (HomeAsyncOn==true) {
                    listView.smoothScrollToPosition(0); catposition=0;
                }
                nameValuePairs.add(new BasicNameValuePair("category", String.valueOf(category)));
                nameValuePairs.add(new BasicNameValuePair("position", String.valueOf(catposition)));

                postReq.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(postReq);
                HttpEntity entity = response.getEntity();
                String result = EntityUtils.toString(entity);
                // A reply that is not a JSON array throws here and goes to the catch below,
                // leaving the list as it is.
                final JSONArray jsonArr = new JSONArray(result);
                System.out.println("JSON" + jsonArr.toString());


                // An empty array means the feed has no more rows. The footer changes to the
                // "no more" text, the wheels stop and the current list is shown as it is.
                if (jsonArr.toString().equals("[]")) {
                    running = false;
                }
                if (running) {
                    // Empties the list when the feed changes. catshift, search, HomeAsyncOn and
                    // clear are checked separately, so more than one may clear the list; the
                    // result is the same.
                    runOnUiThread(new Runnable() {
                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            try {
                                System.out.println("HomeAsync On Value Before Clearing List " + HomeAsyncOn);
                                if (search == true) {
                                    search = false;
                                    studentsList.clear();
                                    adapter.notifyDataSetChanged();
                                    System.out.println("Search Was On So List Cleared");
                                }
                                if (catshift == true) {
                                    catshift = false;
                                    listView.smoothScrollToPosition(0);
                                    studentsList.clear();
                                    adapter.notifyDataSetChanged();
                                    System.out.println("Category shifted");
                                }
                                if (HomeAsyncOn == true) {
                                    studentsList.clear();
                                    adapter.notifyDataSetChanged();
                                    System.out.println("HomeAsyncOn True>>List Cleared");
                                }

                                if (clear == true) {
                                    studentsList.clear();
                                    adapter.notifyDataSetChanged();
                                    System.out.println("Swipe Up Listened - Position Set To Zero For fetchCat");
                                }
                                // From here on, refresh and paging go to FetchCat until HomeAsync
                                // loads a page.
                                HomeAsyncOn = false;
                            }
                            catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }

                    });
                    // Builds the rows for this page and appends them to the end of the list, after
                    // any clearing done by the runnable posted before it.
                    runOnUiThread(new Runnable() {
                        @SuppressLint("NewApi")
                        public void run() {
                            try {
                                int len = jsonArr.length();

                                // Drops the info table of the local Deals database on each page
                                // load, before the rows are added.
                                SQLiteDatabase dealsDb = openOrCreateDatabase("Deals", MODE_PRIVATE, null);
                                dealsDb.execSQL("drop table if exists info;VACUUM;");
                                dealsDb.close();
                                System.out.println("Table Truncated");
                                for (int i = 0; i < len; i++) {

                                    JSONObject obj = jsonArr.getJSONObject(i);

                                    // Order matters here. Real line breaks are dropped first, then
                                    // the first two tabs, then the first bullet, so only the tabs
                                    // and bullets after those become breaks. Example:
                                    // "\tA\tB&bull;x&bull;y\tz" becomes "ABx<br>->y\nz".
                                    description = obj.getString("description");
                                    description = description.replaceAll("&nbsp;", " ");
                                    description = description.replaceAll("&rsquo;", "");
                                    description = description.replaceAll("&amp;", "&");
                                    description = description.replaceAll("&ndash;", "-");
                                    description = description.replaceAll("\n", "");
                                    description = description.replaceAll("\r", "");
                                    description = description.replaceFirst("\t", "");
                                    description = description.replaceFirst("\t", "");
                                    description = description.replaceFirst("&bull;", "");
                                    description = description.replaceAll("&bull;", "<br>->");
                                    description = description.replaceAll("\t", "\n");
                                    description = description.replaceAll("&gt;",">");
                                    description = description.replaceAll("&ldquo;","");
                                    description = description.replaceAll("&rdquo;","");
                                    description = description.replace("&Prime;", "");
                                    // Collapses the newline runs made from tabs. Example:
                                    // "\t\tx\t\ty\t\t\tz" becomes "x\n\ny\n\n\nz" above; then the
                                    // first run of two or more newlines becomes one, and later
                                    // runs of three or more become two, giving "x\ny\n\nz".
                                    description = description.replaceFirst("\n\n+", "\n");
                                    description = description.replaceAll("\n\n\n+","\n\n");
                                    // getString returns the text null for a JSON null title, and
                                    // that title is shown as Latest Deal instead.
                                    String t = obj.getString("title");
                                    if (t.equals("null")) {
                                        t = "Latest Deal";
                                    }
                                    // Each row takes the id, title, cleaned description, image and
                                    // age text, in that order.
                                    Students s = new Students(obj.getString("id"), t, description, obj.getString("img"), obj.getString("ago"));
                                    studentsList.add(s);

                                }
                                // The adapter is notified once after the whole page, so the list
                                // redraws once per page.
                                adapter.notifyDataSetChanged();

                                // Hides the big wheel, stops the refresh spinner, closes the
                                // splash and shows the action bar that onCreate hid.
                                progressWheel3.setVisibility(View.INVISIBLE);
                                mSwipeRefreshLayout.setRefreshing(false);
                                System.out.println("Refresh done");
                                wifiState.closesplash();
                                MainActivity.this.getSupportActionBar().show();

                                Window window = MainActivity.this.getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                                // The scroll listener removed itself when it asked for this page.
                                // It is attached again only now that the rows are in, so it cannot
                                // ask for the same page twice.
                                if (end) {
                                    listView.setOnScrollListener(new EndlessScrollListener());
                                }
                                end = false;
                                listView.setVisibility(View.VISIBLE);
                                System.out.println("FetchCat Done with position : " + catposition);

                                // Pull-to-refresh also removed the listener, so a refreshed feed
                                // gets a new one here.
                                if (clear == true) {
                                    listView.setOnScrollListener(new EndlessScrollListener());
                                }
                                clear = false;

                                if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
                                    window.setStatusBarColor(getResources().getColor(R.color.status_bar));
                                }
                                // Resets the footer to its loading look for the next page,
                                // replacing any earlier no-more text.
                                runOnUiThread(new Runnable() {
                                    @SuppressLint("NewApi")
                                    public void run() {
                                        footerView.setVisibility(View.VISIBLE);
                                        nomore.setVisibility(View.INVISIBLE);
                                        progressWheel4.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                            catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                    });
                }
                else
                {
                    // Empty page: the footer switches to the no-more text, both wheels stop and
                    // the list is shown unchanged. Offsets are not rolled back, and a listener
                    // removed for this load is not attached again here, so paging stays off until
                    // a later load gets rows.
                    runOnUiThread(new Runnable() {
                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            progressWheel4.setVisibility(View.INVISIBLE);
                            nomore.setVisibility(View.VISIBLE);
                            progressWheel3.setVisibility(View.INVISIBLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            listView.setVisibility(View.VISIBLE);
                        }

                    });

                }
            }


            catch (Exception ex) {
                // Network, HTTP and JSON errors all end up here. No rows change, and
                // wifiState.loadFailed() is called.
                System.out.println("Fetching Fail Of FetchCat");
                Log.d("Error",ex.getMessage());
                wifiState.loadFailed();
            }
            return "Working";
        }
        protected void onProgressUpdate()
        {
        }
        protected void onCancelled() { running = false;}
        protected void onPostExecute(String... result) {
        }
    }
    /**
     * Loads one page of results for searchquery. Like FetchCat, it posts the offset, parses the
     * reply and posts a clearing runnable followed by a row-adding one. search stays true after
     * the first page, so later pages of the same query append.
     */
    class SearchAsync extends AsyncTask<String,Void,String> {
        private Boolean running=true;
        @SuppressLint("NewApi")
        @Override
        protected String doInBackground(String... params){

            try {
                // The footer is put back into its loading look before the request, since an
                // earlier empty page may have left the no-more text showing.
                runOnUiThread(new Runnable() {
                    @SuppressLint("NewApi")
                    public void run() {
                        footerView.setVisibility(View.VISIBLE);
                        nomore.setVisibility(View.INVISIBLE);
                        progressWheel4.setVisibility(View.VISIBLE);
                    }
                });
                running=true;
                System.out.println("Search Async Task Running");
                // search is false when this query has not yet shown a page, so the query starts at
                // offset 0.
                if (search==false) {
                    listView.smoothScrollToPosition(0);
                    searchposition = 0;
                }
                DefaultHttpClient client = new DefaultHttpClient();


                HttpPost postReq = new HttpPost(server + "/fetchsearch.php");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                if (clear==true)
                {
                    listView.smoothScrollToPosition(0);searchposition = 0;
                }
                // Posts the query text and the offset.
                nameValuePairs.add(new BasicNameValuePair("search", searchquery));
                nameValuePairs.add(new BasicNameValuePair("position", String.valueOf(searchposition)));
                postReq.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(postReq);
                HttpEntity entity = response.getEntity();
                String result = EntityUtils.toString(entity);
                final JSONArray jsonArr = new JSONArray(result);
                System.out.println("JSON"+jsonArr.toString());

                if (jsonArr.toString().equals("[]"))
                {
                    running=false;
                }
                if (running) {
                    runOnUiThread(new Runnable() {
                        @SuppressLint("NewApi")
                        public void run() {
                            try {

                                // A new query empties the list. Setting search afterwards makes
                                // later pages of the same query append to it.
                                if (search == false) {
                                    studentsList.clear();
                                    adapter.notifyDataSetChanged();
                                    System.out.println("Search False>>List Cleared");
                                }
                            } catch (Exception e) {
                                System.out.println("Problem in Clearing List At SearchAsync");
                            }
                            try {

                                if (clear == true) {
                                    studentsList.clear();
                                    adapter.notifyDataSetChanged();
                                    System.out.println("Swipe Up Listened - Position Set To Zero For SearchAsync");
                                }
                                search = true;
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }
                        }
                    });
                    runOnUiThread(new Runnable() {
                        @SuppressLint("NewApi")
                        public void run() {


                            try {

                                int len = jsonArr.length();

                                SQLiteDatabase dealsDb = openOrCreateDatabase("Deals", MODE_PRIVATE, null);
                                dealsDb.execSQL("drop table if exists info;VACUUM;");
                                dealsDb.close();
                                System.out.println("Table Truncated");
                                for (int i = 0; i < len; i++) {
                                    JSONObject obj = jsonArr.getJSONObject(i);
                                    // Same clean-up as FetchCat, except that bullets and tabs both
                                    // become <br>. Example: "\tA\tB&bull;x&bull;y\tz" becomes
                                    // "ABx<br>y<br>z".
                                    description = obj.getString("description");
                                    description = description.replaceAll("&nbsp;", " ");
                                    description = description.replaceAll("&rsquo;", "");
                                    description = description.replaceAll("&amp;", "&");
                                    description = description.replaceAll("&ndash;", "-");
                                    description = description.replaceAll("\n", "");
                                    description = description.replaceAll("\r", "");
                                    description = description.replaceFirst("\t", "");
                                    description = description.replaceFirst("\t", "");
                                    description = description.replaceFirst("&bull;", "");
                                    description = description.replaceAll("&bull;", "<br>");
                                    description = description.replaceAll("\t", "<br>");
                                    description = description.replaceAll("&gt;",">");
                                    description = description.replaceAll("&ldquo;","");
                                    description = description.replaceAll("&rdquo;","");
                                    description = description.replace("&Prime;", "");
                                    description = description.replaceFirst("\n\n+","<br>");
                                    description = description.replaceAll("\n\n\n+","<br><br>");
                                    String t = obj.getString("title");
                                    if (t.equals("null")) {
                                        t = "Latest Deal";
                                    }
                                    Students s = new Students(obj.getString("id"), t, description, obj.getString("img"), obj.getString("ago"));
                                    studentsList.add(s);
                                    System.out.println("ID: " + obj.getString("id"));
                                    System.out.println("TITLE: " + obj.getString("title"));
                                    System.out.println("DESCRIPTION: " + description);
                                    System.out.println("IMG: " + obj.getString("img"));
                                    System.out.println("AGO: " + obj.getString("ago"));
                                }
                                adapter.notifyDataSetChanged();

                                progressWheel3.setVisibility(View.INVISIBLE);
                                mSwipeRefreshLayout.setRefreshing(false);
                                System.out.println("Refresh done");
                                Window window = MainActivity.this.getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                                if (end) {
                                    listView.setOnScrollListener(new EndlessScrollListener());
                                }
                                end = false;
                                listView.setVisibility(View.VISIBLE);
                                System.out.println("Search Done with position : " + searchposition);

                                if (clear == true) {
                                    listView.setOnScrollListener(new EndlessScrollListener());
                                }
                                clear = false;

                                if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    window.setStatusBarColor(getResources().getColor(R.color.status_bar));
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }

                        }
                    });

                }
                else
                {
                    // Empty page. A newly submitted query gets the No Deals Found dialog, while a
                    // page asked for by scrolling only shows the no-more text. Unlike the other
                    // two tasks, this branch leaves the list's visibility alone, so after a fresh
                    // query with no hits the list stays hidden until Back shows it.
                    runOnUiThread(new Runnable() {
                        @SuppressLint("NewApi")
                        public void run() {
                            progressWheel3.setVisibility(View.INVISIBLE);
                            progressWheel4.setVisibility(View.INVISIBLE);
                            nomore.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (searchatend==false)
                            {
                                showMessage("Search","No Deals Found.\nPlease try a differnt search term.");
                            }
                        }

                    });

                }
            }
            catch (Exception ex) {

                System.out.println("Search Fail Of SearchAsync");
                Log.d("Error",ex.getMessage());
                wifiState.loadFailed();

            }
            return "Working";
        }
        protected void onProgressUpdate()
        {
        }
        protected void onPostExecute(String... result) {
        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstance) {
        super.onPostCreate(savedInstance);
        this.mToggle.syncState();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.mToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Loads one page of the home feed, posting only the offset. This task also finishes first-time
     * setup: it enables pull-to-refresh, unlocks the drawer and adds the footer to the list.
     */
    class HomeAsync extends AsyncTask<String, Void, String> {
        private Boolean running = true;

        @Override
        protected String doInBackground(String... params) {

            try {
                running = true;
                System.out.println("HomeAsync Task Running");
                // Leaving search results starts the home feed at offset 0.
                if (search == true) {
                    listView.smoothScrollToPosition(0);
                    position = 0;
                }
                // HomeAsyncOn false means the list shows another feed, so the home feed starts
                // again at offset 0.
                if (HomeAsyncOn==false) {
                    listView.smoothScrollToPosition(0); position=0;
                }
                DefaultHttpClient client = new DefaultHttpClient();


                HttpPost postReq = new HttpPost(server + "/fethpostsjson.php");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                if (clear==true)
                {
                    listView.smoothScrollToPosition(0); position=0;
                }
                nameValuePairs.add(new BasicNameValuePair("position", String.valueOf(position)));
                postReq.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(postReq);
                HttpEntity entity = response.getEntity();
                String result = EntityUtils.toString(entity);
                final JSONArray jsonArr = new JSONArray(result);
                System.out.println("JSON" + jsonArr.toString());

                if (jsonArr.toString().equals("[]")) {
                    running = false;
                }
                if (running) {
                    runOnUiThread(new Runnable() {
                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            try {

                                // Rows of another feed are dropped before the home rows go in.
                                if (HomeAsyncOn == false) {

                                    studentsList.clear();
                                    adapter.notifyDataSetChanged();
                                    System.out.println("HomeAsyncOn False>>List Cleared");
                                }
                            } catch (Exception e) {
                                System.out.println("Problem in Clearing List At HomeAsync");
                            }

                            // Leaving search results also empties the list and ends search mode.
                            if (search == true) {
                                search = false;
                                studentsList.clear();
                                adapter.notifyDataSetChanged();
                                System.out.println("Search Was On So List Cleared");
                            }

                            try {

                                if (clear == true) {
                                    studentsList.clear();
                                    adapter.notifyDataSetChanged();
                                    System.out.println("Swipe Up Listened - Position Set To Zero For HomeAsync");
                                }
                                // From here on, refresh and paging go to HomeAsync.
                                HomeAsyncOn = true;
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }

                        }

                    });
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @SuppressLint("NewApi")
                        public void run() {


                            try {

                                int len = jsonArr.length();

                                SQLiteDatabase dealsDb = openOrCreateDatabase("Deals", MODE_PRIVATE, null);
                                dealsDb.execSQL("drop table if exists info;VACUUM;");
                                dealsDb.close();
                                System.out.println("Table Truncated");
                                for (int i = 0; i < len; i++) {
                                    JSONObject obj = jsonArr.getJSONObject(i);
                                    // Unlike the other two tasks, this keeps bullets and puts a
                                    // <br> before each one, drops tabs after the first two, and
                                    // leaves &rsquo;, &gt; and the quote entities as they are.
                                    // Example: "\tA\tB&bull;x\tz" becomes "AB<br>&bull;xz".
                                    description = obj.getString("description");
                                    description = description.replaceAll("&nbsp;", " ");
                                    description = description.replaceAll("&amp;", "&");
                                    description = description.replaceAll("&ndash;", "-");
                                    description = description.replaceAll("\n", "");
                                    description = description.replaceAll("\r", "");
                                    description = description.replaceFirst("\t", "");
                                    description = description.replaceFirst("\t", "");
                                    description = description.replaceFirst("&bull;", "&bull;");
                                    description = description.replaceAll("&bull;", "<br>&bull;");
                                    description = description.replaceAll("\t", "");
                                    description = description.replaceFirst("\n\n+","<br>");
                                    description = description.replaceAll("\n\n\n\n+","<br><br>");
                                    String t = obj.getString("title");
                                    if (t.equals("null")) {
                                        t = "Latest Deal";
                                    }
                                    Students s = new Students(obj.getString("id"), t, description, obj.getString("img"), obj.getString("ago"));
                                    studentsList.add(s);

                                }
                                adapter.notifyDataSetChanged();

                                progressWheel3.setVisibility(View.INVISIBLE);
                                mSwipeRefreshLayout.setRefreshing(false);
                                System.out.println("Refresh done");
                                // Pull-to-refresh is enabled only once a home page has loaded.
                                wifiState.closesplash();
                                mSwipeRefreshLayout.setEnabled(true);
                                MainActivity.this.getSupportActionBar().show();
                                Window window = MainActivity.this.getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                                if (end) {
                                    listView.setOnScrollListener(new EndlessScrollListener());
                                }
                                end = false;
                                listView.setVisibility(View.VISIBLE);
                                System.out.println("HomeAsync Done with position : " + position);

                                if (clear == true) {
                                    listView.setOnScrollListener(new EndlessScrollListener());
                                }

                                clear = false;

                                if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
                                    window.setStatusBarColor(getResources().getColor(R.color.status_bar));
                                }
                                // On the first page only, the footer is added and the adapter set
                                // again. Before API 19, ListView accepted footers only before
                                // setAdapter, and setting the adapter again wraps it with the
                                // footer. The drawer is unlocked at the same point.
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @SuppressLint("NewApi")
                                    public void run() {
                                        nomore.setVisibility(View.INVISIBLE);
                                        progressWheel4.setVisibility(View.VISIBLE);
                                        try {
                                            if (firsttime) {
                                                listView.addFooterView(footerView);
                                                listView.setAdapter(adapter);
                                                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                                            }
                                            footerView.setVisibility(View.VISIBLE);
                                        }
                                        catch (Exception ex)
                                        {
                                            System.out.println(ex.getMessage());
                                        }
                                    }
                                });
                                // runOnUiThread runs the block above at once, since this code is
                                // already on the UI thread, so that block still sees firsttime as
                                // true on the first page.
                                firsttime=false;
                            } catch (Exception ex) {
                                System.out.println(ex.getMessage());
                            }

                        }
                    });

                }
                else
                {
                    // Empty home page: the footer shows the no-more text, both wheels stop and the
                    // list is shown as it is.
                    runOnUiThread(new Runnable() {
                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            progressWheel4.setVisibility(View.INVISIBLE);
                            nomore.setVisibility(View.VISIBLE);
                            progressWheel3.setVisibility(View.INVISIBLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            listView.setVisibility(View.VISIBLE);
                        }

                    });

                }
            }


            catch (Exception ex) {
                System.out.println("Home Fail Of HomeAsync");
                Log.d("Error",ex.getMessage());
                wifiState.loadFailed();
            }
            return "Working";
        }
        protected void onProgressUpdate(){
        }
        protected void onPostExecute(String... result) {
        }
    }
    /**
     * Pages through the active feed. When the last rows come within visibleThreshold of the end,
     * it moves that feed's offset on by 20, starts its task and detaches itself. The task attaches
     * a new listener when the rows arrive, because end is then set.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 1;
        // The number of loads completed so far
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotal = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;

        /**
         * Uses the default threshold of one row.
         */
        public EndlessScrollListener() {
        }
        /**
         * Lets a caller choose how close to the end a load starts.
         */
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // If it's still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && (totalItemCount > previousTotal)) {
                loading = false;
                previousTotal = totalItemCount;
                currentPage++;
            }

            // If it isn't currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            if (!loading && (totalItemCount - visibleItemCount) <= (visibleThreshold + firstVisibleItem)) {
                // Example: 20 rows plus the footer make 21 items. With 8 visible starting from row
                // 12, 21 - 8 = 13 and 1 + 12 = 13, so the next page is requested.
                System.out.println("Last Item Reached");
                // While the list is hidden for a feed switch, scrolling requests no page.
                if (listView.getVisibility() == View.VISIBLE) {
                    System.out.println("Last Item Reached With Listview Visible");
                    end = true;
                    if (HomeAsyncOn == true && search == false) {
                        System.out.println("End Of List HomeAsync");
                        // The offset moves before execute(), so the task reads the new value.
                        // Each page moves the offset by 20, so the third home page uses position 40.
                        position += 20;
                        new HomeAsync().execute("Testing");
                        loading = true;
                        // Detaching stops further scroll callbacks from starting the same page
                        // again.
                        listView.setOnScrollListener(null);
                    } else if (HomeAsyncOn == false && search == false) {
                        System.out.println("End Of List FetchCat");
                        catposition += 20;
                        new FetchCat().execute("Fetching");
                        loading = true;
                        listView.setOnScrollListener(null);
                    } else {
                        System.out.println("End Of List Search");
                        searchposition += 20;
                        new SearchAsync().execute("Searching");
                        loading = true;
                        // Marks this search page as asked for by scrolling, so an empty reply
                        // shows no dialog.
                        searchatend = true;
                        listView.setOnScrollListener(null);
                    }
                }
            }
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

    }
    /**
     * Shows a dialog with a title and a message but no buttons. Because it is cancelable, Back
     * closes it.
     */
    public void showMessage(String title,String msg)
    {
        AlertDialog.Builder alertBox=new AlertDialog.Builder(this);
        alertBox.setTitle(title);
        alertBox.setMessage(msg);
        alertBox.setCancelable(true);
        alertBox.show();
    }


    /**
     * Fragment showing the drawable named myimg in the fragment_names layout. It needs an
     * arguments Bundle, since getArguments() is used directly.
     */
    public static class NamesFragment extends Fragment
    {
        /**
         * Key under which the fragment's int argument is read.
         */
        public static final String Stu_Num="roll_num";
        @Override
        public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstance)
        {
            View rootView=inflater.inflate(R.layout.fragment_names,container,false);
            Bundle arg=getArguments();
            arg.getInt(Stu_Num);
            // The image is found by name at run time; getIdentifier returns 0 when no drawable has
            // that name.
            int imgId=getResources().getIdentifier("myimg","drawable",getActivity().getPackageName());
            ImageView iv=(ImageView)rootView.findViewById(R.id.image);
            iv.setImageResource(imgId);
            return rootView;
        }

    }

    /**
     * Handles plain item taps on the drawer list: the tapped row is marked checked and the drawer
     * is closed.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
        private void selectItem(int position)
        {
            FragmentManager fm=getFragmentManager();
            fm.beginTransaction();
            MainActivity.this.mDrawerList.setItemChecked(position,true);
            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }
}
