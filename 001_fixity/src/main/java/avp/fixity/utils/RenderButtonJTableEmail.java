/*
 * Paints every cell it renders as a delete icon on one shared button, whatever the value,
 * selection or focus. JTable paints with the returned component, so clicks on the cell must be
 * handled elsewhere.
 */
package avp.fixity.utils;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class RenderButtonJTableEmail implements TableCellRenderer {

	private final JButton button = new JButton();

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// The icon is reloaded from the classpath on each render call.
		ImageIcon del = new ImageIcon(getClass().getResource("/avp/fixity/resources/delete.png"));
		button.setBorder(null);
		
		button.setBorder(null);
		button.setOpaque(true);
		button.setBorderPainted(false);
		button.setIcon(del);
		button.setSelectedIcon(del);
		
		return button;
	}

}
