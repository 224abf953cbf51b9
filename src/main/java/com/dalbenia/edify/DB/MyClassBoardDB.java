/*
 * A local SQLite store, at schema version 3, with two tables, Messages and LunchMenu, whose rows
 * are tied to a user id and a student enrolment id. Lunch menu rows are written one at a time by
 * addMenuData, read back for one user, enrolment, month and year by getMenuDataBasedOnId, and
 * removed for that same four-part filter by deleteMenuTable. The Messages table is only created
 * and dropped in this class. A change of version wipes both tables.
 */
package com.dalbenia.edify.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyClassBoardDB extends SQLiteOpenHelper {

	
	/**
	 * Context given to the constructor; nothing in this class reads it again.
	 */
	public Context mContext;
	/******************************************************************************
	 * Constructor method to create a database.
	 *****************************************************************************/
	public MyClassBoardDB(Context context) {
		// Version 3 sends an existing database file with a lower version through onUpgrade on
		// first open; the null factory gives default cursors.
		super(context, "MCB_EDIFY", null, 3);
		this.mContext=context;
	}

	/*******************************************************************************
	 * Method callback to create the tables.
	 ******************************************************************************/

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Neither Message_id nor Menu_id is a primary key or unique, so the same id can be stored
		// many times and readers have to cope with duplicates.
		db.execSQL("CREATE TABLE Messages(Message_id TEXT,Message_Heading TEXT not null,"
                + "Message_Description TEXT not null, Message_Duration TEXT not null, "
                + "Message_Status INTEGER, User_id TEXT not null," +
				"Student_enrolment_id TEXT not null)");

		db.execSQL("CREATE TABLE LunchMenu(Menu_id TEXT,Menu_Heading TEXT not null,"
				+ "Menu_Description TEXT not null, Menu_Duration TEXT not null, "
				+ "Menu_Month TEXT,Menu_Year TEXT,User_id TEXT not null," +
				"Student_enrolment_id TEXT not null )");

	}

	/*******************************************************************************
	 * Method callback to upgrade the database: drops the tables and recreates them.
	 ******************************************************************************/

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both tables are dropped before onCreate runs, so every stored message and menu row is
		// lost on a version change; IF EXISTS keeps the drop from failing when a table is absent.
		db.execSQL("DROP TABLE IF EXISTS Messages");
		db.execSQL("DROP TABLE IF EXISTS LunchMenu");
		onCreate(db);

	}

	


	

	/************************************************************************************
	 * Method to Insert the values in to Menu DataBase
	 ************************************************************************************/
	public void addMenuData(String Menu_id,String Menu_Heading, String Menu_Description,
			String Menu_Duration, String user_id, String student_enrolment_id
			,String Menu_Month,String Menu_Year) {

		// Each call opens the writable database, inserts one row and closes it.
		// SQLiteDatabase.insert returns -1 instead of throwing when a not-null column such as the
		// heading or user id is null, and that result isn't checked.
		SQLiteDatabase sd = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Menu_id", Menu_id);
		cv.put("Menu_Heading", Menu_Heading);
		cv.put("Menu_Description", Menu_Description);
		cv.put("Menu_Duration", Menu_Duration);
		cv.put("User_id", user_id);
		cv.put("Student_enrolment_id", student_enrolment_id);
		cv.put("Menu_Month", Menu_Month);
		cv.put("Menu_Year", Menu_Year);
		sd.insert("LunchMenu", null, cv);
		sd.close();
	}
	
	/************************************************************************************
	 * Method retrive the menu details based on the user id
	 ************************************************************************************/

	public Cursor getMenuDataBasedOnId(String User_id, String student_enrolment_id
			,String Month,String Year) throws SQLException {
		// GROUP BY Menu_id returns one row per menu id, so a menu inserted twice is listed once.
		// Month and year are compared as text, so a stored "3" does not match "03".
		String sql = "SELECT * from LunchMenu where User_id=? and Student_enrolment_id=?"
				+ " and Menu_Month=? and " +
				"Menu_Year=? GROUP BY Menu_id";
		SQLiteDatabase db = this.getReadableDatabase();
		// String.valueOf turns a null argument into the text "null", so a null filter matches only
		// rows holding that word, never SQL NULL. The returned cursor is still open and the caller
		// must close it.
		Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(User_id),
				String.valueOf(student_enrolment_id), String.valueOf(Month), String.valueOf(Year)});
		return mCursor;
	}
	/************************************************************************************
	 * Method delete the Menu rows based on the user id
	 ************************************************************************************/
	public Cursor deleteMenuTable(String User_id, String student_enrolment_id
			,String Month,String Year) throws SQLException {
		// Uses the same four filters as getMenuDataBasedOnId, so it removes exactly the rows that
		// query would list.
		String sql = "DELETE FROM LunchMenu WHERE User_id=? and Student_enrolment_id=?"
				+ " and Menu_Month=? and Menu_Year=?";
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, new String[]{String.valueOf(User_id),
				String.valueOf(student_enrolment_id), String.valueOf(Month), String.valueOf(Year)});
		// Always returns null; the delete has no result to hand back.
		return null;
	}
}
