import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;

/**
 * Sends one ParamPacket by UDP and waits for a reply matching it. Call setSendParam before start;
 * after run ends, read the results through the getters.
 */
public class NetworkThread extends Thread {
	private InetAddress sendtoAddr;

	private ParamPacket param_pkt;

	private boolean broadcast;

	private int send_ret;

	private String error_string, param_string;

	/**
	 * Every run binds this local port, so two threads running at once cannot both bind it. The
	 * second gets a SocketException, printed by the outer catch, and keeps status 1.
	 */
	private final static int configPort = 64000;

	private final static int RESEND_MS = 2000;

	/**
	 * Longer replies are truncated to this many bytes.
	 */
	private final static int MAX_UDP_SIZE = 2000;

	/**
	 * Allocates a new <code>NetworkThread</code> object. This constructor has
	 * the same effect as <code>Thread(null, null, gname)</code>, where
	 * <code>gname</code> is a newly generated name. Automatically generated
	 * names are of the form <code>"Thread-"+</code><i>n</i>, where <i>n</i> is
	 * an integer.
	 * 
	 * @see Thread
	 * @see ThreadGroup
	 * @see Runnable
	 * 
	 */
	public NetworkThread() {
		super();
	}

	/**
	 * Allocates a new <code>NetworkThread</code> object. This constructor has
	 * the same effect as <code>Thread(null, target, gname)</code>, where
	 * <code>gname</code> is a newly generated name. Automatically generated
	 * names are of the form <code>"Thread-"+</code><i>n</i>, where <i>n</i> is
	 * an integer.
	 * 
	 * @param target
	 *            the object whose <code>run</code> method is called.
	 * @see Thread
	 * @see ThreadGroup
	 * @see Runnable
	 * 
	 */
	public NetworkThread(Runnable target) {
		super(target);
	}

	/**
	 * Allocates a new <code>NetworkThread</code> object. This constructor has
	 * the same effect as <code>Thread(null, null, name)</code>.
	 * 
	 * @param name
	 *            the name of the new thread.
	 * @see Thread
	 * @see ThreadGroup
	 * @see Runnable
	 * 
	 */
	public NetworkThread(String name) {
		super(name);
	}

	/**
	 * Allocates a new <code>NetworkThread</code> object. This constructor has
	 * the same effect as <code>Thread(group, target, gname)</code>, where
	 * <code>gname</code> is a newly generated name. Automatically generated
	 * names are of the form <code>"Thread-"+</code><i>n</i>, where <i>n</i> is
	 * an integer.
	 * 
	 * @param group
	 *            the thread group.
	 * @param target
	 *            the object whose <code>run</code> method is called.
	 * @exception SecurityException
	 *                if the current thread cannot create a thread in the
	 *                specified thread group.
	 * @see Thread
	 * @see ThreadGroup
	 * @see Runnable
	 * 
	 */
	public NetworkThread(ThreadGroup group, Runnable target) {
		super(group, target);
	}

	/**
	 * Allocates a new <code>NetworkThread</code> object. This constructor has
	 * the same effect as <code>Thread(null, target, name)</code>.
	 * 
	 * @param target
	 *            the object whose <code>run</code> method is called.
	 * @param name
	 *            the name of the new thread.
	 * @see Thread
	 * @see ThreadGroup
	 * @see Runnable
	 * 
	 */
	public NetworkThread(Runnable target, String name) {
		super(target, name);
	}

	/**
	 * Allocates a new <code>NetworkThread</code> object.
	 * 
	 * @param group
	 *            the thread group.
	 * @param name
	 *            the name of the new thread.
	 * @exception SecurityException
	 *                if the current thread cannot create a thread in the
	 *                specified thread group.
	 * @see Thread
	 * @see ThreadGroup
	 * @see Runnable
	 * 
	 */
	public NetworkThread(ThreadGroup group, String name) {
		super(group, name);
	}

