import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;

/**
 * Dialog for changing the selected entry of the list of a ListPanel.
 */
public class ListEditDlg extends ListAddDlg {
	private static final long serialVersionUID = 7526472295622776147L;

	public ListEditDlg(JFrame main_frame, JList valuelist) {
		super(main_frame, valuelist, "list_edit", valuelist.getSelectedValue()
				.toString(), "ok_bt");
	}

	protected void apply(DefaultListModel model) {
		model.set(valuelist.getSelectedIndex(), entry.getText());
	}
}
