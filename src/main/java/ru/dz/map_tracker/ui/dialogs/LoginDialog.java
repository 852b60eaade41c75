/*
 * Asks for a user name and password and checks them by building an AccessRights from them. The
 * login field starts with the last saved login and the password always starts empty. Each press of
 * the operation button replaces the held rights; getAccessRights returns the last attempt's
 * result, or default rights if none was made.
 */
package ru.dz.map_tracker.ui.dialogs;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import ru.dz.map_tracker.AccessRights;
import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.ui.AbstractMsgDialog;

public class LoginDialog extends AbstractMsgDialog
{
    private static final Logger log = Logger.getLogger(LoginDialog.class.getName());

    private final JTextField loginField = new JTextField(40);
    /**
     * Held as JTextField, so getText reads the typed password as a plain String.
     */
    private final JTextField passwordField = new JPasswordField(40);

    private AccessRights rights = new AccessRights(); // defaults

    public LoginDialog( Frame mf )
    {
        super(mf, "Вход в программу");

        fill();

        setMinimumSize(new Dimension(720, 236));
        setVisible(true);
    }

    @Override
    public String getHelpFileName() {
        return "LoginDialog.html";
    }

    @Override
    protected void fillControls(JPanel cp) {
        SavedState ss = SavedState.get();

        addVerticalSpacer(cp);

        // Concatenation shows a null saved login as the word null.
        loginField.setText(""+ss.lastLogin);
        passwordField.setText("");

        Box cpBox = Box.createHorizontalBox();
        cpBox.setAlignmentX(LEFT_ALIGNMENT);
        cpBox.add(new JLabel("Имя пользователя"));
        cpBox.add(defaultLabelToFieldSpacer());
        cpBox.add(loginField);
        cp.add(cpBox);

        addVerticalSpacer(cp);

        Box cpBox1 = Box.createHorizontalBox();
        cpBox1.setAlignmentX(LEFT_ALIGNMENT);
        cpBox1.add(new JLabel("Пароль"));
        cpBox1.add(defaultLabelToFieldSpacer());
        cpBox1.add(passwordField);
        cp.add(cpBox1);

        addVerticalSpacer(cp);
    }

    // Operation button label
    @Override
    protected String getOperationName() {
        return "Войти в систему";
    }

    @Override
    protected boolean doOperation() {
        String login = loginField.getText();
        String password = passwordField.getText();

        // The rights object is replaced even on failure, so after a wrong password getAccessRights
        // returns rights that are not logged in.
        rights = new AccessRights(login,password);

        if(rights.isLoggedIn())
            return true;

        setMessage("Неверное имя пользователя или пароль");
        return false;
    }

    public AccessRights getAccessRights()
    {
        return rights;
    }

}
