/*
 * Stores wishlist entries in a single SQLite table keyed by a product id (pid) that FindPosPid
 * derives from a product link. Before inserting, addProductItem passes items through updatePids,
 * which fills each item's product_url and pid from its link. The lookup, delete and read methods
 * derive the pid from a URL in the same way and query by it. Any change of database version, up or
 * down, drops the table and every stored row with it.
 */
package com.obrevia.assistant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obrevia.assistant.models.holders.WishListItem;
import com.obrevia.assistant.utils.FindPosPid;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class WishListDbHelper extends SQLiteOpenHelper {

    /* For debugging purpose */
    private static final String TAG = "WishListDbHelper";

    private static final int DATABASE_VERSION = 1;
    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS wishlist";
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    private static final String BOOL_TYPE = " BOOLEAN";
    private static final String INT_TYPE = " INTEGER";
    private static final String DATABASE_NAME = "assistant";
    /**
     * pid is the primary key, so the table holds at most one row per pid. A repeated pid makes
     * SQLiteDatabase.insert return -1 instead of throwing, and the same applies to a repeated
     * non-null alert_id.
     */
    private static final String SQL_CREATE_ENTRIES = "CREATE TABLE wishlist (pid TEXT PRIMARY KEY ,product_url TEXT,alert_id INTEGER UNIQUE  )";
    private final Context context;

    public WishListDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discard the data and start over
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Routing downgrades to onUpgrade replaces the SQLiteException that SQLiteOpenHelper
        // throws by default, so opening the database with a lower version also starts with an
        // empty table.
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Items whose derived pid is already stored are skipped. Each insert is written straight away,
     * so a later item in the same batch with the same pid is also skipped.
     */
    public void addProductItem(List<WishListItem> wishListItems) {
        SQLiteDatabase db = getWritableDatabase();
        // One ContentValues object is reused for every insert. This works because each pass sets
        // the same three keys, overwriting the previous item's values.
        ContentValues values = new ContentValues();
        // updatePids changes the items in place and returns the same list, so the items are
        // normalised before the duplicate check reads getProduct_url.
        wishListItems = updatePids(wishListItems);
        for (WishListItem item :
                wishListItems) {

            if (isAddedToWishList(item.getProduct_url())) {
                continue;
            }
            // The lookup in isAddedToWishList may have opened a connection, so the handle is
            // fetched again before writing. It is closed only once, after the loop.
            db = getWritableDatabase();
            values.put("pid", item.getPid());
            values.put("product_url", item.getProduct_url());
            values.put("alert_id", item.getAlertId());
            db.insert("wishlist", null, values);
        }
        db.close();
    }

    /**
     * Logs the first three columns of each stored row, highest pid first, for debugging.
     */
    private void logItems(String d) {
        /* Check for correct Items in database */
        Log.d(TAG, "logItems: " + d);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db
                .rawQuery("select *  from wishlist ORDER BY pid DESC",
                        null);
        List<WishListItem> wishListItems = new ArrayList<>(cursor.getCount());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Log.d(TAG, "logItems: 0 " + cursor.getString(0));
                Log.d(TAG, "logItems: 1 " + cursor.getString(1));
                Log.d(TAG, "logItems: 2 " + cursor.getString(2));
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        for (WishListItem item : wishListItems) {
            Log.d(TAG, "logItems: " + item.getPid() + " url: " + item.getProduct_url());
        }
    }

    /**
     * For every item, sets product_url and pid from getLink.
     */
    private List<WishListItem> updatePids(List<WishListItem> wishListItems) {
        for (WishListItem item : wishListItems) {
            // For a link carrying "link=", only the path of the text after the first marker is
            // kept: "x?link=/p/12?q=1" gives product_url "/p/12". When that text is no URI, the
            // item gets neither product_url nor pid.
            if (FindPosPid.checkSplitFunc(item.getLink(), "link=")) {
                URI uri = null;
                try {
                    uri = new URI(item.getLink().split("link=")[1]);
                    item.setProduct_url(uri.getPath());
                    item.setPid(FindPosPid.findpospid(uri.getPath()));
                } catch (URISyntaxException e) {
                    // When parsing fails, the item keeps whatever product_url and pid it already
                    // had.
                    e.printStackTrace();
                }
            } else {
                // Links without the marker are stored unchanged as product_url.
                item.setProduct_url(item.getLink());
                item.setPid(FindPosPid.findpospid(item.getLink()));
            }
        }
        return wishListItems;
    }

    /**
     * Delete all wishlists
     */
    public void deleteWishLists() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS wishlist");
        db.execSQL(SQL_CREATE_ENTRIES);
        db.close();
    }

    /**
     * delete an entry from db
     */
    public void deleteEntry(String url) {
        String pid;
        // The marker here is "&link=", not the "link=" used by the other lookups. A URL such as
        // "x?link=/p/12" therefore takes the else branch, and findpospid receives the whole URL.
        if (FindPosPid.checkSplitFunc(url, "&link=")) {
            try {
                URI uri = new URI(url.split("&link=")[1]);
                pid = FindPosPid.findpospid(uri.getPath());
            } catch (URISyntaxException e) {
                e.printStackTrace();
                // A null pid becomes the text "null" through String.valueOf, so the lookup only
                // matches a row whose pid is literally that text.
                pid = null;
            }
        } else {
            pid = FindPosPid.findpospid(url);
        }
        // Rows are deleted only when the pid is already stored, so a missing pid opens no writable
        // connection.
        if (isAddedToWishListPid(pid)) {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from wishlist where pid = ?;", new Object[]{String.valueOf(pid)});
            db.close();
        }
    }

    /**
     * check if a product is in wish list
     *
     * @return true if the product's pid is stored
     */
    public boolean isAddedToWishList(String url) {
        String pid;
        if (FindPosPid.checkSplitFunc(url, "link=")) {
            URI uri = null;
            try {
                uri = new URI(url.split("link=")[1]);
                pid = FindPosPid.findpospid(uri.getPath());
            } catch (URISyntaxException e) {
                e.printStackTrace();
                pid = null;
            }
        } else {
            pid = FindPosPid.findpospid(url);
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select pid from wishlist where pid = ?", new String[]{String.valueOf(pid)});
        // Because pid is the primary key, the count is either 0 or 1.
        boolean added = cursor.getCount() == 1;
        cursor.close();
        return added;
    }

    public boolean isAddedToWishListPid(String pid) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Same check as isAddedToWishList, but for a pid the caller already has.
        Cursor cursor = db.rawQuery("select pid from wishlist where pid = ?", new String[]{String.valueOf(pid)});
        boolean added = cursor.getCount() == 1;
        cursor.close();
        return added;
    }

    /**
     * Returns an empty WishListItem when no row matches, never null.
     */
    public WishListItem getListItem(String url) {
        String pid;
        if (FindPosPid.checkSplitFunc(url, "link=")) {
            URI uri = null;
            try {
                uri = new URI(url.split("link=")[1]);
                pid = FindPosPid.findpospid(uri.getPath());
            } catch (URISyntaxException e) {
                e.printStackTrace();
                pid = null;
            }
        } else {
            pid = FindPosPid.findpospid(url);
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db
                .rawQuery("select *  from wishlist where pid = ?",
                        new String[]{String.valueOf(pid)});
        WishListItem wishListItem = new WishListItem();
        if (cursor.moveToFirst()) {
            do {
                cursor.getString(2);

                wishListItem.setPid(cursor.getString(0));
                // The link is set from the stored product_url column, which holds the path kept by
                // updatePids rather than the original link. For example, "x?link=/p/12?q=1" comes
                // back as "/p/12".
                wishListItem.setLink(cursor.getString(1));
                // The alert_id is read as text. The loop runs at most once, since pid is unique.
                wishListItem.setAlertId(cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return wishListItem;
    }
}
