/*
 * Switches the main frame's project when the list selection settles, after recording whether
 * unsaved changes exist. When the frame's ignore flag is set, it skips one event instead.
 */
package avp.fixity.utils;

import avp.fixity.ui.Fixity;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ProjectListSelected implements ListSelectionListener {

	private Fixity mainFrame;

	public ProjectListSelected(Fixity mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Leaves mainFrame null, so valueChanged needs the other constructor.
	 */
	public ProjectListSelected() {

	}

	@Override
	public void valueChanged(ListSelectionEvent lse) {
		// Events fired while the selection is still adjusting are ignored; only the final one
		// counts.
		if (!lse.getValueIsAdjusting()) {
			if (!mainFrame.ignoreUpdateProject) {
				mainFrame.unsaved = mainFrame.validateSaved();
				mainFrame.changeProject();
			} else {
				// Clearing the flag means only the single next event is skipped.
				mainFrame.ignoreUpdateProject = false;
			}

		}

	}

}
