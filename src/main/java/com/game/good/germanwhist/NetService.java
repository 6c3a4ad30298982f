package com.game.good.germanwhist;

import java.io.IOException;

/**
 * The connection to the other player, over Bluetooth (BluetoothService) or TCP/IP (TCPIPService).
 */
public interface NetService {

	/** The next message from the other side, or null when none has come yet. */
	String read() throws IOException;

	void write(String data) throws IOException;

	boolean isConnected();

	/** 0 for the server side, 1 for the client side. */
	int getConnectionType();

	void showConnected();

	void showLostConnectionMessage();

}
