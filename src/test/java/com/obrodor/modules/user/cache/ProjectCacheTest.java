/*
 * Checks ProjectCache together with CollectionUtil.sortProjects. Projects are sorted with the
 * later start first; for the same start, no end comes first, then the later end. The cache hands
 * back separate copies, so later changes to the source list or to a returned list leave it
 * untouched. Removal matches by id.
 */
package com.obrodor.modules.user.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obrodor.beans.Project;
import com.obrodor.utils.CollectionUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjectCacheTest {

    private static Project project(String id, String start, String end) {
        Project p = new Project();
        p.setId(id);
        p.setName("p" + id);
        p.setStart_time(start);
        p.setEnd_time(end);
        return p;
    }

    private static String ids(ArrayList<Project> list) {
        StringBuilder sb = new StringBuilder();
        for (Project p : list) {
            sb.append(p.getId());
        }
        return sb.toString();
    }

    @Test
    public void keepsSortedCopiesAndRemovesByIdAcrossCopies() {
        ProjectCache cache = new ProjectCache();
        // With nothing saved yet, getProjects returns null rather than an empty list.
        assertNull(cache.getProjects());

        ArrayList<Project> list = new ArrayList<>();
        list.add(project("1", "2012年3月", "2014年1月"));
        list.add(project("2", "2015年7月", ""));
        list.add(project("3", "2015年7月", "2016年2月"));
        list.add(project("4", "2015年9月", "2015年12月"));
        CollectionUtil.sortProjects(list);
        // Project 4 starts 2015-09, the latest. Projects 2 and 3 both start 2015-07, and 2 has no
        // end, so it beats 3's 2016-02. Project 1 starts 2012. That gives "4231".
        assertEquals("4231", ids(list));
        cache.saveProjects(list);

        // Clearing the source list after saving must not empty the cache.
        list.clear();
        ArrayList<Project> copy = cache.getProjects();
        assertEquals("4231", ids(copy));
        // Only the id matters here: a project with id "3" and no dates removes the stored project
        // 3.
        cache.removeProject(project("3", null, null));
        assertEquals("421", ids(cache.getProjects()));
        // A list taken before the removal still has all four projects, so each getProjects call
        // returns its own copy.
        assertEquals("4231", ids(copy));
    }
}
