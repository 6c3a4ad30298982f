/*
 * Saves and restores a running game through Java serialization of one GameSaveData object in the
 * app's private file "save". saveData snapshots the view state, AI level, engine, brain and panel.
 * loadData applies them back in the same order, but only when the stored AI level matches the
 * current setting. existData only checks that one object can be read.
 */
package com.game.good.germanwhist;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 状態保存用クラス
 */
public class GameSave {

	/** ファイル名 */
	static final String FILENAME = "save";

	/** MainActivity */
	Main main;

	/**
	* コンストラクタ．
	*/
	public GameSave(Main main) {
		this.main = main;
	}

	/**
	 * データの有無
	 */
	public boolean existData() {
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
            fis = main.context.openFileInput(FILENAME);
            ois = new ObjectInputStream(fis);
            // The object is read only to show that the file deserializes, and a readable file
            // gives true.
            @SuppressWarnings("unused")
			GameSaveData gs = (GameSaveData) ois.readObject();
        } catch (StreamCorruptedException e) {
        	return false;
        } catch (FileNotFoundException e) {
        	return false;
        } catch (IOException e) {
        	return false;
        } catch (ClassNotFoundException e) {
        	return false;
        } finally {
            // Closing the ObjectInputStream also closes fis; fis is closed alone only when the
            // ObjectInputStream was never built.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        return true;
	}

	/**
	 * データ削除
	 */
	public boolean deleteData() {
		return main.context.deleteFile(FILENAME);
	}

	/**
	 * データ保存
	 */
	public boolean saveData() {
		boolean ret = false;
		ObjectOutputStream oos = null;
		try {
			GameSaveData gd = new GameSaveData();
			// The snapshot is filled before the file is opened, so a throw from any of these steps
			// leaves the file untouched.
			gd.state = main.vPanel.state;
			gd.aiLevel = main.settings.getAILevel();

			gd.engine.saveData(main.engine);
			gd.brain.saveData(main.brain.brain);
			gd.panel.saveData(main.vPanel);

			// MODE_PRIVATE replaces any earlier save. ret becomes true only after writeObject
			// returns, and IO errors leave it false.
			oos = new ObjectOutputStream(main.context.openFileOutput(FILENAME, Context.MODE_PRIVATE));
            // オブジェクトの書き込み
            oos.writeObject(gd);
            ret = true;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally{
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
        }
		return ret;
	}

	/**
	 * データ読み込み
	 */
	public boolean loadData() {
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
            fis = main.context.openFileInput(FILENAME);
            ois = new ObjectInputStream(fis);
            GameSaveData gs = (GameSaveData)ois.readObject();
            // An AI level mismatch skips applying the data, but the method still returns true,
            // just as it does after a full load.
            if (main.settings.getAILevel() == gs.aiLevel) {
	            main.vPanel.state = gs.state;
	            gs.engine.loadData(main.engine);
	            gs.brain.loadData(main.brain.brain);
	            gs.panel.loadData(main.vPanel);
            }
        } catch (StreamCorruptedException e) {
        	return false;
        } catch (FileNotFoundException e) {
        	return false;
        } catch (IOException e) {
        	return false;
        } catch (ClassNotFoundException e) {
        	return false;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        return true;
	}

}
