/*
 * Exposes one SQLite database through a ContentProvider, where each of fourteen URI paths maps to
 * its own table. Each table has an autoincrement id and a text content column, and the attention
 * table also has a goods_id column. Every CRUD call follows the same path: the static UriMatcher
 * turns the request URI into an integer code, a switch on that code picks the table name, and the
 * matching SQLiteDatabase call runs on the database from the shared MyDbHelper built in onCreate.
 * Calls that change rows send a change notification, and query registers its cursor on the request
 * URI so that it hears them. MyDbHelper creates every table on first open and drops and rebuilds
 * all of them when its version rises.
 */
package com.nortero.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

/**
 * 为应用提供各自本地数据存取的功能.
 * <br/>1.为每存储一种商品准备一个表
 * <br/>2.每行只保存一条记录,存储在content列
 * <br/>3.提供本地数据存取的基本方法CRUD.
 * @see UriMatcher,SQLiteOpenHelper
 */
public class MyContentProvider extends ContentProvider{

    /**
     * Serves both as the host of every public URI below and as the authority under which each
     * matcher entry is registered, so a URI under any other authority gets no match and is
     * rejected.
     */
    public static final String AUTOHORITY = "com.nortero.app";//这个地址应该和manifest中定义的一致
    /**
     * File name passed to MyDbHelper in onCreate; the file and its rows persist across launches,
     * and only onUpgrade clears its tables.
     */
    private final static String DB_NAME = "android_nortero.db";//数据库名称

    /**
     * getType returns this item type only for the attention item code; every table-level code gets
     * the directory type on the next line.
     */
    public static final String CONTENT_APPS_ITEM_TYPE = "vnd.android.cursor.item/vnd.nortero.app";
    public static final String CONTENT_APPS_TYPE =      "vnd.android.cursor.dir/vnd.nortero.app";

    /**
     * Public table URIs for clients. They may use the TB_PATH constants declared further down
     * because those are referenced by class name and are compile-time constant strings, so their
     * values are already in place. The trailing slash does not affect matching, since UriMatcher
     * compares path segments and empty segments are dropped. insert also uses these as the base
     * for the row URI it returns; a new row 5 in goods yields this URI with 5 appended.
     */
    public static final Uri ANKO_GOODS_URI =                 Uri.parse("content://" + AUTOHORITY + "/" + MyContentProvider.TB_PATH_GOODS +"/");
    public static final Uri ANKO_GOODS_99_URI =              Uri.parse("content://" + AUTOHORITY + "/" + MyContentProvider.TB_PATH_GOODS_99 +"/");
    public static final Uri ANKO_GOODS_199_URI =             Uri.parse("content://" + AUTOHORITY + "/" + MyContentProvider.TB_PATH_GOODS_199 +"/");
    public static final Uri ANKO_GOODS_299_URI =             Uri.parse("content://" + AUTOHORITY + "/" + MyContentProvider.TB_PATH_GOODS_299 +"/");
    public static final Uri ANKO_GOODS_399_URI =             Uri.parse("content://" + AUTOHORITY + "/" + MyContentProvider.TB_PATH_GOODS_399 +"/");
    public static final Uri ANKO_GOODS_BOUTIQUE_URI =        Uri.parse("content://" + AUTOHORITY + "/" + MyContentProvider.TB_PATH_GOODS_BOUTIQUE +"/");
    public static final Uri ANKO_GOODS_SEARCH_URI =          Uri.parse("content://" + AUTOHORITY + "/" + MyContentProvider.TB_PATH_GOODS_SEARCH +"/");
    public static final Uri ANKO_GOODS_CATEGORY_URI =        Uri.parse("content://" + AUTOHORITY + "/" + MyContentProvider.TB_PATH_GOODS_CATEGORY +"/");
    public static final Uri ANKO_ATTENTION_URI =             Uri.parse("content://" + AUTOHORITY + "/" + MyContentProvider.TB_PATH_ATTENTION +"/");
    public static final Uri ANKO_GOODS_TAG_URI =             Uri.parse("content://" + AUTOHORITY + "/" + MyContentProvider.TB_PATH_GOODS_TAG +"/");
    public static final Uri ANKO_HOT_SEARCH_URI =            Uri.parse("content://" + AUTOHORITY + "/" + MyContentProvider.TB_PATH_HOT_SEARCH +"/");
    public static final Uri ANKO_SEARCH_HISTORY_URI =        Uri.parse("content://" + AUTOHORITY + "/" + MyContentProvider.TB_PATH_SEARCH_HISTORY +"/");
    public static final Uri ANKO_BANNER_URI =                Uri.parse("content://" + AUTOHORITY + "/" + MyContentProvider.TB_PATH_BANNER +"/");
    public static final Uri ANKO_CATEGORY_URI =              Uri.parse("content://" + AUTOHORITY + "/" + MyContentProvider.TB_PATH_CATEGORY +"/");

