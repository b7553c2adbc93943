/*
 * Cell editor that puts a delete-icon button into a table cell. A click removes that row from the
 * table's DefaultTableModel, then passes the AppManager's recipient list or filter list back to
 * the AppManager; which list depends on whether the table is named "tblEmails". The editor holds
 * no value of its own, so getCellEditorValue returns null.
 */
package avp.fixity.utils;

import avp.fixity.ui.AppManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class ButtonEditorJTableEmail extends AbstractCellEditor implements TableCellEditor {

	private final JButton button = new JButton();
	private AppManager manager;

	public ButtonEditorJTableEmail(AppManager manager) {
		this.manager = manager;
	}

	public ButtonEditorJTableEmail() {
		button.setFont(new Font("Serif", Font.BOLD, 14));
		button.setForeground(Color.blue);
	}

	@Override
	public Object getCellEditorValue() {
		return null;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		ImageIcon del = new ImageIcon(getClass().getResource("/avp/fixity/resources/delete.png"));
		JButton button = new JButton();
		button.setBorder(null);
		button.setOpaque(true);
		button.setBorderPainted(false);
		button.setIcon(del);
		// The listener keeps the table and row from this call, so a click acts on the index that
		// was being edited when the button was built.
		button.addActionListener((ActionEvent e) -> {
			if (table.getName().equals("tblEmails")) {
				((DefaultTableModel) table.getModel()).removeRow(row);
				// The array is sized from the current list and filled by toArray, then given to
				// updateTableEmail so the AppManager can refresh from it.
				String[] recipients = new String[manager.getListRecipients().size()];
				recipients = manager.getListRecipients().toArray(recipients);
				manager.updateTableEmail(recipients);
			} else {
				((DefaultTableModel) table.getModel()).removeRow(row);
				String[] filters = new String[manager.getListFilters().size()];
				filters = manager.getListFilters().toArray(filters);
				manager.updateTableFilters(filters);
			}
		});

		return button;
	}

}
