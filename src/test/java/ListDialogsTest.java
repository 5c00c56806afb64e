/*
 * Drives the list dialogs of one list row through the buttons on that row. Each test starts a
 * fresh window holding a two-entry row, clicks listadd, listedit or listdel, and presses a dialog
 * button. It then compares the model's toString with the entries it expects.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Container;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import org.junit.Before;
import org.junit.Test;

/** The add, edit and delete buttons of a list row and the dialogs they open. */
public class ListDialogsTest {
	private Container row;
	private JList list;

	@Before
	public void addListRow() throws Exception {
		modeFrame frame = Gui.start();
		// The row is added on the Swing thread before the row and list are looked up, because
		// Gui.row returns null for a name not yet in DataObj.config_data.
		Gui.onEdt(() -> Gui.find(frame, ParamPanel.class).addParameter("dns_servers"));
		row = (Container) Gui.row("dns_servers").getComponent();
		list = Gui.row("dns_servers").getList();
		// Setting a space-separated value fills the list with two entries, as the first assertion
		// of the add test shows.
		Gui.onEdt(() -> Gui.row("dns_servers").setValue("192.0.2.1 192.0.2.2"));
	}

	private String entries() {
		return ((DefaultListModel) list.getModel()).toString();
	}

	@Test
	public void addAppendsTheEntryAndCancelLeavesTheList() throws Exception {
		Gui.click(Gui.button(row, "listadd"));
		Gui.click(Gui.button(Gui.window(ListAddDlg.class), "Cancel"));
		assertEquals("[192.0.2.1, 192.0.2.2]", entries());

		Gui.click(Gui.button(row, "listadd"));
		ListAddDlg dialog = Gui.window(ListAddDlg.class);
		Gui.onEdt(() -> dialog.entry.setText("192.0.2.3"));
		Gui.click(Gui.button(dialog, "Add"));
		assertEquals("[192.0.2.1, 192.0.2.2, 192.0.2.3]", entries());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void editChangesTheSelectedEntry() throws Exception {
		Gui.onEdt(() -> list.setSelectedIndex(1));
		Gui.click(Gui.button(row, "listedit"));
		ListEditDlg dialog = Gui.window(ListEditDlg.class);
		assertEquals("192.0.2.2", dialog.entry.getText());
		Gui.onEdt(() -> dialog.entry.setText("192.0.2.9"));
		Gui.click(Gui.button(dialog, "OK"));
		assertEquals("[192.0.2.1, 192.0.2.9]", entries());
	}

	@Test
	public void deleteRemovesTheSelectedEntryOnYes() throws Exception {
		Gui.onEdt(() -> list.setSelectedIndex(0));
		Gui.click(Gui.button(row, "listdel"));
		Gui.click(Gui.button(Gui.window(ListDelDlg.class), "yes"));
		assertEquals("[192.0.2.2]", entries());
	}
}
