import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for appending one entry to the list of a ListPanel. ListEditDlg and ListDelDlg build on
 * it for the selected entry.
 */
public class ListAddDlg extends JDialog implements ActionListener {
	private static final long serialVersionUID = 7526472295622776147L;

	protected JList valuelist;
	protected JTextField entry;

	public ListAddDlg(JFrame main_frame, JList valuelist) {
		this(main_frame, valuelist, "list_add", "", "add_bt");
	}

	/**
	 * question and ok_text are keys of the language table; entry_text fills the entry field.
	 */
	protected ListAddDlg(JFrame main_frame, JList valuelist, String question,
			String entry_text, String ok_text) {
		super(main_frame);
		this.valuelist = valuelist;
		String question_text = ParamAddDlg.getCurrentLang(question);
		setTitle(question_text);

		JPanel setting_pnl = new JPanel();
		setting_pnl.setLayout(new GridLayout(2, 2, 5, 5));
		setting_pnl.add(new JLabel(question_text));
		entry = new JTextField(entry_text, 15);
		setting_pnl.add(entry);

		JButton Ok_bt = new JButton(ParamAddDlg.getCurrentLang(ok_text));
		Ok_bt.setActionCommand("Ok");
		Ok_bt.addActionListener(this);
		setting_pnl.add(Ok_bt);

		JButton Cancel_bt = new JButton(ParamAddDlg.getCurrentLang("cancel_bt"));
		Cancel_bt.setActionCommand("Cancel");
		Cancel_bt.addActionListener(this);
		setting_pnl.add(Cancel_bt);

		this.getContentPane().add(setting_pnl);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Changes the list on the ok button; this dialog appends the entry.
	 */
	protected void apply(DefaultListModel model) {
		model.addElement(entry.getText());
	}

	public void actionPerformed(ActionEvent ae) {
		if ("Ok".equals(ae.getActionCommand()))
			apply((DefaultListModel) valuelist.getModel());
		this.hide();
		this.dispose();
	}
}
