/*
 * Opens a small dialog for adding one more parameter to a ParamPanel. The combo box lists the
 * display text of each ConfigReader.allParameters entry the panel does not show yet. On Add, the
 * chosen text is mapped back to its allParameters index and passed to updateParameterPanel, and
 * then the dialog closes. Display text comes from getCurrentLang, which looks in
 * ConfigReader.allTexts for the current ConfigReader.language and falls back to the system name.
 */
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ParamAddDlg extends JDialog implements ActionListener {
	private static final long serialVersionUID = 7526472295622776147L;

	private JComboBox possible_params;
	private ParamPanel param_pnl;

	public ParamAddDlg(JFrame main_frame, ParamPanel param_pnl) {
		super(main_frame);
		this.param_pnl = param_pnl;
		JPanel setting_pnl = null;

		setTitle(getCurrentLang("add_param"));
		GridBagLayout setting_pnl_layout = new GridBagLayout();

		// Places the dialog's top-left corner at the owner's centre, clamped to non-negative
		// values; an owner at (100, 50) sized 800 by 600 gives (500, 350).
		this.setSize(300, 150);
		Dimension main_dlg_size = getOwner().getSize();
		this.setLocation(Math.max(0, getOwner().getX()
				+ (main_dlg_size.width / 2)), Math.max(0, getOwner().getY()
				+ (main_dlg_size.height / 2)));
		setting_pnl = new JPanel();
		setting_pnl.setLayout(setting_pnl_layout);

		// Blank labels act as spacers in fixed grid cells, and their weights spread the real
		// controls apart.
		JLabel labl;
		setting_pnl_layout.setConstraints((labl = new JLabel(" ")),
				setAllConstraints(0, 1, 1, 1, 1.0, 0.0));
		setting_pnl.add(labl);
		setting_pnl_layout.setConstraints((labl = new JLabel(" ")),
				setAllConstraints(4, 1, 1, 1, 1.0, 0.0));
		setting_pnl.add(labl);

		setting_pnl_layout.setConstraints((labl = new JLabel(" ")),
				setAllConstraints(4, 2, 1, 1, 0.0, 1.0));
		setting_pnl.add(labl);

		setting_pnl_layout.setConstraints((labl = new JLabel(" ")),
				setAllConstraints(4, 0, 1, 1, 0.0, 1.0));
		setting_pnl.add(labl);

		setting_pnl_layout.setConstraints((labl = new JLabel(" ")),
				setAllConstraints(4, 4, 1, 1, 0.0, 1.0));
		setting_pnl.add(labl);

		setting_pnl_layout.setConstraints((labl = new JLabel(" ")),
				setAllConstraints(8, 4, 1, 1, 1.0, 0.0));
		setting_pnl.add(labl);

		setting_pnl_layout.setConstraints((labl = new JLabel(" ")),
				setAllConstraints(1, 3, 1, 1, 1.0, 1.0));
		setting_pnl.add(labl);

		setting_pnl_layout.setConstraints((labl = new JLabel(" ")),
				setAllConstraints(7, 3, 1, 1, 1.0, 1.0));
		setting_pnl.add(labl);

		JLabel new_param;
		setting_pnl_layout.setConstraints(
				(new_param = new JLabel(getCurrentLang("new_param") + ":",
						SwingConstants.RIGHT)), setAllConstraints(1, 1, 3,
						1, 2.0, 0.0));
		setting_pnl.add(new_param);

		possible_params = new JComboBox();
		int parameters_count = ConfigReader.allParameters.size();
		for (int i = 0; i < parameters_count; i++) {
			ConfigRow tmp = (ConfigRow) ConfigReader.allParameters.elementAt(i);
			// Offers only parameters the panel does not show yet.
			if (!this.param_pnl.isShown(tmp.getName()))
				possible_params.addItem(getCurrentLang(tmp.getName()));
		}
		setting_pnl_layout.setConstraints(possible_params, setAllConstraints(5,
				1, 3, 1, 1.0, 0.0));
		setting_pnl.add(possible_params);

		JButton Add_bt = new JButton(getCurrentLang("add_bt"));
		Add_bt.setActionCommand("Add");
		setting_pnl_layout.setConstraints(Add_bt, setAllConstraints(2, 3, 2, 1,
				1.0, 0.0));
		Add_bt.addActionListener(this);
		setting_pnl.add(Add_bt);

		JButton Cancel_bt = new JButton(getCurrentLang("cancel_bt"));
		Cancel_bt.setActionCommand("Cancel");
		setting_pnl_layout.setConstraints(Cancel_bt, setAllConstraints(5, 3, 2,
				1, 1.0, 0.0));
		Cancel_bt.addActionListener(this);
		setting_pnl.add(Cancel_bt);

		this.getContentPane().add(setting_pnl);

	}

	/**
	 * This function takes over the searching in the LanguageText objects to
	 * replace the system-names with the real text objects.
	 * 
	 * @param searchString
	 *            the unwanted string to be replaced
	 * @return either the searchString if nothing was found or the replaced
	 *         system name
	 */
	static String getCurrentLang(String searchString) {
		// Linear search: the first entry with the matching system name and the current language
		// wins; entries for other languages are skipped.
		for (int i = 0; i < ConfigReader.allTexts.size(); i++) {
			LanguageText tmpText = (LanguageText) ConfigReader.allTexts
					.elementAt(i);
			if (tmpText.isSysText(searchString))
				if (tmpText.isLanguage(ConfigReader.language))
					return tmpText.getText();
		}
		// With no text for the current language, the system name itself is shown.
		return searchString;
	}

	/**
	 * Returns the first index whose system name or translated text equals search_elem, or -1 if
	 * none does; if two parameters share a translation, the earlier one is returned.
	 */
	private int getIndexFromConfig(String search_elem) {
		int index = -1;
		int parameters_count = ConfigReader.allParameters.size();
		for (int i = 0; i < parameters_count; i++) {
			ConfigRow tmp = (ConfigRow) ConfigReader.allParameters.elementAt(i);
			if ((tmp.getName()).equals(search_elem)) {
				index = i;
				break;
			}
			if ((getCurrentLang(tmp.getName())).equals(search_elem)) {
				index = i;
				break;
			}
		}
		return index;
	}

	public void actionPerformed(ActionEvent ae) {
		if ("Add".equals(ae.getActionCommand())) {
			// With an empty combo box the selection is null, nothing equals it, and -1 is passed
			// on.
			int index = getIndexFromConfig((String) possible_params
					.getSelectedItem());
			param_pnl.updateParameterPanel(index);
			this.hide();
			this.dispose();
		} else if ("Cancel".equals(ae.getActionCommand())) {
			this.hide();
			this.dispose();
		}
	}

	/**
	 * Builds constraints that fill both directions; only position, span and weights vary.
	 */
	private GridBagConstraints setAllConstraints(int gridx, int gridy,
			int gridwidth, int gridheight, double weightx, double weighty) {
		GridBagConstraints ret_val = new GridBagConstraints();
		ret_val.fill = GridBagConstraints.BOTH;
		ret_val.gridx = gridx;
		ret_val.gridy = gridy;
		ret_val.gridwidth = gridwidth;
		ret_val.gridheight = gridheight;
		ret_val.weightx = weightx;
		ret_val.weighty = weighty;
		return ret_val;
	}
}
