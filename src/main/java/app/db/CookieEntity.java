/*
 * Holds one row of the tumblr_cookies table: an int id, the cookies as a JSON string, a save time
 * and a tip flag. EntityUpsertAdapter binds these fields in this order for the upsert, and
 * DatabaseTask builds instances from query rows. equals, hashCode and toString compare, hash and
 * print all four fields.
 */
package app.db;

public final class CookieEntity {

    private final int id;
    public final String cookiesJson;
    public final long savedAt;
    public final boolean tipShown;

    public CookieEntity(int id, String cookiesJson, long savedAt, boolean tipShown) {
        this.id = id;
        this.cookiesJson = cookiesJson;
        this.savedAt = savedAt;
        this.tipShown = tipShown;
    }

    /** Bits 2, 4 and 8 of {@code mask} replace the matching argument with its default. */
    public CookieEntity(String cookiesJson, long savedAt, boolean tipShown, int mask) {
        // The id is always 0 here, so every entity built this way targets the row that getCookie
        // reads with WHERE id = 0. Example: mask 6 (bits 2 and 4) gives (0, null, 0L, tipShown).
        this(0, (mask & 2) != 0 ? null : cookiesJson, (mask & 4) != 0 ? 0L : savedAt, (mask & 8) != 0 ? false : tipShown);
    }

    /** Bits 2, 4 and 8 of {@code mask} keep the source's value instead of the argument. */
    public static CookieEntity copy(CookieEntity cookieEntity, String cookiesJson, long savedAt, boolean tipShown, int mask) {
        // The id is never replaced, so a copy keeps the source's row key whatever the mask. With
        // mask 0 all three arguments are used as given.
        int id = cookieEntity.id;
        if ((mask & 2) != 0) {
            cookiesJson = cookieEntity.cookiesJson;
        }
        if ((mask & 4) != 0) {
            savedAt = cookieEntity.savedAt;
        }
        if ((mask & 8) != 0) {
            tipShown = cookieEntity.tipShown;
        }
        return new CookieEntity(id, cookiesJson, savedAt, tipShown);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CookieEntity)) {
            return false;
        }
        CookieEntity cookieEntity = (CookieEntity) obj;
        return getId() == cookieEntity.getId() && O1.h_2.a(this.cookiesJson, cookieEntity.cookiesJson) && this.savedAt == cookieEntity.savedAt && this.tipShown == cookieEntity.tipShown;
    }

    public final int getId() {
        return this.id;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, multiplying the running value by 31 before each
        // addition. A null cookiesJson adds 0.
        int idHash = Integer.hashCode(getId()) * 31;
        String str = this.cookiesJson;
        int jsonHash = (idHash + (str == null ? 0 : str.hashCode())) * 31;
        int savedAtHash = (Long.hashCode(this.savedAt) + jsonHash) * 31;
        return Boolean.hashCode(this.tipShown) + savedAtHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CookieEntity(id=");
        sb.append(getId());
        sb.append(", cookiesJson=");
        sb.append(this.cookiesJson);
        sb.append(", savedAt=");
        sb.append(this.savedAt);
        sb.append(", tipShown=");
        sb.append(this.tipShown);
        sb.append(")");
        return sb.toString();
    }
}
