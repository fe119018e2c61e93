package app.db

/** The cookie row as the Kotlin callers reach it; TumblrCookieDao runs each call. */
interface CookieDao {
    suspend fun getCookie(): CookieEntity?

    suspend fun insert(entity: CookieEntity)

    suspend fun clear()
}
