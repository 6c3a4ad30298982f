package com.game.good.germanwhist;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

/**
 * Service to handle all bluetooth connections
 *
 */
public class BluetoothService implements NetService {

	/**
	 * Context which is using this service.
	 */
	GeneralActivity context;
	
	/**
	 * Defines the BluetoothAdapter
	 */
	BluetoothAdapter adapter;
	
	/**
	 * List of all discovered devices
	 */
	ArrayList<BluetoothDevice> devicesList = new ArrayList<BluetoothDevice>();
	
	/**
	 * Connection type: this device acts as the server
	 */
	static final int TYPE_SERVER = 0;
	
	/**
	 * Connection type: this device acts as the client
	 */
	static final int TYPE_CLIENT = 1;
	
	/**
	 * Type of the bluetooth connection; either be a server or client
	 */
	int connectionType;
	
	/**
	 * Index position of the bluetooth device chosen in the list
	 */
	int connectionIndex;
	
	/**
	 * Defines the current connection
	 */
	Connection connection;
	
	/**
	 * Defines the client thread
	 */
	ClientThread clientThread;

	/**
	 * Defines the server thread
	 */
	ServerThread serverThread;
	
	/**
	 * Defines the discovery thread
	 */
	DiscoveryThread discoveryThread;

	/**
	 * Shows that the connection is ready for data
	 */
	boolean isConnected;
	
	/**
	 * Defines if the service was cleaned or not
	 */
	boolean isCleaned;
	
	/**
	 * Message to show that the device is trying to connect
	 */
	static final int MSG_CONNECTING = 1;
	
	/**
	 * Message to show that the device is connected to another
	 */
	static final int MSG_CONNECTED = 2;
	
	/**
	 * Message to show that the connection was lost
	 */
	static final int MSG_LOST_CONNECTION = 5;
	
	/**
	 * Message to ask whether bluetooth should be disabled
	 */
	static final int MSG_DISABLE_BLUETOOTH = 6;
	
	/**
	 * Message to show that the server could not be started
	 */
	static final int MSG_FAILED_CONNECT_SERVER = 3;
	
	/**
	 * Message to show that the client could not connect
	 */
	static final int MSG_FAILED_CONNECT_CLIENT = 4;
	
	/**
	 * Defines the dialog used to indicate the connection type
	 */
	AlertDialog bluetoothDialog;
	
	/**
	 * Defines the dialog used to show that the server is waiting for a connection
	 */
	AlertDialog serverDialog;

	/**
	 * Defines the dialog used to show available bluetooth devices
	 */
	AlertDialog clientDialog;
	
	/**
	 * Defines the dialog used to scanning bluetooth devices
	 */
	AlertDialog scanDialog;
	
	/**
	 * Defines the dialog used to show connecting
	 */
	AlertDialog connectingDialog;
	
	/**
	 * Defines a dialog used to indicate a bluetooth error
	 */
	AlertDialog errorDialog;

	// UUID of the RFCOMM service record
    private static final UUID MY_UUID = UUID.fromString("c996d11b-3212-11e1-b86c-0800200c9a66");
    
    
    // Name for the SDP record when creating server socket
    private static final String NAME = "BluetoothService";

	/**
	 * Creates an instance of this class
	 * @param context	Context to be used
	 */
	public BluetoothService(GeneralActivity context) {
		this.context = context;
		connectionType = TYPE_SERVER;
		connectionIndex = 0;
		isConnected = false;
		this.isCleaned = false;
		
        // Register the BroadcastReceiver for discovery
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(receiver, filter);
	}
		
