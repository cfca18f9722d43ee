/*
 * Adds, replaces, looks up and searches user documents in the allusers CouchDB database. Writes
 * take either a User serialized by json-lib or raw JSON text, and reads map documents to User with
 * Gson. searchUserByField queries the full-text index for allusers over HTTP, then loads each hit
 * through getUserInfo, one database read per row.
 */
package com.zalvania.ejbs;

import com.seltavel.couchdb.Database;
import com.seltavel.couchdb.Document;
import com.seltavel.couchdb.Session;
import com.google.gson.Gson;
import com.zalvania.config.NTMEJBConstants;
import com.zalvania.config.PropertySingleton;
import com.zalvania.ejbs.intf.IUserManager;
import com.zalvania.exceptions.CouchNotReachableException;
import com.zalvania.exceptions.DatabaseNotFoundException;
import com.zalvania.exceptions.SearchFailedException;
import com.zalvania.frameworks.dao.dto.LuceneResult;
import com.zalvania.frameworks.dao.dto.Rows;
import com.zalvania.frameworks.dao.dto.User;
import com.zalvania.frameworks.exception.exceptions.CollaborationException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.log4j.Logger;

public class UserSessionService implements IUserManager {

	Logger logger = Logger.getLogger(StatisticsSessionService.class);

	public UserSessionService(){
		logger.info("UserSessionService.UserSessionService()");
	}

	/**
	 * Only IOException is translated here; a NullPointerException from the database layer leaves
	 * this method as it is.
	 */
	@Override
	public void addUser(User userData) throws CollaborationException {
		logger.info("UserSessionBean.addUser()");
		try {
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
			Database usersdb = s.getDatabase("allusers");
			if(usersdb == null){
				throw new DatabaseNotFoundException("Database allusers is not available");
			}
			// stored under its _id, the user's email
			usersdb.saveDocument(new Document(JSONObject.fromObject(userData)));
		} catch (IOException e) {
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
	}


	/**
	 * Saves the JSON text as given, so the caller must supply the complete user document; nothing
	 * is merged with the stored one.
	 */
	@Override
	public void updateUser(String userData) throws CollaborationException {

		Document newdoc = null;

		logger.info("UserSessionBean.updateUser()");
		try {
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
			Database usersdb = s.getDatabase("allusers");
			if(usersdb == null){
				throw new DatabaseNotFoundException("Database allusers is not available");
			}

			JSONObject jsonObject = JSONObject.fromObject(userData);

			logger.info("UserSessionBean.uploadProtocol()"+userData);
			newdoc = new Document(jsonObject);
			usersdb.saveDocument(newdoc);
			logger.info("Udpated");

		} catch (IOException e) {
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		} catch (NullPointerException e) {
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}		
	}

	/**
	 * Returns null rather than throwing when no document has this id, and searchUserByField passes
	 * that on as a null list entry.
	 */
	@Override
	public User getUserInfo(String userId) throws CollaborationException {
		logger.info("UserSessionBean.getUserInfo() for " + userId);
		try {
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
			Database usersdb = s.getDatabase("allusers");
			Document doc = usersdb.getDocument(userId);
			if(doc == null){
				return null;
			}
			Gson gson = new Gson();
			User user = gson.fromJson(doc.getJSONObject().toString(), User.class);
			return user;			
		} catch (IOException e) {
			logger.info(e);
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
	}

	/**
	 * Returns true when a document with this id exists and false when none does.
	 */
	@Override
	public boolean checkIfUserAvailable(String userId) throws CollaborationException {
		logger.info("UserSessionBean.getUserInfo() for " + userId);
		try {
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
			Database usersdb = s.getDatabase("allusers");
			Document doc = usersdb.getDocument(userId);
			if(doc == null){
				return false;
			}
			return true;
		} catch (IOException e) {
			logger.info(e);
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
	}

	/**
	 * Checks queryString and limit, asks the full-text index for matching ids, and returns the
	 * users for those ids in index order.
	 */
	@Override
	public List<User> searchUserByField(String queryString, String limit, String skipBy)
			throws CollaborationException {
		logger.info("UserSessionBean.searchUserByField()" + queryString+skipBy);
		List<User> users = null;
		if(queryString != null){
			// A null limit takes the default; zero is accepted, while "-5" or "abc" throws
			// SearchFailedException.
			if(limit != null){
				try{
					if(Integer.parseInt(limit) < 0){
						throw new SearchFailedException("Limit should be a positive integer, default is 25");
					}
				}catch(NumberFormatException e){
					throw new SearchFailedException("Limit should be a positive integer, default is 25");
				}
			}else{
				limit = NTMEJBConstants.LUCENE_DEFAULT_RESULT_LENGTH;
			}

			BufferedReader in = null;
			HttpClient client = null;
			StringBuffer result = new StringBuffer();
			try {
				// Only NO_OF_RESEARCHERS is checked here; when it is absent, the statistics
				// service runs before the search.
				if(PropertySingleton.getInstance().getProperties().get("NO_OF_RESEARCHERS") == null){
					StatisticsSessionService statisticsService = new StatisticsSessionService();
					statisticsService.getCollaborationStatistics();
				}
				client = new DefaultHttpClient();
				URIBuilder builder = new URIBuilder();
				builder.setScheme("http").setHost(NTMEJBConstants.LUCENE_CONFIG_HOST).setPort(NTMEJBConstants.LUCENE_CONFIG_PORT)
				.setPath("/_fti/local/allusers/_design/lucene/by_field")
				.setParameter("q", queryString).setParameter("limit", limit);
				URI uri = builder.build();
				HttpGet request = new HttpGet(uri);
				logger.info(request.getURI());
				// The response status is logged but not checked. The body is read line by line and
				// joined without line breaks before Gson parses it.
				HttpResponse response = client.execute(request);
				logger.info("Response Code : "+ response.getStatusLine().getStatusCode());
				in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = "";
				while ((line = in.readLine()) != null) {
					result.append(line);
				}
				Gson gson = new Gson();
				LuceneResult resultJSON = gson.fromJson(result.toString(), LuceneResult.class);

				// A null result or missing rows field is reported as the index being unreachable;
				// an empty rows array gives an empty list.
				if(resultJSON == null || resultJSON.getRows() == null){
					throw new SearchFailedException("Cannot connect to lucene server for "+queryString);
				}else{
					users = new ArrayList<User>();
					for (Rows row : resultJSON.getRows()) {
						// A hit whose document no longer exists adds null, so callers must allow
						// null entries.
						users.add(getUserInfo(row.getId()));
					}
				}
			} catch (MalformedURLException e) {
				// MalformedURLException must come before its superclass IOException, or this catch
				// would not compile.
				throw new SearchFailedException("Failed to search users with query {malformedurl} "+queryString);
			} catch (IOException e) {
				throw new SearchFailedException("Failed to search users with query {io}"+queryString);
			} catch (URISyntaxException e) {
				throw new SearchFailedException("Failed to search users with query {urisyntax} "+queryString);
			}finally{
				// Closing runs on every exit, and a failure here replaces any exception the search
				// already threw.
				try {
					if(in != null){
						in.close();
					}
					if(client != null){
						client.getConnectionManager().shutdown();
					}
				} catch (IOException e) {
					throw new SearchFailedException("Failed to search users with query {io@closure}"+queryString);
				}
			}
		}else{
			// A null queryString is rejected before any limit check or network call.
			throw new SearchFailedException("QueryString cannot be null");
		}
		return users;
	}
}
