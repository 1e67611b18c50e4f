/*
 * Keeps one SQLite database per signed-in user, choosing it by the "userId" value in the
 * "pets_pref" preferences, and hands out a shared writable handle to it through a lazily built
 * singleton. DatabaseHelper builds the schema through createTable on first open and brings older
 * files forward through migrate. getDatabaseHelper and refreshHelper look up or create a helper in
 * a per-user pool, make it current and open its database into the shared database field. The
 * preference listener calls refreshHelper whenever "userId" changes, so later getSQLiteDatabase
 * calls return the new user's file. close detaches the listener, closes the handle and clears the
 * singleton, so the next getInstance builds a fresh one.
 */
package com.talvetix.tortoise.frameworkbase.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.util.log.Logger;
import com.talvetix.tortoise.util.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class MutiEntryDbHelper implements OnSharedPreferenceChangeListener {

	/**
	 * Opens the database file that belongs to one user; its schema creation and upgrade call back
	 * into the outer instance's createTable and dropAllTables.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(final Context aContext, final String userSysId) {
			// The file name comes from the user id, so "42" opens "pets_42.db"; version 5 is the
			// target that onUpgrade migrates older files toward.
			super(aContext, "pets_" + userSysId + ".db", null, 5);
			Logger.info("MutiEntryDbHelper", "init DatabaseHelper()  userSysId : " + userSysId);
		}

		/**
		 * Runs only when the user's file is new, and builds every table at once through
		 * createTable.
		 */
		@Override
		public void onCreate(final SQLiteDatabase db) {
			createTable(db);
		}

		/**
		 * No case ends in break, so a call runs the statements of its own case and of every later
		 * case. From 3 to 5, onUpgrade calls this with 3 and then 4: the first call runs cases 3
		 * and 4, and the second runs case 4 alone. Any version not listed reaches default and
		 * changes nothing.
		 */
		private void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
			switch (oldVersion) {
			case 1:
				dropAllTables(db);
				createTable(db);
			case 2:
				// DROP TABLE IF EXISTS does not throw when the table is missing, so the remaining
				// steps of this call still run.
				db.execSQL("DROP TABLE IF EXISTS product;");
				db.execSQL("CREATE TABLE IF NOT EXISTS product(productid INTEGER PRIMARY KEY NOT NULL,userid TEXT,name TEXT,iconUrl TEXT,productUrl TEXT,sell_price FLOAT,market_price FLOAT,store_nums INTEGER,img TEXT,sale INTEGER,grade INTEGER,comments INTEGER,favorite INTEGER,createtime LONG)");
			case 3:
				db.execSQL("CREATE TABLE IF NOT EXISTS petshop_category(id INTEGER PRIMARY KEY NOT NULL,name TEXT,parent_id TEXT,sort TEXT,visibility TEXT,keywords TEXT,descript TEXT,title TEXT,seller_id TEXT)");
			case 4:
				db.execSQL("CREATE TABLE IF NOT EXISTS JournalNode(nId TEXT PRIMARY KEY,nName TEXT, tType INTEGER)");
				db.execSQL("CREATE TABLE IF NOT EXISTS JournalValue(vid TEXT PRIMARY KEY,vData TEXT,nId TEXT)");
				db.execSQL("CREATE TABLE IF NOT EXISTS JournalPath(pId INTEGER PRIMARY KEY,tType INTEGER,path TEXT)");
				db.execSQL("DROP TABLE IF EXISTS feed;");
				db.execSQL("CREATE TABLE IF NOT EXISTS feed(_id INTEGER PRIMARY KEY AUTOINCREMENT,feedid TEXT,userid TEXT,petid TEXT,cid INTEGER,device TEXT,geo TEXT,sourceid TEXT,tagid INTEGER,text TEXT,title TEXT,isbooked INTEGER,bookcount INTEGER,isliked INTEGER,likecount INTEGER,createtime TEXT,hasUnreadComment INTEGER default 0,hasNotify INTEGER default 0,commentcount TEXT,nickname TEXT,userimgid TEXT,petname TEXT,petimgid TEXT,state TEXT,expertuserid TEXT,interrogationValueID TEXT,interrogationValueData TEXT,nodeName TEXT)");
				db.execSQL("DROP TABLE IF EXISTS pets;");
				db.execSQL("CREATE TABLE IF NOT EXISTS pets(petid TEXT PRIMARY KEY NOT NULL,userid TEXT,cid TEXT,petimgid TEXT,petname TEXT,petfeedingtime TEXT,pettypename TEXT,petsex TEXT,petavarlocal TEXT)");
				
			default:
				break;
			}
		}
		
		/**
		 * SQLiteOpenHelper calls this from getWritableDatabase when the file's stored version is
		 * below 5.
		 */
		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			Logger.debug("MutiEntryDbHelper", "onUpgrade, oldVersion: " + oldVersion + " newVersion: " + newVersion);
			try {
				// migrate is called once for each version between oldVersion and newVersion. Any
				// exception is logged and rethrown, so SQLiteOpenHelper does not record the new
				// version if a step failed.
				for (int index = oldVersion; index < newVersion; ++index) {
					migrate(db, index, newVersion);
				}
			} catch (Exception e) {
				Logger.error("MutiEntryDbHelper", " Exception : " + e);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Field initializers run before this body even though they are declared below it, so
	 * dbHelperPool already exists when getDatabaseHelper runs.
	 */
	private MutiEntryDbHelper(final Context aContext) {
		Logger.info("MutiEntryDbHelper", "MutiEntryDbHelper construct");
		context = aContext;
		// preferences must be set before getDatabaseHelper, which reads "userId" from it.
		preferences = context.getSharedPreferences("pets_pref", Context.MODE_PRIVATE);
		preferences.registerOnSharedPreferenceChangeListener(this);
		// If no user id is stored yet, this leaves dbHelper and database null until the preference
		// changes or getSQLiteDatabase tries again.
		dbHelper = getDatabaseHelper(context);
	}

	/** The context. */
	private Context context = null;

	/**
	 * Static monitor shared by getInstance and openDatabase; refreshHelper instead locks on the
	 * instance.
	 */
	private static Object LOCK = new Object();

	/** The DatabaseHelper object. */
	private DatabaseHelper dbHelper = null;
	
	/**
	 * One helper per user id, so switching back to an earlier user reuses its helper instead of
	 * building another.
	 */
	private Map<String, DatabaseHelper> dbHelperPool = new Hashtable<String,DatabaseHelper>();
	
	/**
	 * Handle for the current user; it stays null while no user id is set or after close.
	 */
	private SQLiteDatabase database = null;

	/**
	 * volatile so the double-checked test in getInstance never sees a partly built instance.
	 */
	public static volatile MutiEntryDbHelper instance;

	private SharedPreferences preferences;

	private String userId;

	/**
	 * Double-checked locking: only the first caller, or the first after close, builds the
	 * instance, using the application context.
	 */
	public static MutiEntryDbHelper getInstance() {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					Logger.info("MutiEntryDbHelper", "new MutiEntryDbHelper.....");
					instance = new MutiEntryDbHelper(BaseApplication.getAppContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Reads "userId", makes that user's pooled helper current (creating it if needed) and opens
	 * its database. An empty id returns null and leaves both fields untouched. The context
	 * parameter is only used when a new helper is created.
	 */
	protected DatabaseHelper getDatabaseHelper(final Context context) {
		DatabaseHelper mDbHelper = null;
		userId = preferences.getString("userId", "");
		Logger.info("MutiEntryDbHelper", "getDatabaseHelper userId: " + userId);
		if (StringUtils.isEmpty(userId)) {
			mDbHelper = null;
		} else {
			if (null != dbHelperPool.get(userId)) {
				Logger.info("MutiEntryDbHelper",
						"null != dbHelperPool.get(userId) ");
				setDbHelper(dbHelperPool.get(userId));
				openDatabase();
			} else
				 {
				Logger.info("MutiEntryDbHelper",
						"new DatabaseHelper(context, userId)  ");
				DatabaseHelper dbHelper = new DatabaseHelper(context, userId);
				dbHelperPool.put(userId, dbHelper);
				setDbHelper(dbHelper);
				openDatabase();
			}
			mDbHelper = dbHelperPool.get(userId);
		}
		return mDbHelper;
	}

	protected void setDbHelper(DatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}


	/**
	 * Any failure, including the RuntimeException that onUpgrade rethrows, is printed and
	 * swallowed here, so database keeps whatever value it had before the call.
	 */
	private void openDatabase() {
		synchronized (LOCK) {
			try {
				Logger.info("MutiEntryDbHelper", "open  ");
				database = dbHelper.getWritableDatabase();
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds every table with IF NOT EXISTS and then seeds four fixed rows. One try covers all
	 * statements, so the first failure skips the rest and is only logged. Because it does not
	 * rethrow, onCreate still finishes.
	 */
	public void createTable(SQLiteDatabase db) {
		Logger.info("MutiEntryDbHelper", "createTable  ");
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS accountinfo(account TEXT PRIMARY KEY NOT NULL,password TEXT,autologin INTEGER,timestamp TEXT,rememberpass INTEGER,userid TEXT,bindmobile TEXT,bindemail TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS comment(commentid TEXT PRIMARY KEY NOT NULL,userid TEXT,feedid TEXT,device TEXT,geo TEXT,createtime TEXT,title TEXT,text TEXT,replycommentid TEXT,sourceid TEXT,nickname TEXT,userimgid TEXT,prescription TEXT,thingId TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS feed(_id INTEGER PRIMARY KEY AUTOINCREMENT,feedid TEXT,userid TEXT,petid TEXT,cid INTEGER,device TEXT,geo TEXT,sourceid TEXT,tagid INTEGER,text TEXT,title TEXT,isbooked INTEGER,bookcount INTEGER,isliked INTEGER,likecount INTEGER,createtime TEXT,hasUnreadComment INTEGER default 0,hasNotify INTEGER default 0,commentcount TEXT,nickname TEXT,userimgid TEXT,petname TEXT,petimgid TEXT,state TEXT,expertuserid TEXT,interrogationValueID TEXT,interrogationValueData TEXT,nodeName TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS goods(goodsid TEXT PRIMARY KEY NOT NULL,userid TEXT,petid TEXT,cid TEXT,device TEXT,geo TEXT,sourceid TEXT,tagid TEXT,text TEXT,title TEXT,isbooked TEXT,bookcount TEXT,isliked TEXT,likecount TEXT,createtime TEXT,commentcount TEXT,nickname TEXT,userimgid TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS topics(_id INTEGER PRIMARY KEY AUTOINCREMENT,topicid TEXT,userid TEXT,cid TEXT,device TEXT,geo TEXT,sourceid TEXT,tagid TEXT,text TEXT,title TEXT,isbooked TEXT,bookcount TEXT,isliked TEXT,likecount TEXT,createtime TEXT,commentcount TEXT,nickname TEXT,userimgid TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS pets(petid TEXT PRIMARY KEY NOT NULL,userid TEXT,cid TEXT,petimgid TEXT,petname TEXT,petfeedingtime TEXT,pettypename TEXT,petsex TEXT,petavarlocal TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS profileinfo(userid TEXT PRIMARY KEY NOT NULL,nickname TEXT,mobile TEXT,truename TEXT,usertype TEXT,sex INTEGER,province TEXT,country TEXT,city TEXT,headimgurl TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS message(_id INTEGER PRIMARY KEY AUTOINCREMENT,msgid TEXT,userid TEXT,petid TEXT,cid INTEGER,device TEXT,geo TEXT,sourceid TEXT,tagid INTEGER,text TEXT,title TEXT,isbooked INTEGER,bookcount INTEGER,isliked INTEGER,likecount INTEGER,createtime TEXT,commentcount TEXT,frienduserid TEXT,sendorreciever TEXT,successflag TEXT,nickname TEXT,userimgid TEXT,readflag TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS session(_id INTEGER PRIMARY KEY AUTOINCREMENT,frienduserid TEXT,friendnickname TEXT,friendimgid TEXT,latestmsgid TEXT,latestmsgcontent TEXT,unreadnum INTEGER,latestmsgtime TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS feedingcase(" +
					"id TEXT,key TEXT,description TEXT,title TEXT,type INTEGER,url TEXT" +
					")");
			db.execSQL("CREATE TABLE IF NOT EXISTS InterrogationEntry(eId INTEGER PRIMARY KEY,eName TEXT,type INTEGER,nodeId TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS InterrogationNode(nId TEXT PRIMARY KEY,nTitle TEXT, type INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS InterrogationValue(vid TEXT PRIMARY KEY,vData TEXT,nId TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS InterrogationPath(pId INTEGER PRIMARY KEY,type INTEGER,eId INTEGER,path TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS product(productid INTEGER PRIMARY KEY NOT NULL,userid TEXT,name TEXT,iconUrl TEXT,productUrl TEXT,sell_price FLOAT,market_price FLOAT,store_nums INTEGER,img TEXT,sale INTEGER,grade INTEGER,comments INTEGER,favorite INTEGER,createtime LONG)");
			db.execSQL("CREATE TABLE IF NOT EXISTS petshop_category(id INTEGER PRIMARY KEY NOT NULL,name TEXT,parent_id TEXT,sort TEXT,visibility TEXT,keywords TEXT,descript TEXT,title TEXT,seller_id TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS JournalNode(nId TEXT PRIMARY KEY,nName TEXT, tType INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS JournalValue(vid TEXT PRIMARY KEY,vData TEXT,nId TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS JournalPath(pId INTEGER PRIMARY KEY,tType INTEGER,path TEXT)");
			
			Logger.debug("MutiEntryDbHelper", "createTable finished");

			// Plain inserts with fixed primary keys 101 to 104; they rely on InterrogationPath
			// being empty, which holds after onCreate or after dropAllTables in migrate case 1.
			db.execSQL("insert into InterrogationPath values(101, 1, 10, \"NODE-1475917544149,NODE-1475917557092,VALUE-1475919186407,NODE-1475917592540\")");
			db.execSQL("insert into InterrogationPath values(102, 1, 11, \"NODE-1475917544149,NODE-1475917557092,VALUE-1475919194500,NODE-1475917605712\")");
			db.execSQL("insert into InterrogationPath values(103, 2, 12, \"NODE-1475917544149,NODE-1475917557092,VALUE-1475919208801,NODE-1475917617096\")");
			db.execSQL("insert into InterrogationPath values(104, 2, 13, \"NODE-1475917544149,NODE-1475917557092,VALUE-1475919221377,NODE-1475917625324\")");
		} catch (Exception e) {
			Logger.error("MutiEntryDbHelper", " Exception : " + e);
		}
	}

	/**
	 * All drops share one try block; a missing table is skipped and the drops after it still run.
	 */
	public void dropAllTables(SQLiteDatabase db) {
		try {
			db.execSQL("DROP TABLE IF EXISTS accountinfo;");
			db.execSQL("DROP TABLE IF EXISTS comment;");
			db.execSQL("DROP TABLE IF EXISTS feed;");
			db.execSQL("DROP TABLE IF EXISTS goods;");
			db.execSQL("DROP TABLE IF EXISTS topics;");
			db.execSQL("DROP TABLE IF EXISTS pets;");
			db.execSQL("DROP TABLE IF EXISTS message;");
			db.execSQL("DROP TABLE IF EXISTS session;");
			db.execSQL("DROP TABLE IF EXISTS feedingcase;");
			db.execSQL("DROP TABLE IF EXISTS InterrogationEntry;");
			db.execSQL("DROP TABLE IF EXISTS InterrogationNode;");
			db.execSQL("DROP TABLE IF EXISTS InterrogationValue;");
			db.execSQL("DROP TABLE IF EXISTS InterrogationPath;");
			db.execSQL("DROP TABLE IF EXISTS product;");
			db.execSQL("DROP TABLE IF EXISTS petshop_category;");
			db.execSQL("DROP TABLE IF EXISTS JournalNode;");
			db.execSQL("DROP TABLE IF EXISTS JournalValue;");
			db.execSQL("DROP TABLE IF EXISTS JournalPath;");
			
			Logger.debug("MutiEntryDbHelper", "deleteAllTable finished");
		} catch (Exception e) {
			Logger.error("MutiEntryDbHelper", " deleteAllTable Exception : " + e);
		}
	}

	/**
	 * Returns the cached handle, or tries once to open the current user's database. The result is
	 * still null when no user id is stored or the open failed.
	 */
	public SQLiteDatabase getSQLiteDatabase() {
		SQLiteDatabase mDb = null;
		if (database != null) {
			Logger.info("MutiEntryDbHelper", "getSQLiteDatabase db != null");
			mDb = database;
		} else {
			Logger.info("MutiEntryDbHelper", "getSQLiteDatabase db = null, mDbHelper = getDatabaseHelper(context)");
			dbHelper = getDatabaseHelper(context);
			mDb = database;
		}
		return mDb;
	}
	
	public void reset(){
	}

	/**
	 * Setting instance to null makes the next getInstance build a new helper that registers its
	 * own listener.
	 */
	public void close() {
		preferences.unregisterOnSharedPreferenceChangeListener(this);
		if (database != null) {
			database.close();
		}
		if (dbHelper != null) {
			dbHelper = null;
		}
		database = null;
		instance = null;
	}

	/**
	 * Only the "userId" key matters. The value is read from this class's own preferences, which is
	 * the only object it listens to.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (StringUtils.equals(key, "userId")) {
			userId = preferences.getString("userId", "");
			Logger.info("MutiEntryDbHelper", "onSharedPreferenceChanged  userSysId : " + userId);
			refreshHelper();
		}
	}

	/**
	 * Same lookup-or-create as getDatabaseHelper, but driven by the listener. It uses the
	 * application context rather than the stored one.
	 */
	private synchronized void refreshHelper(){
		Logger.info("MutiEntryDbHelper", "getHelperInitial  " + dbHelperPool.get(userId)+ "  userId : " + userId
				+ " dbHelperPool.size " + dbHelperPool.size());
		// Signing out clears only the handle; the previous helper stays current and pooled for
		// reuse.
		if (StringUtils.isEmpty(userId)) {
			database = null;
			return;
		}
		if (null != dbHelperPool.get(userId)){
			setDbHelper(dbHelperPool.get(userId));
			openDatabase();
		}else{
			DatabaseHelper dbHelper = new DatabaseHelper(BaseApplication.getAppContext(), userId);
			dbHelperPool.put(userId, dbHelper);
			setDbHelper(dbHelper);
			openDatabase();
		}
	}
	
	/**
	 * Returns every vData value linked to the node whose nTitle and type match, or an empty list
	 * when nothing matches.
	 */
	public ArrayList<String> getValuesByTitle(String title, int state){
		ArrayList<String> values = new ArrayList<String>();
		// SQLite matches column names without regard to case, so NID and NTitle resolve to nId and
		// nTitle. The type column has integer affinity, so the bound text "1" compares equal to a
		// stored 1.
		Cursor cursor = database.rawQuery("select * from InterrogationNode as a left outer join InterrogationValue as b on a.NID = b.NID where a.NTitle = ? and a.type = ?", new String[]{title, state+""});
		
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// With the left outer join, a matching node that has no values yields one row
				// whose vData is null, so the list can hold null entries.
				values.add(cursor.getString(cursor.getColumnIndex("vData")));
			}
		} else {
			if (null != cursor) cursor.close();
			return values;
		}
		cursor.close();
		return values;
	}
}