	/**
	 * Prepares bluetooth connection, if there is an available adapter then a dialog is shown to 
	 * specify if the device should be a server or client.
	 */
	public void prepareBluetooth() {
		try {
			// Every entry point first closes dialogs and stops threads so only one dialog and one
			// connection attempt exist at a time.
			closeDialog();
			releaseConnection();
			if (!context.requestBluetoothPermissions()) {
				return;
			}
			
			// The adapter is looked up again only when missing or disabled, so a later call after
			// the user enables bluetooth picks up the new state.
			if (adapter == null || !adapter.isEnabled()) {
				adapter = BluetoothAdapter.getDefaultAdapter();

				//if the adapter exists then check if it is enabled
				if (adapter == null) {
					context.showMessage(R.string.bt_title, R.string.bt_err_available);
					return;
				} else if (!adapter.isEnabled()) {
					// The settings decide whether the app asks to turn bluetooth on or just tells
					// the user to do it.
					if (context.getSettings().getTurningOn()) {
						context.showEnableBluetooth();
						return;
					} else {
						context.showMessage(R.string.bt_title, R.string.bt_err_turn_on);
						return;
					}
				}
			}
			showBluetoothDialog();
		} catch (Exception e) {
			context.showMessage(R.string.bt_title, R.string.bt_err_available);
		}
	}
	
	/**
	 * Obtain the default adapter
	 * @return Default bluetooth adapter
	 */
	public BluetoothAdapter getAdapter() {
		return adapter;
	}
	
	/**
	 * Check if the BluetoothAdapter is working and it is enabled
	 * @return Boolean to indicate if the BluetoothAdapter is working and enabled
	 */
	public boolean isEnabled() {
		if (adapter != null)
			return adapter.isEnabled();
		else
			return false;
	}
	
	/**
	 * Obtain the type of connection being used.
	 * @return integer which is the type of connection, either TYPE_SERVER or TYPE_CLIENT
	 */
	public int getConnectionType() {
		return connectionType;
	}
	
	/**
	 * Obtain if there is a connection ready for data
	 * @return	Boolean which indicates if the service is ready to be used.
	 */
	public boolean isConnected() {
		return isConnected;
	}
	
	/**
	 * Indicates if the service has been cleaned
	 * @return	Boolean to indicate if it has been cleaned or not
	 */
	public boolean isCleaned() {
		return isCleaned;
	}
	
	/**
	 * Obtain the BluetoothAdapter
	 * @return The bluetooth adapter
	 */
	public BluetoothAdapter getBluetoothAdapter() {
		return adapter;
	}
	
	/**
	 * Read data from the connection, it's important to check if the connection are available
	 * with isConnected() and that the service is not garbage collected with isCleaned(). If 
	 * there are not data available a null string is returned.
	 * @return	The string retrieved from the connection or null if the data is not available yet.
	 * @throws IOException Raised when there is no connection
	 */
	public String read() throws IOException {
		// Non-blocking: returns the oldest queued message or null when none has arrived yet.
		if (connection == null)
			throw new IOException();
		return connection.read();
	}
	
	/**
	 * Sends data string to the connection, it's important to check that the connection are available 
	 * with isConnected() and that the service is not garbage collected with isCleaned()
	 * @param data	Data string to be sent over the connection
	 * @throws IOException Raised when there is no connection
	 */
	public void write(String data) throws IOException {
		if (connection == null)
			throw new IOException();
		connection.write(data);
	}

	/**
	 * Closes all the dialogs launched
	 */
	public void closeDialog() {
		synchronized (this) {
			if (bluetoothDialog != null) {
				bluetoothDialog.cancel();
				bluetoothDialog = null;
			}
			
			if (serverDialog != null) {
				serverDialog.cancel();
				serverDialog = null;
			}
			
			if (clientDialog != null) {
				clientDialog.cancel();
				clientDialog = null;
			}
		
			if (scanDialog != null) {
				scanDialog.cancel();
				scanDialog = null;
			}
			
			if (connectingDialog != null) {
				connectingDialog.cancel();
				connectingDialog = null;
			}
		
			if (errorDialog != null) {
				errorDialog.cancel();
				errorDialog = null;
			}
		}
	}

