/*
 * Declares the operations on the favourite_task table: an insert that replaces a conflicting row,
 * a delete of one entry, a list of all entries sorted by description, a row count and a lookup by
 * task id.
 */
package de.norvolor.zewismobile.data.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.norvolor.zewismobile.data.datamodels.FavouriteTask;

import java.util.List;

@Dao
public interface FavouriteTaskDao {

    /**
     * If the insert clashes on a key, the existing row is replaced instead of the insert failing,
     * so saving the same favourite twice leaves one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTask(FavouriteTask task);

    @Delete
    void delete(FavouriteTask task);

    @Query("SELECT * " +
            " FROM favourite_task" +
            " ORDER BY description")
    List<FavouriteTask> getAllFavouriteTasks();

    @Query("SELECT COUNT(*) FROM favourite_task")
    int countFavouriteTasks();

    /**
     * Matches on task_id alone, so if several rows share that id only one of them is returned.
     */
    @Query("SELECT * FROM favourite_task WHERE task_id = :id")
    FavouriteTask selectTaskById(long id);

}
