/*
 * Builds a question pane with two custom coloured Yes and No buttons in place of the standard
 * options. Each button's listener walks up from the button to the enclosing JOptionPane and sets
 * YES_OPTION or NO_OPTION as the pane's value, which a dialog showing the pane reads as the
 * answer. On macOS No comes first and is the initial choice; elsewhere Yes is.
 */
package avp.fixity.utils;

import avp.fixity.ui.RoundedBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class JOptionPaneUtils {

	/**
	 * The component must lie inside a JOptionPane. If the walk reaches a component with no parent,
	 * it throws NullPointerException; if it reaches a parent that is not a JComponent, it throws
	 * ClassCastException.
	 */
	protected static JOptionPane getOptionPane(JComponent parent) {
		JOptionPane pane = null;
		if (!(parent instanceof JOptionPane)) {
			pane = getOptionPane((JComponent) parent.getParent());
		} else {
			pane = (JOptionPane) parent;
		}
		return pane;
	}

	public static final JOptionPane createQuestionPane(String menssage) {
		JButton btnYes = new JButton();
		btnYes.setBackground(new Color(1, 120, 218));
		btnYes.setFont(new Font("Verdana", Font.BOLD, 13));
		btnYes.setForeground(new Color(255, 255, 255));
		btnYes.setText("Yes");
		btnYes.setBorder(new RoundedBorder(new Color(1, 120, 218), 3, 15));
		btnYes.setContentAreaFilled(false);
		btnYes.setOpaque(true);
		btnYes.setPreferredSize(new Dimension(72, 36));
		btnYes.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane pane = getOptionPane((JComponent) e.getSource());
				pane.setValue(JOptionPane.YES_OPTION);
			}
		});

		JButton btnNo = new JButton();
		btnNo.setBackground(new Color(198, 40, 48));
		btnNo.setFont(new Font("Verdana", Font.BOLD, 13));
		btnNo.setForeground(new Color(255, 255, 255));
		btnNo.setText("No");
		btnNo.setBorder(new RoundedBorder(new Color(198, 40, 48), 3, 15));
		btnNo.setMaximumSize(null);
		btnNo.setMinimumSize(null);
		btnNo.setPreferredSize(new Dimension(72, 36));
		btnNo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane pane = getOptionPane((JComponent) e.getSource());
				pane.setValue(JOptionPane.NO_OPTION);
			}
		});

		// buttons[0] is passed as the initial value, so the first button in each platform's order
		// gets initial focus.
		JButton[] buttons = new JButton[2];
		String osName = System.getProperty("os.name").toLowerCase();
		boolean isMacOs = osName.startsWith("mac os x");
		if (isMacOs) {
			buttons[0] = btnNo;
			buttons[1] = btnYes;
		} else {
			buttons[0] = btnYes;
			buttons[1] = btnNo;
		}

		// The empty ImageIcon takes the place of the default question icon.
		return new JOptionPane(menssage, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION,
				new ImageIcon(), buttons, buttons[0]);
	}

}