    /**
     * Path segments registered with the matcher, one per table in the TABLE_NAME list below. A new
     * table needs a path, a table name, a create statement, a match code, a matcher entry, a case
     * in getType, delete, insert, query and update, and lines in onCreate and onUpgrade.
     */
    public static final String TB_PATH_GOODS =          "goods";
    public static final String TB_PATH_GOODS_99 =       "goods_99";
    public static final String TB_PATH_GOODS_199 =      "goods_199";
    public static final String TB_PATH_GOODS_299 =      "goods_299";
    public static final String TB_PATH_GOODS_399 =      "goods_399";
    public static final String TB_PATH_GOODS_BOUTIQUE = "goods_boutique";
    public static final String TB_PATH_GOODS_SEARCH =   "goods_search";
    public static final String TB_PATH_GOODS_CATEGORY = "goods_category";

    public static final String TB_PATH_ATTENTION =      "attention";
    public static final String TB_PATH_GOODS_TAG =      "goods_tag";
    public static final String TB_PATH_HOT_SEARCH =     "hot_search";
    public static final String TB_PATH_SEARCH_HISTORY = "search_history";
    public static final String TB_PATH_BANNER =         "banner";
    public static final String TB_PATH_CATEGORY=     "category";

    /**
     * Physical SQLite table names, kept private so that clients reach tables only through the path
     * segments above.
     */
    private static final String TABLE_NAME_GOODS =          "tb_anko_goods";
    private static final String TABLE_NAME_GOODS_99 =       "tb_anko_goods_99";
    private static final String TABLE_NAME_GOODS_199 =      "tb_anko_goods_199";
    private static final String TABLE_NAME_GOODS_299 =      "tb_anko_goods_299";
    private static final String TABLE_NAME_GOODS_399 =      "tb_anko_goods_399";
    private static final String TABLE_NAME_GOODS_BOUTIQUE = "tb_anko_goods_boutique";
    private static final String TABLE_NAME_GOODS_SEARCH =   "tb_anko_goods_search";
    private static final String TABLE_NAME_GOODS_CATEGORY = "tb_anko_goods_category";

    private static final String TABLE_NAME_ATTENTION =      "tb_anko_attention";
    private static final String TABLE_NAME_GOODS_TAG =      "tb_goods_tag";
    private static final String TABLE_NAME_HOT_SEARCH =     "tb_hot_search";
    private static final String TABLE_NAME_SEARCH_HISTORY = "tb_search_history";
    private static final String TABLE_NAME_BANNER =         "tb_banner";
    private static final String TABLE_NAME_CATEGORY =    "tb_category";

