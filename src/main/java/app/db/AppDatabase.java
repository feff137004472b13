/*
 * Local SQLite store opened from a packaged asset database through SQLiteAssetHelper, holding a
 * single cached API user, the catalog tables tbl_fi, tbl_tkala and tbl_kala, orders with their
 * suborders, saved addresses, a local user and account rows. Insert methods bind record getters by
 * position into fixed column lists, and the list readers rebuild one record per cursor row by
 * looking columns up by name. Orders and suborders are linked through the cod_order column:
 * insertOrder hands back an order cod, and getSuborderList and deleteSuborder select suborders by
 * that value. clearData empties only the three catalog tables and leaves orders, addresses and
 * users in place.
 */
package app.db;

import Ralrotec.api_user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import app.records.AccountInfo;
import app.records.Batch;
import app.records.Contact;
import app.records.Device;
import app.records.Labeled;
import app.records.Member;
import app.records.Movement;
import app.records.Profile;
import app.records.Shipment;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method opens the helper's database on each call and closes each cursor before returning,
 * so no cursor outlives a method.
 */
public class AppDatabase extends SQLiteAssetHelper {

    public AppDatabase(Context context) {
        // The name is the database file the asset helper opens and, on first use, copies from the
        // app's packaged assets; version 1 with a null factory gives default cursors.
        super(context, "DBN.db", null, 1);
    }

    // Both branches replace the stored user with the given one
    public void saveUserApi(api_user user) {
        // The lookup by id only decides which branch runs; it does not change what ends up stored.
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("tbl_user_api", null, "id=?", new String[]{user.getId()}, null, null, null);
        if (!cursor.moveToFirst()) {
            db = this.getReadableDatabase();
            // Deleting every row before the insert keeps tbl_user_api at exactly one row, which
            // getUserApi relies on when it reads only the first row.
            db.delete("tbl_user_api", null, null);
            db = this.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put("fn", user.getFn());
            values.put("g", user.getG());
            values.put("ln", user.getLn());
            values.put("m", user.getM());
            values.put("a", user.getA());
            values.put("t", user.getT());
            values.put("c", user.getC());
            values.put("id", user.getId());
            values.put("bd", user.getBd());
            values.put("p", user.getP());
            db.insert("tbl_user_api", null, values);
        } else {
            db = this.getReadableDatabase();
            db.delete("tbl_user_api", null, null);
            db = this.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put("fn", user.getFn());
            values.put("g", user.getG());
            values.put("ln", user.getLn());
            values.put("m", user.getM());
            values.put("a", user.getA());
            values.put("t", user.getT());
            values.put("c", user.getC());
            values.put("id", user.getId());
            values.put("bd", user.getBd());
            values.put("p", user.getP());
            db.insert("tbl_user_api", null, values);
        }
        // The lookup cursor is closed after either branch, so it is released whether or not a
        // matching id was found.
        cursor.close();
    }

    /**
     * Values bind by position, so the contact's name goes into id, its phone into tarikh and its
     * email into con.
     */
    public void insertNote(Contact contact) {
        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "INSERT into tbl_not" + " " +
                "(id,tarikh,con)" + " " +
                "VALUES(?,?,?);";
        db.execSQL(sql, new Object[]{contact.getName(), contact.getPhone(), contact.getEmail()});
    }

    /**
     * Shipment fields map by position: rank to code, level to az, slot to ta, timestamp to fi and
     * label to pid; getFiList reads them back in that order after id.
     */
    public void insertFi(Shipment shipment) {
        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "INSERT into tbl_fi" + " " +
                "(code,az,ta,fi,pid)" + " " +
                "VALUES(?,?,?,?,?);";
        db.execSQL(sql, new Object[]{shipment.getRank(), shipment.getLevel(), shipment.getSlot(),
                shipment.getTimestamp(), shipment.getLabel()});
    }

