package de.norvolor.zewismobile.data.datamodels;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * A task the user keeps as a favourite. The same task can be kept once per place.
 */
@Entity(tableName = "favourite_task", primaryKeys = {"task_id", "place"})
public class FavouriteTask {

    @ColumnInfo(name = "description")
    private String description;

    @ColumnInfo(name = "task_id")
    private long taskId;

    @NonNull
    @ColumnInfo(name = "place")
    private String place;

    public FavouriteTask(String description, long taskId, @NonNull String place) {
        this.description = description;
        this.taskId = taskId;
        this.place = place;
    }

    public String getDescription() {
        return description;
    }

    public long getTaskId() {
        return taskId;
    }

    @NonNull
    public String getPlace() {
        return place;
    }
}
