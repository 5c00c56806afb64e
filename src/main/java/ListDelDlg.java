import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;

/**
 * Dialog asking whether to delete the selected entry of the list of a ListPanel; yes removes it.
 */
public class ListDelDlg extends ListAddDlg {
	private static final long serialVersionUID = 7526472295622776147L;

	public ListDelDlg(JFrame main_frame, JList valuelist) {
		super(main_frame, valuelist, "list_del", valuelist.getSelectedValue()
				.toString(), "bool_true");
		entry.setEditable(false);
	}

	protected void apply(DefaultListModel model) {
		model.remove(valuelist.getSelectedIndex());
	}
}
