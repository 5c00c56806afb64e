import java.awt.HeadlessException;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.StringTokenizer;

import javax.swing.JComboBox;

/**
 * Combo box of options read from the config file; ParamConfigString holds one config string per
 * item, at the same index as that item.
 */
public class ParamChoice extends JComboBox {

	private static final String CONFIG_FILE_NAME = "config/op_config.cfg";
	private String ParamConfigString[];
	private boolean mandatory;

	/**
	 * Create ChoiceBox containing the Options read from the config file
	 */
	public ParamChoice() throws HeadlessException {
		init();
	}

	/**
	 * Create ChoiceBox containing the Options read from the config file and
	 * select the Option at the given index if it exists
	 */
	public ParamChoice(int index) throws HeadlessException {
		init();
		if (getItemCount() > index) {
			setSelectedIndex(index);
		}
	}

	/**
	 * Create ChoiceBox with a given String, Read available String and mark the
	 * Box with given String Used for command line option
	 */
	public ParamChoice(String op_command, boolean mandatory) throws HeadlessException {
		this.mandatory = mandatory;
		if (mandatory) {
			// init() is not called on this path, so the item count is still 0 and the single slot
			// at index 0 belongs to the item added next.
			ParamConfigString = new String[getItemCount() + 1];
			// Gets "NO_OPTION" when no config line matches this command.
			ParamConfigString[getItemCount()] = readParamConfigString(op_command);
			this.addItem(op_command);
			this.setLightWeightPopupEnabled(true);
		}
		else
			init_prestring(op_command);
	}

	/**
	 * Create ChoiceBox with a given String, Read available String and mark the
	 * Box with given String Used for standard parameter value loaded from File
	 */
	public ParamChoice(String op_command) throws HeadlessException {
		init_prestring(op_command);
	}

	private void init_prestring(String op_command) {
		// Read available String, Verify if given String exists in Object
		init();
		// The search runs from the last item down, so with duplicate names the last one is
		// selected.
		int index = getItemCount();
		while (index > 0) {
			if (op_command.equals(getItemAt(index - 1))) {
				setSelectedIndex(index - 1);
				return;
			}
			index--;
		}
		// New Option added to the existing list

		// first: save old Config String List
		String OldParamConfigString[] = ParamConfigString;

		// second: create new String List with requested size
		ParamConfigString = new String[getItemCount() + 1];

		// third: copy old String List to new List
		for (int i = 0; i < getItemCount(); i++) {
			ParamConfigString[i] = OldParamConfigString[i];
		}

		// fourth: add new Option to list of Options
		super.addItem(op_command);

		// fifth: add help String to list
		ParamConfigString[getItemCount() - 1] = "OPTION_STRING";

		// marks this Option as selected Option
		setSelectedIndex(getItemCount() - 1);
	}

	private void init() {
		// Read available Options and set the Execute Choicebox
		LineNumberReader config_reader = null;
		try {
			// The file is looked up relative to the working directory first, then as a class
			// resource under the same name.
			FileReader config_fileReader = new FileReader(CONFIG_FILE_NAME);
			config_reader = new LineNumberReader(config_fileReader);
		}
		catch (FileNotFoundException e) {
			// mayby config is in jar, try to read config from jar-file
			InputStream inputStream = this.getClass().getResourceAsStream(CONFIG_FILE_NAME);
			config_reader = new LineNumberReader(new InputStreamReader(inputStream));
		}
		try {
			while (config_reader.ready()) {
				// extend option list
				String OldParamConfigString[] = ParamConfigString;
				// The list grows by one for every line read, but a slot is only filled when the
				// line yields an item, so the string indices stay equal to the item indices.
				ParamConfigString = new String[getItemCount() + 1];
				for (int i = 0; i < getItemCount(); i++) {
					ParamConfigString[i] = OldParamConfigString[i];
				}
				// get line with the new Option and tokenize it
				StringTokenizer def_token = new StringTokenizer(config_reader.readLine(), ",");
				if (def_token.hasMoreTokens()) {
					StringTokenizer opt_token = new StringTokenizer(def_token.nextToken(), "\"");
					opt_token.nextToken();
					if (opt_token.hasMoreTokens()) {
						super.addItem(opt_token.nextToken());
						if (def_token.hasMoreTokens()) {
							// Without a second field the slot stays null, and getParamConfigString
							// then returns null for that item.
							ParamConfigString[getItemCount() - 1] = def_token.nextToken();
						}
					}
				}
			}
			config_reader.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String readParamConfigString(String op_command) {
		// Read Config-File
		LineNumberReader config_reader = null;
		try {
			try {
				FileReader config_fileReader = new FileReader(CONFIG_FILE_NAME);
				config_reader = new LineNumberReader(config_fileReader);
			}
			catch (FileNotFoundException e) {
				// mayby config is in jar, try to read config from jar-file
				InputStream inputStream = this.getClass().getResourceAsStream(CONFIG_FILE_NAME);
				config_reader = new LineNumberReader(new InputStreamReader(inputStream));
			}
			while (config_reader.ready()) {
				StringTokenizer def_token = new StringTokenizer(config_reader.readLine(), ",");
				if (def_token.hasMoreTokens()) {
					StringTokenizer opt_token = new StringTokenizer(def_token.nextToken(), "\"");
					opt_token.nextToken();
					// The name from the file is used as a regular expression against op_command;
					// the first matching line that has a second field wins. A line with no quoted
					// name is skipped.
					if (opt_token.hasMoreTokens() && op_command.matches(opt_token.nextToken())) {
						if (def_token.hasMoreTokens()) { config_reader.close(); return def_token.nextToken(); }
					}
				}
			}
			config_reader.close();
			return "NO_OPTION"; // There is no Commandline Option
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return "NO_OPTION"; // There is an error with Commandline Option
	}

	/** 
	 * get Config line for this option
	 * @return line for given option from config File
	 */
	public String getParamConfigString() {
		// Needs a selected item. DefaultComboBoxModel selects the first item added, so only an
		// empty box gives index -1 here.
		return ParamConfigString[getSelectedIndex()];
	}
}
