package diagnose.gui;

import diagnose.utils.GUIUtils;
import diagnose.utils.Lang;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Okno dialogowe służące za uproszczony prezenter plików HTML (HyperText
 * Markup Language).
 */
public class HelpDialog extends JDialog
{
	private static final long	serialVersionUID	= 25649067358970659L;

	/** Tworzy nowe okno dla podanej nazwy pliku. */
	public HelpDialog(String fileName)
	{
		setTitle(Lang.get("dialog.caption.help"));
		setSize(600, 450);
		setLayout(new BorderLayout());
		GUIUtils.centerWindow(this);
		JEditorPane editor = new JEditorPane();
		// A load failure is only printed. The dialog still opens, with an empty pane.
		try
		{
			// Wczytaj plik HTML
			// ze sciezki resources -> "/resources/" + fileName + ".htm"
			editor.setPage(HelpDialog.class.getResource("/resources/" + fileName + ".htm"));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		editor.setEditable(false);
		// wrzuc w scroll
		getContentPane().add(new JScrollPane(editor, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
	}
}
