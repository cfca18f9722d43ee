/*
 * Central constants for the database host, port and database names, user roles and statuses, token
 * field names and lifetime, view-function templates, metric key names and search index paths.
 * Every member is static, so callers read values straight from the class and never need an
 * instance.
 */
package com.zalvania.config;

public class NTMEJBConstants {
	public static final String DBHost = "localhost";
	public static final String LUCENE_CONFIG_HOST = "localhost";
	public static final int DBPort = 5984;
	
	/**
	 * The search service shares the database port, so changing DBPort moves both.
	 */
	public static final int LUCENE_CONFIG_PORT = DBPort;
	public static final String ProtocolDBName = "protocols";
	public static final String UsersDBName = "allusers"; //all users include researchers and administrators
	public static final String TokenDBName = "tokens";
	public static final String ConfigDBName = "config";
	public static final String ConfigDoc = "master_config";
	public static final String researcherRoleName = "researcher";
	public static final String administratorRoleName = "administrator";
	public static final String AdminUserName = "admin";
	public static final String AdminUserPass = "admin";
	public static final String InactiveUserStatus = "Inactive";
	public static final String ActiveUserStatus = "Active";
	/**
	 * Map-function template with two %s placeholders filled in order, document id first and
	 * password second; a document is emitted only when both match exactly.
	 */
	public static String DesignAuth = "function(doc) { if (doc._id == '%s' && doc.password == '%s') { emit(null, doc); } }";
	/**
	 * The same pattern for tokens: the first %s is the token and the second the remote address,
	 * compared with the token and remote fields of each document.
	 */
	public static String DesignValidToken = "function(doc) { if (doc.token == '%s' && doc.remote == '%s') { emit(null, doc); } }";
	public static final String expiryfieldName = "expiry";
	/**
	 * These field names must stay equal to the literals spelled out inside DesignValidToken, which
	 * does not use these constants.
	 */
	public static final String tokenfileldName = "token";
	public static final String remoteAddressfileldName = "remote";
	
	/**
	 * Read as milliseconds, 2 × 60 × 60 × 1000 = 7200000.
	 */
	public static final long expiry = 7200000L; //2hours
	/**
	 * Purposes a token can be issued for; login is the only value.
	 */
	public static enum tokenfor {
		login
	}
	/**
	 * Metric keys; each string equals its own constant name.
	 */
	public static final String AVAILABLE_PROCESSORS = "AVAILABLE_PROCESSORS";
	public static final String INITIAL_MEMORY = "INITIAL_MEMORY";
	public static final String MAX_MEMORY = "MAX_MEMORY";
	public static final String TOTAL_MEMORY = "TOTAL_MEMORY";
	public static final String ROOT_DIR = "ROOT_DIR";
	public static final String DISK_TOTAL_SPC = "DISK_TOTAL_SPC";
	public static final String DISK_FREE_SPC = "DISK_FREE_SPC";
	public static final String DISK_USABLE_SPC = "DISK_USABLE_SPC";
	public static final String SYSTEM_UPTIME = "SYSTEM_UPTIME";
	public static final String PERCENT_DISK_USED = "PERCENT_DISK_USED";
	public static final String PERCENT_MEM_USED = "PERCENT_MEM_USED";
	public static final String PERCENT_SWAP_USED = "PERCENT_SWAP_USED";
	public static final String FREEPHYSICALMEMORYSIZE = "FREEPHYSICALMEMORYSIZE";
	public static final String FREESWAPSPACESIZE = "FREESWAPSPACESIZE";
	public static final String TOTALSWAPSPACESIZE = "TOTALSWAPSPACESIZE";
	public static final String TOTALPHYSICALMEMORYSIZE = "TOTALPHYSICALMEMORYSIZE";
	public static final String PERCENT_CPU_LOAD = "PERCENT_CPU_LOAD";
	public static final String SYSTEMCPULOAD = "SYSTEMCPULOAD";
	public static final String NO_OF_RESEARCHERS = "NO_OF_RESEARCHERS";
	public static final String NO_OF_PROTOCOLS= "NO_OF_PROTOCOLS";
	public static final String NO_OF_RATINGS = "NO_OF_RATINGS";
	public static final String NO_OF_COMMENTS = "NO_OF_COMMENTS";
	public static final String NO_OF_DEVICES = "NO_OF_DEVICES";
	public static final String DeviceDBName = "devices";
	/**
	 * Each path embeds its database name literally, so renaming ProtocolDBName, UsersDBName or
	 * DeviceDBName does not update these paths.
	 */
	public static final String LUCENE_CONFIG_PATH_PROTOCOL = "/_fti/local/protocols/_design/lucene/";
	public static final String LUCENE_CONFIG_PATH_USER = "/_fti/local/allusers/_design/lucene/";
	public static final String LUCENE_CONFIG_PATH_DEVICE = "/_fti/local/devices/_design/lucene/";
	public static final String LOG_LOCATION = "/usr/nutrimmune.log";
	public static final String TEXT = "by_all" ;
	public static final String FIELD="by_field";
	/**
	 * Held as a String rather than an int, so callers needing a number must parse it.
	 */
	public static final String LUCENE_DEFAULT_RESULT_LENGTH="25";
	public static final String REDIRECT = "redirect";
	public static final String Published="Published";
	public static final String PROTOCOL_TYPE = "protocol";
	public static final String UnregisteredUser = "Unregistered User" ;
	
}
