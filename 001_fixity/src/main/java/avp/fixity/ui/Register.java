/*
 * Collects a name, email and access key, checks them, and sends the key, the email and the
 * encrypted MAC address to a registration call whose response picks the next window. On code 200
 * the response's subscription fields and the entered values are saved to the configuration record
 * through the validator's configuration DAO, this window is hidden and a Fixity window opens in
 * "gui" mode. On code 405 the validator is flagged and a Trial window opens whose left button
 * exits. Any other code, a null response or bad input shows a modal error dialog built by
 * createJOptionPane.
 */
package avp.fixity.ui;

import avp.fixity.entities.Configuration;
import avp.fixity.utils.EncryptDecryptUtil;
import avp.fixity.utils.FixityWebUtil;
import avp.fixity.utils.ResponseActivateDTO;

import java.awt.Image;
import java.awt.Toolkit;
import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class Register extends javax.swing.JFrame {
    private javax.swing.JButton btnQuit;
    private javax.swing.JButton btnRegister;
    /**
     * Static, so each new Register overwrites the panel and labels held here, while the text
     * fields and buttons stay per instance.
     */
    private static javax.swing.JPanel jPanel1;
    private static javax.swing.JLabel lblAcessKey;
    private static javax.swing.JLabel lblEmail;
    private static javax.swing.JLabel lblName;
    private javax.swing.JTextField txtAccessKeyRegister;
    private javax.swing.JTextField txtEmailRegister;
    private javax.swing.JTextField txtNameRegister;
    /**
     * Supplies the MAC address, the appManager whose configuration DAO stores the registration,
     * and the showSubscriptionWindow flag that Trial reads.
     */
    private Validator validator;
    private Fixity fixity;
    /**
     * Holds the dialog last built by createJOptionPane; the OK button's listener hides whatever
     * dialog this field refers to when it is clicked.
     */
    public JDialog dialog;

    public Register(Validator validator) {
        // UIManager keys are global, so these settings apply to every JOptionPane created
        // afterwards in the JVM, not only to this window's dialogs.
        UIManager.put("OptionPane.buttonOrientation", SwingConstants.RIGHT);
        UIManager.put("OptionPane.okButtonText", "OK");
        this.validator = validator;
        // Must run before anything below, because the button fields stay null until initComponents
        // creates them.
        initComponents();
        boolean isMacOs = false;
        ImageIcon img = new ImageIcon(getClass().getResource("/avp/fixity/resources/fixity_ico.png"));
        setIconImage(img.getImage());
        String osName = System.getProperty("os.name").toLowerCase();
        // Only an os.name that starts with "mac os x" after lower-casing takes the dock-icon
        // branch; other systems keep just the window icon.
        isMacOs = osName.startsWith("mac os x");
        if (isMacOs) {
            try {
                // Reflection keeps any compile-time reference to com.apple.eawt out of this class;
                // any failure to load the class, find a method or invoke it is caught and only
                // printed, so the window still opens.
                Class util = Class.forName("com.apple.eawt.Application");
                Method getApplication = util.getMethod("getApplication", new Class[0]);
                // getApplication is static, so the receiver passed to invoke is ignored.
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
        // Replaces the null borders set in initComponents with rounded borders in each button's
        // own background colour.
        btnQuit.setBorder(new RoundedBorder(new java.awt.Color(198, 40, 48), 3, 15));
        btnRegister.setBorder(new RoundedBorder(new java.awt.Color(1, 120, 218), 3, 15));

        this.getContentPane().setBackground(new java.awt.Color(247, 247, 247));
        // Packs again so the frame size reflects the new borders and background.
        pack();
    }

    /**
     * Creates every component, wires the button listeners to the handlers below and lays the
     * fields out with GroupLayout; the constructor relies on it having filled all component
     * fields.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        lblEmail = new javax.swing.JLabel();
        lblAcessKey = new javax.swing.JLabel();
        lblName = new javax.swing.JLabel();
        txtNameRegister = new javax.swing.JTextField();
        txtEmailRegister = new javax.swing.JTextField();
        btnRegister = new javax.swing.JButton();
        btnQuit = new javax.swing.JButton();
        txtAccessKeyRegister = new javax.swing.JTextField();

        // Closing the window ends the whole JVM, the same result as the Quit button.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Register");
        setMaximumSize(null);
        setMinimumSize(null);
        // The final pack() call replaces this size with the layout's preferred size.
        setSize(new java.awt.Dimension(375, 245));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setDoubleBuffered(false);
        jPanel1.setMaximumSize(null);

        lblEmail.setFont(new java.awt.Font("Lato Medium", 0, 12)); // NOI18N
        lblEmail.setText("Email:");

        lblAcessKey.setFont(new java.awt.Font("Lato Medium", 0, 12)); // NOI18N
        lblAcessKey.setText("Access Key:");

        lblName.setFont(new java.awt.Font("Lato Medium", 0, 12)); // NOI18N
        lblName.setText("Name:");

        txtNameRegister.setMaximumSize(null);
        txtNameRegister.setMinimumSize(null);
        txtNameRegister.setName(""); // NOI18N
        txtNameRegister.setPreferredSize(new java.awt.Dimension(303, 20));

        txtEmailRegister.setMaximumSize(null);
        txtEmailRegister.setMinimumSize(null);
        txtEmailRegister.setPreferredSize(new java.awt.Dimension(303, 20));

        btnRegister.setBackground(new java.awt.Color(1, 120, 218));
        btnRegister.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        btnRegister.setForeground(new java.awt.Color(255, 255, 255));
        btnRegister.setText("Register");
        btnRegister.setBorder(null);
        btnRegister.setContentAreaFilled(false);
        btnRegister.setMaximumSize(null);
        btnRegister.setMinimumSize(null);
        btnRegister.setOpaque(true);
        btnRegister.setPreferredSize(new java.awt.Dimension(72, 36));
        btnRegister.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRegisterActionPerformed(evt);
            }
        });

        btnQuit.setBackground(new java.awt.Color(198, 40, 48));
        btnQuit.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        btnQuit.setForeground(new java.awt.Color(255, 255, 255));
        btnQuit.setText("Quit");
        btnQuit.setBorder(null);
        btnQuit.setContentAreaFilled(false);
        btnQuit.setMaximumSize(null);
        btnQuit.setMinimumSize(null);
        btnQuit.setOpaque(true);
        btnQuit.setPreferredSize(new java.awt.Dimension(72, 36));
        btnQuit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnQuitActionPerformed(evt);
            }
        });

        // Routes property changes of the access key field to a handler whose body is empty.
        txtAccessKeyRegister.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                txtAccessKeyRegisterPropertyChange(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The button row is pushed right by a gap that is 201 wide by preference and may shrink to
        // 0 or grow without bound; Name and Email sit 28 pixels in, right-aligned in one column,
        // and their text fields share a column that may shrink to 1 pixel or grow.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(0, 201, Short.MAX_VALUE)
                                .addComponent(btnRegister, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(btnQuit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(lblAcessKey)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtAccessKeyRegister))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(28, 28, 28)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(lblEmail)
                                        .addComponent(lblName))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(txtNameRegister, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                        .addComponent(txtEmailRegister, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))))
                        .addGap(10, 10, 10)));
        // Each row aligns its label and field on the text baseline, with 10 pixels above the first
        // row and below the buttons.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lblName)
                                .addComponent(txtNameRegister, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lblEmail)
                                .addComponent(txtEmailRegister, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lblAcessKey)
                                .addComponent(txtAccessKeyRegister, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(btnRegister, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(btnQuit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(10, 10, 10)));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The content pane holds only jPanel1 at its preferred size in both directions.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        pack();
    }

    /**
     * Runs on the event dispatch thread, so the window cannot repaint or react until the
     * registration call below returns.
     */
    private void btnRegisterActionPerformed(java.awt.event.ActionEvent evt) {
        String action = evt.getActionCommand();
        String name = this.txtNameRegister.getText();
        String email = this.txtEmailRegister.getText();
        // Only the key is trimmed: a name of "  " passes the empty check, while a key of "  "
        // becomes "" and is rejected.
        String key = this.txtAccessKeyRegister.getText().trim();
        if ((name != null && !"".equals(name) && email != null && !"".equals(email)
                && key != null && !"".equals(key)) && FixityWebUtil.isValidEmail(email)) {
            // The MAC address is encrypted before it is sent; the key and email go as entered, the
            // key already trimmed.
            ResponseActivateDTO response = FixityWebUtil.registerProduct(key, EncryptDecryptUtil.encrypt(validator.getMacAddress()), email);
            if (response != null) {
                if (response.getCode() == 200) {
                    // The configuration is fetched from the DAO, filled with the form values and
                    // the response's subscription fields, and written back with saveOrUpdate
                    // before any window changes.
                    Configuration config = this.validator.appManager.configurationDao.getOneOrCreateOne();
                    config.setNameRegister(name);
                    config.setEmailRegister(email);
                    config.setAccessKeyRegister(key);
                    config.setCheckoutid(response.getCheckoutid());
                    config.setDateRegister(response.getDateRegister());
                    config.setLastPayment(response.getLastPayment());
                    config.setLastUpdate(response.getLastUpdate());
                    config.setNextPayment(response.getNextPayment());
                    config.setPlanId(response.getPlanId());
                    config.setSuscriptionId(response.getSuscriptionId());
                    config.setUserCheckout(response.getUserCheckout());
                    config.setUserIdentity(response.getUserIdentity());
                    this.validator.appManager.configurationDao.saveOrUpdate(config);
                    // This frame is hidden rather than disposed, then the main window is created
                    // with the same validator.
                    this.setVisible(false);
                    this.fixity = new Fixity("gui", validator);
                    fixity.setVisible(true);
                } else if (response.getCode() == 405) {
                    // Setting the flag makes Trial's left button call System.exit instead of
                    // merely hiding the window.
                    this.validator.showSubscriptionWindow = true;
                    boolean showbutton = true;
                    // With showbutton false, Trial relabels its left button "Exit" and colours it
                    // red.
                    showbutton = false;

                    String msg = "<html><div style='text-align: center;'> Thank you for using Fixity Pro. Your 30 day free trial has expired,"
                            + " please use one of the buttons below to subscribe. Please contact us at support@vendor.example if you have any questions. </div></html>";
                    // The Register window stays visible underneath; the Trial window is centred on
                    // screen and kept on top.
                    Trial trial = new Trial(showbutton, msg, this.validator);
                    trial.setLocationRelativeTo(null);
                    trial.setAlwaysOnTop(true);
                    trial.setVisible(true);
                } else {
                    // The message text from the response is shown unchanged.
                    this.createJOptionPane(response.getMessage(), "error", "Error");
                }
            } else {
                // Reached when the registration call gives back no response object.
                this.createJOptionPane("Registration service temporarily unavailable", "error", "Error");
            }
        } else {
            // Shown when any field is empty or isValidEmail rejects the email.
            String msg = "Error when validating the information please check all the fields";
            this.createJOptionPane(msg, "error", "Error");
        }
    }

    private void btnQuitActionPerformed(java.awt.event.ActionEvent evt) {
        String action = evt.getActionCommand();
        System.exit(0);
    }

    private void txtAccessKeyRegisterPropertyChange(java.beans.PropertyChangeEvent evt) {
    }

    /**
     * Maps the type word to the JOptionPane message constants: "warning" 2, "info" 1, "ques" 3,
     * and "error" or any unknown word 0, the error style.
     */
    public void createJOptionPane(String msg, String type, String title) {
        int msgType = 0;
        if (type.equals("warning")) {
            msgType = 2;
        } else if (type.equals("info")) {
            msgType = 1;
        } else if (type.equals("ques")) {
            msgType = 3;
        } else if (type.equals("error")) {
            msgType = 0;
        }

        // A styled OK button replaces the option pane's own buttons, so the pane does not close by
        // itself and the listener must hide the dialog.
        JButton button = new JButton("OK");
        button.setBackground(new java.awt.Color(1, 120, 218));
        button.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        button.setForeground(new java.awt.Color(255, 255, 255));
        button.setText("OK");
        button.setBorder(new RoundedBorder(new java.awt.Color(1, 120, 218), 3, 15));
        button.setContentAreaFilled(false);
        button.setMaximumSize(null);
        button.setMinimumSize(null);
        button.setOpaque(true);
        button.setPreferredSize(new java.awt.Dimension(72, 36));
        button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
                dialog.setVisible(false);
            }
        });
        Object[] buttons = {button};

        ImageIcon img = new ImageIcon(getClass().getResource("/avp/fixity/resources/fixity_ico.png"));
        // Because an options array is passed, the single OK button is the only one shown and
        // YES_NO_OPTION does not add Yes or No buttons.
        JOptionPane optionPane = new JOptionPane(msg, msgType, JOptionPane.YES_NO_OPTION, null, buttons);
        // Each call overwrites the dialog field, so the OK listener always refers to the newest
        // dialog.
        dialog = optionPane.createDialog(title);
        dialog.setLocationRelativeTo(null);
        dialog.setIconImage(img.getImage());
        // The name joins the type and "Event", for example "errorEvent".
        dialog.setName(type + "Event");
        dialog.setAlwaysOnTop(true);
        // The dialog is modal, so setVisible(true) blocks until OK hides it and
        // requestFocusInWindow runs only after that.
        dialog.setModal(true);
        dialog.setVisible(true);
        dialog.requestFocusInWindow();
    }
    
}
