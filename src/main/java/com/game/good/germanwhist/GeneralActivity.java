package com.game.good.germanwhist;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The activity that BluetoothService and TCPIPService report to.
 */
public abstract class GeneralActivity extends Activity {

	/** Set while the app is quitting, so a closed connection shows no error. */
	boolean isQuit;

	public abstract GameSettings getSettings();

	/** Asks for the permissions that Bluetooth needs on this SDK; false while the user is being asked. */
	public abstract boolean requestBluetoothPermissions();

	/** Asks the system to turn Bluetooth on; BluetoothService.prepareBluetooth follows. */
	public abstract void showEnableBluetooth();

	/** Asks the system to make this device discoverable; BluetoothService.showServerDialog follows. */
	public abstract void showDiscoverable();

	/** A connection is made: the game thread starts the handshake. */
	public abstract void startBluetooth();

	public abstract void finishBluetooth();

	/** Starts over with a new game. */
	public abstract void initGame();

	public abstract void setStatus(String status);

	public void showMessage(int titleId, int messageId) {
		new AlertDialog.Builder(this)
		.setTitle(titleId)
		.setMessage(messageId)
		.setPositiveButton(R.string.str_ok, null)
		.show();
	}

}
