/*
 * Cell editor for a projects table. Column 1 returns an edit button that calls the main frame's
 * actionRenameProject, and column 2 a delete button that cancels editing and then calls
 * actionDeleteProject; other columns get null. Both icons are loaded again and scaled to 20 by 20
 * pixels on every call, and getCellEditorValue returns null because the editor holds no value.
 */
package avp.fixity.utils;

import avp.fixity.ui.AppManager;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ButtonEditorJTableProject extends AbstractCellEditor implements TableCellEditor {

	private final AppManager manager;

	public ButtonEditorJTableProject(AppManager manager) {
		this.manager = manager;
	}

	@Override
	public Object getCellEditorValue() {
		return null;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		ImageIcon del = new ImageIcon(getClass().getResource("/avp/fixity/resources/delete.png"));
		ImageIcon edit = new ImageIcon(getClass().getResource("/avp/fixity/resources/edit.png"));
		// getScaledInstance returns a new image, and wrapping it in a new ImageIcon keeps the
		// original description.
		Image imagedel = del.getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH);
		del = new ImageIcon(imagedel, del.getDescription());

		Image imageedit = edit.getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH);
		edit = new ImageIcon(imageedit, edit.getDescription());

		JButton button = null;

		if (column == 1) {
			button = new JButton();
			button.setIcon(edit);
			button.setBorder(null);
			button.setOpaque(true);
			button.setBorderPainted(false);
			button.setName("btnEditProject" + row);
			// Neither action receives the row; only the button name, such as btnEditProject2,
			// carries it.
			button.addActionListener((ActionEvent e) -> {
				manager.mainFrame.actionRenameProject();
			});
		} else {
			if (column == 2) {
				button = new JButton();
				button.setIcon(del);
				button.setBorder(null);
				button.setOpaque(true);
				button.setBorderPainted(false);
				button.setName("btnDeleteProject" + row);
				button.addActionListener((ActionEvent e) -> {
					cancelCellEditing();
					manager.mainFrame.actionDeleteProject();
				});
			}
		}

		return button;
	}

}
