import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: opens the main window through OpenMobilityConfig.main, runs actions on the Swing
 * thread and finds the components and windows the program made.
 */
class Gui {
	interface Action {
		void run() throws Exception;
	}

	/** Closes every window, clears the static state and opens a new main window. */
	static modeFrame start() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			ConfigReader.allParameters.clear();
			ConfigReader.allTexts.clear();
			DataObj.config_data.clear();
			OpenMobilityConfig.main(new String[0]);
		});
		return window(modeFrame.class);
	}

	static void onEdt(Action action) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				action.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** Clicks on the Swing thread without waiting, for actions that open a modal dialog. */
	static void clickLater(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	static void click(AbstractButton button) throws Exception {
		onEdt(button::doClick);
	}

	/** Every component of the type below root, menu items included. */
	static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
		for (Component c : children) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	static <T> T find(Container root, Class<T> type) {
		return all(root, type).get(0);
	}

	/** The button or menu item below root with this text or this action command. */
	static AbstractButton button(Container root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class))
			if (text.equals(b.getText()) || text.equals(b.getActionCommand()))
				return b;
		throw new AssertionError("no button " + text);
	}

	static DataObj row(String name) {
		for (Object o : DataObj.config_data)
			if (((DataObj) o).getName().equals(name))
				return (DataObj) o;
		return null;
	}

	static List<String> rowNames() {
		List<String> names = new ArrayList<String>();
		for (Object o : DataObj.config_data)
			names.add(((DataObj) o).getName());
		return names;
	}

	/** Waits up to ten seconds for a showing window of the type. */
	static <T extends Window> T window(Class<T> type) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** Reads the message of the shown option pane and closes it with its OK button. */
	static String closeOptionPane() throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && !all(w, JOptionPane.class).isEmpty()) {
					String message = find(w, JOptionPane.class).getMessage().toString();
					click(button(w, "OK"));
					return message;
				}
			Thread.sleep(100);
		}
		throw new AssertionError("no option pane shown");
	}
}
