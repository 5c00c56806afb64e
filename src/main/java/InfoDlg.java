/*
 * Shows a dialog with HTML help text for one parameter, read from an XML help file. Each
 * constructor passes its title string to initDialog, which uses it as the XML element name to look
 * up rather than as the window title. readHelpText parses the help file, finds that element's
 * language child whose id equals ConfigReader.language, and takes its first CDATA section.
 * parseImageTag then turns each img src path into a class-path resource URL. The text is wrapped
 * in html tags and shown read-only, and the Ok button or a window-destroy event hides and disposes
 * the dialog.
 */
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.text.StyledEditorKit;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class InfoDlg extends JDialog implements ActionListener {
	private static final long serialVersionUID = 7526472295622776148L;
	/**
	 * Holds the lookup name passed to initDialog.
	 */
	private String parameterStr;

	/**
	 * Relative path: it is first tried as a file against the working directory, then as a
	 * class-path resource relative to this class.
	 */
	private static final String helpFile = "config/op_help.xlp";

	/**
	 * Constructors without a title pass an empty lookup name to initDialog.
	 */
	public InfoDlg(Dialog owner) {
		super(owner);
		initDialog("");
	}

	public InfoDlg(Frame owner) {
		super(owner);
		initDialog("");
	}

	public InfoDlg(Frame owner, boolean modal) {
		super(owner, modal);
		initDialog("");
	}

	/**
	 * super(owner) gets no title here, so the string serves only as the help lookup name.
	 */
	public InfoDlg(Dialog owner, String title) {
		super(owner);
		initDialog(title);
	}

	public InfoDlg(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		initDialog(title);
	}

	public InfoDlg(Frame owner, String title) {
		super(owner);
		initDialog(title);
	}

	public InfoDlg(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		initDialog(title);
	}

	public InfoDlg(Dialog owner, String title, boolean modal,
			GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		initDialog(title);
	}

	public InfoDlg(Frame owner, String title, boolean modal,
			GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		initDialog(title);
	}

	/**
	 * param_name must equal an element tag name in the help file, or the pane shows the fallback
	 * text.
	 */
	protected void initDialog(String param_name) {
		JPanel Button_pnl = new JPanel(), Info_pnl = new JPanel();
		JButton info_dlg_btOK = new JButton("Ok");

		JEditorPane info_edit_pane = new JEditorPane("text/html",
				"");
		info_edit_pane.setEditable(false);
		String helpString = null;
		// Fires the action with the pane as event source, because the action finds the editor to
		// restyle from the event source; this sets an 8-point size.
		StyledEditorKit.FontSizeAction font_size_action = new StyledEditorKit.FontSizeAction(
				" 8 ", 8);

		font_size_action.actionPerformed(new ActionEvent(info_edit_pane,
				ActionEvent.ACTION_FIRST, (String) font_size_action
						.getValue(Action.NAME), 0));
		try {
			// readHelpText reports its own parse errors and returns null, so this catch only
			// covers the declared exception.
			helpString = readHelpText(param_name, ConfigReader.language);
		} catch (SAXException saxe) {
			saxe.printStackTrace();
		}

		// Help text is stored as an HTML fragment, so the html tags are added here before display.
		if (helpString != null) {
			helpString = "<html>" + helpString + "</html>";

			info_edit_pane.setText(helpString);
		} else {
			info_edit_pane.setText("<html>" + "no help available" + "</html>");
		}

		Button_pnl.add("South", info_dlg_btOK);

		parameterStr = param_name;
		// Replaces any title passed to the constructor; every dialog is titled "Info".
		setTitle("Info");
		info_dlg_btOK.addActionListener(this);
		info_dlg_btOK.setActionCommand("Ok");
		Button_pnl.add(info_dlg_btOK);
		// The content pane's layout uses the "Center" and "South" names; Info_pnl uses the default
		// JPanel layout, so its name argument has no placement role.
		getContentPane().add("Center", Info_pnl);
		Info_pnl.add("Center", info_edit_pane);

		getContentPane().add("South", Button_pnl);
		// Sizes the dialog to the preferred size of the loaded text.
		pack();

	}

	@Override
	public boolean handleEvent(Event event) {
		// Legacy AWT hook: closes on window destroy and always returns true, marking every event
		// as handled.
		if (event.id == Event.WINDOW_DESTROY || event.arg == "Ok") {
			hide();
			dispose();
		}
		return true;
	}

	/**
	 * Reached from the Ok button, whose action command is set to "Ok" in initDialog.
	 */
	public void actionPerformed(ActionEvent action) {
		if ("Ok".equals(action.getActionCommand())
				|| (action.getID() == Event.WINDOW_DESTROY)) {
			hide();
			dispose();
		}
	}

	/**
	 * This function reads the parameter specific data from the provided xml
	 * file.
	 * 
	 * @param param_name
	 *            the name of the parameter whose help text is read
	 * @param language
	 *            the language id to look for
	 * @return the help text with resolved image paths, or null if none was
	 *         found or the file could not be read
	 * @throws SAXException
	 *             declared only; parsing errors are reported and yield null
	 */
	private String readHelpText(String param_name, int language)
			throws SAXException {
		Document doc = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// external entities are never resolved
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			DocumentBuilder tmp = factory.newDocumentBuilder();
			// A FileNotFoundException from the local file makes the parser read the same path from
			// the class path.
			try {
				doc = tmp.parse(new File(helpFile));
			} catch (FileNotFoundException e) {
				doc = tmp.parse(getClass().getResourceAsStream(helpFile));
			}

			// optional, but recommended
			doc.getDocumentElement().normalize();
			// Matches elements with the parameter's name at any depth, in document order.
			NodeList parameterList = doc.getElementsByTagName(param_name);

			for (int i = 0; i < parameterList.getLength(); i++) {
				Node param_node = parameterList.item(i);

				if (param_node.getNodeType() == Node.ELEMENT_NODE) {
					Element param_element = (Element) param_node;
					NodeList langList = param_element
							.getElementsByTagName("language");
					for (int j = 0; j < langList.getLength(); j++) {
						Element lang_element = (Element) langList.item(j);
						NodeList textList = lang_element.getChildNodes();
						// A missing or non-numeric id makes parseInt throw; the Throwable handler
						// below catches it and the method returns null.
						int tmp_language = Integer.parseInt(lang_element
								.getAttribute("id"));
						if (tmp_language == language) {
							for (int k = 0; k < textList.getLength(); k++) {
								Node textNode = textList.item(k);
								// Only CDATA children count; plain text nodes in the language
								// element are skipped.
								if (textNode.getNodeType() == Node.CDATA_SECTION_NODE) {
									String tmpText = textNode.getNodeValue();
									// Returns on the first match, so later duplicates of the same
									// parameter and language are ignored.
									return parseImageTag(tmpText);
								}
							}

						}
					}
				}
			}
		} catch (SAXParseException spe) {
			// Error generated by the parser
			System.out.println("** Parsing error" + ", line "
					+ spe.getLineNumber() + ", uri " + spe.getSystemId());
			System.out.println(" " + spe.getMessage());

		} catch (SAXException sxe) {
			// Error generated by this application
			// (or a parser-initialization error)
			Exception x = sxe;
			// Unwraps the nested cause, if any, so its stack trace is printed instead of the
			// wrapper's.
			if (sxe.getException() != null)
				x = sxe.getException();
			x.printStackTrace();

		} catch (Throwable t) {
			t.printStackTrace();
		}

		// Reached when nothing matched or any exception was caught.
		return null;
	}

	// replaces the paths in img src attributes by the matching resource URLs
	private String parseImageTag(String text) {
		// Matching is case-sensitive and needs exactly this spelling with one space and a double
		// quote. Example: for text <img src="a.png">x, part1 is <img src=", image_file is a.png
		// and part3 is ">x. The output is part1 plus the resource URL, and the loop then searches
		// part3.
		String open = "img src=\"";
		int start_index = 0;
		String tmpString = "";
		String search_String = text;
		while (start_index > -1) {
			start_index = search_String.indexOf(open);
			if (start_index > -1) {
				String string_part1 = search_String.substring(0,
						start_index + (open.length()));
				String string_part2 = search_String.substring(string_part1
						.length(), search_String.length());
				String string_part3 = search_String.substring((string_part1
						.length() + string_part2.indexOf("\"")),
						search_String.length());
				String image_file = search_String.substring(start_index
						+ (open.length()), string_part1.length() + 1
						+ string_part2.indexOf("\"") - 1);
				// Resolved relative to InfoDlg's class location; a path starting with a slash is
				// taken from the class-path root.
				URL image_url = InfoDlg.class.getResource(image_file);
				// A missing image is only reported on stdout; the loop goes on and appends the
				// null URL as text.
				if (image_url == null)
					System.out.println("Can't find: " + image_file + " !!");
				tmpString += string_part1 + image_url;
				search_String = string_part3;
			}
		}
		// Appends whatever follows the last img src match unchanged.
		tmpString += search_String;
		return tmpString;
	}
}