    /**
     * Every create statement uses if not exists, so running onCreate against a file that already
     * holds a table leaves that table and its rows in place instead of failing.
     */
    private static final String TB_CREATE_GOODS =
            "create table if not exists " + TABLE_NAME_GOODS + "(id INTEGER PRIMARY KEY autoincrement, "
                    + "content" + " TEXT)";
    private static final String TB_CREATE_GOODS_99 =
            "create table if not exists " + TABLE_NAME_GOODS_99 + "(id INTEGER PRIMARY KEY autoincrement, "
                    + "content" + " TEXT)";
    private static final String TB_CREATE_GOODS_199 =
            "create table if not exists " + TABLE_NAME_GOODS_199 + "(id INTEGER PRIMARY KEY autoincrement, "
                    + "content" + " TEXT)";
    private static final String TB_CREATE_GOODS_299 =
            "create table if not exists " + TABLE_NAME_GOODS_299 + "(id INTEGER PRIMARY KEY autoincrement, "
                    + "content" + " TEXT)";
    private static final String TB_CREATE_GOODS_399 =
            "create table if not exists " + TABLE_NAME_GOODS_399 + "(id INTEGER PRIMARY KEY autoincrement, "
                    + "content" + " TEXT)";
    private static final String TB_CREATE_GOODS_BOUTIQUE =
            "create table if not exists " + TABLE_NAME_GOODS_BOUTIQUE + "(id INTEGER PRIMARY KEY autoincrement, "
                    + "content" + " TEXT)";
    private static final String TB_CREATE_GOODS_SEARCH =
            "create table if not exists " + TABLE_NAME_GOODS_SEARCH + "(id INTEGER PRIMARY KEY autoincrement, "
                    + "content" + " TEXT)";
    private static final String TB_CREATE_GOODS_CATEGORY =
            "create table if not exists " + TABLE_NAME_GOODS_CATEGORY + "(id INTEGER PRIMARY KEY autoincrement, "
                    + "content" + " TEXT)";


    /**
     * Unlike the other tables, attention requires a goods_id on each row. An insert whose values
     * lack it breaks the not null rule, so SQLiteDatabase.insert returns -1 and the provider's
     * insert returns null.
     */
    private static final String TB_CREATE_ATTENTION =
            "create table if not exists " + TABLE_NAME_ATTENTION + "(id INTEGER PRIMARY KEY autoincrement, "
                    + "goods_id" + " INTEGER not null, "
                    + "content" + " TEXT)";
    private static final String TB_CREATE_GOODS_TAG =
            "create table if not exists " + TABLE_NAME_GOODS_TAG + "(id INTEGER PRIMARY KEY autoincrement, "
                    + "content" + " TEXT)";
    private static final String TB_CREATE_HOT_SEARCH =
            "create table if not exists " + TABLE_NAME_HOT_SEARCH + "(id INTEGER PRIMARY KEY autoincrement, "
                    + "content" + " TEXT)";
    private static final String TB_CREATE_SEARCH_HISTORY =
            "create table if not exists " + TABLE_NAME_SEARCH_HISTORY + "(id INTEGER PRIMARY KEY autoincrement, "
                    + "content" + " TEXT)";
    private static final String TB_CREATE_BANNER =
            "create table if not exists " + TABLE_NAME_BANNER + "(id INTEGER PRIMARY KEY autoincrement, "
                    + "content" + " TEXT)";
    private static final String TB_CREATE_CATEGORY =
            "create table if not exists " + TABLE_NAME_CATEGORY + "(id INTEGER PRIMARY KEY autoincrement, "
                    + "content" + " TEXT)";

    /**
     * Match codes returned by the matcher. The switches only compare them for equality, so they
     * just need to differ from each other and from UriMatcher.NO_MATCH, which is -1; that makes 0
     * a valid code.
     */
    private static final int ALL_GOODS = 0;
    private static final int ALL_GOODS_99 = 1;
    private static final int ALL_GOODS_199 = 2;
    private static final int ALL_GOODS_299 = 3;
    private static final int ALL_GOODS_399 = 4;
    private static final int ALL_GOODS_BOUTIQUE = 5;
    private static final int ALL_GOODS_SEARCH = 6;
    private static final int ALL_GOODS_CATEGORY = 7;

    /**
     * The second group starts at 102; the gap after 7 has no effect on any switch.
     */
    private static final int ALL_ATTENTION = 102;
    private static final int ALL_ATTENTION_ITEM = 103;
    private static final int ALL_GOODS_TAG = 104;
    private static final int ALL_HOT_SEARCH = 105;
    private static final int ALL_SEARCH_HISTORY = 106;
    private static final int ALL_BANNER = 107;
    private static final int ALL_CATEGORY = 108;

