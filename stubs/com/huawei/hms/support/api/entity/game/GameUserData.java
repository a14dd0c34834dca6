// Stand-in for HUAWEI Mobile Services.
package com.huawei.hms.support.api.entity.game;

public class GameUserData {

	private String displayName;
	private String playerId;
	private Integer isAuth;
	private Integer playerLevel;

	public GameUserData(String displayName, String playerId, Integer isAuth, Integer playerLevel) {
		this.displayName = displayName;
		this.playerId = playerId;
		this.isAuth = isAuth;
		this.playerLevel = playerLevel;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPlayerId() {
		return playerId;
	}

	public Integer getIsAuth() {
		return isAuth;
	}

	public Integer getPlayerLevel() {
		return playerLevel;
	}
}
