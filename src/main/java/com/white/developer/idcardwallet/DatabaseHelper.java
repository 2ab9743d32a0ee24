/*
 * Installs a prebuilt SQLite file from the app assets into a directory the caller chooses, then
 * reads and writes card rows in its idcardwallet table. prepareDatabase must run first so that the
 * file exists: it copies the asset when the file is missing, and replaces the file when
 * DATABASE_VERSION is higher than the number stored in the dbVersion table. Each data method opens
 * its own connection by file path, runs one statement and closes it, so no connection is shared
 * between calls. Rows hold a name, front and back image blobs and a pid that callers filter on,
 * and come back as Models or Demo objects.
 */
package com.white.developer.idcardwallet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    private final Context myContext;
    /**
     * This name is both the helper's database name and the file name under the given path, and the
     * asset path in copyDataBase repeats it, so all three must change together.
     */
    private static final String DATABASE_NAME = "aaa.db";
    private String pathToSaveDBFile;
    /**
     * prepareDatabase compares this with the dbVersion row, and raising it above the stored value
     * deletes the installed file and recopies the asset, which discards every saved card.
     */
    private static final int DATABASE_VERSION = 1;
    private String idname, tablename;
    /**
     * Used only as the cid filter in getStatusList.
     */
    private int id;

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // This hook runs only for connections the helper itself opens; the data methods below open
        // the file with SQLiteDatabase.openDatabase, so they do not pass through it.
        db.disableWriteAheadLogging();
    }

    public DatabaseHelper(Context context, String path) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        // For example, a path of "files" gives "files/aaa.db", and every query opens that exact
        // path.
        this.pathToSaveDBFile = new StringBuffer(path).append("/").append(DATABASE_NAME).toString();
        this.tablename = "idcardwallet";
    }

    /**
     * Copies the bundled database from the assets if it is missing or older than the current version.
     */
    public void prepareDatabase() throws IOException {
        // On first launch the file is absent and the asset is copied without any version check.
        boolean dbExist = checkDataBase();
        if (dbExist) {
            Log.d(TAG, "Database exists.");
            // This opens the installed file, so it needs a readable dbVersion table in that file.
            int currentDBVersion = getVersionId();
            // With a stored version of 0 the file is replaced because 1 > 0, and with a stored 1
            // it is kept along with its data.
            if (DATABASE_VERSION > currentDBVersion) {
                Log.d(TAG, "Database version is higher than old.");
                deleteDb();
                // copy new database
                try {
                    this.copyDataBase();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        } else {
            try {
                this.copyDataBase();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Check if the database already exists to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        boolean exists;
        try {
            // Only the file's presence is checked, not whether it is a valid database.
            File databaseFile = new File(pathToSaveDBFile);
            exists = databaseFile.exists();
        } catch (SQLiteException e) {
            Log.d(TAG, e.getMessage());
            exists = false;
        }
        return exists;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled. This is done by transferring ByteStream.
     */
    private void copyDataBase() throws IOException {
        // FileOutputStream creates or truncates the target, and the parent directory must already
        // exist.
        String outFileName = pathToSaveDBFile;
// Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
// Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open("sqlite/aaa.db");
// transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // The loop stops at the first non-positive read, and only length bytes are written because
        // the last chunk may be short: a 2500-byte asset is written as 1024, 1024 and 452 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myInput.close();
        myOutput.flush();
        myOutput.close();
    }

    /**
     * Deletes the database file
     */
    public void deleteDb() {
        // A missing file is not an error and is left alone.
        File f = new File(pathToSaveDBFile);
        if (f.exists()) {
            f.delete();
            Log.d(TAG, "Database deleted.");
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No tables are created here because the schema comes from the copied asset.
        Log.d(TAG, "onCreate");
    }

    /**
     * Version changes are handled by prepareDatabase replacing the whole file, not here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Insert Demo
    public void insertdata(String Name, byte[] FrontImage, byte[] backimage, int pid) {
        // Opens a fresh read-write connection on the installed file and closes it after the single
        // insert.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues cv = new ContentValues();
        cv.put("name", Name);
        cv.put("front", FrontImage);
        cv.put("back", backimage);
        cv.put("pid", pid);
        db.insert(tablename, null, cv);
        db.close();
    }

    /**
     * pid is not in the values, so an update keeps the row in its group; an id that matches no row
     * changes nothing.
     */
    public void UpdateData(String Name, byte[] FrontImage, byte[] backimage, int id) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues cv = new ContentValues();
        cv.put("name", Name);
        cv.put("front", FrontImage);
        cv.put("back", backimage);
        db.update(tablename, cv, "id=" + id, null);
        db.close();
    }

    //get data
    public ArrayList<Models> getdatabyid(int pid) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        // Column order sets the cursor indices: 0 is id, 1 is name, 2 is back and 3 is front, so
        // back is read before front. No matches give an empty list.
        Cursor cursor = db.rawQuery("SELECT  id,name,back,front FROM " + tablename + " where pid = " + pid, null);
        ArrayList<Models> data = new ArrayList<Models>();
        while (cursor.moveToNext()) {
            Models s = new Models();
            s.setId(cursor.getInt(0));
            s.setName(cursor.getString(1));
            s.setBack(cursor.getBlob(2));
            s.setFront(cursor.getBlob(3));
            data.add(s);
        }
        cursor.close();
        db.close();
        return data;
    }

    //get the record with the given id
    public ArrayList<Models> getdataoneid(int pid) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        // Same mapping as getdatabyid but filtered on id, so the list is empty when no row has
        // that id.
        Cursor cursor = db.rawQuery("SELECT  id,name,back,front FROM " + tablename + " where id=" + pid, null);
        ArrayList<Models> data = new ArrayList<Models>();
        while (cursor.moveToNext()) {
            Models s = new Models();
            s.setId(cursor.getInt(0));
            s.setName(cursor.getString(1));
            s.setBack(cursor.getBlob(2));
            s.setFront(cursor.getBlob(3));
            data.add(s);
        }
        cursor.close();
        db.close();
        return data;
    }

    // delete data
    public boolean deletebyid(int pid) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        // delete returns the number of rows removed, so the result is true when at least one row
        // matched.
        boolean deleted = db.delete(tablename, "id=" + pid, null) > 0;
        db.close();
        return deleted;
    }

    //get the name and pid of every record
    public ArrayList<Demo> getdata() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        // Each Demo's number holds the row's pid.
        Cursor cursor = db.rawQuery("SELECT  name,pid FROM " + tablename, null);
        ArrayList<Demo> data = new ArrayList<Demo>();
        while (cursor.moveToNext()) {
            Demo s = new Demo();
            s.setName(cursor.getString(0));
            s.setNumber(cursor.getInt(1));
            data.add(s);
        }
        cursor.close();
        db.close();
        return data;
    }

    public int getdata(int cid) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        // The count is the size of the built list; three rows with that pid return 3.
        Cursor cursor = db.rawQuery("SELECT name  FROM " + tablename + " where pid=" + cid, null);
        ArrayList<Demo> data = new ArrayList<Demo>();
        while (cursor.moveToNext()) {
            Demo s = new Demo();
            s.setName(cursor.getString(0));
            data.add(s);
        }
        int number = data.size();
        cursor.close();
        db.close();
        return number;

    }

    public void insertdata(String Name, byte[] FrontImage, String idnam) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues cv = new ContentValues();
        // SQLite column names are case-insensitive, so "Name" and "Pid" reach the same columns as
        // name and pid; pid is stored from the string given, and no back image is written.
        cv.put("Name", Name);
        cv.put("front", FrontImage);
        cv.put("Pid", idnam);
        db.insert(tablename, null, cv);
        db.close();
    }

    public ArrayList<Demo> getStatusList() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
        // Filters on cid equal to the id field and maps column 0 to number and stext to name.
        Cursor cursor = db.rawQuery("SELECT  id,stext,fav fROM " + tablename + " where cid = " + this.id, null);
        ArrayList<Demo> data = new ArrayList<Demo>();
        while (cursor.moveToNext()) {
            Demo s = new Demo();
            s.setNumber(cursor.getInt(0));
            s.setName(cursor.getString(1));
            data.add(s);
        }
        cursor.close();
        db.close();
        return data;
    }

    private int getVersionId() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
        // Reads version_id from the first row of dbVersion for the comparison in prepareDatabase.
        Cursor cursor = db.rawQuery("SELECT version_id FROM dbVersion", null);
        cursor.moveToFirst();
        int versionid = cursor.getInt(0);
        cursor.close();
        db.close();
        return versionid;
    }
}
