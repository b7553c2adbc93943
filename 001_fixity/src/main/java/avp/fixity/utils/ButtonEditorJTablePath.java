/*
 * Cell editor for a paths table that returns an icon button chosen by column. Column 2 gives an
 * edit button that calls AppManager.editPathTablePaths with the row's column-0 value and the row
 * index. Column 3 gives a delete button that cancels editing and removes the row from the
 * DefaultTableModel. Any other column gets null.
 */
package avp.fixity.utils;

import avp.fixity.ui.AppManager;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class ButtonEditorJTablePath extends AbstractCellEditor implements TableCellEditor {
	
	private final AppManager manager;

	public ButtonEditorJTablePath(AppManager manager) {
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
		JButton button = null;
		if (column == 2) {
			button = new JButton();
			button.setIcon(edit);
			button.setBorder(null);
			button.setOpaque(true);
			button.setBorderPainted(false);
			// Button names carry the row index: row 4 gives btnEditPath4.
			button.setName("btnEditPath" + row);
			button.addActionListener((ActionEvent e) -> {
				manager.editPathTablePaths(table.getValueAt(row, 0).toString(), row);
			});
		} else {
			if (column == 3) {
				button = new JButton();
				button.setIcon(del);
				button.setBorder(null);
				button.setOpaque(true);
				button.setBorderPainted(false);
				button.setName("btnDeletePath" + row);
				button.addActionListener((ActionEvent e) -> {
					// Editing is cancelled before the row is removed, so the table does not keep
					// an editor open on a row that no longer exists.
					cancelCellEditing();
					((DefaultTableModel) table.getModel()).removeRow(row);
				});
			}
		}
		
		return button; 		
	} 
	 
	
	
}
