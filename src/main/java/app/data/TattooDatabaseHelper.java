package app.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * The favourites database: table tattoo, one row per saved entry.
 */
public class TattooDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "tattoo.db";
    private static final int DB_VERSION = 1;

    public TattooDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tattoo (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
                + "step TEXT, position TEXT, level TEXT, main_img TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Makes sure the database and its table exist. */
    public void createDataBase() throws IOException {
        try {
            getWritableDatabase();
        } catch (SQLException e) {
            throw new IOException("Unable to create the database", e);
        }
    }

    /** Opens the database for reading and writing. */
    public void openDataBase() throws SQLException {
        getWritableDatabase();
    }
}
