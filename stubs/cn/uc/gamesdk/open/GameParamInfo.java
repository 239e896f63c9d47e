/*
 * Stand-in for the UC game SDK's game parameters handed to initSdk; it reads only the game id.
 */
package cn.uc.gamesdk.open;

public class GameParamInfo {
	private int gameId;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setEnablePayHistory(boolean enablePayHistory) {
	}

	public void setEnableUserChange(boolean enableUserChange) {
	}

	public void setOrientation(UCOrientation orientation) {
	}
}
