package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

 /**
  * Reads and writes fields as [length][id][payload] entries in a Parcel, where length counts the
  * whole entry including both ints.
  */
 class b extends a {
    private int i;
    private int k;
    private int j;
    private final int g;
    private final Parcel e;
    private final String h;
    private final SparseIntArray d;
    private final int f;

    b(Parcel parcel) {
        // Covers the parcel from its current position up to its data size.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new f.f.a<String, Method>(), new f.f.a<String, Method>(), new f.f.a<String, Class>());
    }

    private b(Parcel parcel, int start, int end, String prefix, f.f.a<String, Method> firstMethodCache, f.f.a<String, Method> secondMethodCache, f.f.a<String, Class> classCache) {
        super(firstMethodCache, secondMethodCache, classCache);
        this.d = new SparseIntArray();
        this.i = -1;
        this.j = 0;
        this.k = -1;
        this.e = parcel;
        this.f = start;
        this.g = end;
        this.j = start;
        this.h = prefix;
    }

    // Writes the length of the current field back into its reserved header slot.
    @Override // androidx.versionedparcelable.a
    public void a() {
        // Example: slot at 100 and data now at 116, so 16 is written at 100 and writing resumes at
        // 116. Nothing is written before the first field.
        int key = this.i;
        if (key >= 0) {
            int start = this.d.get(key);
            int dataPosition = this.e.dataPosition();
            this.e.setDataPosition(start);
            this.e.writeInt(dataPosition - start);
            this.e.setDataPosition(dataPosition);
        }
    }

    @Override // androidx.versionedparcelable.a
    public void c(int i) {
        this.e.writeInt(i);
    }

    @Override // androidx.versionedparcelable.a
    public boolean d() {
        return this.e.readInt() != 0;
    }

    @Override // androidx.versionedparcelable.a
    public byte[] e() {
        int readInt = this.e.readInt();
        // -1 marks a null array, matching a(byte[]); a length of 0 gives an empty array.
        if (readInt < 0) {
            return null;
        }
        byte[] bytes = new byte[readInt];
        this.e.readByteArray(bytes);
        return bytes;
    }

    @Override // androidx.versionedparcelable.a
    protected CharSequence f() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.e);
    }

    @Override // androidx.versionedparcelable.a
    public int g() {
        return this.e.readInt();
    }

    @Override // androidx.versionedparcelable.a
    public <T extends Parcelable> T h() {
        return this.e.readParcelable(b.class.getClassLoader());
    }

    @Override // androidx.versionedparcelable.a
    public String i() {
        return this.e.readString();
    }

    @Override // androidx.versionedparcelable.a
    protected a b() {
        Parcel parcel = this.e;
        int dataPosition = parcel.dataPosition();
        int end = this.j;
        // Before any header is read, the child may read to this reader's end; otherwise it stops
        // where the last read entry ends.
        if (end == this.f) {
            end = this.g;
        }
        b child = new b(parcel, dataPosition, end, this.h + "  ", this.a, this.b, this.c);
        return child;
    }

    @Override // androidx.versionedparcelable.a
    public void a(Parcelable parcelable) {
        this.e.writeParcelable(parcelable, 0);
    }

    // Starts a new field: closes the previous one and writes a length placeholder followed by the id.
    @Override // androidx.versionedparcelable.a
    public void b(int i) {
        // The last field's slot stays 0 until a() runs again.
        a();
        this.i = i;
        this.d.put(i, this.e.dataPosition());
        c(0);
        c(i);
    }

    @Override // androidx.versionedparcelable.a
    protected void a(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.e, 0);
    }

    @Override // androidx.versionedparcelable.a
    public void a(boolean value) {
        this.e.writeInt(value ? 1 : 0);
    }

    @Override // androidx.versionedparcelable.a
    public void a(byte[] bytes) {
        if (bytes != null) {
            this.e.writeInt(bytes.length);
            this.e.writeByteArray(bytes);
            return;
        }
        this.e.writeInt(-1);
    }

    @Override // androidx.versionedparcelable.a
    public void a(String value) {
        this.e.writeString(value);
    }

    // Skips forward through the field entries until the one with the given id is reached.
    @Override // androidx.versionedparcelable.a
    public boolean a(int i) {
        while (true) {
            int position = this.j;
            if (position >= this.g) {
                return this.k == i;
            } else if (this.k == i) {
                return true;
            } else {
                // Stops early only when the last id read sorts after the wanted one as a decimal
                // string, so 12 against 3 keeps scanning.
                if (String.valueOf(this.k).compareTo(String.valueOf(i)) > 0) {
                    return false;
                }
                // Jumps j past the whole entry; a hit leaves the parcel at the payload start.
                this.e.setDataPosition(this.j);
                int readInt = this.e.readInt();
                this.k = this.e.readInt();
                this.j += readInt;
            }
        }
    }
}
