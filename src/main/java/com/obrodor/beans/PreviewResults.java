/*
 * Holds either list; a module that does not send a list leaves it null.
 */
package com.obrodor.beans;

import java.util.List;

/**
 * The parts of the resume read one module at a time: the projects, or the user's tags.
 */
public class PreviewResults {

    private List<Project> project;
    private List<UserTag> user_tag;

    public List<Project> getProject() {
        return project;
    }

    public List<UserTag> getUser_tag() {
        return user_tag;
    }
}
