/*
 * Holds one JDBC connection to a MySQL database and runs plain or parameterised statements on it.
 * Static methods keep the same kill, death and gold stats as StatsManager in the ThePit_stats
 * table, keyed by UUID, and reach the database through Main.getInstance().mysql. While
 * MySQL.Enable is off in the main config, the setters and adders do nothing and the getters return
 * 0. On an SQL error the statement is abandoned, the error printed and the connection reopened;
 * nothing is retried. Adders read the current value, then write the sum.
 */
package ro.renmetro.ThePIT.misc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.bukkit.entity.Player;

import ro.renmetro.ThePIT.Main;

public class MySQL {

	
	
	private String host = "";
	private String database = "";
	private String user = "";
	private String password = "";
	private int port = 3306;
	/**
	 * update and query return early while this is null.
	 */
	private Connection con;
 
	public MySQL(String host, int port, String database, String user, String password){
		this.host = host;
		this.port = port;
		this.database = database;
		this.user = user;
		this.password = password;
		// Connects at once; on failure con stays null, the error is only printed and every
		// statement is skipped.
		connect();
	}
 
	public void connect() {
		// The connection being replaced is closed first.
		close();
		try {
			con = DriverManager.getConnection("jdbc:mysql://" + host + ":"+ port + "/" + database + "?autoReconnect=true" , user, password);
			System.out.println("[MySQL] Connection to MySQL has been connected!");
		} catch (SQLException e) {
			System.out.println("Connection to MySQL has failed! Error: " + e.getMessage());
		}
	}
 
	public void close() {
		try {
			if (con != null) {
				con.close();
				System.out.println("[MySQL] The connection to MySQL has been successfully disconnected!");
			}
		} catch (SQLException e) {
			System.out.println("[MySQL] Unable to connect to MySQL! Error: " + e.getMessage());
		}
	}
 
	/**
	 * A call with only a query string binds to this method rather than the private varargs one,
	 * since Java prefers the non-varargs overload.
	 */
	public void update(String qry) {
		if (con == null) {
			return;
		}
		try {
			Statement st = con.createStatement();
			st.executeUpdate(qry);
			st.close();
		} catch (SQLException e) {
			// The connection is reopened before the error is printed, and the failed update is not
			// run again.
			connect();
			System.err.println(e);
		}
	}
	
	/**
	 * The returned ResultSet is a copy held in memory, its Statement already closed; it is null if
	 * the query failed or there is no connection.
	 */
	public ResultSet query(String qry) {
		ResultSet rs = null;
		if (con == null) {
			return rs;
		}
		try {
			Statement st = con.createStatement();
			CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
			// populate reads every row of the result at once, so a large result is held whole in
			// memory.
			rows.populate(st.executeQuery(qry));
			st.close();
			rs = rows;
		} catch (SQLException e) {
			connect();
			System.err.println(e);
		}
		return rs;
	}

	// Parameterised variants: each value is bound as a string to the next '?'
	private void update(String qry, Object... params) {
		if (con == null) {
			return;
		}
		try {
			PreparedStatement st = con.prepareStatement(qry);
			for (int index = 0; index < params.length; index++) {
				// JDBC parameters count from 1, so params[0] fills the first '?'; a UUID or an
				// Integer 5 is sent as its text form, such as "5".
				st.setString(index + 1, String.valueOf(params[index]));
			}
			st.executeUpdate();
			st.close();
		} catch (SQLException e) {
			connect();
			System.err.println(e);
		}
	}

	private ResultSet query(String qry, Object... params) {
		ResultSet rs = null;
		if (con == null) {
			return rs;
		}
		try {
			PreparedStatement st = con.prepareStatement(qry);
			for (int index = 0; index < params.length; index++) {
				st.setString(index + 1, String.valueOf(params[index]));
			}
			CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
			rows.populate(st.executeQuery());
			st.close();
			rs = rows;
		} catch (SQLException e) {
			connect();
			System.err.println(e);
		}
		return rs;
	}

