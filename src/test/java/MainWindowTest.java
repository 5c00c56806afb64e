/*
 * Checks the main window end to end through its own controls. Every test gets a fresh window from
 * Gui.start, then clicks buttons, picks combo items or calls row methods on the Swing thread.
 * Results are read back from the rows in DataObj.config_data, from their group panels and from the
 * dialogs that open. A row's group is recognised by the TitledBorder on its parent panel.
 * exitEndsTheProgram runs this class's main in a second JVM to check the exit code.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.Before;
import org.junit.Test;

/** The main window's jobs, through its own controls. */
public class MainWindowTest {
	private modeFrame frame;

	@Before
	public void start() throws Exception {
		frame = Gui.start();
	}

	private static String groupTitle(String name) {
		JPanel group = (JPanel) Gui.row(name).getComponent().getParent();
		// A row whose parent panel has no titled border gives null, which is how phone_name is
		// shown to sit outside any group.
		return group.getBorder() instanceof TitledBorder ? ((TitledBorder) group.getBorder()).getTitle() : null;
	}

	@Test
	public void startShowsTheRequiredRowsInTheirGroups() {
		assertEquals("IP Phone Configurator 1.0.0", frame.getTitle());
		// The names come in the order of DataObj.config_data, so the row order is checked as well.
		assertEquals(Arrays.asList("phone_name", "static_ip", "ip_address", "netmask", "sip_server", "sip_port"),
				Gui.rowNames());
		assertNull(groupTitle("phone_name"));
		assertEquals("Network", groupTitle("netmask"));
		assertEquals("SIP", groupTitle("sip_port"));
		assertEquals("5060", Gui.row("sip_port").getText());
		assertTrue(Gui.button(frame, "Add parameter").isShowing());
		// The first combo box found in the frame is the language chooser, since the next test
		// selects Deutsch in it.
		assertEquals(2, Gui.find(frame, JComboBox.class).getItemCount());
		assertTrue(modeFrame.statusbar.isShowing());
	}

	@Test
	public void choosingDeutschRelabelsTheWindow() throws Exception {
		Gui.onEdt(() -> Gui.find(frame, JComboBox.class).setSelectedItem("Deutsch"));
		// Gui.button throws an AssertionError when no button has the text, so these bare calls
		// assert that the German labels exist.
		Gui.button(frame, "Konfiguration senden");
		Gui.button(frame, "Konfiguration auslesen");
		assertEquals("Konfiguration", frame.getJMenuBar().getMenu(0).getText());
		assertEquals("  Telefonname", Gui.row("phone_name").getLabel().getText());
		assertEquals("ja", Gui.row("static_ip").getRB(true).getText());
		assertEquals("Netzwerk", groupTitle("netmask"));
	}

	@Test
	public void addParameterAddsARowThatItsDeleteButtonRemoves() throws Exception {
		Gui.click(Gui.button(frame, "Add parameter"));
		ParamAddDlg dialog = Gui.window(ParamAddDlg.class);
		JComboBox offered = Gui.find(dialog, JComboBox.class);
		assertEquals(5, offered.getItemCount());
		Gui.onEdt(() -> offered.setSelectedItem("SIP user"));
		Gui.click(Gui.button(dialog, "Add"));

		Container row = (Container) Gui.row("sip_user").getComponent();
		assertEquals("SIP", groupTitle("sip_user"));
		Gui.click(Gui.button(row, "paradel"));
		assertNull(Gui.row("sip_user"));
		assertNull(row.getParent());

		// A row added after a delete takes a line of its own, in a known group and the unknown one.
		ParamPanel params = Gui.find(frame, ParamPanel.class);
		// For each pair, the first row is added, deleted and added again after the second. The
		// assertion fails if the re-added row is placed on the same gridy as the second row.
		for (String[] names : new String[][] { { "ring_volume", "auto_answer" }, { "codec", "vlan" } }) {
			Gui.onEdt(() -> params.addParameter(names[0]));
			Gui.onEdt(() -> params.addParameter(names[1]));
			Gui.click(Gui.button((Container) Gui.row(names[0]).getComponent(), "paradel"));
			Gui.onEdt(() -> params.addParameter(names[0]));
			assertNotEquals(gridy(names[0]), gridy(names[1]));
		}
	}

	private static int gridy(String name) {
		Container row = (Container) Gui.row(name).getComponent();
		return ((GridBagLayout) row.getParent().getLayout()).getConstraints(row).gridy;
	}

	@Test
	public void rowsCanBeShownAgainInPanelsBuiltFromTheirData() throws Exception {
		Gui.onEdt(() -> {
			ParamPanel params = Gui.find(frame, ParamPanel.class);
			params.addParameter("dns_servers");
			DataObj bool = Gui.row("static_ip"), list = Gui.row("dns_servers"), text = Gui.row("sip_port");
			// Each panel is built from an existing data object, and the check is that the panel
			// takes that object's component in as a descendant.
			assertTrue(SwingUtilities.isDescendingFrom(bool.getRB(false), new BoolPanel(bool, 3, 0, false, params)));
			assertTrue(SwingUtilities.isDescendingFrom(list.getList(), new ListPanel(frame, list, 7, new Vector(), true, params)));
			assertTrue(SwingUtilities.isDescendingFrom(text.getTextField(), new StrPanel(text, 9, "5060", false, params)));
		});
	}

