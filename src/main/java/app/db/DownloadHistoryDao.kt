package app.db

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import io.github.lanveza.tumblrdownloader.db.AppDatabase

/** The download history table; each call runs through DatabaseTask, TransactionTask or TransactionLambda. */
class DownloadHistoryDao {
    @JvmField var database: AppDatabase? = null
    @JvmField var insertAdapter: EntityUpsertAdapter? = null
    @JvmField var clearAdapter: ClearTableAdapter? = null

    /** Rows come back in the order they were written. */
    suspend fun getAll(): List<DownloadHistoryEntity> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM download_history ORDER BY rowid", 0)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database!!, false, CancellationSignal(), DatabaseTask(this, 3, query)) as List<DownloadHistoryEntity>
    }

    suspend fun insertAll(entities: List<DownloadHistoryEntity>) {
        CoroutinesRoom.execute(database!!, true, DatabaseTask(this, 2, entities))
    }

    suspend fun clear() {
        CoroutinesRoom.execute(database!!, true, TransactionTask(this, 1))
    }

    /** Replaces the whole table in one transaction. */
    suspend fun replaceAll(entities: List<DownloadHistoryEntity>) {
        @Suppress("UNCHECKED_CAST")
        database!!.withTransaction(TransactionLambda(this, ArrayList(entities)) as suspend () -> Any?)
    }

    companion object {
        /** The body of the replaceAll transaction. */
        @JvmStatic
        suspend fun replaceAll(dao: DownloadHistoryDao, entities: List<DownloadHistoryEntity>) {
            dao.clear()
            dao.insertAll(entities)
        }
    }
}