    // pid of the last tbl_fi row for this code whose az..ta range contains amok, or "-1"
    public String getPid(int amok,int code) {
        // The default of "-1" is returned when no row for this code has a range containing amok,
        // including when the code has no rows at all.
        String pid = String.valueOf(-1);
        String sql = "Select * FROM tbl_fi WHERE code = " + code;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                // Both bounds are inclusive and the loop never breaks, so a later match overwrites
                // an earlier one; with rows (1..10, "A") and (5..20, "B"), amok 7 gives "B", amok
                // 3 gives "A" and amok 25 gives "-1".
                if (amok >= cursor.getInt(cursor.getColumnIndex("az")) && amok <= cursor.getInt(cursor.getColumnIndex("ta")))
                    pid = cursor.getString(cursor.getColumnIndex("pid"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return pid;
    }

    public void insertKala(Batch batch) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Batch fields map by position: sequence to cod, status to code_tkala, title to name and
        // code to pid, so the status value is what getKalaList later filters on.
        String sql = "INSERT into tbl_kala" + " " +
                "(cod,code_tkala,name,pid)" + " " +
                "VALUES(?,?,?,?);";
        db.execSQL(sql, new Object[]{batch.getSequence(), batch.getStatus(),
                batch.getTitle(), batch.getCode()});
    }

    public List<Shipment> getFiList(int code) {
        // Every tbl_fi row with this code is returned in the order the query yields them, with no
        // range filtering; an unknown code gives an empty list.
        String sql = "Select * FROM tbl_fi WHERE code=" + " " + code;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        List<Shipment> fiModelList = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Shipment fi = new Shipment(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("code")),
                        cursor.getInt(cursor.getColumnIndex("az")),
                        cursor.getInt(cursor.getColumnIndex("ta")),
                        cursor.getInt(cursor.getColumnIndex("fi")),
                        cursor.getString(cursor.getColumnIndex("pid")));

                fiModelList.add(fi);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return fiModelList;
    }

    public List<Device> getTkalaList() {
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        // Only these three columns are projected and no filter or ordering is applied, so the
        // whole tbl_tkala table comes back in storage order.
        String[] sqlSelect = {"cod", "name", "ptid"};
        String sqlTables = "tbl_tkala";

        builder.setTables(sqlTables);
        Cursor cursor = builder.query(db, sqlSelect, null, null, null, null, null);
        List<Device> list = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Device obj = new Device(
                        cursor.getInt(cursor.getColumnIndex("cod")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("ptid")));

                list.add(obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the ptid of the first tbl_tkala row whose cod matches, or an empty string when none
     * does.
     */
    public String getPtid(int cod) {
        String sql = "Select * FROM tbl_tkala WHERE cod = " + cod;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            String ptid = cursor.getString(cursor.getColumnIndex("ptid"));
            // The cursor is closed on the early-return path as well as on the fallthrough path
            // below.
            cursor.close();
            return ptid;
        }
        cursor.close();

        return "";
    }

    public List<Batch> getKalaList(int type) {
        // Filters items by code_tkala, the column insertKala fills from a batch's status.
        String sql = "Select * FROM tbl_kala WHERE code_tkala = " + type;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        List<Batch> list = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Batch obj = new Batch(
                        cursor.getInt(cursor.getColumnIndex("cod")),
                        cursor.getInt(cursor.getColumnIndex("code_tkala")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("pid")));

                list.add(obj);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    public void insertTkala(Device device) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Device serial goes to cod, name to name and tag to ptid, matching what getTkalaList and
        // getPtid read.
        String sql = "INSERT into tbl_tkala" + " " +
                "(cod,name,ptid)" + " " +
                "VALUES(?,?,?);";
        db.execSQL(sql, new Object[]{device.getSerial(), device.getName(), device.getTag()});
    }

    /**
     * Only the catalog tables are emptied; orders, suborders, addresses and both user tables keep
     * their rows.
     */
    public void clearData() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete("tbl_fi", null, null);
        db.delete("tbl_tkala", null, null);
        db.delete("tbl_kala", null, null);
    }

