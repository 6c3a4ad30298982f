package com.game.good.germanwhist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Two copies of the game, each a GermanWhist of its own, playing each other over TCP/IP on this
 * machine's loopback address.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

	/**
	 * The port the game's server listens on and the client's host entry names.
	 */
	int port;

	@Before
	public void settings() throws Exception {
		// Binding port 0 lets the system pick a free port; closing the socket at once leaves that
		// port free for the game's server.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Opponent "3" is the TCP/IP choice, the same value that brings up the TCP/IP dialog in
		// the Options test.
		Table.setting("opponent", "3");
		Table.setting("port", String.valueOf(port));
		Table.setting("animation", "4");
	}

	/** A click on one of a dialog's buttons, as the user makes it. */
	static void click(Table table, AlertDialog dialog, int button) throws InterruptedException {
		assertNotNull(dialog);
		dialog.getButton(button).performClick();
		table.waitFor("the click", () -> true);
	}

	/** The start dialog's choice: server (0) or client (1). */
	static void start(Table table, int type) throws InterruptedException {
		choose(table, () -> table.main.tcpip.startDialog, type);
	}

	/** Server (0) or client (1) in a dialog that the game shows from one of its threads, once it shows. */
	static void choose(Table table, Supplier<AlertDialog> shown, int type) throws InterruptedException {
		// The dialog is made on another thread, so the supplier is asked again until it returns
		// non-null instead of being read once.
		table.waitFor("the dialog", () -> shown.get() != null);
		AlertDialog dialog = shown.get();
		// performItemClick selects the list row at position type, 0 for server or 1 for client,
		// before the positive button confirms it.
		dialog.getListView().performItemClick(null, type, type);
		click(table, dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/** Adds a host through Edit and Add, and comes back to the client list. */
	static void addHost(Table table, String host, String port) throws InterruptedException {
		TCPIPService tcpip = table.main.tcpip;
		// Each click opens the next dialog: from the client list to the edit list, then to the add
		// form; Back then closes the edit list over the client list.
		click(table, tcpip.clientDialog, DialogInterface.BUTTON_POSITIVE); // Edit
		click(table, tcpip.editDialog, DialogInterface.BUTTON_POSITIVE); // Add
		((TextView) tcpip.addDialog.findViewById(R.id.text_host)).setText(host);
		((TextView) tcpip.addDialog.findViewById(R.id.text_port)).setText(port);
		click(table, tcpip.addDialog, DialogInterface.BUTTON_POSITIVE);
		click(table, tcpip.editDialog, DialogInterface.BUTTON_NEGATIVE); // Back
	}

	/** A server and a client, connected and through the handshake. */
	Table[] connect() throws Exception {
		Table server = new Table().start();
		// The server starts first so that it is already listening when the client connects.
		start(server, TCPIPService.TYPE_SERVER);
		// A showing server dialog is the server waiting for its peer.
		assertTrue(server.main.tcpip.serverDialog.isShowing());
		Table client = new Table().start();
		start(client, TCPIPService.TYPE_CLIENT);
		addHost(client, "127.0.0.1", String.valueOf(port));
		click(client, client.main.tcpip.clientDialog, DialogInterface.BUTTON_NEUTRAL); // Connect
		for (Table table : new Table[] {server, client}) {
			// Both stage 8 of btInitStage and the title "Connected" are required; each side is
			// waited on in turn, so connect returns only once both have reached them.
			table.waitFor("the handshake", () -> table.main.vPanel.btInitStage == 8
					&& table.title().equals("Connected"));
		}
		return new Table[] {server, client};
	}

	@Test
	public void handOverLoopback() throws Exception {
		// Score "2" counts all 26 tricks, as the total asserted below shows.
		Table.setting("score", "2");
		Table[] tables = connect();
		Table server = tables[0];
		Table client = tables[1];
		// Each side names itself by its role: the server is Player1 and the client Player2.
		assertEquals("Player1", server.main.vPanel.btPlayerName1);
		assertEquals("Player2", client.main.vPanel.btPlayerName1);
		assertEquals(1, server.main.vPanel.btFirstDealer); // the server deals

		server.waitForTurn();
		server.tap(server.main.vPanel.bmpBtn1); // Deal
		CardLayout here = server.main.engine.getCardLayout();
		CardLayout there = client.main.engine.getCardLayout();
		// Slot 12 is the client's last hand slot, so the deal has reached it once that slot is
		// filled.
		client.waitFor("the deal", () -> client.ready() && there.hand1[12] != null);
		// The server's first hand is the client's second hand and the other way round; both are
		// compared as sorted keys, so the order within a hand does not matter.
		assertEquals(sorted(here.hand1), sorted(there.hand2)); // the same cards, each seeing its own hand
		assertEquals(sorted(here.hand2), sorted(there.hand1));
		// Both piles must hold the same cards in the same sequence, so the draws match on both
		// sides.
		assertEquals(here.pile.getSeqString(), there.pile.getSeqString());

		Table.playHand(tables);
		GameEngine serverEngine = server.main.engine;
		GameEngine clientEngine = client.main.engine;
		assertEquals(26, serverEngine.getScore1() + serverEngine.getScore2());
		// The scores are mirrored, and the client's dialog shows the client's own first score.
		assertEquals(serverEngine.getScore1(), clientEngine.getScore2());
		assertEquals(serverEngine.getScore2(), clientEngine.getScore1());
		assertEquals(String.valueOf(clientEngine.getScore1()), GameTest.text(client.main.vPanel.msgDialog, R.id.dlg_trick1));

		// Each side closes its own score dialog before the next hand.
		for (Table table : tables) {
			table.main.vPanel.msgDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// The deal passes on: the server now reports 2 and the client 1.
		server.waitFor("the next hand", () -> server.main.vPanel.btFirstDealer == 2 && client.main.vPanel.btFirstDealer == 1);
		client.close();
		server.close();
	}

	/**
	 * Builds the hand's keys as ascending text; every slot must hold a card.
	 */
	static String sorted(Card[] hand) {
		int[] keys = new int[hand.length];
		for (int i = 0; i < hand.length; i++) {
			keys[i] = hand[i].getKey();
		}
		Arrays.sort(keys);
		return Arrays.toString(keys);
	}

	@Test
	public void hostList() throws Exception {
		Table table = new Table().start();
		TCPIPService tcpip = table.main.tcpip;
		start(table, TCPIPService.TYPE_CLIENT);
		click(table, tcpip.clientDialog, DialogInterface.BUTTON_POSITIVE); // Edit
		click(table, tcpip.editDialog, DialogInterface.BUTTON_POSITIVE); // Add
		TextView host = (TextView) tcpip.addDialog.findViewById(R.id.text_host);
		TextView portText = (TextView) tcpip.addDialog.findViewById(R.id.text_port);
		// The add form starts out with the port from the settings.
		assertEquals(String.valueOf(port), portText.getText().toString());
		// An empty host, an empty port and a port that is not a number are each refused, and the
		// add form stays open.
		String[][] refused = {{"", "5000"}, {"localhost", ""}, {"localhost", "port"}};
		for (String[] entry : refused) {
			host.setText(entry[0]);
			portText.setText(entry[1]);
			click(table, tcpip.addDialog, DialogInterface.BUTTON_POSITIVE);
			assertTrue(tcpip.addDialog.isShowing());
		}
		host.setText("127.0.0.1");
		portText.setText("1");
		click(table, tcpip.addDialog, DialogInterface.BUTTON_POSITIVE);
		// getHostList gives each entry as host:port.
		assertEquals("[127.0.0.1:1]", Arrays.toString(tcpip.getHostList()));

		click(table, tcpip.editDialog, DialogInterface.BUTTON_NEUTRAL); // Modify
		((TextView) tcpip.modifyDialog.findViewById(R.id.text_port)).setText(String.valueOf(port));
		click(table, tcpip.modifyDialog, DialogInterface.BUTTON_POSITIVE); // Update
		assertEquals("[127.0.0.1:" + port + "]", Arrays.toString(tcpip.getHostList()));

		// nothing listens on the port: the failed-to-connect message, then the list again
		click(table, tcpip.editDialog, DialogInterface.BUTTON_NEGATIVE); // Back
		// Connect is pressed without waiting. Main-looper tasks then run one at a time only until
		// clientThread exists, so its socket can be taken before the failure.
		tcpip.clientDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // Connect
		while (tcpip.clientThread == null) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		Socket socket = tcpip.clientThread.clientSocket;
		// Nothing listens on the port, since the socket that found it was closed at setup.
		table.waitFor("the failure", () -> tcpip.errorDialog != null && tcpip.errorDialog.isShowing());
		assertEquals("Could not connect.", shadowOf(tcpip.errorDialog).getMessage().toString());
		// The socket of the failed attempt ends up closed.
		assertTrue(socket.isClosed());
		click(table, tcpip.errorDialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(tcpip.clientDialog.isShowing());

		click(table, tcpip.clientDialog, DialogInterface.BUTTON_POSITIVE); // Edit
		click(table, tcpip.editDialog, DialogInterface.BUTTON_NEUTRAL); // Modify
		// Delete in the modify form removes the only host, so the list is empty.
		click(table, tcpip.modifyDialog, DialogInterface.BUTTON_NEUTRAL); // Delete
		assertEquals(0, tcpip.getHostList().length);
		table.close();
	}

	@Test
	public void lostConnection() throws Exception {
		Table[] tables = connect();
		Table server = tables[0];
		// Closing the client ends its side of the connection while the server is still in the
		// game.
		tables[1].close();
		TCPIPService tcpip = server.main.tcpip;
		server.waitFor("the lost connection", () -> tcpip.errorDialog != null && tcpip.errorDialog.isShowing());
		assertEquals("The connection was lost.", shadowOf(tcpip.errorDialog).getMessage().toString());
		click(server, tcpip.errorDialog, DialogInterface.BUTTON_POSITIVE);
		// Confirming the message brings the start dialog back.
		server.waitFor("a new game", () -> tcpip.startDialog != null && tcpip.startDialog.isShowing());
		server.close();
	}

	@Test
	public void peerGoneWithoutBye() throws Exception {
		Table server = new Table().start();
		TCPIPService tcpip = server.main.tcpip;
		start(server, TCPIPService.TYPE_SERVER);
		TCPIPService.ServerThread thread = tcpip.serverThread;
		// A plain socket connects and closes again without any handshake.
		new Socket("127.0.0.1", port).close(); // the other side stops without its goodbye
		server.waitFor("the lost connection", () -> tcpip.errorDialog != null && tcpip.errorDialog.isShowing());
		assertEquals("The connection was lost.", shadowOf(tcpip.errorDialog).getMessage().toString());
		// The server thread closes the socket it accepted.
		assertTrue(thread.clientSocket.isClosed());
		server.close();
	}

}