	private static String resource(String name) throws Exception {
		return new String(MainWindowTest.class.getResourceAsStream("config/" + name).readAllBytes());
	}

	@Test
	public void configFilesInTheWorkingDirectoryMayHoldBlankAndUnnamedLines() throws Exception {
		File dir = new File("config");
		// mkdir returns false when a config directory already exists, so the test stops rather
		// than overwrite it; finally removes the written files and the directory.
		assertTrue(dir.mkdir());
		try {
			// The bundled files are written with a leading comment line and a line break before
			// each help; entry. The window must still start, switch to German and give the
			// sip_port options.
			Files.writeString(new File(dir, "op_config.cfg").toPath(), "# phone settings\n" + resource("op_config.cfg"));
			Files.writeString(new File(dir, "op_language.csv").toPath(), resource("op_language.csv").replace("help;", "\nhelp;"));
			frame = Gui.start();
			Gui.onEdt(() -> Gui.find(frame, JComboBox.class).setSelectedItem("Deutsch"));
			Gui.button(frame, "Konfiguration senden");
			assertEquals(" OPTION_U16|OPTION_MUST", new ParamChoice("sip_port", true).getParamConfigString());
		} finally {
			for (File f : dir.listFiles())
				f.delete();
			dir.delete();
		}
	}

	@Test
	public void helpButtonShowsTheParametersHelpInTheCurrentLanguage() throws Exception {
		Gui.onEdt(() -> Gui.find(frame, JComboBox.class).setSelectedItem("Deutsch"));
		Gui.click(Gui.button((Container) Gui.row("sip_port").getComponent(), "parahelp"));
		InfoDlg info = Gui.window(InfoDlg.class);
		assertTrue(Gui.find(info, JEditorPane.class).getText().contains("Der Port des SIP-Servers"));
	}

	@Test
	public void resetDropsAddedRowsAndRestoresDefaults() throws Exception {
		Gui.onEdt(() -> {
			Gui.find(frame, ParamPanel.class).addParameter("ring_volume");
			Gui.row("sip_port").setText("7000");
			Gui.row("static_ip").setBool(1);
		});
		Gui.click(Gui.button(frame, "Reset configuration"));
		assertNull(Gui.row("ring_volume"));
		assertEquals("5060", Gui.row("sip_port").getText());
		assertEquals(0, Gui.row("static_ip").getBoolValue());
	}

	@Test
	public void groupMasterEnablesAndDisablesItsGroup() throws Exception {
		// With static_ip at its start value 0, ip_address is disabled. Clicking the true and false
		// buttons of static_ip enables and then disables the fields it controls.
		assertFalse(Gui.row("ip_address").getTextField().isEnabled());
		Gui.click(Gui.row("static_ip").getRB(true));
		assertTrue(Gui.row("ip_address").getTextField().isEnabled());
		assertTrue(Gui.row("sip_server").getTextField().isEnabled());
		Gui.click(Gui.row("static_ip").getRB(false));
		assertFalse(Gui.row("netmask").getTextField().isEnabled());
	}

	@Test
	public void aboutShowsNameVersionAndCopyright() throws Exception {
		Gui.click(Gui.button(frame, "About"));
		HelpDlg about = Gui.window(HelpDlg.class);
		StringBuilder text = new StringBuilder();
		for (Label l : Gui.all(about, Label.class))
			text.append(l.getText()).append('\n');
		assertEquals("IP Phone Configurator\nVersion: 1.0.0\nCopyright \u00a9 2008 Northwind Devices Corp\n",
				text.toString());
	}

	@Test
	public void paramChoiceGivesTheSelectedParametersOptions() {
		ParamChoice choice = new ParamChoice();
		// The no-argument ParamChoice offers eleven parameter names. The options string for
		// sip_port starts with a space and joins its flags with |.
		assertEquals(11, choice.getItemCount());
		choice.setSelectedItem("sip_port");
		assertEquals(" OPTION_U16|OPTION_MUST", choice.getParamConfigString());
	}

	/** Run in a JVM of its own by exitEndsTheProgram: opens the window and chooses Exit. */
	public static void main(String[] args) throws Exception {
		// Exit is clicked through the Swing thread. If the program has not ended after 20 seconds,
		// this JVM exits with 2, so the test sees a code other than 0.
		Gui.click(Gui.button(Gui.start(), "Exit"));
		Thread.sleep(20000);
		System.exit(2);
	}

	@Test
	public void exitEndsTheProgram() throws Exception {
		// The child JVM reuses this JVM's java binary and class path and shares its console; only
		// exit code 0 passes.
		Process jvm = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "MainWindowTest").inheritIO().start();
		assertEquals(0, jvm.waitFor());
	}
}
