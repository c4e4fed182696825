package de.norvolor.zewismobile.data.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import de.norvolor.zewismobile.data.datamodels.FavouriteTask;

/**
 * The app's local database: it keeps only the favourite tasks. One instance serves the whole app.
 * Main thread queries are allowed, because the task row of the input forms reads it while binding.
 */
@Database(entities = {FavouriteTask.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "zewis_database";
    private static AppDatabase instance;

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract FavouriteTaskDao favouriteTaskDao();
}