	public Connection getConnection(){
		return con;
	}
	/**
	 * Existence is checked by UUID, as the reads and updates below match on it.
	 */
	public static boolean playerExists(Player p){
		if(Main.getInstance().getCfg().getConfig().getBoolean("MySQL.Enable")){
			try {
				ResultSet rs = Main.getInstance().mysql.query("SELECT * FROM `ThePit_stats` WHERE UUID=?", p.getUniqueId());
				// An empty result, or MySQL disabled, counts as not existing. A failed query counts as
				// existing, so no second row is inserted and the callers do not retry without end.
				if (rs == null) {
					return true;
				}
				if (rs.next()) {
					// A row whose NAME column is null also counts as missing.
					if (rs.getString("NAME") != null) {
						return true;
					} 
						return false;	
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		return false;	
	}
	public static void createPlayer(Player p){
		if(!Main.getInstance().getCfg().getConfig().getBoolean("MySQL.Enable")){
			return;
		}
		// The three counters are inserted as the text '0', next to the player's current name.
		Main.getInstance().mysql.update("INSERT INTO `ThePit_stats`(UUID, NAME, KILLS, DEATHS, GOLD) VALUES(?, ?, '0', '0', '0')", p.getUniqueId(), p.getName());	
	}
	
	public static Integer getKills(Player p){
		
		// Stays 0 when MySQL is disabled, no row matches, or the query fails.
		Integer i = 0;
		if(Main.getInstance().getCfg().getConfig().getBoolean("MySQL.Enable")){
			if(playerExists(p)){
				try {
					// The row is looked up again after playerExists, so each read costs two
					// queries.
					ResultSet rs = Main.getInstance().mysql.query("SELECT * FROM `ThePit_stats` WHERE UUID=?", p.getUniqueId());
					if (rs != null && rs.next()) {
						i = rs.getInt("KILLS");
					} 
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}else{
				createPlayer(p);
				// A new player gets a row with zero kills, and 0 is returned.
				getKills(p);
			}
		}
		return i;
	}
	
	public static Integer getDeaths(Player p){
		Integer i = 0;
		if(Main.getInstance().getCfg().getConfig().getBoolean("MySQL.Enable")){
			if(playerExists(p)){
				try {
					ResultSet rs = Main.getInstance().mysql.query("SELECT * FROM `ThePit_stats` WHERE UUID=?", p.getUniqueId());
					if (rs != null && rs.next()) {
							i = rs.getInt("DEATHS");
						} 
					} catch (SQLException ex) {
						ex.printStackTrace();
				}
			}else{
				createPlayer(p);
				getDeaths(p);
			}
		}
		return i;
	}
	public static Integer getGold(Player p){
		
		Integer i = 0;
		if(Main.getInstance().getCfg().getConfig().getBoolean("MySQL.Enable")){
			if(playerExists(p)){
				try {
					ResultSet rs = Main.getInstance().mysql.query("SELECT * FROM `ThePit_stats` WHERE UUID=?", p.getUniqueId());
					if (rs != null && rs.next()) {
					i = rs.getInt("GOLD");
					} 
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}else{
				createPlayer(p);
				getGold(p);
			}
		}
		return i;
	}
	
	public static void setKills(Player p, Integer i){
		if(Main.getInstance().getCfg().getConfig().getBoolean("MySQL.Enable")){
			if(playerExists(p)){
				Main.getInstance().mysql.update("UPDATE `ThePit_stats` SET KILLS= ? WHERE UUID=?", i, p.getUniqueId());
				// The stored name is refreshed on every set, as a second statement after the
				// value.
				Main.getInstance().mysql.update("UPDATE `ThePit_stats` SET NAME= ? WHERE UUID=?", p.getName(), p.getUniqueId());
			}else{
				createPlayer(p);
				setKills(p, i);
			}
		}
	}
	
	public static void setDeaths(Player p, Integer i){
		if(Main.getInstance().getCfg().getConfig().getBoolean("MySQL.Enable")){
			if(playerExists(p)){
				Main.getInstance().mysql.update("UPDATE `ThePit_stats` SET DEATHS= ? WHERE UUID=?", i, p.getUniqueId());
				Main.getInstance().mysql.update("UPDATE `ThePit_stats` SET NAME= ? WHERE UUID=?", p.getName(), p.getUniqueId());
			}else{
				createPlayer(p);
				setDeaths(p, i);
			}
		}
	}
	public static void setGold(Player p, Integer i){
		if(Main.getInstance().getCfg().getConfig().getBoolean("MySQL.Enable")){
			if(playerExists(p)){
				Main.getInstance().mysql.update("UPDATE `ThePit_stats` SET GOLD= ? WHERE UUID=?", i, p.getUniqueId());
				Main.getInstance().mysql.update("UPDATE `ThePit_stats` SET NAME= ? WHERE UUID=?", p.getName(), p.getUniqueId());
			}else{
				createPlayer(p);
				setGold(p, i);
			}
		}
	}
	
	
	public static void addKills(Player p, Integer i){
		if(Main.getInstance().getCfg().getConfig().getBoolean("MySQL.Enable")){
			if(playerExists(p)){
				setKills(p,  getKills(p) + i);
			}else{
				createPlayer(p);
				// With no row yet, the sum would be 0 plus i, so i is written directly once the
				// row is created.
				setKills(p, i);
			}
		}
	}
	
	public static void addDeaths(Player p, Integer i){
		if(Main.getInstance().getCfg().getConfig().getBoolean("MySQL.Enable")){
			if(playerExists(p)){
				setDeaths(p,  getDeaths(p) + i);
			}else{
				createPlayer(p);
				setDeaths(p, i);
			}
		}
	}
	
	public static void addGold(Player p, Integer i){
		if(Main.getInstance().getCfg().getConfig().getBoolean("MySQL.Enable")){
			if(playerExists(p)){
				setGold(p,  getGold(p) + i);
			}else{
				createPlayer(p);
				// This adder repeats itself after creating the row instead, and ends as setGold
				// with 0 plus i.
				addGold(p, i);
			}
		}
	}
	
	public static boolean hasGold(Player p, Integer gold){
		 // With MySQL disabled getGold gives 0, so only a gold of 0 or less passes.
		 if(getGold(p) >= gold){
			 return true;
		 }
		 return false;
	 }
}
