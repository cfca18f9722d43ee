/*
 * Checks user credentials and session tokens against the allusers CouchDB database, and maps role
 * names to access lists read from configuration. authenticate finds the user through an ad hoc
 * view on email and encoded password. It then writes a fresh token, expiry, remote address and
 * last-login time back into that user's document. validateToken matches on those same token and
 * remote-address fields, so it succeeds only for a user who has authenticated before. authorize
 * reads its lists through ConfigSessionService, and each call opens its own Session with no state
 * kept between calls.
 */
package com.zalvania.ejbs;

import com.seltavel.couchdb.Database;
import com.seltavel.couchdb.Document;
import com.seltavel.couchdb.Session;
import com.seltavel.couchdb.ViewResults;
import com.google.gson.Gson;
import com.zalvania.config.NTMEJBConstants;
import com.zalvania.ejbs.intf.IAccessManager;
import com.zalvania.exceptions.CouchNotReachableException;
import com.zalvania.exceptions.DatabaseNotFoundException;
import com.zalvania.exceptions.DesignViewUnavailableException;
import com.zalvania.frameworks.dao.dto.User;
import com.zalvania.frameworks.exception.exceptions.CollaborationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class AccessSessionService implements IAccessManager 
{
	
	Logger logger = Logger.getLogger(AccessSessionService.class);
	public AccessSessionService()
	{
		logger.info("AccessSessionService.AccessSessionService()");
		
	}

	/**
	 * Builds one flat list from the access lists of the roles it recognises, researcher and
	 * administrator, matched case-insensitively; other names add nothing. A user with both roles
	 * gets both lists, so a shared entry appears twice. A null list or null role name throws
	 * NullPointerException, which the catch turns into CouchNotReachableException.
	 */
	@Override
	public List<String> authorize(List<String> roleNames) throws CollaborationException
	{
		logger.info("AccessSessionBean.authorize()");
		
		List<String> finalMergedList = null;
		
		try {
			finalMergedList = new ArrayList<String>();
			ConfigSessionService configSessionBean = new ConfigSessionService();
			for (String rolename : roleNames) 
			{
				
				if (rolename.equalsIgnoreCase("researcher"))
			
				{
					String value = configSessionBean.getConfigArrayProperty("Researcher_roles_access");
					// getConfigArrayProperty returns List.toString text, so the brackets are cut
					// off and the rest is split on comma-space: "[read, write]" becomes "read,
					// write" and then read and write. A stored empty list gives "[]", which yields
					// one empty string.
					finalMergedList.addAll(Arrays.asList(value.substring(1,
							value.length() - 1).split(", ")));
				}
				if (rolename.equalsIgnoreCase("administrator"))
				{
					
					
					String value = configSessionBean.getConfigArrayProperty("Administrator_roles_access");
					finalMergedList.addAll(Arrays.asList(value.substring(1,
							value.length() - 1).split(", ")));
				}

			}
			logger.info("AccessSessionBean.authorize()"+finalMergedList);
			return finalMergedList;
		}
		
	
	catch(NullPointerException e)
	
	{
		throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
	}

}
	/**
	 * Returns null when no row matches or the status is not Active; otherwise the returned User
	 * carries the token and expiry that were just saved.
	 */
	@Override
	public User authenticate(String email, String encodedPassword,
			String remoteAddress) throws CollaborationException {
		
		logger.info("AccessSessionBean.authenticate()" + email);
		
		try {
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
			Database usersdb = s.getDatabase("allusers");
			if(usersdb == null)
			{
				throw new DatabaseNotFoundException("Database allusers is not available");
			}
			// Both values are escaped first, so a quote in an email or password cannot end the
			// view function's string literal early.
			String query = String.format(NTMEJBConstants.DesignAuth, escapeViewValue(email), escapeViewValue(encodedPassword));
			ViewResults result = usersdb.adhoc(query);
			if(result == null)
			{
				throw new DesignViewUnavailableException("DesignAuth is not available");
			}
			Gson gson = new Gson();
			Iterator<Document> iterator = result.getResults().iterator();
			if(iterator.hasNext()==false) { return null; }
			Document d = iterator.next();	
			// Only the first view row is used, and its id loads the full document that Gson maps
			// to User.
			Document fullDocument = usersdb.getDocument(d.getId());
			User user = gson.fromJson(fullDocument.getJSONObject().toString(), User.class);
			
			 if(!(user.getStatus().equalsIgnoreCase("Active")))
			   {
				   logger.info("Request to authenticate fails user active status, user status is "+user.getStatus());
				  return null;
			   }
			
			String uuid = String.valueOf(UUID.randomUUID());
			// token stays valid for two hours
			user.setExpiry(String.valueOf((System.currentTimeMillis() + NTMEJBConstants.expiry)));
			user.setToken(uuid);
			user.setRemote(remoteAddress);
			
			
			user.setLastlogin(new Date().toGMTString());
			// The whole User, with its new token fields, is saved back; validateToken reads these
			// fields later.
			JSONObject jsonObject = JSONObject.fromObject(user);
			Document newdoc = new Document(jsonObject);
			usersdb.saveDocument(newdoc);
			return user;
		} 
		catch(IOException e)
		{
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
		catch(NullPointerException e)
		{
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
	}
	
	/**
	 * Returns the user only if one document matches both token and remote address, its status is
	 * Active and its stored expiry has not passed.
	 */
	@Override
	public User validateToken(String token, String remoteAddress)
			throws CollaborationException 
	{
		logger.info("AccessSessionBean.validateToken()");
		try {
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
			Database usersdb = s.getDatabase("allusers");
			if(usersdb == null)
			{
				throw new DatabaseNotFoundException("Database allusers is not available");
			}
			String query = String.format(NTMEJBConstants.DesignValidToken, escapeViewValue(token), escapeViewValue(remoteAddress));
			ViewResults result = usersdb.adhoc(query);
			if(result == null)
			{
				throw new DesignViewUnavailableException("Design/ValidToken is not available");
			}
			Gson gson = new Gson();
			Iterator<Document> iterator = result.getResults().iterator();
			if(iterator.hasNext()==false) { return null; }
			Document d = iterator.next();	
			Document fullDocument = usersdb.getDocument(d.getId());
			User user = gson.fromJson(fullDocument.getJSONObject().toString(), User.class);
			
		   if(!(user.getStatus().equalsIgnoreCase("Active")))
		   {
			   logger.info("Request to authenticate fails user active status, user status is "+user.getStatus());
			  return null;
		   }
            // expiry holds epoch milliseconds as text, and the check is inclusive: with expiry
            // 5000 the token is valid at time 5000 and rejected at 5001. Non-numeric text throws
            // NumberFormatException, which is not caught here.
            if(Long.parseLong(fullDocument.getString("expiry"))>=System.currentTimeMillis()) {
			return user;
            } else {
               logger.info("Request to validate token failed due to expiry, expiry was "+fullDocument.getString("expiry")+" now is "+System.currentTimeMillis());
            	return null;
               }
		} 
		catch(IOException e)
		{
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
		catch(NullPointerException e)
		{
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
	}

	/** Escapes a value placed inside a single-quoted string of an ad hoc view function. */
	private static String escapeViewValue(String value) {
		// Backslashes must be doubled first: escaping quotes first would turn a'b into a\'b and
		// then a\\'b, whose quote closes the string. A null value passes through, and
		// String.format then writes the text null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
}
