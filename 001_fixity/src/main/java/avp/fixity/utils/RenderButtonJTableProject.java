/*
 * Paints a shared button for the project table: an edit icon in column 1 and a delete icon in
 * column 2, both scaled to 20 by 20 pixels. Any other column keeps the icon last set on the shared
 * button.
 */
package avp.fixity.utils;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class RenderButtonJTableProject implements TableCellRenderer {

	private final JButton button = new JButton();
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		ImageIcon del = new ImageIcon(getClass().getResource("/avp/fixity/resources/delete.png"));
		ImageIcon edit = new ImageIcon(getClass().getResource("/avp/fixity/resources/edit.png"));
		
		// Scaling runs on every render call. For example, a 32-pixel source icon is drawn at 20 by
		// 20 with smooth filtering, and the description is kept.
		Image imagedel = del.getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH);
		del = new ImageIcon(imagedel, del.getDescription());
		
		Image imageedit = edit.getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH);
		edit = new ImageIcon(imageedit, edit.getDescription());
		
		button.setBorder(null);
		button.setOpaque(true);
		button.setBorderPainted(false);
		
		
		// Column indexes here are one lower than in RenderButtonJTablePath, which uses 2 and 3.
		if(column==1) {
			button.setIcon(edit);
		}else if(column==2) {
			button.setIcon(del);
		}
		
		return button;
	}

}