    /**
     * Shared by all instances and filled once in the static block before any provider method runs.
     * Each entry matches only the bare table path with no id pattern, so a request addresses a
     * whole table and narrows rows through its selection.
     */
    private static final UriMatcher mURIMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        //这种格式用于获取table中所有内容
        mURIMatcher.addURI(AUTOHORITY, TB_PATH_GOODS, ALL_GOODS);
        // Matching is by exact segment, so goods_99 never falls into the goods entry or the other
        // way round.
        mURIMatcher.addURI(AUTOHORITY, TB_PATH_GOODS_99, ALL_GOODS_99);
        mURIMatcher.addURI(AUTOHORITY, TB_PATH_GOODS_199, ALL_GOODS_199);
        mURIMatcher.addURI(AUTOHORITY, TB_PATH_GOODS_299, ALL_GOODS_299);
        mURIMatcher.addURI(AUTOHORITY, TB_PATH_GOODS_399, ALL_GOODS_399);
        mURIMatcher.addURI(AUTOHORITY, TB_PATH_GOODS_BOUTIQUE, ALL_GOODS_BOUTIQUE);
        mURIMatcher.addURI(AUTOHORITY, TB_PATH_GOODS_SEARCH, ALL_GOODS_SEARCH);
        mURIMatcher.addURI(AUTOHORITY, TB_PATH_GOODS_CATEGORY, ALL_GOODS_CATEGORY);

