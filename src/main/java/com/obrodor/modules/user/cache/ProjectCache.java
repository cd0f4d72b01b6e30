/*
 * Keeps the user's project list under one fixed CacheStore key. It edits the list by reading it
 * whole, changing it and writing it all back.
 */
package com.obrodor.modules.user.cache;

import android.text.TextUtils;

import com.obrodor.beans.Project;
import com.obrodor.lib.utils.CacheStore;

import java.util.ArrayList;

/**
 * The user's projects as last read or saved, kept in the app's cache so the editor can show them
 * before the server answers.
 */
public class ProjectCache {

    private static final String KEY = "cache_user_projects";

    /**
     * A fresh copy of the cached list, or null when none was saved.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Project> getProjects() {
        return (ArrayList<Project>) CacheStore.get(KEY);
    }

    public void saveProjects(ArrayList<Project> projects) {
        CacheStore.put(KEY, projects);
    }

    /**
     * Removes the cached project with the same id (the cache hands out copies, so the object
     * itself is never in it).
     */
    public void removeProject(Project project) {
        // With no list cached, nothing is written. Otherwise only the first project with a
        // matching id is removed, and the list is saved even when no id matched. TextUtils.equals
        // counts two null ids as equal.
        ArrayList<Project> projects = getProjects();
        if (projects == null) {
            return;
        }
        for (int i = 0; i < projects.size(); i++) {
            if (TextUtils.equals(projects.get(i).getId(), project.getId())) {
                projects.remove(i);
                break;
            }
        }
        saveProjects(projects);
    }
}
