/*
 * Copies a bundled SQLite file out to external storage the first time it is needed and opens it
 * from there. The raw resource copied depends on the mode from WebApp.whatActivityMain(), and
 * later calls reuse the copied file without re-reading the resource.
 */
package com.cyvato.huairouapp.streetdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.WebApp;
import com.cyvato.huairouapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 操作Sql，创建下载数据库
 * */

public class DBManager {
	private final int BUFFER_SIZE = 1024;
	/**
	 * Shared with DBManagerSc, so both database files sit in the same directory on external
	 * storage.
	 */
	private final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/"
			+ "dictionary";
	private final String DATABASE_FILENAME = "street123.db";
	private Context context = null;
	private SQLiteDatabase database;
	private File file = null;
	private InputStream is;

	public SQLiteDatabase getDatabase() {
		Log.e("cc", "getDatabase()");
		return this.database;
	}

	// 给构造函数传入一个上下文, 用于操作资源文件
	public DBManager(Context context) {
		Log.e("cc", "DBManager");
		this.context = context;
	}

	public SQLiteDatabase openDatabase() {

		try {
			String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
			File dir = new File(DATABASE_PATH);
			if (!dir.exists())
				dir.mkdir();
			// The copy is skipped whenever the file already exists, so a changed raw resource
			// reaches the device only after the file is deleted.
			if (!(new File(databaseFilename)).exists()) {

				// Only modes 1 and 2 pick a resource, and each mode maps to its own raw file.
				int what = WebApp.whatActivityMain();

				if (what == 1) {
					is = context.getResources()
							.openRawResource(R.raw.street_hr);
				} else if (what == 2) {
					is = context.getResources().openRawResource(
							R.raw.streetsjs_2);
				}

				FileOutputStream fos = new FileOutputStream(databaseFilename);
				byte[] buffer = new byte[8192];
				int count = 0;
				try {
					// Copies in 8192-byte chunks until read reports no more bytes; the finally
					// block closes both streams even if a write throws.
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
	 * Closes only the field; MyStreetFragment also closes the database it got from openDatabase
	 * itself.
	 */
	public void closeDatabase() {
		Log.e("cc", "closeDatabase()");
		if (database != null)
			database.close();

	}

}
