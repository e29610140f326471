/*
 * Keeps one process-wide SQLiteOpenHelper over a database file shipped in the app's assets.
 * getInstance runs initialize, which on the first call tests whether the file opens read-only,
 * copies the asset of the same name into the app's database path when it does not, then builds the
 * helper at version 2 and opens it writable into a static handle that getDatabase returns. After
 * that first call the stored instance is reused, whatever context or name later calls pass.
 * Opening writable is what makes SQLiteOpenHelper run onCreate or onUpgrade, and onUpgrade adds
 * the UserSurveySummary table when a database lacks it.
 */
package zenmevia.com.surveyapp.DataProvider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context context;

    private static final String TAG = "DatabaseHelper";
    private static final int DATABASE_VERSION = 2;
    private static String DB_PATH_PREFIX = "/data/data/";
    private static String DB_PATH_SUFFIX = "/databases/";
    private static String DB_PATH = "";
    /**
     * Null until the first getInstance call; getDatabase returns this static handle whichever
     * instance it is called on.
     */
    private static SQLiteDatabase sqliteDb = null;

    private static DatabaseHelper instance = null;

    /**
     * Public, so an instance can be built directly; such an instance skips the asset copy and is
     * not stored in instance.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        super(context, name, factory, version);
        this.context = context;
        Log.i(TAG, "Create or Open Database : " + name);
    }

    /**
     * Initializes the DatabaseHelper instance, copying the database from the
     * assets first if it does not exist yet.
     */
    private static void initialize(Context context, String DB_NAME) {


        // Only the first call does any work; later calls find instance set, so a second DB_NAME
        // never opens a second database.
        if (null == instance) {
            if (!checkDatabase(context, DB_NAME)) {

                try {

                    // A failed copy leaves no file behind and stops here, so no empty or cut-off
                    // database is opened as if it were the real one.
                    copyDatabase(context, DB_NAME);
                } catch (Exception ex) {
                    Log.e(TAG, "Database does not exists and there is no copy of database in asset directory");
                    new File(getDatabasePath(context, DB_NAME)).delete();
                    // Thrown as an Error, not an Exception, so callers catching Exception do not
                    // swallow it.
                    throw new Error("Copying the database from the assets failed", ex);
                }
            }

            Log.i(TAG, "Creating database instance ....");
            instance = new DatabaseHelper(context, DB_NAME, null, DATABASE_VERSION);

            // Opening writable triggers SQLiteOpenHelper's version check: a stored version of 0
            // runs onCreate, one between 1 and 1 runs onUpgrade, and the version is then set to 2.
            sqliteDb = instance.getWritableDatabase();
            Log.i(TAG, "Database instance created!");
        }
    }

    /**
     * Returns the shared DatabaseHelper instance, initializing it first if needed.
     */
    public static final DatabaseHelper getInstance(Context context, String DB_NAME) {

        initialize(context, DB_NAME);

        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return sqliteDb;
    }

    public void copyDatabase(String DB_NAME) throws IOException {

        copyDatabase(context, DB_NAME);
    }

    private static void copyDatabase(Context context, String DB_NAME) throws IOException {
        // The asset must carry exactly the name the database is opened under; a missing asset
        // makes open throw IOException, which initialize turns into an Error.
        InputStream myInput = context.getAssets().open(DB_NAME);
        String outFileName = getDatabasePath(context,DB_NAME);
        File f = new File(outFileName).getParentFile();
        if (!f.exists())
            f.mkdir();

        Log.i(TAG, "Copying local database into : " + outFileName);
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1; a 2500-byte asset is written as 1024,
        // 1024 and 452 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
        Log.i(TAG, "Database (" + DB_NAME + ") copied successfully!");
    }

    public boolean checkDatabase(String DB_NAME) {

        return checkDatabase(context, DB_NAME);
    }

    private static boolean checkDatabase(Context context, String DB_NAME) {

        SQLiteDatabase tempDb = null;
        try {

            String tempDbPath = getDatabasePath(context, DB_NAME);

            Log.i(TAG, "Trying to conntect to : " + tempDbPath);
            // Read-only and without the create flag, so a missing file raises SQLiteException
            // instead of producing an empty database.
            tempDb = SQLiteDatabase.openDatabase(tempDbPath, null, SQLiteDatabase.OPEN_READONLY);
            Log.i(TAG, "Database " + DB_NAME + " found!");

            tempDb.close();
        } catch (SQLiteException ex) {

            Log.i(TAG, "Database " + DB_NAME + " does not exists!");
        }

        // True only when the open succeeded; tempDb stays non-null after close, so closing it does
        // not change the result.
        return (tempDb == null) ? false : true;
    }

    public String getDatabasePath(String DB_NAME) {

        return getDatabasePath(context, DB_NAME);
    }

    private static String getDatabasePath(Context context, String DB_NAME) {

        // The file SQLiteOpenHelper opens, e.g. "/data/data/a.b/databases/x.db" for package "a.b"
        // and name "x.db". This also overwrites the static DB_PATH.
        DB_PATH = context.getDatabasePath(DB_NAME).getPath();
        return DB_PATH;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Nothing to create here: the tables come from the copied asset.
        Log.i(TAG, "OnCreate :: Called ");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "OnCreate :: Upgrade ");
        try {
            if (db != null) {
                // Querying the table is the existence test; when the table is missing, rawQuery
                // throws and the catch below creates it.
                String userSurveySummary = "Select  count(*)  from UserSurveySummary ";
                db.rawQuery(userSurveySummary, null).close();

            }
        } catch (Exception exp) {
            // The summary table is missing, so create it
            if (db != null) {
                // UID autoincrements, so rows get keys without callers supplying one; the
                // remaining columns are plain integer counts and IDs plus VersionName text.
                String UserSurveySummary = "CREATE TABLE `UserSurveySummary` (\n" +
                        "\t`UID`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                        "\t`UserID`\tINTEGER,\n" +
                        "\t`ProjectID`\tINTEGER,\n" +
                        "\t`FormID`\tINTEGER,\n" +
                        "\t`TotalSurvey`\tINTEGER,\n" +
                        "\t`UploadedSurvey`\tINTEGER,\n" +
                        "\t`IncompleteSurvey`\tINTEGER,\n" +
                        "\t`PendingSurvey`\tINTEGER,\n" +
                        "\t`VersionName`\tTEXT,\n" +
                        "\t`DeletedManually`\tINTEGER\n" +
                        ");";
                db.execSQL(UserSurveySummary);
            }
        }

    }
}