	/**
	 * Releases the connection threads
	 */
	public void releaseConnection() {
		synchronized (this) {
			if (discoveryThread != null) {
				discoveryThread.cancel();
				discoveryThread = null;
			}
			if (clientThread != null) {
				clientThread.cancel();
				clientThread = null;
			}
			if (serverThread != null) {
				serverThread.cancel();
				serverThread = null;
			}
		}
	}
	
	/**
	 * Calling this method will release and prepare the object to be garbage collected, otherwise it might cause
	 * serious issues in the network system
	 */
	public void clean() {

		synchronized (this) {
			// clean() runs only once; the receiver registered in the constructor is unregistered
			// exactly here, and a second unregister would throw.
			if (!isCleaned) {
				// closing dialogs if there are any opened
				if (bluetoothDialog != null) {
					bluetoothDialog.cancel();
					bluetoothDialog = null;
				}
				
				if (serverDialog != null) {
					serverDialog.cancel();
					serverDialog = null;
				}
				
				if (clientDialog != null) {
					clientDialog.cancel();
					clientDialog = null;
				}
			
				if (scanDialog != null) {
					scanDialog.cancel();
					scanDialog = null;
				}
				
				if (connectingDialog != null) {
					connectingDialog.cancel();
					connectingDialog = null;
				}
			
				if (errorDialog != null) {
					errorDialog.cancel();
					errorDialog = null;
				}
				
				if (discoveryThread != null) {
					discoveryThread.cancel();
					discoveryThread = null;
				}
				if (clientThread != null) {
					clientThread.cancel();
					clientThread = null;
				}
				if (serverThread != null) {
					serverThread.cancel();
					serverThread = null;
				}
				
		        // Don't forget to unregister the ACTION_FOUND receiver.
		        context.unregisterReceiver(receiver);
				isCleaned = true;
			}
		}
	}
	
