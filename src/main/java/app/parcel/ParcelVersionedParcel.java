/*
 * Reads and writes a parcel as a sequence of fields, each led by an 8-byte header made of a size
 * int and an id int. startField writes these headers and back-fills the previous field's size.
 * seekKey uses those sizes to hop from header to header. createChild opens a nested view over the
 * same parcel from the current data position and shares the three caches with it.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import util.StringOps;

public final class ParcelVersionedParcel extends VersionedParcelBase {
    /**
     * Id from the header seekKey read most recently; -1 before any header has been read.
     */
    public int currentFieldKey;
    public final int end;
    /**
     * Id of the field being written; -1 means no field is open, so startField has no size to
     * back-fill.
     */
    public int lastFieldKey;
    public final Parcel localParcel;
    public final int offset;
    public final String prefix;
    /**
     * Maps each written field id to the position of its size int; a repeated id overwrites the
     * earlier position.
     */
    public final SparseIntArray sizePositions;
    // Position of the next field header to read
    public int start;

    public ParcelVersionedParcel(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "", new androidx.collection.b_2(), new androidx.collection.b_2(), new androidx.collection.b_2());
    }

    public ParcelVersionedParcel(Parcel p, int offset, int end, String prefix, androidx.collection.b_2 prevCache, androidx.collection.b_2 nextCache, androidx.collection.b_2 writeCache) {
        super(prevCache, nextCache, writeCache);
        this.sizePositions = new SparseIntArray();
        this.lastFieldKey = -1;
        this.currentFieldKey = -1;
        this.localParcel = p;
        this.offset = offset;
        this.end = end;
        this.start = offset;
        this.prefix = prefix;
    }

    @Override
    public final ParcelVersionedParcel createChild() {
        Parcel p = this.localParcel;
        int position = p.dataPosition();
        int chldStrt = this.start;
        int childEnd = chldStrt;
        // While no header has been read, start still equals offset, so the child may read up to
        // this parcel's end; otherwise the child stops at start, the next unread header.
        if (chldStrt == this.offset) {
            childEnd = this.end;
        }
        // Each nesting level adds two spaces to prefix.
        return new ParcelVersionedParcel(p, position, childEnd, StringOps.concat(new StringBuilder(), this.prefix, "  "), this.prevCache, this.nextCache, this.writeCache);
    }

    // Walks the field headers (size, id) until the requested id is found or passed.
    @Override
    public final boolean seekKey(int k) {
        while (true) {
            int position = this.start;
            int limit = this.end;
            int key = this.currentFieldKey;
            // At the bound, a key read on an earlier pass can still match.
            if (position >= limit) {
                return key == k;
            }
            if (key == k) {
                return true;
            }
            if (String.valueOf(key).compareTo(String.valueOf(k)) > 0) {
                return false;
            }
            Parcel parcel = this.localParcel;
            // After the header is read, the data position sits on the field's payload, and start
            // jumps to the next header because size includes the header: a size of 20 read at 100
            // leaves the position at 108 and sets start to 120.
            parcel.setDataPosition(this.start);
            int size = parcel.readInt();
            this.currentFieldKey = parcel.readInt();
            this.start += size;
        }
    }

    // Back-fills the size of the previous field, then writes the header of the new one.
    @Override
    public final void startField(int n) {
        int i = this.lastFieldKey;
        if (i >= 0) {
            int numLen = this.sizePositions.get(i);
            Parcel p = this.localParcel;
            int pos = p.dataPosition();
            p.setDataPosition(numLen);
            // The size spans header and payload, so a header written at 100 whose data ends at 120
            // gets 20 written at 100.
            p.writeInt(pos - numLen);
            p.setDataPosition(pos);
        }
        this.lastFieldKey = n;
        Parcel parcel = this.localParcel;
        this.sizePositions.put(n, parcel.dataPosition());
        // Placeholder size; within this class only the next startField call fills it in.
        parcel.writeInt(0);
        parcel.writeInt(n);
    }
}
