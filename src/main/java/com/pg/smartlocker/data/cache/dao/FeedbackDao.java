/*
 * The feedback table (with its feedback_media_preview attachments): the feedback the signed-in
 * account sent, newest first. A feedback row's id (its row id, as text) is the feedback_id of its
 * attachments.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.FeedbackBean;
import com.pg.smartlocker.data.bean.FeedbackMediaPreview;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stores feedback the user sent and reads it back with its attachments. insert writes one feedback
 * row and then its attachment rows inside one transaction, using the new row id as their
 * feedback_id, so either all are stored or none. getAll reads the account's feedback rows first
 * and then, per row, its attachments, matching them through the ids collected in the same order.
 * Both use the shared connection from DBManager and release it in a finally block.
 */
public class FeedbackDao {
    private static final String TABLE = "feedback";
    private static final String MEDIA_TABLE = "feedback_media_preview";
    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static final FeedbackDao INSTANCE = new FeedbackDao();

    private FeedbackDao() {
    }

    public static FeedbackDao getInstance() {
        return INSTANCE;
    }

    /** Stores the feedback and its attachments; false when nothing was stored. */
    public boolean insert(FeedbackBean bean) {
        if (bean == null) {
            return false;
        }
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return false;
        }
        String email = DaoSupport.email();
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // Null text fields are stored as empty strings, and a missing date is stored as the
            // current time in milliseconds, written as text.
            values.put("serialNumber", bean.getSerialNumber() == null ? "" : bean.getSerialNumber());
            values.put("date", bean.getDate() == null ? String.valueOf(System.currentTimeMillis()) : bean.getDate());
            values.put("content", bean.getContent() == null ? "" : bean.getContent());
            values.put("userEmail", email);
            values.put("state", bean.getState());
            values.put("sessionId", bean.getSessionId());
            long rowId = db.insert(TABLE, null, values);
            // insert returns -1 on failure, and returning before setTransactionSuccessful makes
            // endTransaction roll the transaction back.
            if (rowId < 0) {
                return false;
            }
            List<FeedbackMediaPreview> media = bean.getFeedbackMediaPreviewList();
            if (media != null) {
                for (FeedbackMediaPreview preview : media) {
                    ContentValues m = new ContentValues();
                    // An attachment with an empty id gets a random UUID so that each stored
                    // attachment has an id.
                    m.put("id", preview.getId().isEmpty() ? UUID.randomUUID().toString() : preview.getId());
                    m.put("feedback_id", String.valueOf(rowId));
                    m.put("type", preview.getType());
                    m.put("url", preview.getUrl());
                    m.put("create_time", preview.getCreateTime());
                    m.put("user_email", email);
                    // A failed attachment insert also returns before the success mark, which
                    // undoes the feedback row and the attachments already written.
                    if (db.insert(MEDIA_TABLE, null, m) < 0) {
                        return false;
                    }
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            LogUtils.logDBInfo(FeedbackDao.class, "insert", e.getMessage());
            return false;
        } finally {
            // endTransaction must come before closeDatabase, which leaves the connection open
            // while a transaction is active, and its own errors are swallowed so the release still
            // runs.
            try {
                db.endTransaction();
            } catch (Exception ignored) {
            }
            DBManager.getInstance().closeDatabase();
        }
    }

    /** The account's feedback, newest first, each with its attachments. */
    public List<FeedbackBean> getAll() {
        List<FeedbackBean> list = new ArrayList<>();
        // ids holds each feedback row's id at the same index as its bean in list, since
        // FeedbackBean is given no id here.
        List<String> ids = new ArrayList<>();
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return list;
        }
        String email = DaoSupport.email();
        try {
            // The feedback cursor is closed before the attachment queries start, so only one
            // cursor is open at a time.
            try (Cursor cursor = db.query(TABLE, null, "userEmail = ?", new String[]{email}, null, null, "id DESC")) {
                while (cursor.moveToNext()) {
                    FeedbackBean bean = new FeedbackBean();
                    bean.setSerialNumber(cursor.getString(cursor.getColumnIndexOrThrow("serialNumber")));
                    bean.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                    bean.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                    bean.setUserEmail(cursor.getString(cursor.getColumnIndexOrThrow("userEmail")));
                    bean.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                    bean.setSessionId(cursor.getString(cursor.getColumnIndexOrThrow("sessionId")));
                    list.add(bean);
                    ids.add(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                }
            }
            for (int i = 0; i < list.size(); i++) {
                List<FeedbackMediaPreview> media = new ArrayList<>();
                // Attachments are matched by the feedback row id as text, the same form insert
                // stored, and are read oldest first.
                try (Cursor cursor = db.query(MEDIA_TABLE, null, "feedback_id = ? AND user_email = ?",
                        new String[]{ids.get(i), email}, null, null, "create_time ASC")) {
                    while (cursor.moveToNext()) {
                        media.add(new FeedbackMediaPreview(
                                cursor.getString(cursor.getColumnIndexOrThrow("id")),
                                cursor.getString(cursor.getColumnIndexOrThrow("feedback_id")),
                                cursor.getInt(cursor.getColumnIndexOrThrow("type")),
                                cursor.getString(cursor.getColumnIndexOrThrow("url")),
                                cursor.getLong(cursor.getColumnIndexOrThrow("create_time"))));
                    }
                }
                list.get(i).setFeedbackMediaPreviewList(media);
            }
        } catch (Exception e) {
            // On failure the feedback read so far is returned, and rows after the failure point
            // get no attachment list set here.
            LogUtils.logDBInfo(FeedbackDao.class, "getAll", e.getMessage());
        } finally {
            DBManager.getInstance().closeDatabase();
        }
        return list;
    }
}
