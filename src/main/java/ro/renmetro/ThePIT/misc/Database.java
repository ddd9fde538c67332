/*
 * Reads and writes per-player kills, deaths and gold in the ThePit_stats table through the
 * plugin's mysql helper, and only when the config value MySQL.Enable is the string "true". Each
 * getter and setter first checks for the player's row with isPlayerExists. When the row is
 * missing, it inserts one with createPlayer and then calls itself again. The add methods read the
 * current value through a getter, add the amount and write the sum back through the matching
 * setter. hasGold compares the gold getter against a threshold, and while MySQL is off the getters
 * return 0 and the other methods do nothing.
 */
package ro.renmetro.ThePIT.misc;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.entity.Player;

import ro.renmetro.ThePIT.Main;

public class Database {
	
	/**
	 * Makes a player name fit inside a single-quoted SQL literal by doubling each backslash and
	 * each single quote, so a name like O'Neil is sent as O''Neil.
	 */
	private static String escape(String value) {
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	public static boolean isPlayerExists(Player p) {
		if(Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
			try {
				// Existence is keyed by UUID. A failed query counts as existing, so no second row is
				// inserted and the callers do not retry without end.
				ResultSet rs = Main.getInstance().mysql.query("SELECT * FROM `ThePit_stats` WHERE UUID='" + p.getUniqueId() + "'");
				if (rs == null) {
					return true;
				}
				if (!rs.next()) {
					return false;
				} else {
					return true;
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		} 
		// Reached when MySQL is off or the query threw, and the false result sends the callers
		// down their create-then-retry path.
		return false;
	}
	
	public static void createPlayer(Player p) {
		if(Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
			// A new row starts with zero kills, deaths and gold. The name is the only free text in
			// it, so it is the only value passed through escape.
			Main.getInstance().mysql.update("INSERT INTO `ThePit_stats`(UUID, NAME, KILLS, DEATHS, GOLD) VALUES('" + p.getUniqueId() + "','" + escape(p.getName()) + "', '0', '0', '0');");	

		}
	}
	
	public static Integer getKills(Player p) {
		// Stays 0 if MySQL is disabled, the query returns null or reading the column throws.
		Integer i= 0;
		if(Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
			if(isPlayerExists(p)) {
				try{
					ResultSet rs = Main.getInstance().mysql.query("SELECT * FROM `ThePit_stats` WHERE UUID='" + p.getUniqueId() + "'");
					if(rs == null) return i;
					// The existence check above has just found the row, so this moves the cursor
					// onto it before the column is read.
					rs.next();
					i = rs.getInt("KILLS");
				}catch(SQLException e){
					e.printStackTrace();

				}	
			} else {
				createPlayer(p);
				getKills(p);
			}
		}
		return i;
	}
	

	public static Integer getDeaths(Player p) {
		Integer i= 0;
		if(Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
			if(isPlayerExists(p)) {
				try{
					ResultSet rs = Main.getInstance().mysql.query("SELECT * FROM `ThePit_stats` WHERE UUID='" + p.getUniqueId() + "'");
					if(rs == null) return i;
					rs.next();
					i = rs.getInt("DEATHS");
				}catch(SQLException e){
					e.printStackTrace();

				}	
			} else {
				createPlayer(p);
				getDeaths(p);
			}
		}
		return i;
	}
	
	public static Integer getGold(Player p) {
		Integer i= 0;
		if(Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
			if(isPlayerExists(p)) {
				try{
					ResultSet rs = Main.getInstance().mysql.query("SELECT * FROM `ThePit_stats` WHERE UUID='" + p.getUniqueId() + "'");
					if(rs == null) return i;
					rs.next();
					i = rs.getInt("GOLD");
				}catch(SQLException e){
					e.printStackTrace();

				}	
			} else {
				createPlayer(p);
				getGold(p);
			}
		}
		return i;
	}
	
	public static void setKills(Player p, Integer i) {
		// Writes the new count first and then refreshes NAME with a second UPDATE, so each save
		// costs two queries after the existence check.
		if(Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
			if (isPlayerExists(p)) {						
				Main.getInstance().mysql.update("UPDATE `ThePit_stats` SET KILLS= '"+i+ "' WHERE UUID= '"+p.getUniqueId()+"';");
				// NAME is rewritten on every save so it follows the player's current name.
				Main.getInstance().mysql.update("UPDATE `ThePit_stats` SET NAME= '"+escape(p.getName())+ "' WHERE UUID= '"+p.getUniqueId()+"';");
			} else {
				createPlayer(p);
				setKills(p, i);
			}
		}
	}
	
	public static void setDeaths(Player p, Integer i) {
		if(Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
			if (isPlayerExists(p)) {						
				Main.getInstance().mysql.update("UPDATE `ThePit_stats` SET DEATHS= '"+i+ "' WHERE UUID= '"+p.getUniqueId()+"';");
				Main.getInstance().mysql.update("UPDATE `ThePit_stats` SET NAME= '"+escape(p.getName())+ "' WHERE UUID= '"+p.getUniqueId()+"';");
			} else {
				createPlayer(p);
				setDeaths(p, i);
			}
		}
	}
	
	public static void setGold(Player p, Integer i) {
		if(Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
			if (isPlayerExists(p)) {						
				Main.getInstance().mysql.update("UPDATE `ThePit_stats` SET GOLD= '"+i+ "' WHERE UUID= '"+p.getUniqueId()+"';");
				Main.getInstance().mysql.update("UPDATE `ThePit_stats` SET NAME= '"+escape(p.getName())+ "' WHERE UUID= '"+p.getUniqueId()+"';");
			} else {
				createPlayer(p);
				setGold(p, i);
			}
		}
	}
	
	public static void addKills(Player p, Integer i) {
		if(Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
			if (isPlayerExists(p)) {						
				// The read and the write are separate queries. For example, 5 stored kills plus 2
				// gives getKills 5 and then setKills 7.
				setKills(p, getKills(p) +i);
			}
			else {
				createPlayer(p);
				addKills(p, i);
			}
		}		
	}
	
	public static void addDeaths(Player p, Integer i) {
		if(Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
			if (isPlayerExists(p)) {						
				setDeaths(p, getDeaths(p) +i);
			}
			else {
				createPlayer(p);
				// createPlayer stores 0 deaths, so setting the new row to i gives the same result
				// as adding i.
				setDeaths(p, i);
			}
		}		
	}
	
	public static void addGold(Player p, Integer i) {
		if(Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
			if (isPlayerExists(p)) {						
				setGold(p, getGold(p) +i);
			}
			else {
				createPlayer(p);
				addGold(p, i);
			}
		}		
	}
	
	public static boolean hasGold(Player p,Integer gold) {
		// The comparison is inclusive. For example, 50 gold against a price of 50 passes, while 40
		// against 50 fails.
		if(getGold(p)>=gold)return true;
		else return false;
	}
	
}
