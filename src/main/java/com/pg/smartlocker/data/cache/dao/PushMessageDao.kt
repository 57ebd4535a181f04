/*
 * Push messages of the signed-in account (push_message). New messages are the unread ones
 * (status 0); the others are earlier messages. Newest first.
 */
package com.pg.smartlocker.data.cache.dao

import android.content.ContentValues
import android.database.Cursor
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.data.bean.PushType
import java.util.UUID

/**
 * Every read goes through query, which limits rows to the signed-in account and hides rows whose
 * isDelete is set. Every write goes through write, which opens and closes the database around one
 * block.
 */
object PushMessageDao {

    private const val TABLE = "push_message"
    private const val UNREAD = 0
    private const val READ = 1

    /**
     * This lets Java callers write PushMessageDao.getInstance() for the object.
     */
    @JvmStatic
    val instance: PushMessageDao
        get() = this

    /**
     * Returns null for an unknown or SQL NULL column instead of throwing.
     */
    private fun Cursor.str(column: String): String? =
        getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getString(it) }

    /**
     * Returns 0 for an unknown or SQL NULL column.
     */
    private fun Cursor.lng(column: String): Long =
        getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getLong(it) } ?: 0L

    /**
     * A missing id or userEmail becomes "", and a missing push_type or a name that matches no
     * PushType entry falls back to SYSTEM.
     */
    private fun fromCursor(c: Cursor) = PushMessage(
        id = c.str("id") ?: "",
        messageId = c.str("message_id"),
        title = c.str("title"),
        content = c.str("content"),
        status = c.lng("status").toInt(),
        createTime = c.lng("create_time"),
        pushType = c.str("push_type")?.let { name -> PushType.entries.firstOrNull { it.name == name } } ?: PushType.SYSTEM,
        userEmail = c.str("userEmail") ?: "",
        url = c.str("url"),
        category = c.str("category")
    )

    /**
     * userEmail is written from DaoSupport.email(), not from message.userEmail, so stored rows
     * always belong to the signed-in account.
     */
    private fun toValues(message: PushMessage) = ContentValues().apply {
        put("id", message.id)
        put("message_id", message.messageId)
        put("title", message.title)
        put("content", message.content)
        put("status", message.status)
        put("create_time", message.createTime)
        put("push_type", message.pushType.name)
        put("userEmail", DaoSupport.email())
        put("url", message.url)
        put("category", message.category)
    }

    /**
     * The caller's where clause is ANDed after the fixed filters, and its arguments follow the
     * email in the bound array. IFNULL counts a NULL isDelete as not deleted. On error, the
     * messages read so far are returned.
     */
    private fun query(where: String, vararg args: String): List<PushMessage> {
        val list = mutableListOf<PushMessage>()
        val db = DBManager.getInstance().openDatabase() ?: return list
        try {
            db.query(TABLE, null, "userEmail = ? AND IFNULL(isDelete, 0) = 0 AND $where", arrayOf(DaoSupport.email(), *args),
                null, null, "create_time DESC").use { c ->
                while (c.moveToNext()) list.add(fromCursor(c))
            }
        } catch (e: Exception) {
            LogUtils.logDBInfo(PushMessageDao::class.java, "query", e.message)
        } finally {
            DBManager.getInstance().closeDatabase()
        }
        return list
    }

    /**
     * Returns the block's count, or 0 when the database can't be opened or the block throws.
     */
    private fun write(block: (android.database.sqlite.SQLiteDatabase) -> Int): Int {
        val db = DBManager.getInstance().openDatabase() ?: return 0
        return try {
            block(db)
        } catch (e: Exception) {
            LogUtils.logDBInfo(PushMessageDao::class.java, "write", e.message)
            0
        } finally {
            DBManager.getInstance().closeDatabase()
        }
    }

    /**
     * "1 = 1" adds no condition, leaving only the account and isDelete filters.
     */
    fun queryMessages(): List<PushMessage> = query("1 = 1")

    fun queryAll(): List<PushMessage> = queryMessages()

    /**
     * This is the head of the newest-first list, or null when there are none. The counts below
     * also read the whole list to get its size.
     */
    fun queryLatestMessage(): PushMessage? = queryMessages().firstOrNull()

    fun countMessages(): Int = queryMessages().size

    /**
     * A row whose status is NULL matches neither status = 0 nor status <> 0 in SQL, so it is in
     * neither the new list nor the old list.
     */
    fun queryNewMessages(): List<PushMessage> = query("status = ?", UNREAD.toString())

    fun queryOldMessages(): List<PushMessage> = query("status <> ?", UNREAD.toString())

    fun getNewMessages(): List<PushMessage> = queryNewMessages()

    fun getPreviousMessages(): List<PushMessage> = queryOldMessages()

    fun countNewMessages(): Int = queryNewMessages().size

    fun countOldMessages(): Int = queryOldMessages().size

    /**
     * CONFLICT_REPLACE replaces an existing row that clashes on a unique key instead of failing.
     * The count includes only the inserts that didn't return -1.
     */
    fun insertAll(messages: List<PushMessage>): Int = write { db ->
        messages.count { db.insertWithOnConflict(TABLE, null, toValues(it), android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE) != -1L }
    }

    /**
     * toValues writes every column, so fields that are null in the message overwrite the stored
     * values.
     */
    fun update(message: PushMessage): Int = write { db ->
        db.update(TABLE, toValues(message), "id = ? AND userEmail = ?", arrayOf(message.id, DaoSupport.email()))
    }

    fun delete(message: PushMessage): Int = write { db ->
        db.delete(TABLE, "id = ? AND userEmail = ?", arrayOf(message.id, DaoSupport.email()))
    }

    /** Deletes the messages; the number removed. */
    fun removeMessages(messages: List<PushMessage>): Int = messages.sumOf { delete(it) }

    /**
     * Stores one unread test message of each type for the signed-in account (the test screen's
     * push button), so the message screens have something to show; the number stored.
     */
    fun insertTestData(): Int {
        // One timestamp is shared by all messages. Each entry is placed i minutes earlier, for
        // example i = 2 gives now - 120000, so newest-first order matches the enum order.
        val now = System.currentTimeMillis()
        return insertAll(PushType.entries.mapIndexed { i, type ->
            PushMessage(
                id = UUID.randomUUID().toString(),
                messageId = "test_${now}_$i",
                title = "Test ${type.name.lowercase()} message",
                content = "Test message created at ${java.util.Date(now)}",
                createTime = now - i * 60_000L,
                pushType = type,
                userEmail = DaoSupport.email()
            )
        })
    }

    /** Marks the messages read; the number changed. */
    fun markMessagesRead(messages: List<PushMessage>): Int = write { db ->
        messages.sumOf {
            // Each update's count is summed within one database session; a message that is not in
            // the table for this account adds 0.
            db.update(TABLE, ContentValues().apply { put("status", READ) }, "id = ? AND userEmail = ?", arrayOf(it.id, DaoSupport.email()))
        }
    }
}