    public List<Profile> getOrderList() {
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        // The Profile constructor receives these fifteen columns in this projection order, so the
        // list and the constructor call must change together.
        String[] sqlSelect = {"cod", "date_s", "time_s", "id_user", "condition", "name", "family", "mobile"
                , "adres", "numhesab", "nambank", "noehesab", "time_c", "date_c", "name_sahebhesab"};
        String sqlTables = "tbl_order";

        builder.setTables(sqlTables);
        Cursor cursor = builder.query(db, sqlSelect, null, null, null, null, null);
        List<Profile> list = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Profile obj = new Profile(
                        cursor.getInt(cursor.getColumnIndex("cod")),
                        cursor.getString(cursor.getColumnIndex("date_s")),
                        cursor.getString(cursor.getColumnIndex("time_s")),
                        cursor.getInt(cursor.getColumnIndex("id_user")),
                        cursor.getString(cursor.getColumnIndex("condition")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("family")),
                        cursor.getString(cursor.getColumnIndex("mobile")),
                        cursor.getString(cursor.getColumnIndex("adres")),
                        cursor.getString(cursor.getColumnIndex("numhesab")),
                        cursor.getString(cursor.getColumnIndex("nambank")),
                        cursor.getString(cursor.getColumnIndex("noehesab")),
                        cursor.getString(cursor.getColumnIndex("time_c")),
                        cursor.getString(cursor.getColumnIndex("date_c")),
                        cursor.getString(cursor.getColumnIndex("name_sahebhesab")));
                list.add(obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }


    /**
     * Addresses are read as id plus the text column a, the column insertAddressText writes.
     */
    public List<Labeled> getAddressList() {
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        String[] sqlSelect = {"id", "a"};
        String sqlTables = "tbl_adress";

        builder.setTables(sqlTables);
        Cursor cursor = builder.query(db, sqlSelect, null, null, null, null, null);
        List<Labeled> list = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Labeled obj = new Labeled(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("a")));

                list.add(obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Only the order row is removed; its suborders stay in tbl_suborder until deleteSuborder is
     * called with the same cod.
     */
    public void deleteOrder(int cod) {
        SQLiteDatabase db = this.getReadableDatabase();
        String where = "cod=? ";
        db.delete("tbl_order", where, new String[]{String.valueOf(cod)});
    }

    /**
     * The argument is an order cod, and every suborder whose cod_order equals it is removed.
     */
    public void deleteSuborder(int cod) {
        SQLiteDatabase db = this.getReadableDatabase();
        String where = "cod_order=? ";
        db.delete("tbl_suborder", where, new String[]{String.valueOf(cod)});
    }

    public void deleteAddress(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String where = "id=? ";
        db.delete("tbl_adress", where, new String[]{String.valueOf(id)});
    }

    public void insertSuborder(Movement movement) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Twelve placeholders are bound by position: ordinal to cod_order, rank to code_tkala,
        // label to name_tkala, quantity to code_kala, unit to name_kala, note to vahed, total to
        // fi, timestamp to totalfi, memo to des, version to vazn, source to pid and destination to
        // ptid. The cod column is not supplied here.
        String sql = "INSERT into tbl_suborder" + " " +
                "(cod_order,code_tkala,name_tkala" +
                ",code_kala,name_kala,vahed,fi,totalfi,des,vazn,pid,ptid)" + " " +
                "VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";
        db.execSQL(sql, new Object[]{movement.getOrdinal(),
                movement.getRank(), movement.getLabel(), movement.getQuantity(),
                movement.getUnit(), movement.getNote(), movement.getTotal(),
                movement.getTimestamp(), movement.getMemo(),
                movement.getVersion(), movement.getSource(), movement.getDestination()});
    }

    // Inserts the order and returns the cod of the last row in tbl_order
    public int insertOrder(Profile profile) {
        SQLiteDatabase database = this.getReadableDatabase();
        // Fourteen columns are bound by position and cod is left out, so the getter order in the
        // argument array decides which profile value lands in which column; name_sahebhesab takes
        // getPostal.
        String sql = "INSERT into tbl_order" + " " +
                "(date_s,time_s,id_user,condition,name,family,mobile" +
                ",adres,numhesab,nambank,noehesab" +
                ",time_c,date_c,name_sahebhesab)" + " " +
                "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        database.execSQL(sql, new Object[]{profile.getName(), profile.getCode(), profile.getCount(),
                profile.getAddress(), profile.getDistrict(),
                profile.getEmail(), profile.getWebsite(), profile.getStatus(),
                profile.getFax(), profile.getRegion()
                , profile.getPhone(), profile.getTown(),
                profile.getStreet(), profile.getPostal()});

