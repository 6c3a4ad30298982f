/*
 * Provides a TCP/IP implementation of NetService in which one device listens on the configured
 * port as server and the other connects to a saved host as client, after which both exchange
 * length-prefixed text messages over a single socket. prepareTCPIP opens a chain of dialogs:
 * choosing server starts a ServerThread that accepts one peer, and choosing client lets the user
 * pick, add or edit hosts kept in a private file before a ClientThread connects. Either thread
 * wraps the socket in a Connection whose own thread queues incoming messages for read() to poll.
 * Worker threads share the isConnected and isCleaned flags with the UI and report progress through
 * msgHandler. Each dialog step first closes earlier dialogs and pending connection threads.
 */
package com.game.good.germanwhist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class TCPIPService implements NetService
{
	/**
	 * Also used as the item index in the start dialog's list, where server is item 0 and client
	 * item 1, so these values must match that order.
	 */
	static final int TYPE_SERVER = 0;
	static final int TYPE_CLIENT = 1;
	/**
	 * Codes handled by msgHandler; worker threads send them so dialog and status work runs on the
	 * handler's thread.
	 */
	static final int MSG_CONNECTING = 1;
	static final int MSG_CONNECTED = 2;
	static final int MSG_FAILED_CONNECT_SERVER = 3;
	static final int MSG_FAILED_CONNECT_CLIENT = 4;
	static final int MSG_LOST_CONNECTION = 5;
	/**
	 * Private app file holding the saved hosts, one "host\tport" entry per line.
	 */
	static final String FILENAME = "tcpip";

	/**
	 * Owns one connected socket; its run loop is the only reader of inStream and appends each
	 * message to data, which read() drains from other threads under a lock on this object.
	 */
	class Connection extends Thread
	{
		Socket socket;
		InputStream inStream;
		OutputStream outStream;
		ArrayList<String> data;
		/**
		 * Set when the peer sends "bye".
		 */
		boolean isClosed;

		/**
		 * A null socket is turned into an IOException so callers handle it in the same catch as a
		 * connect failure; the outer isConnected becomes true here, before the reader thread
		 * starts.
		 */
		public Connection(Socket socket) throws IOException
		{
			if (socket == null) {
				throw new IOException();
			}
			this.socket = socket;
			this.inStream = socket.getInputStream();
			this.outStream = socket.getOutputStream();
			this.data = new ArrayList<String>();
			isClosed = false;
			isConnected = true;
		}
		/**
		 * Reads framed messages until read2 throws, the peer says "bye", or the service is
		 * disconnected or cleaned; every exit sets the outer isConnected to false, after which
		 * read() throws.
		 */
		public void run()
		{
			try
			{
				for (;;)
				{
					String tmp = read2();
					synchronized (this)
					{
						// "bye" is what close() sends, so raising an IOException makes a polite
						// close leave the loop by the same path as a dropped socket.
						if (tmp != null && tmp.equals("bye"))
						{
							isClosed = true;
							throw new IOException();
						}
						else if (tmp != null) {
							data.add(tmp);
						}
					}
					if (!isConnected || isCleaned) {
						break;
					}
				}
			}
			catch (IOException e) {}
			isConnected = false;
		}
		/**
		 * Non-blocking poll: returns the oldest queued message, or null when none is waiting; once
		 * the connection is down or the service cleaned it throws before looking at the queue, so
		 * messages still queued are not returned.
		 */
		public String read() throws IOException
		{
			if (!isConnected || isCleaned) {
				throw new IOException();
			}
			String tmp;
			synchronized (this)
			{
				if (data.size() == 0) {
					tmp = null;
				}
				else
				{
					tmp = data.get(0);
					data.remove(0);
				}
			}
			return tmp;
		}
		// Messages are framed as "<byte length>:<payload>"
		String read2() throws IOException
		{
			// Collects the decimal length one byte at a time until ':', e.g. "5:hello" gives "5"
			// here and then five payload bytes "hello"; the flags are checked between bytes, not
			// during a blocked read.
			StringBuilder sb = new StringBuilder();
			for (;;)
			{
				if (!isConnected || isCleaned) {
					throw new IOException();
				}
				if (inStream == null) {
					throw new IOException();
				}
				int tmp = inStream.read();
				if (tmp == -1) {
					throw new IOException();
				}
				if ((byte)tmp == ':') {
					break;
				}
				sb.append((char)tmp);
			}
			int bufferSize;
			try
			{
				// A non-numeric or empty prefix (input starting with ':') fails to parse and ends
				// the connection through IOException; "0:" yields an empty string.
				bufferSize = Integer.parseInt(sb.toString());
			}
			catch (NumberFormatException e) {
				throw new IOException();
			}
			if (bufferSize < 0) {
				throw new IOException();
			}
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			int count = 0;
			while (count < bufferSize)
			{
				if (!isConnected || isCleaned) {
					throw new IOException();
				}
				if (inStream == null) {
					throw new IOException();
				}
				int tmp = inStream.read();
				if (tmp == -1) {
					throw new IOException();
				}
				data.write(tmp);
				count++;
			}
			// Decodes with the platform default charset, the same one write() encodes with; the
			// length counts bytes, so a character that encodes to two bytes counts as 2.
			return new String(data.toByteArray(), 0, bufferSize);
		}
		/**
		 * Sends "<byte length>:<data>" in one write and flushes, e.g. "play" goes out as "4:play";
		 * after a client-side close outStream is null and this throws.
		 */
		public void write(String data) throws IOException
		{
			if (outStream == null) {
				throw new IOException();
			}
			String str = String.valueOf(data.getBytes().length) + ":";
			str += data;
			outStream.write(str.getBytes());
			outStream.flush();
		}
		/**
		 * The "bye" is best-effort and a failure to send it is ignored; streams and socket are
		 * closed here only in client mode, while in server mode ServerThread.close closes its
		 * socket. Clearing isConnected stops the run loop at its next check.
		 */
		public void close()
		{
			try {
				write("bye");
			}
			catch (IOException e) {}
			if (connectionType == TYPE_CLIENT)
			{
				if (outStream != null)
				{
					try { outStream.close(); }
					catch (IOException e) {}
					outStream = null;
				}
				if (inStream != null)
				{
					try { inStream.close(); }
					catch (IOException e) {}
					inStream = null;
				}
				if (socket != null)
				{
					try { socket.close(); }
					catch (IOException e) {}
					socket = null;
				}
			}
			isConnected = false;
		}
	}
	/**
	 * Binds the ServerSocket in the constructor so a port that cannot be opened surfaces as an
	 * IOException in showServerDialog, before any dialog is shown.
	 */
	class ServerThread extends Thread
	{
		Socket clientSocket;
		ServerSocket serverSocket;
		public ServerThread() throws IOException
		{
			int port = main.settings.getPort();
			this.serverSocket = new ServerSocket(port);
		}
		public void run()
		{
			try
			{
				// Blocks until one peer connects or cancel() closes serverSocket, which makes
				// accept throw into the catch; the listening socket is closed right after the
				// first accept, so only one peer is taken.
				clientSocket = serverSocket.accept();
				serverSocket.close();
				serverSocket = null;
				connection = new Connection(clientSocket);
				connection.start();
				// The connection is started before the status, dialog and startBluetooth steps, so
				// reads and writes work once they run.
				msgHandler.sendEmptyMessage(MSG_CONNECTING);
				closeDialog();
				context.startBluetooth();
			}
			catch (IOException e)
			{
				// Covers both failure and cancellation by cleaning up; no message is posted from
				// here.
				close();
			}
		}
		public void cancel() {
			close();
		}
		/**
		 * Locks on the thread object so a cancel from the UI thread and the catch in run do not
		 * interleave; the shared connection is closed first, sending "bye", then the sockets, with
		 * every close error swallowed.
		 */
		void close()
		{
			synchronized (this)
			{
				if (connection != null)
				{
					connection.close();
					connection = null;
				}
				if (clientSocket != null)
				{
					try { clientSocket.close(); }
					catch (IOException e) {}
				}
				if (serverSocket != null)
				{
					try { serverSocket.close(); }
					catch (IOException e) {}
					serverSocket = null;
				}
			}
		}
	}
	/**
	 * Creates the socket unconnected; the blocking connect and host lookup happen in run, off the
	 * UI thread.
	 */
	class ClientThread extends Thread
	{
		String host;
		Socket clientSocket;
		/**
		 * Distinguishes a user cancel from a real failure so only the latter shows an error
		 * dialog.
		 */
		boolean cancel;
		public ClientThread(String host) throws IOException
		{
			this.host = host;
			clientSocket = new Socket();
			cancel = false;
		}
		public void run()
		{
			try
			{
				InetSocketAddress address = getSocketAddress(host);
				// Blocks with no timeout; cancel() closing the socket makes it throw.
				clientSocket.connect(address);
				connection = new Connection(clientSocket);
				connection.start();
				msgHandler.sendEmptyMessage(MSG_CONNECTING);
				closeDialog();
				context.startBluetooth();
			}
			catch (IOException e)
			{
				close();
				if (!cancel) {
					msgHandler.sendEmptyMessage(MSG_FAILED_CONNECT_CLIENT);
				}
			}
		}
		public void cancel() {
			// The flag is set before close so the catch in run already sees it when connect fails.
			cancel = true; close();
		}
		void close()
		{
			synchronized (this)
			{
				if (connection != null)
				{
					connection.close();
					connection = null;
				}
				try { clientSocket.close(); }
				catch (IOException e) {}
			}
		}
		InetSocketAddress getSocketAddress(String data) throws UnknownHostException
		{
			String[] val = data.split("\t");
			InetAddress address = InetAddress.getByName(val[0]);
			int port = Integer.parseInt(val[1]);
			return new InetSocketAddress(address, port);
		}
	}
	Main main;
	GeneralActivity context;
	/**
	 * Also preselects the start dialog's choice and decides in Connection.close whether streams
	 * are closed there.
	 */
	int connectionType;
	/**
	 * Index into hostList of the selected host, shared by the client, edit and modify dialogs.
	 */
	int connectionIndex;
	/**
	 * Written by Connection threads and close paths and read from the UI side.
	 */
	boolean isConnected;
	/**
	 * Once set by clean() it is never cleared, so all later Connection reads fail.
	 */
	boolean isCleaned;
	Connection connection;
	ClientThread clientThread;
	ServerThread serverThread;
	AlertDialog startDialog;
	AlertDialog serverDialog;
	AlertDialog clientDialog;
	AlertDialog modifyDialog;
	AlertDialog addDialog;
	AlertDialog editDialog;
	AlertDialog connectingDialog;
	AlertDialog errorDialog;
	ArrayList<String> hostList = new ArrayList<String>();
	/**
	 * A Handler made with the no-argument constructor binds to the Looper of the thread that
	 * builds this service, so worker threads post here and the dialogs open on that thread.
	 */
	Handler msgHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case MSG_CONNECTING:
						context.setStatus(context.getString(R.string.tcp_title_connecting_to));
						break;
					case MSG_CONNECTED:
						context.setStatus(context.getString(R.string.tcp_title_connected_to));
						break;
					case MSG_FAILED_CONNECT_SERVER:
						errorFailedServerDialog();
						break;
					case MSG_FAILED_CONNECT_CLIENT:
						errorFailedClientDialog();
						break;
					case MSG_LOST_CONNECTION:
						// Skipped while the activity is quitting, so closing the game does not
						// raise a lost-connection error.
						if (!context.isQuit) {
							errorLostConnectionDialog();
						}
						break;
				}
			}
		};
	/**
	 * Starts in server mode with the first host selected and neither connected nor cleaned.
	 */
	public TCPIPService(Main main)
	{
		this.main = main;
		context = main.context;
		connectionType = TYPE_SERVER;
		connectionIndex = 0;
		isConnected = false;
		isCleaned = false;
	}
	/**
	 * Clears earlier dialogs and threads, then shows the start dialog only when an active network
	 * reports connected; no network or any exception shows the connection error message.
	 */
	public void prepareTCPIP()
	{
		try
		{
			closeDialog();
			releaseConnection();
			ConnectivityManager manager = (ConnectivityManager)context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				showStartDialog();
			}
			else {
				context.showMessage(R.string.tcp_title, R.string.tcp_err_connection);
			}
		}
		catch (Exception e) {
			context.showMessage(R.string.tcp_title, R.string.tcp_err_connection);
		}
	}
	public int getConnectionType() {
		return connectionType;
	}
	public boolean isConnected() {
		return isConnected;
	}
	public boolean isCleaned() {
		return isCleaned;
	}
	/**
	 * Returns null when nothing is queued; throws when no connection exists yet or it has closed.
	 */
	public String read() throws IOException
	{
		if (connection == null) {
			throw new IOException();
		}
		return connection.read();
	}
	public void write(String data) throws IOException
	{
		if (connection == null) {
			throw new IOException();
		}
		connection.write(data);
	}
	/**
	 * Cancels every tracked dialog and nulls its field; the lock on the service keeps it from
	 * interleaving with clean().
	 */
	public void closeDialog()
	{
		synchronized (this)
		{
			if (startDialog != null)
			{
				startDialog.cancel();
				startDialog = null;
			}
			if (serverDialog != null)
			{
				serverDialog.cancel();
				serverDialog = null;
			}
			if (clientDialog != null)
			{
				clientDialog.cancel();
				clientDialog = null;
			}
			if (editDialog != null)
			{
				editDialog.cancel();
				editDialog = null;
			}
			if (addDialog != null)
			{
				addDialog.cancel();
				addDialog = null;
			}
			if (modifyDialog != null)
			{
				modifyDialog.cancel();
				modifyDialog = null;
			}
			if (connectingDialog != null)
			{
				connectingDialog.cancel();
				connectingDialog = null;
			}
			if (errorDialog != null)
			{
				errorDialog.cancel();
				errorDialog = null;
			}
		}
	}
	/**
	 * Cancelling either thread also closes and clears the shared connection through that thread's
	 * close().
	 */
	public void releaseConnection()
	{
		synchronized (this)
		{
			if (clientThread != null)
			{
				clientThread.cancel();
				clientThread = null;
			}
			if (serverThread != null)
			{
				serverThread.cancel();
				serverThread = null;
			}
		}
	}
	/**
	 * One-shot teardown: dismisses all dialogs and cancels both threads like closeDialog plus
	 * releaseConnection, then sets isCleaned so later calls do nothing.
	 */
	public void clean()
	{
		synchronized (this)
		{
			if (!isCleaned)
			{
				if (startDialog != null)
				{
					startDialog.cancel();
					startDialog = null;
				}
				if (serverDialog != null)
				{
					serverDialog.cancel();
					serverDialog = null;
				}
				if (clientDialog != null)
				{
					clientDialog.cancel();
					clientDialog = null;
				}
				if (editDialog != null)
				{
					editDialog.cancel();
					editDialog = null;
				}
				if (addDialog != null)
				{
					addDialog.cancel();
					addDialog = null;
				}
				if (modifyDialog != null)
				{
					modifyDialog.cancel();
					modifyDialog = null;
				}
				if (connectingDialog != null)
				{
					connectingDialog.cancel();
					connectingDialog = null;
				}
				if (errorDialog != null)
				{
					errorDialog.cancel();
					errorDialog = null;
				}
				if (clientThread != null)
				{
					clientThread.cancel();
					clientThread = null;
				}
				if (serverThread != null)
				{
					serverThread.cancel();
					serverThread = null;
				}
				isCleaned = true;
			}
		}
	}
	/**
	 * OK returns to the start dialog so the user can choose a role again.
	 */
	void errorFailedServerDialog()
	{
		closeDialog();
		releaseConnection();
		errorDialog = new AlertDialog.Builder(context)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.tcp_title)
			.setMessage(R.string.tcp_err_failed_connect)
			.setCancelable(false)
			.setPositiveButton(R.string.str_ok,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						showStartDialog();
					}
				})
			.show();
	}
	/**
	 * OK returns to the host list to retry or pick another host.
	 */
	void errorFailedClientDialog()
	{
		closeDialog();
		releaseConnection();
		errorDialog = new AlertDialog.Builder(context)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.tcp_title)
			.setMessage(R.string.tcp_err_failed_connect)
			.setCancelable(false)
			.setPositiveButton(R.string.str_ok,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						showClientDialog();
					}
				})
			.show();
	}
	/**
	 * OK restarts the game through context.initGame.
	 */
	void errorLostConnectionDialog()
	{
		closeDialog();
		releaseConnection();
		errorDialog = new AlertDialog.Builder(context)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.tcp_title)
			.setMessage(R.string.tcp_err_lost_connection)
			.setCancelable(false)
			.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						context.initGame();
					}
				})
			.show();
	}
	public void showConnected() {
		msgHandler.sendEmptyMessage(MSG_CONNECTED);
	}
	public void showLostConnectionMessage() {
		msgHandler.sendEmptyMessage(MSG_LOST_CONNECTION);
	}
	/**
	 * The current connectionType is preselected and each tap updates it at once, so OK opens the
	 * server or client step for the last choice; Cancel only dismisses.
	 */
	void showStartDialog()
	{
		closeDialog();
		releaseConnection();
		CharSequence[] items =
			{context.getString(R.string.tcp_item_server),
				context.getString(R.string.tcp_item_client)};
		startDialog = new AlertDialog.Builder(context)
			.setTitle(R.string.tcp_title)
			.setCancelable(false)
			.setSingleChoiceItems(items, connectionType,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item) {
						connectionType = item;
					}
				})
			.setPositiveButton(R.string.str_ok,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						if (connectionType == TYPE_SERVER) {
							showServerDialog();
						}
						else if (connectionType == TYPE_CLIENT) {
							showClientDialog();
						}
					}
				})
			.setNegativeButton(R.string.str_cancel,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item) {}
				})
			.show();
	}
	/**
	 * The server thread is created before the dialog, so a bind failure posts
	 * MSG_FAILED_CONNECT_SERVER instead of showing the waiting dialog; Cancel stops the thread and
	 * goes back to the start dialog.
	 */
	void showServerDialog()
	{
		try
		{
			closeDialog();
			releaseConnection();
			serverThread = new ServerThread();
			serverThread.start();
			serverDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.tcp_title)
				.setMessage(R.string.tcp_msg_waiting)
				.setCancelable(false)
				.setPositiveButton(R.string.str_cancel,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item)
						{
							serverThread.cancel();
							serverThread = null;
							showStartDialog();
						}
					})
				.show();
		}
		catch (IOException e) {
			msgHandler.sendEmptyMessage(MSG_FAILED_CONNECT_SERVER);
		}
	}
	/**
	 * getHostList reloads the file each time; with no saved hosts the Connect button is left out,
	 * so no host is looked up in an empty list.
	 */
	void showClientDialog()
	{
		closeDialog();
		releaseConnection();
		CharSequence[] items = getHostList();
		if (items.length == 0)
		{
			clientDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.tcp_title)
				.setCancelable(false)
				.setSingleChoiceItems(items, connectionIndex,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item) {
							connectionIndex = item;
						}
					})
				.setPositiveButton(R.string.str_edit,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item) {
							showEditDialog();
						}
					})
				.setNegativeButton(R.string.str_cancel,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item) {
							showStartDialog();
						}
					})
				.show();
		}
		else
		{
			clientDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.tcp_title)
				.setCancelable(false)
				.setSingleChoiceItems(items, connectionIndex,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item) {
							connectionIndex = item;
						}
					})
				.setPositiveButton(R.string.str_edit,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item) {
							showEditDialog();
						}
					})
				.setNeutralButton(R.string.str_connect,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item) {
							showConnectingDialog();
						}
					})
				.setNegativeButton(R.string.str_cancel,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item) {
							showStartDialog();
						}
					})
				.show();
		}
	}
	/**
	 * Add is always offered, Modify only when hosts exist, since showModifyDialog reads hostList
	 * at connectionIndex.
	 */
	void showEditDialog()
	{
		closeDialog();
		releaseConnection();
		CharSequence[] items = getHostList();
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
			.setTitle(R.string.tcp_title)
			.setCancelable(false)
			.setSingleChoiceItems(items, connectionIndex,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item) {
						connectionIndex = item;
					}
				})
			.setPositiveButton(R.string.str_add,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item) {
						showAddDialog();
					}
				})
			.setNegativeButton(R.string.str_back,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item) {
						showClientDialog();
					}
				});
		if (items.length > 0)
		{
			builder.setNeutralButton(R.string.str_modify,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item) {
						showModifyDialog();
					}
				});
		}
		editDialog = builder.show();
	}
	/**
	 * The positive button gets no listener in the builder and a View listener after show, so a tap
	 * with bad input leaves the dialog open; the port field is prefilled from settings.
	 */
	void showAddDialog()
	{
		closeDialog();
		releaseConnection();
		View dialogLayout = context.getLayoutInflater()
			.inflate(R.layout.input_hosts, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
			.setTitle(R.string.tcp_title)
			.setCancelable(false)
			.setPositiveButton(R.string.str_add, null)
			.setNegativeButton(R.string.str_cancel,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item) {
						showEditDialog();
					}
				});
		builder.setView(dialogLayout);
		addDialog = builder.show();
		TextView portView = (TextView)addDialog.findViewById(R.id.text_port);
		portView.setText(String.valueOf(main.settings.getPort()));
		Button buttonPositive = addDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		buttonPositive.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					TextView hostView = (TextView)addDialog.findViewById(R.id.text_host);
					TextView portView = (TextView)addDialog.findViewById(R.id.text_port);
					int port;
					String strHost = String.valueOf(hostView.getText());
					String strPort = String.valueOf(portView.getText());
					// Blank host or port, or a port that does not parse, leaves the dialog open
					// with nothing saved.
					if ("".equals(strHost.trim()) || "".equals(strPort.trim())) {
						return;
					}
					try {
						port = Integer.parseInt(strPort);
					}
					catch (NumberFormatException e) {
						return;
					}
					// Appends the entry, rewrites the whole file, then returns to the edit list,
					// which reloads from that file.
					addHost(strHost, port);
					saveHostList();
					showEditDialog();
				}
			});
	}
	/**
	 * Prefills both fields from the selected entry; Update replaces that entry and Delete removes
	 * it, each saving before returning to the edit list.
	 */
	void showModifyDialog()
	{
		closeDialog();
		releaseConnection();
		String host, port;
		String[] val = hostList.get(connectionIndex).split("\t");
		host = val[0];
		port = val[1];
		View dialogLayout = context.getLayoutInflater()
			.inflate(R.layout.input_hosts, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
			.setTitle(R.string.tcp_title)
			.setCancelable(false)
			.setPositiveButton(R.string.str_update, null)
			.setNeutralButton(R.string.str_delete, null)
			.setNegativeButton(R.string.str_cancel,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item) {
						showEditDialog();
					}
				});
		builder.setView(dialogLayout);
		modifyDialog = builder.show();
		TextView hostView = (TextView)modifyDialog.findViewById(R.id.text_host);
		TextView portView = (TextView)modifyDialog.findViewById(R.id.text_port);
		hostView.setText(host);
		portView.setText(port);
		Button buttonPositive = modifyDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		buttonPositive.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					int port;
					TextView hostView = (TextView)modifyDialog.findViewById(R.id.text_host);
					TextView portView = (TextView)modifyDialog.findViewById(R.id.text_port);
					String strHost = String.valueOf(hostView.getText());
					String strPort = String.valueOf(portView.getText());
					if ("".equals(strHost.trim()) || "".equals(strPort.trim())) {
						return;
					}
					try {
						port = Integer.parseInt(strPort);
					}
					catch (NumberFormatException e) {
						return;
					}
					modifyHost(connectionIndex, strHost, port);
					saveHostList();
					showEditDialog();
				}
			});
		Button buttonNeutral = modifyDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		buttonNeutral.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					deleteHost(connectionIndex);
					// Resets the selection to the first host so the index cannot point past the
					// shortened list.
					connectionIndex = 0;
					saveHostList();
					showEditDialog();
				}
			});
	}
	/**
	 * The client thread starts before the dialog; Cancel sets its cancel flag so no failure dialog
	 * follows, then returns to the host list.
	 */
	void showConnectingDialog()
	{
		try
		{
			closeDialog();
			releaseConnection();
			clientThread = new ClientThread(hostList.get(connectionIndex));
			clientThread.start();
			connectingDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.tcp_title)
				.setMessage(R.string.tcp_msg_connecting)
				.setCancelable(false)
				.setPositiveButton(R.string.str_cancel,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item)
						{
							clientThread.cancel();
							clientThread = null;
							showClientDialog();
						}
					})
				.show();
		}
		catch (IOException e) {
			msgHandler.sendEmptyMessage(MSG_FAILED_CONNECT_CLIENT);
		}
	}
	void initHostList() {
		hostList = new ArrayList<String>();
	}
	void addHost(String host, int port) {
		hostList.add(host + "\t" + port);
	}
	void modifyHost(int index, String host, int port) {
		hostList.set(index, host + "\t" + port);
	}
	void deleteHost(int index) {
		hostList.remove(index);
	}
	CharSequence[] getHostList()
	{
		CharSequence[] items;
		int count;
		loadHostList();
		items = new CharSequence[hostList.size()];
		count = 0;
		for (String str : hostList)
		{
			String[] val = str.split("\t");
			items[count] = val[0] + ":" + val[1];
			count++;
		}
		return items;
	}
	/**
	 * Rewrites the whole file in private mode from hostList; write errors are ignored.
	 */
	void saveHostList()
	{
		PrintWriter output = null;
		try
		{
			output = new PrintWriter(context.openFileOutput(FILENAME, Context.MODE_PRIVATE));
			for (String str : hostList) {
				output.println(str);
			}
			output.flush();
		}
		catch (IOException e) {}
		finally
		{
			if (output != null) {
				output.close();
			}
		}
	}
	/**
	 * The list is reset first so a missing or unreadable file, as on first use, leaves it empty;
	 * reading stops at end of file or the first blank line.
	 */
	void loadHostList()
	{
		BufferedReader input = null;
		try
		{
			initHostList();
			input = new BufferedReader(new InputStreamReader(context.openFileInput(FILENAME)));
			for (;;)
			{
				String buf = input.readLine();
				if (buf == null || "".equals(buf.trim())) {
					break;
				}
				hostList.add(buf);
			}
		}
		catch (IOException e) {
			initHostList();
		}
		finally
		{
			if (input != null)
			{
				try { input.close(); }
				catch (IOException e) {}
			}
		}
	}
}
