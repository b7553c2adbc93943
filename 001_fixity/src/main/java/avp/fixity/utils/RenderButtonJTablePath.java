/*
 * Paints a shared button showing an edit icon in column 2 and a delete icon in column 3. Every
 * other column gets the same button with whatever icon it last had.
 */
package avp.fixity.utils;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class RenderButtonJTablePath implements TableCellRenderer {

	private final JButton button = new JButton();
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		ImageIcon del = new ImageIcon(getClass().getResource("/avp/fixity/resources/delete.png"));
		ImageIcon edit = new ImageIcon(getClass().getResource("/avp/fixity/resources/edit.png"));
		
		button.setBorder(null);
		button.setOpaque(true);
		button.setBorderPainted(false);
		
		
		// column is the index JTable passes to the renderer; only 2 and 3 set an icon.
		if(column==2) {
			button.setIcon(edit);
		}else if(column==3) {
			button.setIcon(del);
		}
		
		return button;
	}

}
