/*
 * Copies one bundled SQLite resource to a second file in the same external-storage directory
 * DBManager uses, then opens it. The flow matches DBManager, except that the resource is fixed and
 * does not depend on a mode.
 */
package com.cyvato.huairouapp.streetdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.cyvato.huairouapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DBManagerSc {
	private final int BUFFER_SIZE = 1024;
	private final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/"
			+ "dictionary";
	/**
	 * Kept distinct from DBManager's file name, so the two copies never overwrite each other.
	 */
	private final String DATABASE_FILENAME = "street333.db";
	private Context context = null;
	private SQLiteDatabase database;
	private File file = null;

	public SQLiteDatabase getDatabase() {
		Log.e("cc", "getDatabase()");
		return this.database;
	}

	// 给构造函数传入一个上下文, 用于操作资源文件
	public DBManagerSc(Context context) {
		Log.e("cc", "DBManager");
		this.context = context;
	}

	public SQLiteDatabase openDatabase() {
		try {
			String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
			File dir = new File(DATABASE_PATH);
			if (!dir.exists())
				dir.mkdir();
			// An existing file is reused as is, so the resource is copied at most once per install
			// until the file is removed.
			if (!(new File(databaseFilename)).exists()) {

				InputStream is = context.getResources().openRawResource(
						R.raw.kindofdeclar);
				FileOutputStream fos = new FileOutputStream(databaseFilename);

				byte[] buffer = new byte[8192];
				int count = 0;
				try {
					// Each read fills up to 8192 bytes, and only the count actually read is
					// written, so the last partial chunk is copied exactly.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					fos.close();
					is.close();
				}
			}
			// the opened database is only returned, the field stays unset
			SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(
					databaseFilename, null);
			return database;
		} catch (Exception e) {
			e.printStackTrace();
			// No file is kept from a failed copy or open, so the next open copies afresh.
			new File(DATABASE_PATH + "/" + DATABASE_FILENAME).delete();
		}
		return null;

	}

	/**
	 * The field is never assigned here, so this closes nothing; the caller must close the database
	 * openDatabase returned.
	 */
	public void closeDatabase() {
		Log.e("cc", "closeDatabase()");
		if (database != null)
			database.close();
	}

}
