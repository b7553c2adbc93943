/*
 * Deletes test projects by title from the database reached through a Fixity frame's app manager.
 */
package avp.fixity.assertj.swing.junit.util;

import avp.fixity.entities.Project;
import avp.fixity.ui.Fixity;

import java.util.ArrayList;

public class CommonsUtil {
    
   	/**
   	 * Titles with no stored project are skipped; for each project found, its versions and paths
   	 * are deleted before the project row itself.
   	 */
   	public static void deleteProject(Fixity frame, ArrayList<String> projectNames) {
		for (String tempProject : projectNames) {
			Project project = frame.appManager.projectDao.getByTitle(tempProject);
			if(project != null) {
				frame.appManager.versionsDao.deleteByProjectId(project.getId());
				frame.appManager.projectPathDao.deleteByProjectId(project.getId());
				frame.appManager.projectDao.delete(project);	
			}
		}
	}

    
}
