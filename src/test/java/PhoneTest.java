/*
 * Exercises Send and List configuration over UDP against a phone reached through a separate local
 * interface, whose presence is checked once for the whole class. Each test opens a new window,
 * ticks the station checkbox and fills in the address and MAC. It then sets row values on the
 * Swing thread and clicks a button. Results are read from the status bar, from the rows, or from
 * the option pane that refuses a send.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Send and List configuration against the phone stand-in that stubs/phone.sh starts at 10.86.0.2
 * (MAC 00:1A:2B:3C:4D:5E, holding codec=g711). Every send ticks "IP Phone address".
 */
public class PhoneTest {
	private static final String PHONE = "10.86.0.2";
	private static final String MAC = "00:1A:2B:3C:4D:5E";
	private modeFrame frame;
	private AbstractButton send, list;

	@BeforeClass
	public static void standInIsReachedOverItsVethPair() throws Exception {
		// Stops the whole class early when no local interface owns the host-side address that the
		// assert message says to set up first.
		assertNotNull("run stubs/phone.sh first", NetworkInterface.getByInetAddress(InetAddress.getByName("10.86.0.1")));
	}

	@Before
	public void start() throws Exception {
		frame = Gui.start();
		send = Gui.button(frame, "Send configuration");
		list = Gui.button(frame, "List configuration");
	}

	private void connect(String mac) throws Exception {
		StationPanel station = Gui.find(frame, StationPanel.class);
		List<JTextField> fields = Gui.all(station, JTextField.class);
		Gui.onEdt(() -> {
			// The checkbox is ticked first; then the first text field of the station panel takes
			// the phone address and the second takes the MAC.
			Gui.find(station, JCheckBox.class).setSelected(true);
			fields.get(0).setText(PHONE);
			fields.get(1).setText(mac);
		});
	}

	/** Waits up to 15 s for the status; read on the Swing thread, after the reply is applied. */
	private String status(String awaited) throws Exception {
		// A one-element array lets the lambda running on the Swing thread hand back the text.
		// Reading through invokeAndWait also waits for events already queued, such as applying a
		// reply.
		String[] text = new String[1];
		for (int i = 0; i < 150; i++) {
			Gui.onEdt(() -> text[0] = modeFrame.statusbar.getText());
			if (text[0].startsWith(awaited))
				break;
			Thread.sleep(100);
		}
		return text[0];
	}

	private void set(String name, String value) throws Exception {
		Gui.onEdt(() -> Gui.row(name).setValue(value));
	}

	@Test
	public void sentValuesComeBackThroughListConfiguration() throws Exception {
		connect(MAC);
		set("phone_name", "desk 7");
		set("static_ip", "1");
		set("ip_address", "192.0.2.7");
		set("sip_server", "pbx.example");
		set("sip_port", "5070");
		Gui.click(send);
		assertEquals("send OK", status("send OK"));

		// Reset restores the defaults, so the values checked below come from the list reply rather
		// than from the earlier set calls.
		Gui.click(Gui.button(frame, "Reset configuration"));
		Gui.click(list);
		assertEquals("list OK", status("list OK"));
		assertEquals("desk 7", Gui.row("phone_name").getText());
		assertEquals(1, Gui.row("static_ip").getBoolValue());
		assertEquals("192.0.2.7", Gui.row("ip_address").getText());
		assertEquals("5070", Gui.row("sip_port").getText());
	}

	@Test
	public void listReplyShowsUnknownSettingsDropsUnnamedRowsAndSendsAgain() throws Exception {
		connect(MAC);
		// gateway is added before listing and is gone afterwards. codec, which comes only from the
		// reply, is shown in a red group titled unknown, and the start rows stay.
		Gui.onEdt(() -> Gui.find(frame, ParamPanel.class).addParameter("gateway"));
		Gui.click(list);
		assertEquals("list OK", status("list OK"));
		assertEquals("g711", Gui.row("codec").getText());
		TitledBorder group = (TitledBorder) ((JPanel) Gui.row("codec").getComponent().getParent()).getBorder();
		assertEquals("unknown", group.getTitle());
		assertEquals(Color.RED, group.getTitleColor());
		assertNull(Gui.row("gateway"));
		assertTrue(Gui.rowNames().containsAll(
				Arrays.asList("phone_name", "static_ip", "ip_address", "netmask", "sip_server", "sip_port")));

		Gui.click(send);
		assertEquals("send OK", status("send OK"));
	}

