// A plain stand-in for the IP desk phone (a device this machine lacks), not the phone itself:
// it answers the configurator's UDP requests on port 64000 for one MAC address and keeps the
// settings it is sent in memory. stubs/phone.sh runs it in a network namespace of its own.
// Usage: java stubs/PhoneStandIn.java MAC [name=value ...]
import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

public class PhoneStandIn {
	private static final Map<String, String> settings = new LinkedHashMap<String, String>();

	public static void main(String[] args) throws Exception {
		byte[] mac = new byte[6];
		for (int i = 0; i < 6; i++)
			mac[i] = (byte) Integer.parseInt(args[0].substring(3 * i, 3 * i + 2), 16);
		for (int i = 1; i < args.length; i++)
			store(args[i]);
		DatagramSocket socket = new DatagramSocket(64000);
		System.out.println("listening on UDP port 64000 as " + args[0]);
		byte[] in = new byte[2000];
		while (true) {
			DatagramPacket request = new DatagramPacket(in, in.length);
			socket.receive(request);
			int length = request.getLength();
			// a phone on a LAN ignores what is not meant for it
			if (length < 13 || !Arrays.equals(in, 2, 8, mac, 0, 6))
				continue;
			String entries = new String(in, 9, length - 13, StandardCharsets.ISO_8859_1);
			boolean crc_ok = crc(in, length - 4) == ByteBuffer.wrap(in, length - 4, 4).getInt();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			reply.write(in, 0, 8);
			reply.write(in[8] | (crc_ok ? 0x10 : 0x20));
			if (crc_ok && in[8] == 1)
				for (String entry : entries.split("\0"))
					store(entry);
			if (crc_ok && in[8] == 2)
				for (Map.Entry<String, String> e : settings.entrySet())
					reply.writeBytes((e.getKey() + "=" + e.getValue() + "\0").getBytes(StandardCharsets.ISO_8859_1));
			reply.writeBytes(ByteBuffer.allocate(4).putInt(crc(reply.toByteArray(), reply.size())).array());
			byte[] out = reply.toByteArray();
			socket.send(new DatagramPacket(out, out.length, request.getSocketAddress()));
			System.out.println("request from " + request.getSocketAddress() + " action " + in[8] + " crc "
					+ (crc_ok ? "ok" : "wrong") + " [" + entries.replace('\0', ';') + "] -> reply action 0x"
					+ Integer.toHexString(out[8]) + " [" + new String(out, 9, out.length - 13,
							StandardCharsets.ISO_8859_1).replace('\0', ';') + "]");
		}
	}

	private static void store(String entry) {
		int equals = entry.indexOf('=');
		settings.put(entry.substring(0, equals), entry.substring(equals + 1));
	}

	private static int crc(byte[] data, int length) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, length);
		return (int) crc.getValue();
	}
}
