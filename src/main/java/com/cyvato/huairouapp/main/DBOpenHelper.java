/*
 * Opens a SQLite database file named contenturl.db at schema version 2 and, when the file is first
 * created, builds a urldata table of name-and-URL rows.
 */
package com.cyvato.huairouapp.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper{
	
	
	private Context context;
	
	public DBOpenHelper(Context context){
		
		super(context, "contenturl.db", null, 2);
		this.context = context;
		
	}
	
	public void onCreate(SQLiteDatabase db){
		System.out.println("***************start db*************");
		// onCreate runs only when no database file exists yet, so the drop clears any leftover
		// table before the create.
		db.execSQL("DROP TABLE IF EXISTS urldata");
		db.execSQL("create table urldata" +
				
				"(_id integer primary key autoincrement," +
				"runname text not null," +
				"jsonurl text not null)");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	
}