	@Test
	public void listAndSendNeedAWellFormedMac() throws Exception {
		// Colons or hyphens each work as separators, but mixing them, or giving only five bytes,
		// disables both buttons.
		for (String mac : new String[] { MAC, "00-1A-2B-3C-4D-5E" }) {
			connect(mac);
			assertTrue(mac, list.isEnabled() && send.isEnabled());
		}
		for (String mac : new String[] { "00:1A-2B:3C:4D:5E", "00:1A:2B:3C:4D" }) {
			connect(mac);
			assertFalse(mac, list.isEnabled() || send.isEnabled());
		}
	}

	private String refusedSend() throws Exception {
		// The click is queued rather than waited for, because the refusal is a modal dialog that
		// would block invokeAndWait; closeOptionPane polls for it from the test thread.
		Gui.clickLater(send);
		return Gui.closeOptionPane();
	}

	@Test
	public void sendIsRefusedForAMissingRequiredValueOfAnEnabledGroup() throws Exception {
		connect(MAC);
		set("static_ip", "1");
		assertEquals("The parameter IP address is missing.", refusedSend());
	}

	@Test
	public void sendIsRefusedForAValueInvalidForItsType() throws Exception {
		connect(MAC);
		set("static_ip", "1");
		set("ip_address", "192.0.2.7");
		Gui.onEdt(() -> {
			Gui.find(frame, ParamPanel.class).addParameter("ring_volume");
			Gui.find(frame, ParamPanel.class).addParameter("dns_servers");
		});
		// Each case gives the row, an invalid value, a valid value to restore afterwards so that
		// later cases fail only on their own row, and the label quoted in the message.
		String[][] cases = { { "ip_address", "192.0.2.256", "192.0.2.7", "IP address" },
				{ "ring_volume", "256", "5", "Ring volume" }, { "sip_port", "65536", "5060", "SIP port" },
				{ "dns_servers", "192.0.2.1 192.0.2", "192.0.2.1", "DNS servers" } };
		for (String[] c : cases) {
			set(c[0], c[1]);
			assertEquals("The parameter <" + c[3] + "> is invalid.", refusedSend());
			set(c[0], c[2]);
		}
	}

	@Test
	public void aListReplyWithAFalseCrcIsRefused() throws Exception {
		connect(MAC);
		// The phone address is replaced with the loopback one, so the reply below comes from this
		// test's own socket.
		Gui.onEdt(() -> Gui.all(Gui.find(frame, StationPanel.class), JTextField.class).get(0).setText("127.0.0.1"));
		// Answers the window's first list request (ident 0) from this machine, with a wrong CRC.
		byte[] reply = { 0, 0, 0x00, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E, 0x12, 'x', 1, 2, 3, 4 };
		Gui.click(list);
		try (DatagramSocket phone = new DatagramSocket()) {
			// The pause gives the window time to send its request before the reply reaches port
			// 64000.
			Thread.sleep(500);
			phone.send(new DatagramPacket(reply, reply.length, InetAddress.getLoopbackAddress(), 64000));
		}
		assertEquals("send failed - false CRC !", status("send failed"));
	}

	@Test
	public void aMacThatNoPhoneAnswersEndsInTimerExpired() throws Exception {
		connect("00:1A:2B:3C:4D:5F");
		Gui.click(list);
		// Nothing answers for this MAC, so the request stays open until the window's timer ends
		// it.
		assertTrue(status("timer expired").startsWith("timer expired"));
	}
}
