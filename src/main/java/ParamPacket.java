/*
 * Serializes a packet into a 1500-byte buffer: a big-endian two-byte ident, six MAC bytes, one
 * action byte, the parameter text, then a CRC32 of all that. Setters fill the fields; getBytes
 * writes them, and length then tells how many array bytes are used.
 */
import java.nio.ByteBuffer;
import java.util.zip.CRC32;

public class ParamPacket {
	private short ident;
	private byte mac[];
	private byte action[] = { 0 };
	private String parameter;
	private ByteBuffer bybuffer;

	public static final byte ADD_ACTION = 1;
	public static final byte LIST_ACTION = 2;

	public ParamPacket(byte action) {
		this.action[0] = action;
		bybuffer = ByteBuffer.allocate(1500);
		mac = new byte[6];
		parameter = "";
	}

	public void setParameter(String param) {
		this.parameter = param;
	}

	public void setDestinationMac(String dst_mac) {
		int i = 0;
		int c = 0;
		String temp;

		// parse six hex pairs separated by one character each
		while (i < 18) {
			// Pairs start at offsets 0, 3, ..., 15, so input needs at least 17 characters;
			// separators are never checked.
			temp = dst_mac.substring(i, i + 2).toUpperCase();
			System.out.println(temp);
			char[] t = temp.toCharArray();

			// After uppercasing, subtracting 0x37 maps 'A' to 10; "0A" gives (0<<4)+10 = 0x0A.
			if (t[0] > '@')
				mac[c] = (byte) ((t[0] - 0x37) << 4);
			else
				mac[c] = (byte) ((t[0] - 0x30) << 4);

			if (t[1] > '@')
				mac[c] += (byte) (t[1] - 0x37);
			else
				mac[c] += (byte) (t[1] - 0x30);

			i += 3;
			c++;
		}
	}

	public void setIdent(short ident) {
		this.ident = ident;
	}

	public byte[] getBytes() {
		byte byte1 = (byte) ((this.ident >> 8) & 0xFF);
		byte byte2 = (byte) (this.ident & 0xFF);

		bybuffer.put(byte1);
		bybuffer.put(byte2);
		bybuffer.put(mac[0]);
		bybuffer.put(mac[1]);
		bybuffer.put(mac[2]);
		bybuffer.put(mac[3]);
		bybuffer.put(mac[4]);
		bybuffer.put(mac[5]);
		bybuffer.put(action[0]);
		// parameter string
		if (parameter.length() > 0) {
			byte[] parambyte = parameter.getBytes();
			for (int i = 0; i < parambyte.length; i++)
				bybuffer.put(parambyte[i]);
		}
		// calc crc
		CRC32 crc32 = new CRC32();
		crc32.reset();
		// The checksum covers every byte written so far, ident through parameter.
		crc32.update(bybuffer.array(), 0, bybuffer.position());
		long check_crc = crc32.getValue();

		// putInt stores the CRC's low 32 bits big-endian, ByteBuffer's default order.
		bybuffer.putInt((int) check_crc);

		// Only the first length() bytes of the returned array hold the packet.
		return bybuffer.array();
	}

	public int length() {
		return bybuffer.position();
	}
}
