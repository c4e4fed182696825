/*
 * Value holding a task's id, name and place as the server lists it. ChooseTasksActivity copies
 * these fields into a FavouriteTask.
 */
package de.norvolor.zewismobile.data.datamodels;

/**
 * A task as the server lists it.
 */
public class Task {
    private long id;
    private String name;
    private String place;

    public Task(long id, String name, String place) {
        this.id = id;
        this.name = name;
        this.place = place;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }
}
