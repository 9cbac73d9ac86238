/*
 * Keeps saved salary calculations in one local SQLite table, with one row per calculation in text
 * columns that range from gross and net amounts to the vacation results. Callers can insert a full
 * row, list all rows, fetch one row by id, count name matches, overwrite a whole row or single
 * columns, and delete one row or all of them. Every method opens the database through
 * getWritableDatabase. Only the counting method closes it, and the cursors returned by the query
 * methods are left for the caller to close.
 */
package com.zalsatro.salarycalculation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelperSalaryHistory extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade drop and recreate the table, which discards every saved
     * row.
     */
    public static final int DB_VERSION = 4;
    private static String DB_NAME = "SALARY_HISTORY";
    private static final String TABLE_NAME = "tab_salary_calculation";
    private static final String COL1 = "id";
    private static final String COL2 = "datetime";
    private static final String COL3 = "name";
    private static final String COL4 = "type";
    private static final String COL5 = "gross_amount";
    private static final String COL6 = "net_amount";
    private static final String COL7 = "amount_for_tax_calculation";
    private static final String COL8 = "tax_amount";
    private static final String COL9 = "dsmf";
    private static final String COL10 = "insurance";
    private static final String COL11 = "labor_amount";
    private static final String COL12 = "medical_insurance";
    private static final String COL13 = "average_salary";
    private static final String COL14 = "one_day_salary";
    private static final String COL15 = "vacation_days";
    private static final String COL16 = "vacation_amount";

    public DataBaseHelperSalaryHistory(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key column is created as ID while COL1 is id. SQLite matches column names without
        // regard to case, so queries on COL1 find it. AUTOINCREMENT keeps the ids of deleted rows
        // from being reused. Every value column is TEXT, so numbers are stored and compared as
        // strings.
        String createTable = "CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL2 + " TEXT, " +  COL3 + " TEXT ," +
                COL4 + " TEXT, " + COL5 + " TEXT, " +
                COL6 + " TEXT, " + COL7 + " TEXT, " +
                COL8 + " TEXT, " + COL9 + " TEXT, " +
                COL10 + " TEXT, " + COL11 + " TEXT, " +
                COL12 + " TEXT , " + COL13 + " TEXT , " +
                COL14 + " TEXT , " + COL15 + " TEXT , " +
                COL16 + " TEXT ) ";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Writes one new row, filling the columns datetime through vacation_amount in parameter order,
     * and the id is generated. It returns the new row id as text, or "-1" when
     * SQLiteDatabase.insert reports a failure.
     */
    public String InsertData (String v_col2,
                              String v_col3,
                              String v_col4,
                              String v_col5,
                              String v_col6,
                              String v_col7,
                              String v_col8,
                              String v_col9,
                              String v_col10,
                              String v_col11,
                              String v_col12,
                              String v_col13,
                              String v_col14,
                              String v_col15,
                              String v_col16
    ){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COL2, v_col2);
        contentValues.put(COL3, v_col3);
        contentValues.put(COL4, v_col4);
        contentValues.put(COL5, v_col5);
        contentValues.put(COL6, v_col6);
        contentValues.put(COL7, v_col7);
        contentValues.put(COL8, v_col8);
        contentValues.put(COL9, v_col9);
        contentValues.put(COL10, v_col10);
        contentValues.put(COL11, v_col11);
        contentValues.put(COL12, v_col12);
        contentValues.put(COL13, v_col13);
        contentValues.put(COL14, v_col14);
        contentValues.put(COL15, v_col15);
        contentValues.put(COL16, v_col16);

        long result = db.insert(TABLE_NAME, null, contentValues);
        return String.valueOf(result);

    }

    public Cursor getData() {

        SQLiteDatabase db = this.getWritableDatabase();
        // Returns all rows sorted by the datetime column in descending string order, because that
        // column is TEXT.
        Cursor data = db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + COL2 + " DESC", null );
        return data;
    }

    public Cursor getDataByRecordID(String ID){
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as a parameter, and at most one row can match because id is the primary
        // key.
        Cursor data = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COL1 + " = ?", new String[]{String.valueOf(ID)} );
        return data;
    }

    /**
     * Returns how many rows have both name and dsmf equal to the arguments, and 0 when none match.
     */
    public int searchIdByTextAndFormat(String searchText, String dsmf) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + COL3 + " = ? AND " + COL9 + " = ?",
                new String[]{String.valueOf(searchText), String.valueOf(dsmf)});

        int match = 0;
        if(cursor != null) {
            // COUNT(*) always yields one row, and the count is its value.
            if (cursor.moveToFirst()) {
                match = cursor.getInt(0);
            }
            cursor.close();
        }
        // This closes the database object held by the helper; the next getWritableDatabase call
        // opens it again.
        db.close();
        return match;
    }


    /**
     * Renames one calculation and leaves all its other columns unchanged. An id with no row
     * changes nothing.
     */
    public void updateCalculationName(String ID, String v_col3){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL3, v_col3);
        db.update(TABLE_NAME, contentValues, COL1 + " = ?", new String[]{ID});
    }

    /**
     * Overwrites all fifteen value columns of the row with the given id, in the same column order
     * as InsertData. A null argument stores NULL.
     */
    public void updateByRecordId(
                                 String ID,
                                 String v_col2,
                                 String v_col3,
                                 String v_col4,
                                 String v_col5,
                                 String v_col6,
                                 String v_col7,
                                 String v_col8,
                                 String v_col9,
                                 String v_col10,
                                 String v_col11,
                                 String v_col12,
                                 String v_col13,
                                 String v_col14,
                                 String v_col15,
                                 String v_col16
    ){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COL2, v_col2);
        contentValues.put(COL3, v_col3);
        contentValues.put(COL4, v_col4);
        contentValues.put(COL5, v_col5);
        contentValues.put(COL6, v_col6);
        contentValues.put(COL7, v_col7);
        contentValues.put(COL8, v_col8);
        contentValues.put(COL9, v_col9);
        contentValues.put(COL10, v_col10);
        contentValues.put(COL11, v_col11);
        contentValues.put(COL12, v_col12);
        contentValues.put(COL13, v_col13);
        contentValues.put(COL14, v_col14);
        contentValues.put(COL15, v_col15);
        contentValues.put(COL16, v_col16);
        db.update(TABLE_NAME, contentValues, COL1 + " = ?", new String[]{ID});

    }

    /**
     * Changes only the datetime column of one row, which also moves that row in the order getData
     * returns.
     */
    public void updatePrefferedByRecordId(
            String ID,
            String v_col2
    ){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COL2, v_col2);
        db.update(TABLE_NAME, contentValues, COL1 + " = ?", new String[]{ID});

    }


    public void deleteRecord(String ID){

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + COL1 + " = ?", new Object[]{String.valueOf(ID)});

    }

    /**
     * Empties the table but keeps it. Because of AUTOINCREMENT, new rows still get ids above the
     * largest one used before.
     */
    public void deleteAllRecords(){

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_NAME);

    }

}
