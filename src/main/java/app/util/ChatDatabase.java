/*
 * Stores chat messages in one SQLite table, Chat, keyed by the sending device's timestamp, and
 * turns stored rows back into Message objects for a conversation. A conversation is two user ids
 * in either direction plus a product id, and every query repeats that pair-and-product filter.
 * Device timestamps of ten characters or fewer are padded with "000" on the way in, treating
 * seconds as milliseconds. Writes, updates and lookups must therefore pad the same way to hit the
 * same key. Schema creation lives in createTable, which onCreate runs; onUpgrade drops and
 * rebuilds the table.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ta.caltario.chat.ChatModelV1;
import com.ta.caltario.chat.Message;
import com.ta.caltario.chat.User;
import com.ta.caltario.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChatDatabase extends SQLiteOpenHelper {

    /**
     * Cached User objects for getMessages. Each is built on first use and then returned unchanged,
     * so the uid and details from the first call stay for the life of this helper.
     */
    private User selfUser, peerUser;

    public ChatDatabase(Context context, String name, Integer version) {
        super(context, name, null, version);
    }

    private User getSelfUser(String uid) {
        if (selfUser == null) {
            // Name and picture are read through Prefs.getString2 with the keys "username" and
            // "imgurl", both defaulting to empty strings.
            selfUser = new User(uid, Prefs.getString2("username", ""), Prefs.getString2("imgurl", ""), true, 0L, "");
        }

        return selfUser;
    }

    private User getPeerUser(String uid, String name, String pic_url, boolean isOnline) {
        if (peerUser == null) {
            peerUser = new User(uid, name, pic_url, isOnline, 0L, "");
        }

        return peerUser;
    }

    /**
     * Writes a batch in one transaction. The rows are committed together when the loop finishes;
     * if any put or insert throws, endTransaction rolls all of them back before the exception is
     * logged and rethrown. Inserts use CONFLICT_REPLACE, so a message whose padded device
     * timestamp already exists overwrites that row.
     */
    public void saveMessages(List<ChatModelV1> messages) throws Exception {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            try {
                // One ContentValues is reused for every message. Each iteration puts the same
                // twelve keys, so no value from the previous message survives.
                ContentValues values = new ContentValues();
                for (ChatModelV1 chatDataModel : messages) {
                    values.put("Message", chatDataModel.getMessage());
                    // Null chatid, latlongjsonstring and productid become empty strings here,
                    // unlike insertMessage, which stores them as given.
                    values.put("chatid", chatDataModel.getChatid() != null ? chatDataModel.getChatid() : "");
                    values.put("latlongjsonstring", chatDataModel.getLatlongjsonstring() != null ? chatDataModel.getLatlongjsonstring() : "");
                    values.put("messagetype", chatDataModel.getMessagetype());
                    values.put("productid", chatDataModel.getProductid() != null ? chatDataModel.getProductid() : "");
                    values.put("servertimestamp", chatDataModel.getServertimestamp());
                    // Pads short timestamps to milliseconds: "1234567890" becomes "1234567890000",
                    // while a 13-character value is kept as is. A null timestamp throws.
                    values.put("timestampfromdevice", chatDataModel.getTimestampfromdevice().length() <= 10 ? chatDataModel.getTimestampfromdevice().concat("000") : chatDataModel.getTimestampfromdevice());
                    values.put("useridfrom", chatDataModel.getUseridfrom());
                    values.put("useridto", chatDataModel.getUseridto());
                    values.put("imageurl", chatDataModel.getImagefullUrl());
                    values.put("imageuri", chatDataModel.getUri());
                    // An empty status is stored as "Sent"; null and any other value are stored
                    // unchanged.
                    values.put("status", chatDataModel.getStatus() != null && chatDataModel.getStatus().isEmpty() ? "Sent" : chatDataModel.getStatus());

                    db.insertWithOnConflict("Chat", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }

                db.setTransactionSuccessful();

            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    // Adding new chatDataModel
    public Long insertMessage(ChatModelV1 chatDataModel) throws Exception {
        // Inserts one message with no null substitution and no conflict clause. insert returns the
        // new row id, or -1 when the padded device timestamp is already taken. The same padding
        // rule as saveMessages applies.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Message", chatDataModel.getMessage());
            values.put("chatid", chatDataModel.getChatid());
            values.put("latlongjsonstring", chatDataModel.getLatlongjsonstring());
            values.put("messagetype", chatDataModel.getMessagetype());
            values.put("productid", chatDataModel.getProductid());
            values.put("servertimestamp", chatDataModel.getServertimestamp());
            values.put("timestampfromdevice", chatDataModel.getTimestampfromdevice().length() <= 10 ? chatDataModel.getTimestampfromdevice().concat("000") : chatDataModel.getTimestampfromdevice());
            values.put("useridfrom", chatDataModel.getUseridfrom());
            values.put("useridto", chatDataModel.getUseridto());
            values.put("imageurl", chatDataModel.getImagefullUrl());
            values.put("imageuri", chatDataModel.getUri());
            values.put("status", chatDataModel.getStatus());

            return db.insert("Chat", null, values);
        } catch (Exception e) {
            e.printStackTrace();

            throw e;
        }
    }

    /**
     * Looks up tablename in sqlite_master and calls createTable only when rawQuery returns no
     * cursor.
     */
    public void checkTableExists(String tablename) {
        final SQLiteDatabase db = getWritableDatabase();

        Cursor c = null;

        c = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tablename)});
        if (c != null) {
            if (c.getCount() > 0) {
                c.close();
            }
            c.close();
        } else {
            createTable(db);
        }
    }

    /**
     * Marks a conversation's messages whose status is empty or "Pending" as "Sent", in both
     * directions between the two users on one product.
     */
    public void markAsRead(String fromUser, String toUser, String productid) {
        try {

            final String selectQuery = "UPDATE Chat SET status = 'Sent'"
                    + " WHERE ((useridfrom = ? and useridto = ?) OR (useridfrom = ? and useridto = ?)) and productid = ? and ((status = '') OR (status = 'Pending'))";

            final SQLiteDatabase db = getWritableDatabase();

            ViewUtils.showLog("ALl Read", selectQuery);
            // rawQuery only prepares the UPDATE. moveToFirst steps the cursor, which is what
            // executes the statement, so removing that call would leave the rows unchanged.
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(fromUser), String.valueOf(toUser), String.valueOf(toUser), String.valueOf(fromUser), String.valueOf(productid)});

            if (c != null) {
                c.moveToFirst();
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

            throw e;
        }
    }

    /**
     * Reports whether a message with exactly this device timestamp exists in the conversation. The
     * timestamp is compared as given, so callers must pass it already padded to match stored keys.
     */
    public boolean messageExists(String fromUser, String toUser, String productid, String timestampinMillis) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            final String SELECT_QUERY = "select * from Chat WHERE ((useridfrom = ? and useridto = ?) OR (useridfrom = ? and useridto = ?)) and productid = ? and timestampfromdevice = ? GROUP BY timestampfromdevice ORDER BY timestampfromdevice DESC LIMIT 1";

            ViewUtils.showLog("messageExist", SELECT_QUERY);

            Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(fromUser), String.valueOf(toUser), String.valueOf(toUser), String.valueOf(fromUser), String.valueOf(productid), String.valueOf(timestampinMillis)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    ViewUtils.showLog("db", "Message exists");

                    return true;
                } else {
                    cursor.close();

                    ViewUtils.showLog("db", "Message not exists");
                    return false;
                }
            } else {
                ViewUtils.showLog("db", "Message exists");

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();

            throw e;
        }
    }

    /**
     * Creates Chat if it is absent. timestampfromdevice is the primary key, so two messages sent
     * with the same device timestamp cannot both be stored. SQL errors are logged and swallowed
     * rather than thrown.
     */
    public void createTable(SQLiteDatabase db) {
        try {
            String CREATE_CHATS_TABLE = "CREATE TABLE IF NOT EXISTS Chat("
                    + "Message TEXT, chatid TEXT, "
                    + "latlongjsonstring TEXT, messagetype TEXT, productid TEXT, "
                    + "servertimestamp TEXT, timestampfromdevice TEXT PRIMARY KEY, useridfrom TEXT, "
                    + "imageurl TEXT, imageuri TEXT, "
                    + "status TEXT, useridto TEXT)";

            db.execSQL(CREATE_CHATS_TABLE);

            ViewUtils.showLog("DB", "DB helper table is created");
        } catch (SQLException e) {
            e.printStackTrace();
            ViewUtils.showLog("database", "database error.");
        }
    }

    /**
     * SQLiteOpenHelper calls this the first time the database file is opened, and it creates the
     * Chat table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        ViewUtils.showLog("database", "database oncreate called.");

        createTable(db);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS Chat");

        // Create tables again
        onCreate(db);
    }

    /*
     * delete all the chat messages
     */
    public void clearMessages() {
        // Failures are printed and not rethrown, so callers cannot tell whether the rows were
        // removed.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("Chat", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Getting All ChatDataModels .. Working with One Product and 2 users..
    public ArrayList<Message> getMessages(String usersidfrom, String usersidto, String productid) {
        // Builds the conversation list oldest first, with one row per device timestamp because of
        // GROUP BY. A row counts as sent by this device's user when useridfrom equals, ignoring
        // case, the value Prefs.getString2 returns for "userid". Those rows get the cached self
        // User and trimmed text; the rest get the cached peer User with an empty name and picture.
        // Message type "3" also gets an Image built from imageurl.
        try {
            ArrayList<Message> chatit = new ArrayList<Message>();

            SQLiteDatabase db = this.getWritableDatabase();


            final String SELECT_QUERY = "select * from Chat WHERE ((useridfrom = ? and useridto = ?) OR (useridfrom = ? and useridto = ?)) and productid = ? GROUP BY timestampfromdevice ORDER BY timestampfromdevice ASC";
            ViewUtils.showLog("querystring", SELECT_QUERY);

            Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(usersidfrom), String.valueOf(usersidto), String.valueOf(usersidto), String.valueOf(usersidfrom), String.valueOf(productid)});

            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    // looping through all rows and adding to list
                    if (cursor.moveToFirst()) {
                        do {
                            Message chat = new Message();

                            Calendar cal = Calendar.getInstance();
                            // Timestamps of ten characters or fewer are padded before parsing, so
                            // a stored "1234567890" is read as 1234567890000 ms. A value that is
                            // not a number throws NumberFormatException, which is rethrown.
                            cal.setTimeInMillis(Long.parseLong(cursor.getString(cursor.getColumnIndex("timestampfromdevice")).length() <= 10 ? cursor.getString(cursor.getColumnIndex("timestampfromdevice")).concat("000") : cursor.getString(cursor.getColumnIndex("timestampfromdevice"))));
                            chat.setCreatedAt(cal.getTime());

                            String message_type = cursor.getString(cursor.getColumnIndex("messagetype"));
                            String image_url = cursor.getString(cursor.getColumnIndex("imageurl"));
                            chat.setServerTimestamp(cursor.getString(cursor.getColumnIndex("servertimestamp")));
                            String userid_from = cursor.getString(cursor.getColumnIndex("useridfrom"));
                            String userid_to = cursor.getString(cursor.getColumnIndex("useridto"));

                            if (userid_from.equalsIgnoreCase(Prefs.getString2("userid", ""))) {
                                chat.setId(cursor.getString(cursor.getColumnIndex("timestampfromdevice")));
                                chat.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                                chat.setText(cursor.getString(cursor.getColumnIndex("Message")).trim());

                                chat.setMessageType(message_type);
                                chat.setUser(getSelfUser(userid_from));

                                if (chat.getMessageType().equalsIgnoreCase("3")) {

                                    chat.setImage(new Message.Image(image_url));

                                }

                            } else {


                                chat.setId(cursor.getString(cursor.getColumnIndex("timestampfromdevice")));
                                chat.setStatus(cursor.getString(cursor.getColumnIndex("timestampfromdevice")));
                                chat.setText(cursor.getString(cursor.getColumnIndex("Message")));
                                chat.setMessageType(message_type);
                                chat.setUser(getPeerUser(userid_from, "", "", true));
                                if (chat.getMessageType().equalsIgnoreCase("3")) {

                                    chat.setImage(new Message.Image(image_url));

                                }
                            }

                            chatit.add(chat);
                        } while (cursor.moveToNext());
                    }
                }

                cursor.close();
            }

            // The result is an empty list, not null, when no row matches.
            return chatit;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Writes status, chatid and servertimestamp onto stored rows matched by product id, padded
     * device timestamp and the user-id condition. It returns db.update's count of changed rows,
     * which is 0 when nothing matched.
     */
    public int updateMessageStatus(ChatModelV1 chat) throws Exception {
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("status", chat.getStatus());
            values.put("chatid", chat.getChatid());
            values.put("servertimestamp", chat.getServertimestamp());

            // Padded the same way as on insert, so the device timestamp matches the stored primary
            // key.
            String mTimeStamp = chat.getTimestampfromdevice().length() <= 10 ? chat.getTimestampfromdevice().concat("000") : chat.getTimestampfromdevice();

            int a = db.update(
                    "Chat", values,
                    "productid = ? AND timestampfromdevice = ? AND ((useridfrom = ? AND useridto = ?) || (useridfrom = ? AND useridto = ?)) ",
                    new String[]{chat.getProductid(), mTimeStamp, chat.getUseridfrom(), chat.getUseridto(), chat.getUseridto(), chat.getUseridfrom()});

            ViewUtils.showLog("data", "chatid = " + chat.getChatid() + " , Chat Status = " + chat.getStatus() + " , ServerTimeStamp = " + chat.getServertimestamp());


            ViewUtils.showLog("Update Status", "Updated : " + a);

            return a;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns the servertimestamp of the conversation row with the greatest device timestamp among
     * the rows the servertimestamp condition keeps, or "0" when no row is found.
     */
    public String getLastServerTimestamp(String toId, String fromId, String pId) {
        try {
            String mTimeStamp = "0";


            SQLiteDatabase db = this.getWritableDatabase();
            final String query = "select * from Chat WHERE ((useridfrom = ? and useridto = ?) OR (useridfrom = ? and useridto = ?)) and productid = ? and servertimestamp <> \"\" GROUP BY timestampfromdevice ORDER BY timestampfromdevice DESC LIMIT 1";

            ViewUtils.showLog("timeQuery", query);

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(toId), String.valueOf(fromId), String.valueOf(fromId), String.valueOf(toId), String.valueOf(pId)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Because of LIMIT 1 the loop runs at most once, and mTimeStamp ends as that
                    // single row's value.
                    if (cursor.moveToFirst()) {
                        do {
                            String serverTimeStamp = cursor.getString(cursor.getColumnIndex("servertimestamp"));
                            mTimeStamp = serverTimeStamp;
                        } while (cursor.moveToNext());
                    }
                }

                cursor.close();
            }

            return mTimeStamp;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

}
