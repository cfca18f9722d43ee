/*
 * Reads and writes list-valued settings held in one master_config document of the config CouchDB
 * database. Each key is resolved by reflection to a method on Config, so a key works exactly when
 * Config declares get<key>() or set<key>(List). Every call reloads the document, and the setter
 * writes the whole Config back.
 */
package com.zalvania.ejbs;

import com.seltavel.couchdb.Database;
import com.seltavel.couchdb.Document;
import com.seltavel.couchdb.Session;
import com.google.gson.Gson;
import com.zalvania.config.NTMEJBConstants;
import com.zalvania.ejbs.intf.IConfigManager;
import com.zalvania.exceptions.CouchNotReachableException;
import com.zalvania.exceptions.DatabaseNotFoundException;
import com.zalvania.exceptions.DesignViewUnavailableException;
import com.zalvania.frameworks.dao.dto.Config;
import com.zalvania.frameworks.exception.exceptions.CollaborationException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class ConfigSessionService implements IConfigManager 
{
	
	Logger logger = Logger.getLogger(ConfigSessionService.class);
	
	/**
	 * Returns the list's toString form, such as "[read, write]"; AccessSessionService.authorize
	 * depends on that bracketed, comma-space format. A null list throws NullPointerException,
	 * reported as CouchNotReachableException.
	 */
	@Override
	public String getConfigArrayProperty(String key)
			throws CollaborationException {
		
		logger.info("ConfigSessionBean.getConfigArrayProperty()");
		try 
		{
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
			Database configdb = s.getDatabase("config");
			if(configdb == null)
			{
				throw new DatabaseNotFoundException("Database config is not available");
			}
			Gson gson = new Gson();
			Document fullDocument = configdb.getDocument("master_config");
			if(fullDocument == null)
			{
				throw new DesignViewUnavailableException("master_configdocument is not available");
			}
			Config config = gson.fromJson(fullDocument.getJSONObject().toString(), Config.class);
			logger.info("ConfigSessionBean.getConfigProperty() " + config);
			// the value is read through the Config getter named "get" + key
			Method method = Config.class.getDeclaredMethod("get"+ key);
			List<String> value = (List<String>) method.invoke(config);
			return value.toString();
		} 
		catch(IOException e)
		{
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
		catch(NullPointerException e)
		{
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
		
		catch(NoSuchMethodException e)
		{
			// Every reflection failure is rethrown as CouchNotReachableException, and the tag in
			// braces names the step that failed.
			throw new CouchNotReachableException("Key with name "+key+" is not available {method" + "}");
		}
		catch(SecurityException e)
		{
			throw new CouchNotReachableException("Key with name "+key+" is not available {security" + "}");
		}
		catch(IllegalAccessException e)
		{
			throw new CouchNotReachableException("Key with name "+key+" is not available {access" + "}");
		}
		catch(IllegalArgumentException e)
		{
			throw new CouchNotReachableException("Key with name "+key+" is not available {argument" + "}");
		}
		catch(InvocationTargetException e)
		{
			throw new CouchNotReachableException("Key with name "+key+" is not available {invocation" + "}");
		}
		
	}
	
	/**
	 * A read-modify-write of master_config: load it, replace one list, save the full document.
	 * Only IOException and three reflection failures are caught, so NullPointerException,
	 * SecurityException and IllegalArgumentException leave this method unchanged.
	 */
	@Override
	public void setConfigArrayProperty(String key, List<String> value)
			throws CollaborationException {
		logger.info("ConfigSessionBean.setConfigArrayProperty()");
		try 
		{
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
			Database configdb = s.getDatabase("config");
			if(configdb == null)
			{
				throw new DatabaseNotFoundException("Database config is not available");
			}
			Gson gson = new Gson();
			Document fullDocument = configdb.getDocument("master_config");
			if(fullDocument == null)
			{
				throw new DesignViewUnavailableException("master_configdocument is not available");
			}
			Config config = gson.fromJson(fullDocument.getJSONObject().toString(), Config.class);
			// the list is written through the Config setter named "set" + key; Gson keeps the keys' names
			Config.class.getDeclaredMethod("set" + key, List.class).invoke(config, value);
			// Gson turns the Config into JSON text, which json-lib parses again so it can be
			// wrapped in a Document.
			configdb.saveDocument(new Document(JSONObject.fromObject(gson.toJson(config))));
		} 
		catch(IOException e)
		{
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
		catch(NoSuchMethodException e)
		{
			throw new CouchNotReachableException("Key with name "+key+" is not available {method" + "}");
		}
		catch(IllegalAccessException | InvocationTargetException e)
		{
			throw new CouchNotReachableException("Key with name "+key+" is not available {invocation" + "}");
		}
	}

}
