package com.game.good.germanwhist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListAdapter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Games over Bluetooth. Robolectric's Bluetooth shadows stand in for the phone's stack, and the
 * test plays the stack's part: the adapter, the system's requests, found devices and the sockets.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

	static final String[] PERMISSIONS = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
			Manifest.permission.BLUETOOTH_ADVERTISE};

	BluetoothAdapter adapter;
	BluetoothDevice serverDevice = ShadowBluetoothDevice.newInstance("00:11:22:33:44:01");
	BluetoothDevice clientDevice = ShadowBluetoothDevice.newInstance("00:11:22:33:44:02");

	@Before
	public void settings() {
		Table.setting("opponent", "2");
		Table.setting("animation", "4");
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(serverDevice).setName("Server");
		shadowOf(clientDevice).setName("Client");
		shadowOf(adapter).setBondedDevices(Collections.singleton(serverDevice));
	}

	static void grant() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
	}

	/** The message of the newest dialog that a table shows, or null. */
	static String message(Table table) {
		AlertDialog dialog = dialog(table);
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	static AlertDialog dialog(Table table) {
		java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			android.content.Context context = shown.get(i).getContext();
			while (context != table.activity && context instanceof android.content.ContextWrapper) {
				context = ((android.content.ContextWrapper) context).getBaseContext();
			}
			if (context == table.activity && shown.get(i).isShowing()) {
				return (AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	/** Chooses server (0) or client (1) in the Bluetooth dialog. */
	static void choose(Table table, int type) throws InterruptedException {
		NetTest.choose(table, () -> table.main.bluetooth.bluetoothDialog, type);
	}

	static String[] items(AlertDialog dialog) {
		ListAdapter list = dialog.getListView().getAdapter();
		String[] items = new String[list.getCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = list.getItem(i).toString();
		}
		return items;
	}

	@Test
	public void noAdapterAdapterOffAndTurningOn() throws Exception {
		// the permissions are asked for first
		Table table = new Table().start();
		table.waitFor("the request", () -> shadowOf(table.activity).getLastRequestedPermission() != null);
		assertEquals(GermanWhist.REQUEST_BLUETOOTH_PERMISSIONS, shadowOf(table.activity).getLastRequestedPermission().requestCode);
		grant();
		int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
		table.activity.onRequestPermissionsResult(GermanWhist.REQUEST_BLUETOOTH_PERMISSIONS, PERMISSIONS, granted);
		table.waitFor("the Bluetooth dialog", () -> table.main.bluetooth.bluetoothDialog != null);
		table.close();

		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		Table none = new Table().start();
		none.waitFor("the message", () -> message(none) != null);
		assertEquals("Bluetooth is not available.", message(none));
		none.close();
		ShadowBluetoothAdapter.setIsBluetoothSupported(true);

		shadowOf(adapter).setEnabled(false);
		Table.setting("turning_on", false);
		Table off = new Table().start();
		off.waitFor("the message", () -> message(off) != null);
		assertEquals("Turn Bluetooth on to play.", message(off));
		off.close();

		Table.setting("turning_on", true);
		Table on = new Table().start();
		on.waitFor("the enable request", () -> shadowOf(on.activity).peekNextStartedActivityForResult() != null);
		Intent request = shadowOf(on.activity).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
		shadowOf(adapter).setEnabled(true); // the user agrees
		shadowOf(on.activity).receiveResult(request, Activity.RESULT_OK, null);
		on.waitFor("the Bluetooth dialog", () -> on.main.bluetooth.bluetoothDialog != null && on.main.bluetooth.bluetoothDialog.isShowing());
		on.close();
	}

	@Test
	public void foundDevicesAndCancelledConnect() throws Exception {
		grant();
		Table table = new Table().start();
		BluetoothService bluetooth = table.main.bluetooth;
		choose(table, BluetoothService.TYPE_CLIENT);
		assertEquals("[Server(00:11:22:33:44:01)]", Arrays.toString(items(bluetooth.clientDialog)));
		NetTest.click(table, bluetooth.clientDialog, DialogInterface.BUTTON_POSITIVE); // Scan
		table.waitFor("the scan", () -> adapter.isDiscovering());
		assertEquals("Scanning for devices…", message(table));

		Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, clientDevice);
		table.activity.sendBroadcast(found);
		table.activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		table.waitFor("the list", () -> bluetooth.clientDialog != null);
		assertEquals("[Server(00:11:22:33:44:01), Client(00:11:22:33:44:02)]", Arrays.toString(items(bluetooth.clientDialog)));

		// Cancel while the stack is still connecting ends the connect
		BluetoothSocket socket = serverDevice.createRfcommSocketToServiceRecord(UUID.randomUUID());
		shadowOf(socket).blockConnect();
		NetTest.click(table, bluetooth.clientDialog, DialogInterface.BUTTON_NEUTRAL); // Connect
		BluetoothService.ClientThread thread = bluetooth.clientThread;
		table.waitFor("the connect", () -> socket.isConnected());
		NetTest.click(table, bluetooth.connectingDialog, DialogInterface.BUTTON_POSITIVE); // Cancel
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertFalse(socket.isConnected());
		assertTrue(bluetooth.clientDialog.isShowing());
		table.close();
	}

	/** Copies what one socket writes to what the other reads. */
	static void join(BluetoothSocket from, BluetoothSocket to) {
		InputStream in = shadowOf(from).getOutputStreamSink();
		OutputStream out = shadowOf(to).getInputStreamFeeder();
		Thread thread = new Thread(() -> {
			try {
				for (int b; (b = in.read()) != -1; ) {
					out.write(b);
					out.flush();
				}
			} catch (Exception e) {
				// the connection is gone
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/** A server and a client whose sockets the test joins, through the handshake. */
	Table[] connect() throws Exception {
		grant();
		Table server = new Table().start();
		choose(server, BluetoothService.TYPE_SERVER);
		Intent request = shadowOf(server.activity).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, request.getAction());
		assertEquals(180, request.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
		shadowOf(server.activity).receiveResult(request, 180, null);
		server.waitFor("the server", () -> server.main.bluetooth.serverThread != null
				&& server.main.bluetooth.serverThread.serverSocket != null);
		server.activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)); // another app's scan
		server.waitFor("the broadcast", () -> true);
		assertEquals("Waiting for the other player…", message(server));

		// the socket that the stack gives the client, to the server's device
		BluetoothSocket clientSocket = serverDevice.createRfcommSocketToServiceRecord(UUID.randomUUID());
		ReflectionHelpers.setField(clientSocket, "mDevice", serverDevice);
		Table client = new Table().start();
		choose(client, BluetoothService.TYPE_CLIENT);
		NetTest.click(client, client.main.bluetooth.clientDialog, DialogInterface.BUTTON_NEUTRAL); // Connect
		assertSame(clientSocket, client.main.bluetooth.clientThread.clientSocket);
		ShadowBluetoothServerSocket listener = shadowOf(server.main.bluetooth.serverThread.serverSocket);
		BluetoothSocket serverSocket = listener.deviceConnected(clientDevice);
		join(clientSocket, serverSocket);
		join(serverSocket, clientSocket);
		server.waitFor("the handshake", () -> server.main.vPanel.btInitStage == 8 && client.main.vPanel.btInitStage == 8
				&& server.title().equals("Connected to Client") && client.title().equals("Connected to Server"));
		return new Table[] {server, client};
	}

	@Test
	public void handAndLeaving() throws Exception {
		Table[] tables = connect();
		BluetoothSocket accepted = tables[0].main.bluetooth.serverThread.clientSocket;
		Table.playHand(tables);
		GameEngine server = tables[0].main.engine;
		GameEngine client = tables[1].main.engine;
		assertEquals(13, server.getScore1() + server.getScore2());
		assertEquals(server.getScore1(), client.getScore2());
		assertEquals(server.getScore2(), client.getScore1());

		// leaving with Turning-on asks whether to turn Bluetooth off, then ends
		Table.setting("confirm", false);
		tables[1].main.settings.load();
		for (Table table : tables) {
			table.main.vPanel.msgDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			table.waitFor("the next hand", () -> table.main.vPanel.msgDialog == null);
		}
		tables[1].tap(tables[1].main.vPanel.bmpBtnQuit);
		tables[1].waitFor("the question", () -> message(tables[1]) != null);
		assertEquals("Turn Bluetooth off?", message(tables[1]));
		NetTest.click(tables[1], dialog(tables[1]), DialogInterface.BUTTON_POSITIVE);
		assertFalse(adapter.isEnabled());
		assertTrue(tables[1].activity.isFinishing());
		tables[1].close();

		// the other side loses the connection
		BluetoothService bluetooth = tables[0].main.bluetooth;
		tables[0].waitFor("the lost connection", () -> bluetooth.errorDialog != null && bluetooth.errorDialog.isShowing());
		assertEquals("The connection was lost.", shadowOf(bluetooth.errorDialog).getMessage().toString());
		assertEquals("CLOSED", ReflectionHelpers.<Object>getField(shadowOf(accepted), "state").toString());
		tables[0].close();
	}

}