	/**
	 * Releases all connections, shows an error dialog and then shows the bluetooth dialog
	 */
	void errorFailedServerDialog() {
		closeDialog();
		releaseConnection();
		errorDialog = new AlertDialog.Builder(context)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.bt_title)
		.setMessage(R.string.bt_err_failed_connect)
		.setCancelable(false)
		.setPositiveButton(R.string.str_ok, 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					showBluetoothDialog();
				}
			}
		).show();
	}
	
	/**
	 * Releases all connections, shows an error dialog and then shows the client dialog
	 */
	void errorFailedClientDialog() {
		closeDialog();
		releaseConnection();
		errorDialog = new AlertDialog.Builder(context)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.bt_title)
		.setMessage(R.string.bt_err_failed_connect)
		.setCancelable(false)
		.setPositiveButton(R.string.str_ok, 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					showClientDialog();
				}
			}
		).show();
	}

	/**
	 * Releases all connections, shows an error dialog and then restarts the game
	 */
	void errorLostConnectionDialog() {
		closeDialog();
		releaseConnection();
		errorDialog = new AlertDialog.Builder(context)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.bt_title)
		.setMessage(R.string.bt_err_lost_connection)
		.setCancelable(false)
		.setPositiveButton(R.string.str_ok, 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					context.initGame();
				}
			}
		).show();
	}
	
	/**
	 * Handles messages received from the threads
	 */
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// Assumes connection is set; these messages are only sent right after a Connection is
			// created.
			case MSG_CONNECTING:
				context.setStatus(context.getString(R.string.bt_title_connecting_to) + " "
						+ connection.getRemoteName());
				break;
			case MSG_CONNECTED:
				context.setStatus(context.getString(R.string.bt_title_connected_to) + " "
						+ connection.getRemoteName());
				break;
			case MSG_LOST_CONNECTION:
				// A lost connection during quitting is expected, so no error dialog is shown then.
				if (!context.isQuit)
					errorLostConnectionDialog();
				break;
			case MSG_FAILED_CONNECT_SERVER:
				errorFailedServerDialog();
				break;
			case MSG_FAILED_CONNECT_CLIENT:
				errorFailedClientDialog();
				break;
			case MSG_DISABLE_BLUETOOTH:
				disableBluetoothDialog();
				break;
			}
		}
	};
	
	/**
	 * Shows a dialog for disabling bluetooth, in case that the user wanted to leave the game
	 */
	void disableBluetoothDialog() {
		new AlertDialog.Builder(context)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.bt_title)
		.setMessage(R.string.bt_msg_disable)
		.setCancelable(false)
		.setPositiveButton(R.string.str_yes, 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (adapter != null)
						adapter.disable();
					context.finishBluetooth();
				}
			}
		)
		.setNegativeButton(R.string.str_no, 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					context.finishBluetooth();
				}
			}
		).show();
	}

	/**
	 * Shows that the device is connected
	 */
	public void showConnected() {
		msgHandler.sendEmptyMessage(MSG_CONNECTED);
	}
	
	/**
	 * Shows the lost connection error dialog
	 */
	public void showLostConnectionMessage() {
		msgHandler.sendEmptyMessage(MSG_LOST_CONNECTION);
	}
	
	/**
	 * Shows the dialog to disable bluetooth
	 */
	public void showDisableBluetoothMessage() {
		msgHandler.sendEmptyMessage(MSG_DISABLE_BLUETOOTH);
	}
	
	/**
	 * Adds or replace a bluetooth device to the list of devices
	 * @param device	Device to add or replace
	 * @param update	If should update or keep the newer
	 */
	void addDevice(BluetoothDevice device, boolean update) {
		// Matches devices by hardware address. With update false an existing entry wins and the
		// new one is dropped; with update true every match is removed and the new device is
		// appended at the end, so list order and connectionIndex positions can shift.
		ArrayList<BluetoothDevice>  list = new ArrayList<BluetoothDevice>();

		for (BluetoothDevice d : devicesList) {
			if (d.getAddress().equals(device.getAddress())) {
				if (update)
					list.add(d);
				else
					return;
			}
		}
		for (BluetoothDevice d : list)
			devicesList.remove(d);
		devicesList.add(device);
	}
	
	/**
	 * Shows the dialog that indicates the connection type between server and client
	 */
	void showBluetoothDialog() {
		closeDialog();
		releaseConnection();
	    CharSequence[] items = {
	    									context.getString(R.string.bt_item_server),
	    									context.getString(R.string.bt_item_client)};
	    bluetoothDialog = new AlertDialog.Builder(context)
	    .setTitle(R.string.bt_title)
	    .setCancelable(false)
	    .setSingleChoiceItems(items, connectionType, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int item) {
	        	connectionType = item;
	        }
	    })
	    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int item) {
	        	   // The server path goes through the activity's discoverable request rather than
	        	   // starting the server directly.
	        	   if (connectionType == TYPE_SERVER) 
		        	   context.showDiscoverable();
	        	   else if (connectionType == TYPE_CLIENT)
	        		   showClientDialog();
	           }
	    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int item) {
	           }
	    }).show();
	}
	
	/**
	 * Shows the dialog for waiting for a connection and starts the server
	 */
	void showServerDialog() {
		try {
			closeDialog();
			releaseConnection();
			serverThread = new ServerThread();
	        serverThread.start();
	        serverDialog = new AlertDialog.Builder(context)
		    .setTitle(R.string.bt_title)
		    .setMessage(R.string.bt_msg_waiting)
		    .setCancelable(false)
		    .setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int item) {
		        	   // Stopping the server closes the listening socket, which makes the blocked
		        	   // accept() fail and ends the thread.
		        	   serverThread.cancel();
		        	   serverThread = null;
		        	   showBluetoothDialog();
		           }
		    }).show();
        } catch (IOException e) {
        	// Server socket creation failed in the ServerThread constructor; the handler shows the
        	// error and returns to the type dialog.
        	msgHandler.sendEmptyMessage(MSG_FAILED_CONNECT_SERVER);
		}
	}
	
	/**
	 * Shows the list of available devices and shows buttons for "Scan", "Connect" and "Cancel"
	 */
	void showClientDialog() {
		closeDialog();
		releaseConnection();
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        
        for (BluetoothDevice device : pairedDevices) {
        	// Bonded devices are added without replacing entries already found by discovery.
        	addDevice(device, false);
        }
        CharSequence[] items  = new CharSequence[devicesList.size()];
        int i = 0;
        for (BluetoothDevice device : devicesList) {
        	items[i] = device.getName() + "(" + device.getAddress() + ")";
        	i++;
        }
        // With an empty list only Scan and Cancel are offered, so showConnectingDialog is never
        // reached with no device to index.
        if (devicesList.size() == 0) {
		    clientDialog = new AlertDialog.Builder(context)
		    .setTitle(R.string.bt_title)
		    .setCancelable(false)
		    .setSingleChoiceItems(items, connectionIndex, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int item) {
		        	connectionIndex = item;
		        }
		    })
		    .setPositiveButton(R.string.str_scan, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int item) {
		        	   // Resets the selection because discovery may change list positions.
		        	   connectionIndex = 0;
		        	   showScanDialog();
		           }
		    })
		    .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int item) {
		        	   showBluetoothDialog();
		           }
		    }).show();
        } else {
		    clientDialog = new AlertDialog.Builder(context)
		    .setTitle(R.string.bt_title)
		    .setCancelable(false)
		    .setSingleChoiceItems(items, connectionIndex, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int item) {
		        	connectionIndex = item;
		        }
		    })
		    .setPositiveButton(R.string.str_scan, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int item) {
		        	   connectionIndex = 0;
		        	   showScanDialog();
		           }
		    })
		    .setNeutralButton(R.string.str_connect, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int item) {
		        	   showConnectingDialog();
		           }
		    })
		    .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int item) {
		        	   showBluetoothDialog();
		           }
		    }).show();
        }
	}
	
	/**
	 * Shows the scanning dialog and starts the scan
	 */
	void showScanDialog() {
		closeDialog();
		releaseConnection();
		discoveryThread = new DiscoveryThread();
		discoveryThread.start();
        scanDialog = new AlertDialog.Builder(context)
	    .setTitle(R.string.bt_title)
	    .setMessage(R.string.bt_msg_scanning)
	    .setCancelable(false)
	    .setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int item) {
	        	   	// If discovery is still running, only discovery is stopped here; the
	        	   	// ACTION_DISCOVERY_FINISHED broadcast then reopens the client dialog.
	        	   	// Otherwise the dialog is reopened directly.
	        	   	if (adapter.isDiscovering()) {
	        	   		discoveryThread.cancel();
	        	   		discoveryThread = null;
	        	   	} else
	        	   		showClientDialog();
	           }
	    }).show();
	}
	
	/**
	 * Shows the connecting dialog and starts connecting to the selected device
	 */
	void showConnectingDialog() {
		try {
			closeDialog();
			releaseConnection();			
			// connectionIndex must be a valid position in devicesList; it is reset to 0 before
			// every scan because a scan can reorder or grow the list.
			clientThread = new ClientThread(devicesList.get(connectionIndex));
			clientThread.start();
	        connectingDialog = new AlertDialog.Builder(context)
		    .setTitle(R.string.bt_title)
		    .setMessage(R.string.bt_msg_connecting)
		    .setCancelable(false)
		    .setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int item) {
		        	   clientThread.cancel();
		        	   clientThread = null;
		        	   showClientDialog();
		           }
		    }).show();
		} catch (IOException e) {
        	msgHandler.sendEmptyMessage(MSG_FAILED_CONNECT_CLIENT);
		}
	}
	
	/**
	 * Create a BroadcastReceiver for ACTION_FOUND
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
	    public void onReceive(Context con, Intent intent) {
	        String action = intent.getAction();
	        // When discovery finds a device
	        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
	            // Get the BluetoothDevice object from the Intent
	            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
	            // Discovered devices replace stale entries with the same address.
	            addDevice(device, true);
	        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && scanDialog != null) {
	        	// The finished scan of the scanning dialog, including one stopped by its cancel, rebuilds
	        	// the client dialog from the updated list; another app's discovery changes nothing.
	        	showClientDialog();
	        }
	    }
	};
	
	/**
	 * Implements the connection thread
	 */
	class Connection extends Thread {
	    BluetoothSocket socket;
	    InputStream inStream;
	    OutputStream outStream;
	    ArrayList<String> data;
	    boolean isClosed;

	    /**
	     * Creates an instance of this class
	     * @param socket        Socket of the connection
	     * @throws IOException  If the service was closed for some reason
	     */
	    public Connection(BluetoothSocket socket) throws IOException {
	        if (socket == null) throw new IOException();

	        this.socket = socket;
	        inStream = socket.getInputStream();
	        outStream = socket.getOutputStream();
	        data = new ArrayList<String>();
	        isClosed = false;
	        // Sets the outer service flag, not a Connection field; a new Connection therefore
	        // marks the whole service as connected before its reader thread starts.
	        isConnected = true;
	    }

	    /**
	     * Waits for data input and read them
	     */
	    @Override
	    public void run() {
	        String tmp;

	        try {
	            while (true) {
	                tmp = read2();
	                synchronized (this) {
	                    // The peer sends "bye" from close(); receiving it ends the reader loop
	                    // through the IOException path, which also clears isConnected below. "bye"
	                    // is never queued as data, so game messages must not equal it.
	                    if (tmp != null && tmp.equals("bye")) {
	                        isClosed = true;
	                        throw new IOException();
	                    } else if (tmp != null)
	                        data.add(tmp);
	                }
	                if (!isConnected || isCleaned)
	                	break;
	            }
	        } catch (IOException e) {
	        }
	        // Any read failure, a "bye" or a cleaned service ends up here, so isConnected false
	        // means the reader thread has stopped or is stopping.
	        isConnected = false;
	    }

	    /**
	     * Obtain a string from data received or null if the data queue is empty
	     * @return  string from the data received
	     * @throws IOException    If the service was closed for some reason
	     */
	    public String read() throws IOException {
	    	// Fails once the link is down or the service cleaned, even if queued messages remain;
	    	// callers lose any unread data at that point.
	    	if (!isConnected || isCleaned)
	    		throw new IOException();
	        // The lock is the Connection object, shared with the reader thread in run(), so queue
	        // access is serialized. Messages come out in arrival order; null means nothing is
	        // queued yet.
	        synchronized (this) {
	            String s;
	            if (data.size() == 0)
	                s = null;
	            else {
	                s = data.get(0);
	                data.remove(0);
	            }
	            return s;
	        }
	    }

	    /**
	     * Read a string from the input stream
	     * @return  string read from input stream
	     * @throws IOException    If the service was closed for some reason
	     */
	    String read2() throws IOException {
			// Reads one frame, blocking byte by byte. Digits before ':' are collected in sb; any
			// non-numeric prefix makes parseInt fail and the frame is rejected with IOException, and
			// so is a stream end (-1): the peer is gone.
			StringBuilder sb = new StringBuilder();
			int counter = 0;
			int length = 0;
			ByteArrayOutputStream b = null;
			int i = 0;
			
			while (isConnected && !isCleaned) {
                if (inStream == null) throw new IOException();
	        	i = inStream.read();
	        	if (i != -1) {
	        		// The length prefix ends with ':' and is followed by the message bytes
		        	if (((byte) i) == ':') {
		        		try {
		        			length = Integer.parseInt(sb.toString());
		        		} catch(NumberFormatException e) {
		        			throw new IOException();
		        		}
		        		// A negative length is rejected; a zero length yields the empty string
		        		// without reading further, so "0:" is a valid empty message.
		        		if (length < 0)
		        			throw new IOException();
		        		if (length == 0)
		        			return "";
		        		b = new ByteArrayOutputStream();
		        		counter = 0;
		        		while (isConnected && !isCleaned) {
			                if (inStream == null) throw new IOException();
				        	i = inStream.read();
				        	if (i != -1) {
			        			b.write(i);
			        			// Stops as soon as exactly length bytes are collected, so bytes of
			        			// the next frame stay in the stream. For "3:abc4:..." this returns
			        			// "abc" and leaves "4:..." unread.
			        			if (length <= ++counter)
			        				return new String(b.toByteArray(), 0, length);
				        	} else
				        		throw new IOException();
		         		}
		        		// Reached only when the connection closed or the service was cleaned
		        		// mid-frame, so a partial payload is never returned.
		        		throw new IOException();
		        	} else
	        			sb.append((char) i);
	        	} else
	        		throw new IOException();
	        }
	    	// The loop exits only when isConnected turns false or the service is cleaned, so read2
	    	// never returns normally in that state.
	    	throw new IOException();
	    }

	    /**
	     * Write a string to the output stream
	     * @param buffer    string to be written
	     * @throws IOException    If the service was closed for some reason
	     */
	    public void write(String buffer) throws IOException {
	        if (outStream == null) throw new IOException();
	        // Frame format is the decimal byte count of the UTF-8 payload, a ':' and then the
	        // payload. "hello" is sent as "5:hello"; a two-byte character counts as 2, so the
	        // prefix must be computed from bytes, not from characters.
	        String s = String.valueOf(buffer.getBytes().length) + ":";

	        outStream.write((s + buffer).getBytes());
	        outStream.flush();
	    }

	    /**
	     * Close the connection
	     */
	    public void close() {
	    	// The "bye" is written before any stream is closed so the peer can end its reader
	    	// cleanly; a failed write is ignored because closing must proceed anyway.
	    	try { write("bye"); } catch(IOException e) {}
	    	// Streams and socket are closed here only on the client side; on the server side only
	    	// the flag below is cleared.
	    	if (connectionType == TYPE_CLIENT) {
		        if (outStream != null) {
		            try { outStream.close(); } catch (IOException e) {}
		            outStream = null;
		        }
		        if (inStream != null) {
		            try { inStream.close(); } catch (IOException e) {}
		            inStream = null;
		        }
		        if (socket != null) {
		            try { socket.close(); } catch (IOException e) {}
		            socket = null;
		        }
	    	}
	        isConnected = false;
	    }

	    /**
	     * Get the remote device name
	     * @return  name of the remote device
	     */
	    public String getRemoteName() {
	        return (socket != null) ? socket.getRemoteDevice().getName() : "";
	    }
	}


	/**
	 * Implements the device discovery thread
	 */
	class DiscoveryThread extends Thread {
        
	    /**
	     * Creates an instance of this class
	     */
        public DiscoveryThread() {
        }

        /**
         * Restarts the discovery of devices
         */
        public void run() {
    		// A running discovery is stopped first so startDiscovery begins a fresh scan.
    		if (adapter.isDiscovering()) {
    			adapter.cancelDiscovery();
    		}
    		adapter.startDiscovery();
        }

        /**
         * Stops the discovery
         */
        public void cancel() {
    		if (adapter.isDiscovering()) {
    			adapter.cancelDiscovery();
    		}
        }
    }	
	
	/**
	 * Implements the server thread
	 */
	class ServerThread extends Thread {
        BluetoothServerSocket serverSocket;
        BluetoothSocket clientSocket;
        
	    /**
	     * Creates an instance of this class
	     * @throws IOException  If the server socket could not be created
	     */
        public ServerThread() throws IOException {
            BluetoothServerSocket tmp = null;

            try {
                // Creating the listening socket in the constructor lets showServerDialog catch a
                // failure synchronously and report it before any thread starts.
                tmp = adapter.listenUsingRfcommWithServiceRecord(NAME, MY_UUID);
            } catch (IOException e) {
            	throw new IOException();
            }
            serverSocket = tmp;
        }

        /**
         * Waits for a client to connect and starts the connection
         */
        public void run() {
            try {
                // accept() blocks until one client connects; the server socket is then closed so
                // no second client is accepted.
                clientSocket = serverSocket.accept();
                serverSocket.close();
                serverSocket = null;
    	        // The Connection constructor throws if clientSocket is null, which sends this
    	        // thread to close() instead of starting a game.
    	        connection = new Connection(clientSocket);
    	        connection.start();
    	        // UI work is posted to msgHandler because this runs on a background thread; the
    	        // handler reads connection.getRemoteName(), so connection must be assigned before
    	        // the message is sent.
    	        msgHandler.sendEmptyMessage(MSG_CONNECTING);
    	        closeDialog();
    	        context.startBluetooth();
            } catch (IOException e) {
	            // On failure only resources are released; no MSG_FAILED_CONNECT_SERVER is sent
	            // from here, so a failed accept leaves the waiting dialog in place until the user
	            // cancels.
	            close();
            }
        }

        /**
         * Close the connection
         */
        public void cancel() {
            close();
        }

        /**
         * Closes the connection, the accepted socket and the server socket
         */
		void close() {
			synchronized (this) {
	        	if (connection != null) {
	        		connection.close();
	        		connection = null;
	        	}
				if (clientSocket != null) {
					try { clientSocket.close(); } catch (IOException e) {}
				}
				if (serverSocket != null) {
					try {
						serverSocket.close();
					} catch (IOException ex) {
						// do nothing
					}
					serverSocket = null;
				}
			}
		}
    }
    
	/**
	 * Implements the client thread
	 */
	class ClientThread extends Thread {

	    BluetoothSocket clientSocket;
	    boolean cancel;

	    /**
	     * Creates an instance of this class
	     * @param device    Device to connect to
	     * @throws IOException  If the socket could not be created
	     */
	    public ClientThread(BluetoothDevice device) throws IOException {
            BluetoothSocket tmp = null;

            try {
        		// The socket is created in the constructor, while connect() is called in run(), so
        		// creation errors surface to showConnectingDialog but connect errors arrive as
        		// MSG_FAILED_CONNECT_CLIENT.
        		tmp = device.createRfcommSocketToServiceRecord(MY_UUID);
            } catch (IOException e) {
            	throw new IOException();
            }
            clientSocket = tmp;
            cancel = false;
	    }

	    /**
	     * Connects to the device and starts the connection
	     */
	    @Override
	    public void run() {
			// Cancel discovery because it will slow down the connection
			if (adapter.isDiscovering())
				adapter.cancelDiscovery();
	    	
            try {
                clientSocket.connect();
    	        connection = new Connection(clientSocket);
    	        connection.start();
    	        msgHandler.sendEmptyMessage(MSG_CONNECTING);
    	        closeDialog();
    	        context.startBluetooth();
            } catch (IOException e) {
	            close();
	            // The cancel flag keeps a user-requested cancel, which also makes connect() fail,
	            // from being reported as a connection error.
	            if (!cancel)
	            	msgHandler.sendEmptyMessage(MSG_FAILED_CONNECT_CLIENT);
            }
	    }

	    /**
	     * Close the connection
	     */
	    public void cancel() {
	    	// The flag must be set before close() so that the failure it provokes in run() is
	    	// recognized as a cancel.
	    	cancel = true;
	        close();
	    }

	    /**
	     * Closes the current connection and the socket, which also ends a pending connect()
	     */
		void close() {
			synchronized (this) {
	        	if (connection != null) {
	        		connection.close();
	        		connection = null;
	        	}
	        	try { clientSocket.close(); } catch (IOException e) {}
			}
		}
	}	
}