	/**
	 * Allocates a new <code>NetworkThread</code> object.
	 * 
	 * @param group
	 *            the thread group.
	 * @param target
	 *            the object whose <code>run</code> method is called.
	 * @param name
	 *            the name of the new thread.
	 * @exception SecurityException
	 *                if the current thread cannot create a thread in the
	 *                specified thread group.
	 * @see Thread
	 * @see ThreadGroup
	 * @see Runnable
	 * 
	 */
	public NetworkThread(ThreadGroup group, Runnable target, String name) {
		super(group, target, name);
	}

	/**
	 * Allocates a new <code>NetworkThread</code> object so that it has
	 * <code>target</code> as its run object, has the specified
	 * <code>name</code> as its name, and belongs to the thread group referred
	 * to by <code>group</code>, and has the specified <i>stack size</i>.
	 * 
	 * <p>
	 * If <code>group</code> is <code>null</code> and there is a security
	 * manager, the group is determined by the security manager's
	 * <code>getThreadGroup</code> method. If <code>group</code> is
	 * <code>null</code> and there is not a security manager, or the security
	 * manager's <code>getThreadGroup</code> method returns <code>null</code>,
	 * the group is set to be the same ThreadGroup as the thread that is
	 * creating the new thread.
	 * 
	 * <p>
	 * If there is a security manager, its <code>checkAccess</code> method is
	 * called with the ThreadGroup as its argument.
	 * 
	 * <p>
	 * In addition, its <code>checkPermission</code> method is called with the
	 * <code>RuntimePermission("enableContextClassLoaderOverride")</code>
	 * permission when invoked directly or indirectly by the constructor of a
	 * subclass which overrides the <code>getContextClassLoader</code> or
	 * <code>setContextClassLoader</code> methods.
	 * 
	 * <p>
	 * The priority of the newly created thread is set equal to the priority of
	 * the thread creating it, that is, the currently running thread. The method
	 * <code>setPriority</code> may be used to change the priority to a new
	 * value.
	 * 
	 * <p>
	 * The newly created thread is initially marked as being a daemon thread if
	 * and only if the thread creating it is currently marked as a daemon
	 * thread. The method <code>setDaemon </code> may be used to change whether
	 * or not a thread is a daemon.
	 * 
	 * @param group
	 *            the thread group.
	 * @param target
	 *            the object whose <code>run</code> method is called.
	 * @param name
	 *            the name of the new thread.
	 * @param stackSize
	 *            the desired stack size for the new thread, or zero to indicate
	 *            that this parameter is to be ignored.
	 * @exception SecurityException
	 *                if the current thread cannot create a thread in the
	 *                specified thread group or cannot override the context
	 *                class loader methods.
	 * @see Thread
	 * @see ThreadGroup
	 * @see Runnable
	 * 
	 */
	public NetworkThread(ThreadGroup group, Runnable target, String name,
			long stackSize) {
		super(group, target, name, stackSize);
	}

	/**
	 * Resets the status to 1 and both texts before each run, so earlier results are not reported;
	 * always returns true.
	 */
	public boolean setSendParam(InetAddress sendtoAddr, ParamPacket param_pkt,
			boolean broadcast) {
		this.sendtoAddr = sendtoAddr;
		this.param_pkt = param_pkt;
		this.broadcast = broadcast;
		this.error_string = "not send";
		this.param_string = "";
		this.send_ret = 1;
		return true;
	}

