package diagnose.gui;

import diagnose.utils.GUIUtils;
import diagnose.utils.Lang;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * Small undecorated window shown while the main window is being built. It shows the application
 * title and the stage of the start reported through setInfo.
 */
public class SplashScreen {

    /**
     * The window on screen, or null while no splash is shown.
     */
    private static JWindow window = null;

    /**
     * line with the current stage
     */
    private static JLabel infoLabel = null;

    /**
     * shows the splash screen centred on the screen
     */
    public static void show() {
        window = new JWindow();
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(16, 16, 16, 16)));
        JLabel titleLabel = new JLabel(Lang.get("application.title"), JLabel.CENTER);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 24f));
        infoLabel = new JLabel(" ", JLabel.CENTER);
        panel.add(titleLabel, BorderLayout.CENTER);
        panel.add(infoLabel, BorderLayout.SOUTH);
        window.getContentPane().add(panel);
        window.setSize(360, 140);
        GUIUtils.centerWindow(window);
        window.setVisible(true);
    }

    /**
     * Shows the current stage of the start. Without a splash screen (File > New builds a window
     * without one) nothing happens.
     *
     * @param info text of the stage
     */
    public static void setInfo(String info) {
        if (infoLabel != null) {
            infoLabel.setText(info);
        }
    }

    /**
     * closes the splash screen, if one is shown
     */
    public static void hide() {
        if (window != null) {
            window.dispose();
        }
        window = null;
        infoLabel = null;
    }
}
