package me.nortato.library.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.activities.AddProductActivity;
import me.nortato.library.activities.ProductActivity;
import me.nortato.library.database.DatabaseHelper;
import me.nortato.library.database.order.OrderDb;
import me.nortato.library.database.product.ProductDb;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.product.ProductCategory;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.fragments.modals.OrderAlreadySentModal;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.Constants;
import me.nortato.library.other.LevenshteinDistance;
import me.nortato.library.other.Utils;
import me.nortato.library.other.ui.AutoResizeTextView;

/**
 * When the user wishes to Search within a venue.
 * 
 * Reads the database for the venue's products and categories, and then uses
 * the Levenshtein Distance Library to determine a threshold value for 
 * accepting a search result (up to half the length of the compared name
 * may differ from the query)
 * 
 *
 */
public class SearchFragment extends Fragment {
    
    private SearchAdapter mAdapter;
    private ListView mListView;
    private EditText mSearchBarEdit;
    private ImageView mSearchImage;
    private AutoResizeTextView mErrorTxt;
    
    private int venue_id;

    /**
     * Filled by the loader thread started in onCreate; stays null until that thread's query
     * succeeds, so readers must wait for mThreadComplete.
     */
    private List<Product> mProductList;
    private List<ProductCategory> mProductCategoryList;
    /**
     * Product to adjusted score, in ascending score order; the adapter indexes its key set by
     * position, so this order is the list order.
     */
    private LinkedHashMap<Product, Integer> mSortedProductList;
    private LinkedHashMap<ProductCategory, Integer> mSortedProductCatList;
    
    private Constants.ApiLevel platform;

    protected static final int PRODUCT_ADDED = 100;
    /**
     * Set last by the loader thread; the text watcher only starts a search once this is true, so a
     * query typed before loading ends shows the prompt instead.
     */
    private boolean mThreadComplete;
    
    private View mHeaderView;

    /**
     * Shared stop flag between searches: a running RunLevenshtein checks it before each item and
     * quits once it reads false.
     */
    private boolean isOkToRunAsync = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a "venue_id" int argument; a missing Bundle throws here.
        venue_id = getArguments().getInt("venue_id");
        mSortedProductList = new LinkedHashMap<>();
        mSortedProductCatList = new LinkedHashMap<>();
        
        platform = Utils.getEnvironment();
        