        // Registration order does not matter here, since each path is a distinct literal segment.
        mURIMatcher.addURI(AUTOHORITY, TB_PATH_ATTENTION, ALL_ATTENTION);
        mURIMatcher.addURI(AUTOHORITY, TB_PATH_GOODS_TAG, ALL_GOODS_TAG);
        mURIMatcher.addURI(AUTOHORITY, TB_PATH_HOT_SEARCH, ALL_HOT_SEARCH);
        mURIMatcher.addURI(AUTOHORITY, TB_PATH_SEARCH_HISTORY, ALL_SEARCH_HISTORY);
        mURIMatcher.addURI(AUTOHORITY, TB_PATH_BANNER, ALL_BANNER);
        mURIMatcher.addURI(AUTOHORITY, TB_PATH_CATEGORY, ALL_CATEGORY);

    }
    /**
     * Assigned in onCreate and used by every CRUD method to obtain the database handle.
     */
    MyDbHelper dbHelper;

    /**
     * Maps a matched code to a MIME type. All table-level codes share the directory type, and the
     * attention item code gets the item type.
     */
    @Override
    public String getType(Uri uri) {
        // Stays null only until a case assigns it; the default branch throws, so null is never
        // returned.
        String type = null;
        switch (mURIMatcher.match(uri)) {
            case ALL_GOODS:
            case ALL_GOODS_99:
            case ALL_GOODS_199:
            case ALL_GOODS_299:
            case ALL_GOODS_399:
            case ALL_GOODS_BOUTIQUE:
            case ALL_GOODS_SEARCH:
            case ALL_GOODS_CATEGORY:
            case ALL_ATTENTION:
            case ALL_GOODS_TAG:
            case ALL_HOT_SEARCH:
            case ALL_SEARCH_HISTORY:
            case ALL_BANNER:
            case ALL_CATEGORY:
                type = CONTENT_APPS_TYPE;
                break;
            case ALL_ATTENTION_ITEM:
                type = CONTENT_APPS_ITEM_TYPE;
                break;
            default:
                // Thrown for any URI the matcher does not know, including one under another
                // authority, instead of returning a null type.
                throw new RuntimeException("unknown uri " + uri.toString());
        }
        return type;
    }

    /**
     * Deletes rows from the table picked by the URI, passing selection and selectionArgs straight
     * to SQLite, so a null selection removes every row of that table. A notification goes out only
     * when the count is positive, so a delete that matches nothing leaves observers untouched.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int affectCount = 0;
        // Opened before the URI is checked, so even a request that ends in the unknown-URI
        // exception opens the database first.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (mURIMatcher.match(uri)) {
            case ALL_GOODS:
                affectCount = db.delete(MyContentProvider.TABLE_NAME_GOODS,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_99:
                affectCount = db.delete(MyContentProvider.TABLE_NAME_GOODS_99,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_199:
                affectCount = db.delete(MyContentProvider.TABLE_NAME_GOODS_199,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_299:
                affectCount = db.delete(MyContentProvider.TABLE_NAME_GOODS_299,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_399:
                affectCount = db.delete(MyContentProvider.TABLE_NAME_GOODS_399,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_BOUTIQUE:
                affectCount = db.delete(MyContentProvider.TABLE_NAME_GOODS_BOUTIQUE,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_SEARCH:
                affectCount = db.delete(MyContentProvider.TABLE_NAME_GOODS_SEARCH,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_CATEGORY:
                affectCount = db.delete(MyContentProvider.TABLE_NAME_GOODS_CATEGORY,
                        selection, selectionArgs);
                break;
            case ALL_ATTENTION:
                affectCount = db.delete(MyContentProvider.TABLE_NAME_ATTENTION,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_TAG:
                affectCount = db.delete(MyContentProvider.TABLE_NAME_GOODS_TAG,
                        selection, selectionArgs);
                break;
            case ALL_HOT_SEARCH:
                affectCount = db.delete(MyContentProvider.TABLE_NAME_HOT_SEARCH,
                        selection, selectionArgs);
                break;
            case ALL_SEARCH_HISTORY:
                affectCount = db.delete(MyContentProvider.TABLE_NAME_SEARCH_HISTORY,
                        selection, selectionArgs);
                break;
            case ALL_BANNER:
                affectCount = db.delete(MyContentProvider.TABLE_NAME_BANNER,
                        selection, selectionArgs);
                break;
            case ALL_CATEGORY:
                affectCount = db.delete(MyContentProvider.TABLE_NAME_CATEGORY,
                        selection, selectionArgs);
                break;
            default:
                // Thrown before any row is touched, so affectCount stays 0 and no notification is
                // sent.
                throw new RuntimeException("unknown uri " + uri.toString());
        }
        if (affectCount > 0) {
            getContext().getContentResolver().notifyChange(uri, null);//用于发出内容改变通知
        }
        return affectCount;
    }

    /**
     * Inserts one row into the chosen table and returns that table's public URI with the new row
     * id appended, or null when nothing was inserted. Unlike the other CRUD methods, this switch
     * has no default, so an unknown URI returns null without an exception and without any
     * notification.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertUri = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (mURIMatcher.match(uri)) {
            case ALL_GOODS:
                // rowId is declared in this first case and reused by the later cases, which Java
                // allows because all cases share one switch block scope; each case assigns it
                // before reading it. SQLiteDatabase.insert returns -1 on failure, and
                // autoincrement ids start at 1, so rowId > 0 means a real row was written.
                long rowId = db.insert(MyContentProvider.TABLE_NAME_GOODS, null, values);
                if (rowId > 0) {
                    // For a goods row with id 12, this gives the goods table URI with 12 as its
                    // last path segment.
                    insertUri = ContentUris.withAppendedId(ANKO_GOODS_URI, rowId);
                }
                break;
            case ALL_GOODS_99:
                rowId = db.insert(MyContentProvider.TABLE_NAME_GOODS_99, null, values);
                if (rowId > 0) {
                    insertUri = ContentUris.withAppendedId(ANKO_GOODS_99_URI, rowId);
                }
                break;
            case ALL_GOODS_199:
                rowId = db.insert(MyContentProvider.TABLE_NAME_GOODS_199, null, values);
                if (rowId > 0) {
                    insertUri = ContentUris.withAppendedId(ANKO_GOODS_199_URI, rowId);
                }
                break;
            case ALL_GOODS_299:
                rowId = db.insert(MyContentProvider.TABLE_NAME_GOODS_299, null, values);
                if (rowId > 0) {
                    insertUri = ContentUris.withAppendedId(ANKO_GOODS_299_URI, rowId);
                }
                break;
            case ALL_GOODS_399:
                rowId = db.insert(MyContentProvider.TABLE_NAME_GOODS_399, null, values);
                if (rowId > 0) {
                    insertUri = ContentUris.withAppendedId(ANKO_GOODS_399_URI, rowId);
                }
                break;
            case ALL_GOODS_BOUTIQUE:
                rowId = db.insert(MyContentProvider.TABLE_NAME_GOODS_BOUTIQUE, null, values);
                if (rowId > 0) {
                    insertUri = ContentUris.withAppendedId(ANKO_GOODS_BOUTIQUE_URI, rowId);
                }
                break;
            case ALL_GOODS_SEARCH:
                rowId = db.insert(MyContentProvider.TABLE_NAME_GOODS_SEARCH, null, values);
                if (rowId > 0) {
                    insertUri = ContentUris.withAppendedId(ANKO_GOODS_SEARCH_URI, rowId);
                }
                break;
            case ALL_GOODS_CATEGORY:
                rowId = db.insert(MyContentProvider.TABLE_NAME_GOODS_CATEGORY, null, values);
                if (rowId > 0) {
                    insertUri = ContentUris.withAppendedId(ANKO_GOODS_CATEGORY_URI, rowId);
                }
                break;
            case ALL_ATTENTION:
                // A failed not null check on goods_id lands here as -1, leaving insertUri null.
                rowId= db.insert(MyContentProvider.TABLE_NAME_ATTENTION, null, values);
                if (rowId > 0) {
                    insertUri = ContentUris.withAppendedId(ANKO_ATTENTION_URI, rowId);
                }
                break;
            case ALL_GOODS_TAG:
                rowId= db.insert(MyContentProvider.TABLE_NAME_GOODS_TAG, null, values);
                if (rowId > 0) {
                    insertUri = ContentUris.withAppendedId(ANKO_GOODS_TAG_URI, rowId);
                }
                break;
            case ALL_HOT_SEARCH:
                rowId= db.insert(MyContentProvider.TABLE_NAME_HOT_SEARCH, null, values);
                if (rowId > 0) {
                    insertUri = ContentUris.withAppendedId(ANKO_HOT_SEARCH_URI, rowId);
                }
                break;
            case ALL_SEARCH_HISTORY:
                rowId= db.insert(MyContentProvider.TABLE_NAME_SEARCH_HISTORY, null, values);
                if (rowId > 0) {
                    insertUri = ContentUris.withAppendedId(ANKO_SEARCH_HISTORY_URI, rowId);
                }
                break;
            case ALL_BANNER:
                rowId= db.insert(MyContentProvider.TABLE_NAME_BANNER, null, values);
                if (rowId > 0) {
                    insertUri = ContentUris.withAppendedId(ANKO_BANNER_URI, rowId);
                }
                break;
            case ALL_CATEGORY:
                rowId= db.insert(MyContentProvider.TABLE_NAME_CATEGORY, null, values);
                if (rowId > 0) {
                    insertUri = ContentUris.withAppendedId(ANKO_CATEGORY_URI, rowId);
                }
                break;
        }
        // The notification names the new row URI rather than the request URI. Cursors registered
        // through setNotificationUri also listen to descendant URIs, so a cursor on the table URI
        // still hears about the new row.
        if(insertUri != null) {
            getContext().getContentResolver().notifyChange(insertUri, null);
        }
        return insertUri;
    }

    /**
     * Builds the helper and opens the writable database at once, so table creation or an upgrade
     * happens when the provider starts instead of on the first request. Returns true when a
     * database handle was obtained.
     */
    @Override
    public boolean onCreate() {
        // Uses the two-argument constructor, which supplies no cursor factory and the helper's
        // DB_VERSION.
        dbHelper = new MyDbHelper(getContext(), DB_NAME);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return (db != null);
    }

    /**
     * Queries the table picked by the URI with the caller's projection, selection, arguments and
     * sort order, with no grouping or having clause. An unknown URI throws, so the cursor is never
     * null when setNotificationUri runs below.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        // The writable handle serves reads too; SQLiteOpenHelper caches its open database, so
        // every method works on the same handle.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (mURIMatcher.match(uri)) {
            case ALL_GOODS:
                cursor = db.query(MyContentProvider.TABLE_NAME_GOODS, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case ALL_GOODS_99:
                cursor = db.query(MyContentProvider.TABLE_NAME_GOODS_99, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case ALL_GOODS_199:
                cursor = db.query(MyContentProvider.TABLE_NAME_GOODS_199, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case ALL_GOODS_299:
                cursor = db.query(MyContentProvider.TABLE_NAME_GOODS_299, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case ALL_GOODS_399:
                cursor = db.query(MyContentProvider.TABLE_NAME_GOODS_399, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case ALL_GOODS_BOUTIQUE:
                cursor = db.query(MyContentProvider.TABLE_NAME_GOODS_BOUTIQUE, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case ALL_GOODS_SEARCH:
                cursor = db.query(MyContentProvider.TABLE_NAME_GOODS_SEARCH, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case ALL_GOODS_CATEGORY:
                cursor = db.query(MyContentProvider.TABLE_NAME_GOODS_CATEGORY, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case ALL_ATTENTION:
                cursor = db.query(MyContentProvider.TABLE_NAME_ATTENTION, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case ALL_GOODS_TAG:
                cursor = db.query(MyContentProvider.TABLE_NAME_GOODS_TAG, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case ALL_HOT_SEARCH:
                cursor = db.query(MyContentProvider.TABLE_NAME_HOT_SEARCH, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case ALL_SEARCH_HISTORY:
                cursor = db.query(MyContentProvider.TABLE_NAME_SEARCH_HISTORY, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case ALL_BANNER:
                cursor = db.query(MyContentProvider.TABLE_NAME_BANNER, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case ALL_CATEGORY:
                cursor = db.query(MyContentProvider.TABLE_NAME_CATEGORY, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new RuntimeException("unknown uri " + uri.toString());
        }
        // Registering on the request URI ties this cursor to the notifyChange calls that delete
        // and update make on that same URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);//用于设置监听
        return cursor;
    }

    /**
     * Applies values to the rows of the chosen table that match selection; a null selection
     * updates every row. It follows the same table choice, unknown-URI exception and
     * notify-only-on-positive-count rule as delete.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int affectCount = 0;
        // As in delete, the database is opened before the URI is checked.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (mURIMatcher.match(uri)) {
            case ALL_GOODS:
                affectCount = db.update(MyContentProvider.TABLE_NAME_GOODS, values,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_99:
                affectCount = db.update(MyContentProvider.TABLE_NAME_GOODS_99, values,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_199:
                affectCount = db.update(MyContentProvider.TABLE_NAME_GOODS_199, values,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_299:
                affectCount = db.update(MyContentProvider.TABLE_NAME_GOODS_299, values,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_399:
                affectCount = db.update(MyContentProvider.TABLE_NAME_GOODS_399, values,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_BOUTIQUE:
                affectCount = db.update(MyContentProvider.TABLE_NAME_GOODS_BOUTIQUE, values,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_SEARCH:
                affectCount = db.update(MyContentProvider.TABLE_NAME_GOODS_SEARCH, values,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_CATEGORY:
                affectCount = db.update(MyContentProvider.TABLE_NAME_GOODS_CATEGORY, values,
                        selection, selectionArgs);
                break;
            case ALL_ATTENTION:
                affectCount = db.update(MyContentProvider.TABLE_NAME_ATTENTION, values,
                        selection, selectionArgs);
                break;
            case ALL_GOODS_TAG:
                affectCount = db.update(MyContentProvider.TABLE_NAME_GOODS_TAG, values,
                        selection, selectionArgs);
                break;
            case ALL_HOT_SEARCH:
                affectCount = db.update(MyContentProvider.TABLE_NAME_HOT_SEARCH, values,
                        selection, selectionArgs);
                break;
            case ALL_SEARCH_HISTORY:
                affectCount = db.update(MyContentProvider.TABLE_NAME_SEARCH_HISTORY, values,
                        selection, selectionArgs);
                break;
            case ALL_BANNER:
                affectCount = db.update(MyContentProvider.TABLE_NAME_BANNER, values,
                        selection, selectionArgs);
                break;
            case ALL_CATEGORY:
                affectCount = db.update(MyContentProvider.TABLE_NAME_CATEGORY, values,
                        selection, selectionArgs);
                break;
            default:
                throw new RuntimeException("unknown uri " + uri.toString());
        }
        // A zero count sends no notification, so an update that matched no rows does not make
        // observing cursors reload.
        if (affectCount > 0) {
            getContext().getContentResolver().notifyChange(uri, null);//用于发出内容改变通知
        }
        return affectCount;
    }

    /**
     * Owns the schema for all tables in android_nortero.db. DB_VERSION controls when onUpgrade runs.
     */
    class MyDbHelper extends SQLiteOpenHelper{

        /**
         * SQLiteOpenHelper stores this number in the database file. Raising it makes the next open
         * call onUpgrade, which wipes and rebuilds every table, so all stored rows are lost on
         * that update.
         */
        private static final int DB_VERSION = 6;

        /**
         * Full constructor; the shorter ones chain into it, filling in a null factory and then
         * DB_VERSION.
         */
        public MyDbHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public MyDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            this(context, name, factory, DB_VERSION);
        }

        public MyDbHelper(Context context, String name) {
            this(context, name, null);
        }


        /**
         * Runs when the database file is first created and again from onUpgrade after the drops.
         * SQLiteOpenHelper runs it inside a transaction, so rethrowing the SQLException after
         * logging rolls back every table already created and makes the open call fail, rather than
         * leaving only some tables in place.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            try {
                // The eight goods tables are created first, then the six others; the order has no
                // effect, since no table refers to another.
                db.execSQL(TB_CREATE_GOODS);
                db.execSQL(TB_CREATE_GOODS_99);
                db.execSQL(TB_CREATE_GOODS_199);
                db.execSQL(TB_CREATE_GOODS_299);
                db.execSQL(TB_CREATE_GOODS_399);
                db.execSQL(TB_CREATE_GOODS_BOUTIQUE);
                db.execSQL(TB_CREATE_GOODS_SEARCH);
                db.execSQL(TB_CREATE_GOODS_CATEGORY);

                db.execSQL(TB_CREATE_ATTENTION);
                db.execSQL(TB_CREATE_GOODS_TAG);
                db.execSQL(TB_CREATE_HOT_SEARCH);
                db.execSQL(TB_CREATE_SEARCH_HISTORY);
                db.execSQL(TB_CREATE_BANNER);
                db.execSQL(TB_CREATE_CATEGORY);
            } catch (SQLException e) {
                Log.e("AppProvider--anko", "couldn't create table in APPS database");
                // Rethrown so the failure reaches whichever call to getWritableDatabase triggered
                // creation, which is the provider's onCreate on first start.
                throw e;
            }
        }

        /**
         * Handles any version rise by dropping all fourteen tables and calling onCreate, so no
         * data carries over; a file at version 5 opened with DB_VERSION 6 comes back with every
         * table empty. SQLiteOpenHelper routes a lower DB_VERSION to onDowngrade instead, so the
         * guard below holds whenever this runs.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < newVersion) {
                // if exists lets each drop succeed even when the older file never had that table,
                // for example one added in a later version.
                db.execSQL("drop table if exists " + TABLE_NAME_GOODS);
                db.execSQL("drop table if exists " + TABLE_NAME_GOODS_99);
                db.execSQL("drop table if exists " + TABLE_NAME_GOODS_199);
                db.execSQL("drop table if exists " + TABLE_NAME_GOODS_299);
                db.execSQL("drop table if exists " + TABLE_NAME_GOODS_399);
                db.execSQL("drop table if exists " + TABLE_NAME_GOODS_BOUTIQUE);
                db.execSQL("drop table if exists " + TABLE_NAME_GOODS_SEARCH);
                db.execSQL("drop table if exists " + TABLE_NAME_GOODS_CATEGORY);

                db.execSQL("drop table if exists " + TABLE_NAME_ATTENTION);
                db.execSQL("drop table if exists " + TABLE_NAME_GOODS_TAG);
                db.execSQL("drop table if exists " + TABLE_NAME_HOT_SEARCH);
                db.execSQL("drop table if exists " + TABLE_NAME_SEARCH_HISTORY);
                db.execSQL("drop table if exists " + TABLE_NAME_BANNER);
                db.execSQL("drop table if exists " + TABLE_NAME_CATEGORY);
                // Recreates each table with the current statements in the same transaction as the
                // drops, so a failure leaves the old tables untouched.
                onCreate(db);
            }

        }

    }
}
