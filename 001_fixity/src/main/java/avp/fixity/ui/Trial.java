/*
 * Shows a subscription prompt with a message and three buttons in a window that stays on top and
 * cannot be resized. Monthly and Yearly each create a new pay-link utility and call savePayLink
 * with this frame and "M" or "Y". The left button and the close box read flags on the shared
 * Validator: showSubscriptionWindow true makes the left button exit the JVM, and closing the
 * window exits unless isTrial is true or there is no validator. The showokbutton argument only
 * picks the left button's label and colours.
 */
package avp.fixity.ui;

import avp.fixity.utils.PaddleUtil;

import java.awt.Image;
import java.awt.Toolkit;
import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class Trial extends JFrame {


    /**
     * Public, so any class holding a Trial can read or restyle these components; initComponents
     * creates them.
     */
    public JButton btnBuyMontly;
    public JButton btnBuyYearly;
    public JButton btnRemind;
    public JLabel txtTrial;
    private Validator validator;

    /**
     * msn becomes the label text, so an HTML string such as the one Register passes is rendered as
     * centred HTML.
     */
    public Trial(boolean showokbutton, String msn, Validator validator) {
        this.validator = validator;
        // Must run first, since the buttons and label referenced below are null until
        // initComponents creates them.
        initComponents();
        ImageIcon img = new ImageIcon(getClass().getResource("/avp/fixity/resources/fixity_ico.png"));
        this.setIconImage(img.getImage());
        String osName = System.getProperty("os.name").toLowerCase();
        boolean isMacOs = osName.startsWith("mac os x");
        if (isMacOs) {
            try {
                // Loaded by reflection so the class works where com.apple.eawt is absent; any
                // failure is caught and only printed.
                Class util = Class.forName("com.apple.eawt.Application");
                Method getApplication = util.getMethod("getApplication", new Class[0]);
                Object application = getApplication.invoke(util, new Object[0]);
                Class params[] = new Class[1];
                params[0] = Image.class;
                Method setDockIconImage = util.getMethod("setDockIconImage", params);
                URL url = getClass().getResource("/avp/fixity/resources/fixity_ico.png");
                Image image = Toolkit.getDefaultToolkit().getImage(url);
                setDockIconImage.invoke(application, image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // True keeps the white "Later" button with blue text and gives it a blue border; false
        // turns it into a red "Exit" button with white bold text.
        if(showokbutton) {
            btnRemind.setBorder(new RoundedBorder(new java.awt.Color(1, 120, 218), 3, 15));
        } else {
            btnRemind.setText("Exit");
            btnRemind.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N;
            btnRemind.setForeground(new java.awt.Color(255, 255, 255));
            btnRemind.setBackground(new java.awt.Color(198, 40, 48));
            btnRemind.setBorder(new RoundedBorder(new java.awt.Color(198, 40, 48), 3, 15));
        }
        txtTrial.setText(msn);
        btnBuyMontly.setBorder(new RoundedBorder(new java.awt.Color(1, 120, 218), 3, 15));
        btnBuyYearly.setBorder(new RoundedBorder(new java.awt.Color(1, 120, 218), 3, 15));
        txtTrial.setHorizontalAlignment(JLabel.CENTER);
        txtTrial.setVerticalAlignment(JLabel.CENTER);
        this.getContentPane().setBackground(new java.awt.Color(247, 247, 247));
    }

    private void initComponents() {

        txtTrial = new javax.swing.JLabel();
        btnBuyMontly = new javax.swing.JButton();
        btnRemind = new javax.swing.JButton();
        btnBuyYearly = new javax.swing.JButton();

        // The close box does nothing by default, leaving formWindowClosing to decide whether to
        // hide the window or exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Subscribe Now");
        setAlwaysOnTop(true);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        txtTrial.setFont(new java.awt.Font("Tahoma", 1, 12));
        // Placeholder text, replaced by the message in the constructor.
        txtTrial.setText("--");

        btnBuyMontly.setBackground(new java.awt.Color(1, 120, 218));
        btnBuyMontly.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        btnBuyMontly.setForeground(new java.awt.Color(255, 255, 255));
        btnBuyMontly.setText("Monthly");
        btnBuyMontly.setToolTipText("");
        btnBuyMontly.setBorder(null);
        btnBuyMontly.setContentAreaFilled(false);
        btnBuyMontly.setMaximumSize(null);
        btnBuyMontly.setMinimumSize(null);
        btnBuyMontly.setOpaque(true);
        btnBuyMontly.setPreferredSize(new java.awt.Dimension(72, 36));
        btnBuyMontly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBuyMontlyActionPerformed(evt);
            }
        });

        btnRemind.setBackground(new java.awt.Color(255, 255, 255));
        btnRemind.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        btnRemind.setForeground(new java.awt.Color(1, 120, 218));
        btnRemind.setText("Later");
        btnRemind.setBorder(null);
        btnRemind.setContentAreaFilled(false);
        btnRemind.setMaximumSize(null);
        btnRemind.setMinimumSize(null);
        btnRemind.setOpaque(true);
        btnRemind.setPreferredSize(new java.awt.Dimension(72, 36));
        btnRemind.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemindActionPerformed(evt);
            }
        });

        btnBuyYearly.setBackground(new java.awt.Color(1, 120, 218));
        btnBuyYearly.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        btnBuyYearly.setForeground(new java.awt.Color(255, 255, 255));
        btnBuyYearly.setText("Yearly");
        btnBuyYearly.setBorder(null);
        btnBuyYearly.setContentAreaFilled(false);
        btnBuyYearly.setMaximumSize(null);
        btnBuyYearly.setMinimumSize(null);
        btnBuyYearly.setOpaque(true);
        btnBuyYearly.setPreferredSize(new java.awt.Dimension(72, 36));
        btnBuyYearly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBuyYearlyActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label's preferred width is fixed at 421 and may grow; the three buttons sit
        // right-aligned in the order Later, Monthly, Yearly, 6 pixels apart, with 10-pixel
        // margins.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addGap(10, 10, 10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(txtTrial, GroupLayout.DEFAULT_SIZE, 421, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(btnRemind, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(6, 6, 6).addComponent(btnBuyMontly, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(6, 6, 6).addComponent(btnBuyYearly,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addGap(10, 10, 10))
        );
        // The label's preferred height is fixed at 119, and the three buttons share a baseline
        // below it.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addGap(10, 10, 10).addComponent(txtTrial, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE).addGap(10, 10, 10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(btnRemind, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(btnBuyMontly, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(btnBuyYearly,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10))
        );

        // Packs before the constructor sets the message, but since the label's preferred size is
        // fixed at 421 by 119 in the layout, the window takes that size whatever text is set
        // later.
        pack();
    }

    private void btnBuyMontlyActionPerformed(java.awt.event.ActionEvent evt) {
        PaddleUtil paddleUtil = new PaddleUtil();
        paddleUtil.savePayLink(this, "M");
    }

    /**
     * Register sets showSubscriptionWindow on the 405 path, so there this button ends the JVM;
     * otherwise it only hides the window.
     */
    private void btnRemindActionPerformed(java.awt.event.ActionEvent evt) {
        if(validator.showSubscriptionWindow) {
            System.exit(0);
        } else {
            this.setVisible(false);
        }
    }


    private void btnBuyYearlyActionPerformed(java.awt.event.ActionEvent evt) {
        PaddleUtil paddleUtil = new PaddleUtil();
        paddleUtil.savePayLink(this, "Y");
    }

    /**
     * The result depends on the validator: none hides the window, isTrial false ends the JVM, and
     * isTrial true hides the window.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        int newstate = evt.getNewState();
        if(validator == null) {
            this.setVisible(false);
        } else if(!validator.isTrial) {
            System.exit(0);
        } else {
            this.setVisible(false);
        }
    }
}