        //Thread so the app doesn't ANR since we need to wait for the DAO to read stuff
        new Thread() {
            @Override
            public void run() {
                DatabaseHelper dbHelper = NortatoApplication.getInstance().getDatabaseHelper();
                
                //just grab all the products
                try {
                    // If this query throws, mProductList stays null and the next startSearch fails
                    // inside its own catch, logging a warning only.
                    mProductList = ProductDb.getDAO().queryBuilder()
                            .where().eq("venueId", venue_id).query();
                    if(platform == Constants.ApiLevel.DEVELOPMENT) {
                        NortatoLog.d(getClass(), "Found " + mProductList.size() + " prods before search");
                    }
                } catch (SQLException e) {e.printStackTrace();}
                
                //TODO: Put this SQL Raw query into its own method
                mProductCategoryList = new ArrayList<ProductCategory>();
                // Categories come only from products at this venue, one row per category id;
                // inactive rows are dropped below rather than in SQL.
                String q = "SELECT DISTINCT pc.* FROM productcategories pc "
                        + "JOIN products p ON pc.id = p.category_id "
                        + "WHERE p.venueId = " + venue_id + " GROUP BY pc.id;";
                Cursor c = null;
                try {
                    c = dbHelper.getReadableDatabase().rawQuery(q, null);
                    // An empty result skips the loop, leaving an empty category list, which just
                    // yields no category header.
                    if (c.getCount() != 0) {
                        if (c.moveToFirst()) {
                            do {
                                if(c.getInt(c.getColumnIndexOrThrow("active")) == 1) {
                                    ProductCategory p = new ProductCategory();
                                    p.setDesc(c.getString(c.getColumnIndexOrThrow("desc")));
                                    p.setGroupId(c.getInt(c.getColumnIndexOrThrow("groupId")));
                                    p.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                                    
                                    mProductCategoryList.add(p);
                                    if(platform == Constants.ApiLevel.DEVELOPMENT) {
                                        NortatoLog.d(getClass(), "Found " + c.getString(c.getColumnIndexOrThrow("desc")));
                                    }
                                }
                            } while (c.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                
                // Written after both lists are assigned, so a true value means both reads have
                // finished, successfully or not.
                mThreadComplete = true;
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.search_activity, null);
        
        mErrorTxt = (AutoResizeTextView) view.findViewById(R.id.productError);
        mSearchImage = (ImageView) view.findViewById(R.id.clear_search_image);
        // Zero length gives the grey hint colour for an empty box.
        setClearIconColor(0);
        
        mListView = (ListView)view.findViewById(R.id.productGrid);
        mAdapter = new SearchAdapter();
        mListView.setAdapter(mAdapter);

        /**
         * Because we're calling startActivityForResult for the AddProduct, we
         * need to call this method so the calling fragment's onActivityResult will be called
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // The position is resolved through the ListView's own adapter, which accounts for
                // a category header if one is added.
                final Product product = (Product) mListView.getAdapter().getItem(position);

                //lets check to make sure a user can't go to this page if their order has been sent
                //so we first check if there are any open orders for this venue
                OrderDb.getOpenOrderForVenue(Venue.getCurrentVenue())
                .continueWith(new Continuation<Order, Void>() {

                    @Override
                    public Void then(Task<Order> task) throws Exception {
                        // A failed lookup is only logged; no screen is opened.
                        if(task.isFaulted()) {
                            NortatoLog.e(ProductActivity.class, "Error Checking Open Orders");
                            task.getError().printStackTrace();
                        } else {
                            if(task.getResult() != null) {
                                //if we have any, display the dialog informing the user they need to place ANOTHER order
                                OrderAlreadySentModal modal = new OrderAlreadySentModal();
                                modal.show(getFragmentManager());
                            } else {
                                // Products not taking orders do nothing on tap; the adapter dims
                                // them to 25% alpha.
                                if(product.isOrdersAccepted()) {
                                    //if everything is cool, continue
                                    Intent intent = new Intent(getActivity(), AddProductActivity.class);
                                    // The tapped list position is passed as "pro"; "pos" -1 and
                                    // "open" false are passed with it.
                                    intent.putExtra("pro", position);
                                    intent.putExtra("pos", -1);
                                    intent.putExtra("id", product.getId());
                                    intent.putExtra("open", false);
                                    intent.putExtra("venue_id", venue_id);
                                    // Started from the fragment so this fragment receives the
                                    // PRODUCT_ADDED result.
                                    startActivityForResult(intent, PRODUCT_ADDED);
                                }
                            }
                        }

                        return null;
                    }
                });
                
            }
        });
        
        mSearchBarEdit = (EditText)view.findViewById(R.id.search_text_box);
        mSearchBarEdit.setHint(getString(R.string.search).toUpperCase(Locale.getDefault()));
        
        mSearchBarEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideKeyboard(getActivity());
                }
                // Returning false lets the default editor handling run after the keyboard is
                // hidden.
                return false;
            }
        });
        
        view.findViewById(R.id.clear_search_but).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mSearchBarEdit.setText("");
            }
        });

        mSearchBarEdit.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                setClearIconColor(s.length());
                
                // Queries under 3 characters, or typed before loading ends, reset the view: header
                // removed, results cleared, prompt shown.
                if(s.length() >= 3 && mThreadComplete) {
                    mListView.setVisibility(View.VISIBLE);
                    mErrorTxt.setVisibility(View.GONE);
                    startSearch(s.toString());
                } else {
                    mListView.setVisibility(View.GONE);
                    mErrorTxt.setVisibility(View.VISIBLE);
                    mErrorTxt.setText(R.string.lets_get_searching);
                    if(mHeaderView != null) {
                        mListView.removeHeaderView(mHeaderView);
                    }
                    mHeaderView = null;
                    // clear() swaps in a new empty map, so the adapter count becomes zero before
                    // the refresh.
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        
        mListView.setVisibility(View.GONE);
        mErrorTxt.setVisibility(View.VISIBLE);
        mErrorTxt.setText(R.string.lets_get_searching);

        return view;
    }
    
    /**
     * Sets the search clear icon to a grey colour when the search bar is empty,
     * and black when there is text present
     * 
     * @param len Current length of search string
     */
    private void setClearIconColor(int len) {
        // These are colour resource ids; getColor below turns them into ARGB values.
        int color = R.color.search_hint_text;
        if(len > 0) {
            color = R.color.search_text;
        }
        // MULTIPLY tints the icon; its drawable is shared, so the filter stays until the next
        // call.
        mSearchImage.getDrawable().setColorFilter(
                getResources().getColor(color),
                PorterDuff.Mode.MULTIPLY);
    }
    
    private class ViewHolder {
        TextView price;
        TextView name;
        ImageView image;
        AutoResizeTextView category;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The main call to start a search. It handles the logic of determining
     * which thread to run. If one is already running, it "tells" it to stop at
     * the next available moment (using isOkToRunAsync) then starts one itself 
     * with the latest query
     */
    public void startSearch(String query) {
        try {
            // Drops the flag so any search still looping stops at its next item; the new task sets
            // it true again once it starts.
            if (isOkToRunAsync) {
                isOkToRunAsync = !isOkToRunAsync;
            }
            RunLevenshtein r = new RunLevenshtein(query);
            // Searches a snapshot array, so the task is unaffected by later changes to
            // mProductList.
            r.execute(mProductList.toArray(new Product[mProductList.size()]));
        } catch (Exception e) {
            NortatoLog.w(getClass(), "Error in startSearch(" + query + ")");
        }
    }

    /**
     * This is the class that handles the majority of the calculations. It again
     * trims both sides to prevent leading spaces to give erroneous values (just
     * because the search string was at the beginning of the list, didn't mean
     * the product's numeric value would be the lowest in many cases) then
     * executes on the passed in list the Levenshtein Distance comparison
     * against the search query
     */
    private class RunLevenshtein extends AsyncTask<Product, Integer, String> {
        private String compare;
        private LinkedHashMap<Product, Integer> sortedProducts;
        private LinkedHashMap<ProductCategory, Integer> sortedCategories;

        public RunLevenshtein(String compare) {
            this.compare = compare;
        }

        @Override
        protected String doInBackground(Product... products) {
            StringBuilder sb = new StringBuilder();
            Map<Product, Integer> resultProducts = new HashMap<Product, Integer>();
            Map<ProductCategory, Integer>  resultCategories = new HashMap<ProductCategory, Integer>();
            // Set on the worker thread, after startSearch cleared it, so this task overrides any
            // stop request made before it began.
            isOkToRunAsync = true;
            
            for (Product product : products) {
                if(!isOkToRunAsync) {
                    //either initial condition or because another task has stopped it
                    break;
                }
                boolean found = false;
                int distance = LevenshteinDistance.computeDistance(
                        compare.trim(), product.getName());
                // Whole-name match allows up to half the trimmed name length in edits, e.g.
                // 9-letter "Lemonades" allows 4.
                if (distance <= product.getName().trim().length() / 2) {
                    /*
                     * Find the close match: by half the length we get the
                     * number of spelling errors allowed
                     * For example "Coke" and "Cikec" differ by 2 and "Coke" is 4
                     * so up to 2 errors is allowed
                     */
                    resultProducts.put(product, calculateAdjustedDist(product.getName(), distance));
                } else {
                    // found is always false on this branch, so the word check always runs when the
                    // whole name misses.
                    if(!found) {
                        //Drop the minimum requirements and test words within product names
                        //Handy if users type "hansens" as Hansen fits (2 char typos) instead
                        //of H.J. Heinz Spaghetti, Beans & Sauce (8 spelling mistakes)
                        String[] ws = product.getName().split(" ");
                        for(String word : ws) {
                            distance = LevenshteinDistance.computeDistance(
                                    compare.trim(), word);
                            if(distance <= word.trim().length() / 2) {
                                int prodDist = calculateAdjustedDist(product.getName(), distance);
                                int wordDist = calculateAdjustedDist(word, distance);

                                // Averages both scores, e.g. name length 20 and word length 6 at
                                // distance 2 give (10 + 3) / 2 = 6.
                                int adjustedDist = (prodDist + wordDist) / 2;
                                resultProducts.put(product, adjustedDist);
                                found = true;
                                break;
                            }
                        }
                    }
                    if(!found) {
                        // Case-sensitive substring test on the raw name; the score uses the
                        // distance from the last word tried.
                        if (product.getName().contains(compare.trim())) {
                            /*
                             * Now just pump out all results that are CONTAINED
                             * in the mystery text. This should be lower down so
                             * that non-contained result always show first.
                             */
                            resultProducts.put(product,
                                    calculateAdjustedDist(product.getName(), distance));
                        }
                    }
                }
            }

            // Categories go through the same three tests as products, against getDesc().
            for (ProductCategory pc : mProductCategoryList) {
                if(!isOkToRunAsync) {
                    //either initial condition or because another task has stopped it
                    break;
                }
                boolean found = false;
                int distance = LevenshteinDistance.computeDistance(
                        compare.trim(), pc.getDesc());
                if(distance <= pc.getDesc().trim().length() / 2) {
                    if(platform == Constants.ApiLevel.DEVELOPMENT) {
                        NortatoLog.d(getClass(), "Category: " + pc.getDesc() + " --> " + calculateAdjustedDist(pc.getDesc(), distance));
                    }
                    resultCategories.put(pc, calculateAdjustedDist(pc.getDesc(), distance));
                } else {
                    if(!found) {
                        //Drop the minimum requirements and test words within category names
                        String[] ws = pc.getDesc().split(" ");
                        for(String word : ws) {
                            distance = LevenshteinDistance.computeDistance(
                                    compare.trim(), word);
                            if(distance <= word.trim().length() / 2) {
                                int prodDist = calculateAdjustedDist(pc.getDesc(), distance);
                                int wordDist = calculateAdjustedDist(word, distance);

                                int adjustedDist = (prodDist + wordDist) / 2;
                                if(platform == Constants.ApiLevel.DEVELOPMENT) {
                                    NortatoLog.d(getClass(), "Category: " + pc.getDesc() + " --> " + calculateAdjustedDist(pc.getDesc(), adjustedDist));
                                }
                                resultCategories.put(pc, adjustedDist);
                                found = true;
                                break;
                            }
                        }
                    }
                    if(!found) {
                        if (pc.getDesc().contains(compare.trim())) {
                            /*
                             * Check for words and just pump out all results
                             * that are CONTAINED in the mystery text. This
                             * should be lower down so that non-contained
                             * result always show first.
                             */
                            if(platform == Constants.ApiLevel.DEVELOPMENT) {
                                NortatoLog.d(getClass(), "Category: " + pc.getDesc() + " --> " + calculateAdjustedDist(pc.getDesc(), distance));
                            }
                            resultCategories.put(pc,
                                    calculateAdjustedDist(pc.getDesc(), distance));
                        }
                    }
                }
            }
            // Clears the flag on finish so a later startSearch finds no search to stop.
            isOkToRunAsync = false;
            
            // The sorted results are handed to the adapter's fields on the UI thread, in
            // onPostExecute.
            sortedProducts = sortByComparator(resultProducts);
            sortedCategories = sortByComparator(resultCategories);
            sb.append("Found " + sortedProducts.size() + " results for \""
                    + compare + "\"\n\n");
            if(platform == Constants.ApiLevel.DEVELOPMENT) {
                for (Map.Entry<Product, Integer> entry : sortedProducts.entrySet()) {
                    sb.append(entry.getKey().getName() + " (PID : " + entry.getKey().getProductId() + ") --> "
                            + entry.getValue() + "\n");
                }
                NortatoLog.d(getClass(), sb.toString());
            }
            return compare;
        }
        
        @Override
        protected void onPostExecute(String result) {
            // A screen the user has left takes no results.
            if (!isAdded()) return;
            mSortedProductList = sortedProducts;
            mSortedProductCatList = sortedCategories;
            if(mSortedProductCatList.size() > 0 || mSortedProductList.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                mErrorTxt.setVisibility(View.GONE);
            } 
            mAdapter.notifyDataSetChanged();
            
            // Only the first category in sorted order is shown; the loop always breaks after one
            // pass.
            if(mSortedProductCatList.size() > 0) {
                // The header is inflated and added once and reused, so later searches only change
                // its text and click action.
                if(mHeaderView == null) {
                    mHeaderView = getActivity().getLayoutInflater().inflate(R.layout.category_bubble, null);
                    try {
                        mListView.addHeaderView(mHeaderView);
                    } catch (Exception ie) {
                        ie.printStackTrace();
                        NortatoLog.e(getClass(), "Cant add header");
                    }
                }
                for(Iterator<Map.Entry<ProductCategory, Integer>> iterator = mSortedProductCatList.entrySet().iterator(); iterator.hasNext();)
                {
                    final Map.Entry<ProductCategory, Integer> entry = iterator.next();
                    TextView tv = (TextView) mHeaderView.findViewById(R.id.top_level_cat);
                    tv.setText(entry.getKey().getDesc());
                    
                    mHeaderView.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // Tapping the header replaces the results with every product in that
                            // category, all scored 1.
                            mSortedProductList.clear();
                            try {
                                List<Product> products = ProductDb.getDAO().queryBuilder()
                                        .where().eq("category_id", entry.getKey().getId()).query();
                                for(Product p : products) {
                                    mSortedProductList.put(p, 1);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                }
            } else {
                // No category match drops an earlier search's category header.
                if(mHeaderView != null) {
                    mListView.removeHeaderView(mHeaderView);
                }
                mHeaderView = null;
                // Empty results show the "no results" text with the raw query; categories alone
                // still show the list with its header.
                if(mSortedProductList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mErrorTxt.setVisibility(View.VISIBLE);
                    mErrorTxt.setText(getString(R.string.found_no_results) + " \"" + result + "\"");
                } 
            }
            
        }

        /**
         * Larger is a closer match in length relative to errors: name length 12 at distance 3
         * gives 4; distance 0 gives 1. Sorting is ascending, so smaller values come first.
         */
        private int calculateAdjustedDist(String name, int distance) {
            return name.length() / (distance == 0 ? name.length() : distance);
        }
    }
    protected class SearchAdapter extends BaseAdapter {
        
        private LayoutInflater inflater = null;
        
        public SearchAdapter() {
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        public void clear() {
            mSortedProductList = new LinkedHashMap<>();
        }

        @Override
        public int getCount() {
            return mSortedProductList.size();
        }

        @Override
        public Product getItem(int pos) {
            // Copies the whole key set on each call, so lookup is linear in the result count.
            return new ArrayList<Product>(mSortedProductList.keySet()).get(pos);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi=convertView;
            ViewHolder viewHolder;
            if(convertView==null) {
                vi = inflater.inflate(R.layout.search_product_list_view, null);

                viewHolder = new ViewHolder();
                viewHolder.price = (TextView) vi.findViewById(R.id.search_product_result_price);
                viewHolder.name = (TextView) vi.findViewById(R.id.search_product_result_name);
                // The layout's image must be a SimpleDraweeView; the holder keeps it as an
                // ImageView.
                viewHolder.image = (SimpleDraweeView) vi.findViewById(R.id.search_product_result_image);
                viewHolder.category = (AutoResizeTextView) vi.findViewById(R.id.search_product_result_cat);

                vi.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) vi.getTag();
            }
            
            Product product = new ArrayList<Product>(mSortedProductList.keySet()).get(position);
            // Any failure binding a row is logged, leaving that row with whatever a recycled view
            // showed.
            try {
                viewHolder.image.setImageURI(Uri.parse(product.getImageUrl()));
                viewHolder.image.setAlpha(1f);
                if(!product.isOrdersAccepted()) {
                    viewHolder.image.setAlpha(0.25f);
                }
                
                BigDecimal price = product.getPrice();
                viewHolder.price.setText(Utils.formatPrice(price, Venue.getCurrentVenue().getCurrencyCode()));
                viewHolder.category.setText(product.getCategory().getDesc());
                viewHolder.name.setText(product.getName());
            } catch(Exception e) {
                NortatoLog.e(getClass(), "getView() has thrown an error");
                e.printStackTrace();
            }

            return vi;
        }
    }


    /**
     * Returns the entries ordered by ascending value; equal values keep the source map's iteration
     * order, which for a HashMap is unspecified.
     */
    private static LinkedHashMap sortByComparator(Map unsortMap) {
 
        // Convert Map to List
        List list = new LinkedList(unsortMap.entrySet());
 
        // Sort list with comparator, to compare the Map values
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((Comparable) ((Map.Entry) (o1)).getValue()).compareTo(((Map.Entry) (o2)).getValue());
            }
        });
 
        // Convert sorted map back to a Map
        LinkedHashMap sortedMap = new LinkedHashMap();
        for(Iterator it = list.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }

    /**
     * Returns whether the running search may keep going; it is set to false when another query should take over
     * 
     * @return true while the search may keep running, false if it should stop
     */
    public boolean isOkToRunAsync() {
        return isOkToRunAsync;
    }

    /**
     * Sets the state of the thread. It can be stopped just before another one is run so two don't run at the same time
     * 
     * @param isOkToRunAsync whether or not the current thread may keep running
     */
    public void setOkToRunAsync(boolean isOkToRunAsync) {
        this.isOkToRunAsync = isOkToRunAsync;
    }

    @Override
    public void onStop() {
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }
}
