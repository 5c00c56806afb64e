/**
 * Entry point: opens a modeFrame window titled with the program version.
 */
public class OpenMobilityConfig {
	public static void main(String args[]) {
		VersionString version = new VersionString();

		modeFrame mode_frame = new modeFrame("IP Phone Configurator "
				+ version);
		mode_frame.show();
	}
}