        // The follow-up query has no filter or ORDER BY and projects fourteen columns, leaving out
        // name_sahebhesab, which is not needed to read cod.
        Cursor cursor = database.query("tbl_order", new String[]{
                "cod",
                "date_s",
                "time_s",
                "id_user",
                "condition",
                "name",
                "family",
                "mobile",
                "adres",
                "numhesab",
                "nambank",
                "noehesab",
                "time_c",
                "date_c"
        }, null, null, null, null, null);

        // The cod comes from whichever row the unordered query yields last; the table holds at
        // least the row just inserted, so the cursor is not empty here.
        cursor.moveToLast();
        int cod = cursor.getInt(cursor.getColumnIndex("cod"));
        cursor.close();
        return cod;
    }

    public List<Movement> getSuborderList(int cod) {
        // Returns every suborder stored under the given order cod; a cod with no suborders gives
        // an empty list.
        String sql = "Select * FROM tbl_suborder WHERE cod_order=" + cod;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        List<Movement> suborderModelList = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Movement obj = new Movement(
                        cursor.getInt(cursor.getColumnIndex("cod")),
                        cursor.getInt(cursor.getColumnIndex("cod_order")),
                        cursor.getInt(cursor.getColumnIndex("code_tkala")),
                        cursor.getString(cursor.getColumnIndex("name_tkala")),
                        cursor.getInt(cursor.getColumnIndex("code_kala")),
                        cursor.getString(cursor.getColumnIndex("name_kala")),
                        cursor.getString(cursor.getColumnIndex("vahed")),
                        cursor.getInt(cursor.getColumnIndex("fi")),
                        cursor.getLong(cursor.getColumnIndex("totalfi")),
                        cursor.getString(cursor.getColumnIndex("des")),
                        cursor.getInt(cursor.getColumnIndex("vazn")),
                        cursor.getString(cursor.getColumnIndex("pid")),
                        cursor.getString(cursor.getColumnIndex("ptid")));

                suborderModelList.add(obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suborderModelList;
    }

    public api_user getUserApi() {
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        String[] sqlSelect = {"id", "fn", "ln", "m", "a", "t", "g", "bd", "c", "p"};
        String sqlTables = "tbl_user_api";

        builder.setTables(sqlTables);
        Cursor cursor = builder.query(db, sqlSelect, null, null, null, null, null);
        // A fresh api_user is returned even when the table is empty, so callers get an object with
        // no setters applied rather than null.
        api_user user = new api_user();

        // Only the first row is read; saveUserApi and replaceUserApi keep the table at one row.
        if (cursor.moveToFirst()) {
            user.setId(cursor.getString(cursor.getColumnIndex("id")));
            user.setFn(cursor.getString(cursor.getColumnIndex("fn")));
            user.setLn(cursor.getString(cursor.getColumnIndex("ln")));
            user.setA(cursor.getString(cursor.getColumnIndex("a")));
            user.setM(cursor.getString(cursor.getColumnIndex("m")));
            user.setBd(cursor.getString(cursor.getColumnIndex("bd")));
            user.setC(cursor.getString(cursor.getColumnIndex("c")));
            user.setT(cursor.getString(cursor.getColumnIndex("t")));
            user.setP(cursor.getString(cursor.getColumnIndex("p")));
            user.setG(cursor.getString(cursor.getColumnIndex("g")));
        }
        cursor.close();
        return user;
    }

    // Reads the last row of tbl_user
    public Member getUser() {
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        String[] sqlSelect = {"id", "name", "family", "mobile", "adres", "pass", "img"};
        String sqlTables = "tbl_user";

        builder.setTables(sqlTables);
        Cursor cursor = builder.query(db, sqlSelect, null, null, null, null, null);
        // When tbl_user has no rows the freshly constructed Member is returned unchanged.
        Member user = new Member();

        if (cursor.moveToLast()) {
            user.setPassword(cursor.getString(cursor.getColumnIndex("pass")));
            user.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
            user.setName(cursor.getString(cursor.getColumnIndex("name")));
            user.setFamily(cursor.getString(cursor.getColumnIndex("family")));
            user.setId(cursor.getInt(cursor.getColumnIndex("id")));
            user.setAddress(cursor.getString(cursor.getColumnIndex("adres")));
            // The img blob is turned into a bitmap through ImageUtils.toBitmap before it is stored
            // on the member.
            user.setImage(ImageUtils.toBitmap(cursor.getBlob(cursor.getColumnIndex("img"))));

        }
        cursor.close();
        return user;
    }

    /**
     * Performs the same delete-then-insert as saveUserApi, without the preceding lookup by id.
     */
    public void replaceUserApi(api_user user) {
        SQLiteDatabase db = getReadableDatabase();
        db.delete("tbl_user_api", null, null);
        db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("fn", user.getFn());
        values.put("g", user.getG());
        values.put("ln", user.getLn());
        values.put("m", user.getM());
        values.put("a", user.getA());
        values.put("t", user.getT());
        values.put("c", user.getC());
        values.put("id", user.getId());
        values.put("bd", user.getBd());
        values.put("p", user.getP());
        db.insert("tbl_user_api", null, values);
    }

    /**
     * Only the text column a is written; id is not supplied, and getAddressList and deleteAddress
     * later read and match rows by it.
     */
    public void insertAddressText(String text) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("a", text);
        db.insert("tbl_adress", null, values);
    }

    // fi of the last tbl_fi row for this code whose az..ta range contains amok, or -1
    public int findFi(int amok,int code) {
        // Uses the same row selection as getPid but returns the matching row's fi value instead of
        // its pid.
        String sql = "Select * FROM tbl_fi WHERE code" + " = " + code;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        int result = -1;

        if (cursor.moveToFirst()) {
            do {
                // Bounds are inclusive and the last matching row wins; with rows (1..10, fi 100)
                // and (5..20, fi 200), amok 10 gives 200, amok 2 gives 100 and amok 21 gives -1.
                if (amok >= cursor.getInt(cursor.getColumnIndex("az")) && amok <= cursor.getInt(cursor.getColumnIndex("ta")))
                    result = cursor.getInt(cursor.getColumnIndex("fi"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return result;
    }

    public AccountInfo getHesab(int id) {
        // Looks up a single account row by id and copies four of its columns into the result.
        String sql = "Select * FROM tbl_hesab WHERE id=" + id;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);

        // An AccountInfo with no fields set is returned when no row has this id.
        AccountInfo account = new AccountInfo();
        if (cursor.moveToFirst()) {
            account.setAccountNumber(cursor.getString(cursor.getColumnIndex("numhesab")));
            account.setAccountType(cursor.getString(cursor.getColumnIndex("noehesab")));
            account.setBankName(cursor.getString(cursor.getColumnIndex("nambank")));
            // The namsahebhesab column is the one stored through setAccountHolder.
            account.setAccountHolder(cursor.getString(cursor.getColumnIndex("namsahebhesab")));
        }

        cursor.close();
        return account;
    }

}
