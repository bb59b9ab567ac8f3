/*
 * Runs a product search screen that shows one of three panes: a default pane with hot and history
 * keywords, a suggestion list filled by a remote query as the user types, and a result pane hosted
 * by an embedded fragment. Typing sends suggestion requests. Picking a keyword from any list, or
 * pressing the keyboard's search key, goes through doSearch, which hands request parameters to the
 * fragment, clears cached results and records the keyword in the history provider. Hot keywords
 * are fetched once at start, stored as raw JSON through a content provider and read back by a
 * loader, and a second loader reads the history. The back key or button first returns to the
 * default pane and only then leaves the activity.
 */
package com.nortero.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nortero.R;
import com.nortero.adapter.SearchSuggestKeyAdapter;
import com.nortero.adapter.TextLinearoutAdapter;
import com.nortero.bean.HotkeyItem;
import com.nortero.bean.JsonGoods;
import com.nortero.commonview.AutoWrapLinearLayout;
import com.nortero.db.MyContentProvider;
import com.nortero.fragment.BaseHomeFragment;
import com.nortero.utils.BeanUtils;
import com.nortero.utils.ResponseCodeValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends FragmentActivity {
    /**
     * Used as the row cap in the history loader's sort-order string.
     */
    public static final int MAX_HISTORY_COUNT = 100;
    public static final int MAX_HOT_SEARCH_COUNT = 20;


    /**
     * Pane indices read by showView; currentViewIndex remembers the last one shown, and only
     * DEFAULT_VIEW lets back navigation finish the activity.
     */
    private static final int DEFAULT_VIEW = 0;
    private static final int SUGGEST_VIEW = 1;
    private static final int SEARCH_VIEW = 2;
    /**
     * Last trimmed text that triggered a suggestion request; afterTextChanged compares against it
     * so unchanged text does not request again, and clearing or cancelling resets it to "".
     */
    private String mCurrentSearchkey = "";
    private EditText searchEdit;
    private View clearBtn;
    TextView mCleanHistory;
    SearchSuggestKeyAdapter suggestAdapter;
    ListView suggest_view;
    AutoWrapLinearLayout hot_keys_view;
    AutoWrapLinearLayout history_keys_view;
    View search_background_layout;
    View search_result_layout;
    private ContentResolver contentResolver;
    TextLinearoutAdapter historySearchAdapter;
    TextLinearoutAdapter hotSearchAdapter;
    /**
     * The result pane; doSearch passes it request parameters and deletes the rows at the same
     * goods-search URI before revealing it.
     */
    BaseHomeFragment fragment = new BaseHomeFragment(MyContentProvider.ANKO_GOODS_SEARCH_URI);
    View search_history_view;
    InputMethodManager imm;
    int currentViewIndex = DEFAULT_VIEW;
    /**
     * One client serves both the suggestion and hot-search requests, so cancelAllRequests stops
     * both at once.
     */
    AsyncHttpClient asynclient = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // initView must run first: it creates the adapters and the content resolver that the
        // loader callbacks and the hot-search callback use.
        initCursorLoader();
    }

    @Override
    protected void onDestroy() {
        // Cancelling pending requests here keeps their callbacks from touching views or the
        // provider after the activity is gone.
        asynclient.cancelAllRequests(true);
        super.onDestroy();
    }

    void initView() {
        setContentView(R.layout.activity_search);
        search_background_layout = findViewById(R.id.search_bg);
        search_result_layout = findViewById(R.id.search_result);
        suggest_view = (ListView) findViewById(R.id.suggestions_view);
        hot_keys_view = (AutoWrapLinearLayout) findViewById(R.id.hot_keys_view);
        history_keys_view = (AutoWrapLinearLayout) findViewById(R.id.history_keys_view);
        search_history_view = findViewById(R.id.history_view);
        searchEdit = (EditText) findViewById(R.id.top_sercher_view); // 输入框
        clearBtn = findViewById(R.id.top_clean_btn); // 清空键
        View clear_history = findViewById(R.id.clear_history);
        View backView = findViewById(R.id.cancel_view);


        // The fragment is attached at once but its container stays hidden until
        // showView(SEARCH_VIEW).
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.search_result, fragment);
        fragmentTransaction.commit();

        hotSearchAdapter = new TextLinearoutAdapter(this);
        historySearchAdapter = new TextLinearoutAdapter(this);
        suggestAdapter = new SearchSuggestKeyAdapter(this);
        suggest_view.setAdapter(suggestAdapter);
        hot_keys_view.setAdapter(hotSearchAdapter);
        history_keys_view.setAdapter(historySearchAdapter);

        hot_keys_view.setMyOnClickItemListener(new AutoWrapLinearLayout.OnClickListener() {
            @Override
            public void onClick(int position) {
                doSearch((String) hotSearchAdapter.getItem(position));
            }
        });

        history_keys_view.setMyOnClickItemListener(new AutoWrapLinearLayout.OnClickListener() {
            @Override
            public void onClick(int position) {
                doSearch((String) historySearchAdapter.getItem(position));
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel returns true when it reset a non-default pane; only from the default pane
                // does the button close the screen.
                if (!cancel())
                    SearchActivity.this.finish();
            }
        });

        suggest_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doSearch((String) suggestAdapter.getItem(position));
            }
        });
        clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing here refreshes the history list directly; it changes only when the
                // history loader reloads, which then hides the section if no rows are left.
                getContentResolver().delete(MyContentProvider.ANKO_SEARCH_HISTORY_URI, null, null);
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text also fires afterTextChanged, which cancels requests and
                // switches to the default pane.
                mCurrentSearchkey = "";
                searchEdit.setText(mCurrentSearchkey);
                clearBtn.setVisibility(View.GONE);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled, but returning true consumes every editor
                // action.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String keyword = searchEdit.getText().toString();
                        // Whitespace-only input shows a prompt, while non-blank input is passed
                        // untrimmed, so "  shoes " reaches doSearch with its spaces.
                        if (!TextUtils.isEmpty(keyword.trim())) {
                            // After the first valid search, this listener is replaced by one with
                            // the same checks that does not replace itself again; search-key
                            // behaviour stays the same.
                            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                                    switch (actionId) {
                                        case EditorInfo.IME_ACTION_SEARCH:
                                            String keyword = searchEdit.getText().toString();
                                            if (!TextUtils.isEmpty(keyword.trim())) {
                                                doSearch(keyword);
                                            } else {
                                                Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                    }
                                    return true;
                                }
                            });
                            doSearch(keyword);
                        } else {
                            Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return true;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes "ab " and "ab" equal, so adding a trailing space sends no new
                // request.
                String strEdit = editable.toString().trim();
                if (strEdit.length() > 0) { // 还有内容
                    clearBtn.setVisibility(View.VISIBLE); // 显示清空按钮
                    // doSearch's setText also lands here: if the picked keyword differs from the
                    // stored one, a suggestion request still goes out, but showView(SEARCH_VIEW)
                    // runs afterwards and the late response only re-applies that pane.
                    if (!mCurrentSearchkey.equals(strEdit)) { // 比较上次的键跟现在的键
                        mCurrentSearchkey = strEdit; // 重新赋值
                        showView(SUGGEST_VIEW);
                        doGetSuggest(mCurrentSearchkey);
                    }
                } else { // 没有内容
                    // Stops outstanding suggestion requests so a late reply cannot refill the list
                    // after the field was emptied.
                    asynclient.cancelAllRequests(true);
                    clearBtn.setVisibility(View.GONE); // 隐藏清空按钮
                    mCurrentSearchkey = ""; // 置空
                    showView(DEFAULT_VIEW);
                }
            }
        });
        // Obtained at the end of initView; doSearch and the hot-search callback depend on it being
        // set.
        contentResolver = getContentResolver();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    void initData() {
        getHotSearch();
    }

    /**
     * For indices 0 to 2 exactly one pane is visible; any other value hides all three.
     */
    void showView(int index) {
        currentViewIndex = index;
        search_background_layout.setVisibility(index == DEFAULT_VIEW ? View.VISIBLE : View.GONE);
        suggest_view.setVisibility(index == SUGGEST_VIEW ? View.VISIBLE : View.GONE);
        search_result_layout.setVisibility(index == SEARCH_VIEW ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-applies the stored pane, so an async callback cannot bring back a pane the user has
     * already left.
     */
    void showView() {
        showView(currentViewIndex);
    }


    /**
     * 通过搜索输入框传过来的搜索关键词
     *
     * @param keyword
     */
    private void doSearch(String keyword) {
        // Empties the suggestion list so stale entries are not left behind the result pane.
        suggestAdapter.setdata(null);
        // Triggers the text watcher; see the note on the comparison with mCurrentSearchkey.
        searchEdit.setText(keyword);
        clearBtn.setVisibility(View.VISIBLE); // 显示清空按钮
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        // The same module, controller, action and keyword pairs as the suggestion request, passed
        // to the fragment for its own query.
        Map<String, String> requestParm = new HashMap<String, String>();
        requestParm.put("m", "search");
        requestParm.put("c", "index");
        requestParm.put("a", "suggest");
        requestParm.put("keywords", keyword);
        fragment.setRequestParm(requestParm);
        ContentValues values = new ContentValues();
        values.put("content", keyword);
        // Clears earlier results at the goods-search URI before the new search is shown.
        contentResolver.delete(MyContentProvider.ANKO_GOODS_SEARCH_URI, null, null);
        // Deleting the keyword before inserting it keeps a single history row per keyword rather
        // than a duplicate.
        contentResolver.delete(MyContentProvider.ANKO_SEARCH_HISTORY_URI, "content" + "=?", new String[]{keyword});
        contentResolver.insert(MyContentProvider.ANKO_SEARCH_HISTORY_URI, values);
        showView(SEARCH_VIEW);
    }

    /**
     * 搜索输入框的提示
     *
     * @param strkey
     */
    private void doGetSuggest(String strkey) {
        RequestParams params = new RequestParams();
        params.put("a", "suggest");
        params.put("c", "index");
        params.put("m", "search");
        params.put("keywords", strkey);
        params.put("min", 1);
        asynclient.get("http://shop.example/index.php", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                // On failure the suggestion list keeps whatever it last showed.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    List<String> keys = new ArrayList<String>();
                    // A response without a "data" array throws here; the outer catch then leaves
                    // the list unchanged.
                    JSONArray dataJSON = response.getJSONArray("data");
                    for (int i = 0; i < dataJSON.length(); i++) {
                        // The inner catch skips an unreadable entry and keeps the rest.
                        try {
                            keys.add(dataJSON.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //  若请求到了数据，显示相应view
                    showView();
                    suggestAdapter.setdata(keys);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getHotSearch() {
        RequestParams params = new RequestParams();
        params.put("a", "searchtop");
        params.put("c", "index");
        params.put("m", "search");
        asynclient.get("http://shop.example/index.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Old rows are deleted before the status check, so a success callback carrying
                // another status leaves the hot table empty.
                contentResolver.delete(MyContentProvider.ANKO_HOT_SEARCH_URI, null, null);
                try {
                    if (ResponseCodeValue.CODE_SUCCESS_INT == statusCode) {
                        ContentValues values = new ContentValues();
                        // The whole response is stored as one row's text; the hot-search loader
                        // parses it back into keywords.
                        values.put("content", response.toString());
                        contentResolver.insert(MyContentProvider.ANKO_HOT_SEARCH_URI, values);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // Failure does nothing, so the previously stored hot keywords remain.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        });
    }


    void initCursorLoader() {
        // Loader 1 watches the hot-search table; each row's content is parsed as JSON and its hot
        // words are collected in row order.
        getSupportLoaderManager().initLoader(1, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new CursorLoader(SearchActivity.this, MyContentProvider.ANKO_HOT_SEARCH_URI, null, null, null, null);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                if (data != null) {
                    List<String> items = new ArrayList<String>();
                    JsonGoods.Reader reader = new JsonGoods.Reader(data);

                    try {
                        // On an empty cursor isAfterLast is true straight away, so the loop is
                        // skipped and the adapter receives an empty list.
                        data.moveToFirst();
                        while (!data.isAfterLast()) {
                            JsonGoods jsongoods = reader.reader(data);
                            List<HotkeyItem> hotkeys = BeanUtils.parseJsonHotkey2List(new JSONObject(jsongoods.getContent()));
                            // The null check sits in the loop condition, so a row that yields no
                            // list adds nothing.
                            for (int i = 0; hotkeys != null && i < hotkeys.size(); i++) {
                                items.add(hotkeys.get(i).getHotwords());
                            }
                            data.moveToNext();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hotSearchAdapter.setdata(items);
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });

        getSupportLoaderManager().initLoader(2, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // The sort string becomes "id desc limit 0, 100", asking for the newest rows first
                // and at most MAX_HISTORY_COUNT of them.
                return new CursorLoader(SearchActivity.this, MyContentProvider.ANKO_SEARCH_HISTORY_URI,
                        null, null, null, "id" + " desc" + " limit " + "0, " + SearchActivity.MAX_HISTORY_COUNT);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                if (data != null) {
                    List<String> items = new ArrayList<String>();
                    data.moveToFirst();
                    while (!data.isAfterLast()) {
                        // The "content" column holds the keyword written by doSearch.
                        int column_id = data.getColumnIndex("content");
                        items.add(data.getString(column_id));
                        data.moveToNext();
                    }
                    historySearchAdapter.setdata(items);
                    // The history section is hidden whenever the loaded list is empty, such as
                    // after clearing the history.
                    search_history_view.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }


    /**
     * 如果点击了返回键或是返回按钮要做的事情
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when cancel reset a pane; otherwise default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 判断是否点击了返回键
            if (cancel())
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns whether it acted; setting empty text also fires the text watcher, which repeats the
     * reset and cancels pending requests.
     */
    boolean cancel() {
        boolean result = false;
        if (currentViewIndex != DEFAULT_VIEW) {
            clearBtn.setVisibility(View.GONE);
            mCurrentSearchkey = ""; // 置空
            searchEdit.setText(mCurrentSearchkey);
            showView(DEFAULT_VIEW);
            result=true;
        }
        return result;
    }
}