	public void run() {
		DatagramSocket m_socket;
		try {
			m_socket = new DatagramSocket(configPort);

			byte[] send_b = param_pkt.getBytes();

			// This constructor takes address and port from the local socket. setAddress then
			// replaces only the address, so the request goes to port configPort on sendtoAddr.
			DatagramPacket pkt_out = new DatagramPacket(send_b, param_pkt
					.length(), m_socket.getLocalSocketAddress());

			pkt_out.setAddress(sendtoAddr);

			m_socket.setBroadcast(broadcast);

			// Only a receive timeout, which is an IOException but not a SocketException, costs a
			// retry and triggers a resend. Other socket errors end run at once. After three
			// timeouts the status stays 1 with the text timer expired.
			int n_retrys = 3;
			boolean nextPacket = true;
			outer: while (n_retrys > 0) {
				try {
					m_socket.send(pkt_out);
					try {
						m_socket.setSoTimeout(RESEND_MS);
						DatagramPacket pkt_in = new DatagramPacket(
								new byte[MAX_UDP_SIZE], MAX_UDP_SIZE, m_socket
										.getLocalSocketAddress());

						while (nextPacket) {
							m_socket.receive(pkt_in);
							byte[] ret_b = pkt_in.getData();

							// Replies are read as 9 header bytes plus 4 trailing bytes, so 13 is
							// the minimum length. Byte 8 must have bit 0x10 or 0x20 set; bit 0x10
							// is what counts as the acknowledgement further down.
							if (pkt_in.getLength() >= 13
									&& (ret_b[8] & 0x30) > 1) {
								CRC32 data_crc = new CRC32();
								data_crc.reset();
								data_crc.update(ret_b, 0, pkt_in.getLength() - 4);
								if (data_crc.getValue() == (ByteBuffer.wrap(ret_b,
										pkt_in.getLength() - 4, 4).getInt() & 0xFFFFFFFFL)) {
									// parsing incomming 86Mobi rsp
									if (send_b[2] == ret_b[2]
											&& send_b[3] == ret_b[3]
											&& send_b[4] == ret_b[4]
											&& send_b[5] == ret_b[5]
											&& send_b[6] == ret_b[6]
											&& send_b[7] == ret_b[7]) {
										// Bytes 2 to 7 already match the request here. If bytes 0
										// and 1 differ, this is reported as a wrong MAC address
										// with status 3.
										if ((send_b[0] != ret_b[0])
												|| (send_b[1] != ret_b[1])) {
											error_string = "send failed - false mac address returned";
											send_ret = 3;
										} else {
											// Byte 8 of the request selects the exchange: an add
											// reports send results; a list reports list results
											// and also returns a payload.
											if (send_b[8] == ParamPacket.ADD_ACTION) {
												if ((ret_b[8] & 0x10) > 1) {
													error_string = "send OK";
													send_ret = 0;
												} else {
													error_string = "send NOK, NACK received";
													send_ret = 3;
												}

											} else if (send_b[8] == ParamPacket.LIST_ACTION) {
												if ((ret_b[8] & 0x10) > 1) {
													error_string = "list OK";
													send_ret = 0;
												} else {
													error_string = "list NOK, NACK received";
													send_ret = 3;
												}

												// The payload is everything between the header and
												// the 4 trailing bytes: a 20-byte reply gives 7
												// characters from offset 9, decoded with the
												// platform default charset.
												param_string = new String(
														ret_b, 9, pkt_in
																.getLength() - 13);

											} else {
												error_string = "send failed - false ident returned";
												send_ret = 3;
											}
										}
									} else {
										error_string = "??? ok";
										send_ret = 3;
									}
									System.out.println(error_string);
								} else {
									error_string = "send failed - false CRC";
									System.out
											.println("send failed - false CRC: "
													+ Long
															.toHexString(data_crc
																	.getValue()));
									send_ret = 2;
								}
								// Any reply that passes the length and flag check ends the
								// exchange, whatever its status; it is not resent.
								break outer;
							} else {
								// Other packets are skipped and receiving continues without a
								// resend; each receive again waits up to RESEND_MS.
								error_string = "packet not expected!";
								System.out.println("packet not expected!");
							}
						}
					} catch (SocketException e) {
						e.printStackTrace();
						error_string = "send failed !";
						m_socket.close();
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
					error_string = "timer expired !";
					n_retrys--;

				}
			}
			m_socket.close();
		} catch (SocketException se) {
			se.printStackTrace();
		}
	}

	/**
	 * 
	 * @return returns the send status: 0: send and ok, 1: send not finished,
	 *         2: send and not ok, 3: send and not ok from 86Mobi
	 */
	public int getSendStatus() {
		// Values written by run are visible to another thread once join on this thread has
		// returned.
		return send_ret;
	}

	public String getSendStatusString() {
		return error_string;
	}

	public String getParamString() {
		// Zero bytes separating entries show as ';' on the console only; the returned string keeps
		// them.
		System.out.println(param_string.replace((char) 0, ';'));
		return param_string;
	}
}
