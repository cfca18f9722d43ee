/*
 * Stores, fetches, edits and searches device documents in the devices CouchDB database. Writes go
 * through json-lib JSONObject and reads through Gson into the Device DTO; updateDeviceProperties
 * combines both around a reflective setter call. searchDevice asks a full-text endpoint under
 * /_fti for matching ids and then loads each hit through getDevice. One search therefore costs one
 * HTTP request plus one database read per row.
 */
package com.zalvania.ejbs;

import com.seltavel.couchdb.Database;
import com.seltavel.couchdb.Document;
import com.seltavel.couchdb.Session;
import com.google.gson.Gson;
import com.zalvania.config.NTMEJBConstants;
import com.zalvania.config.PropertySingleton;
import com.zalvania.ejbs.intf.IDeviceManager;
import com.zalvania.exceptions.CouchNotReachableException;
import com.zalvania.exceptions.DatabaseNotFoundException;
import com.zalvania.exceptions.ProtocolNotFoundException;
import com.zalvania.exceptions.SearchFailedException;
import com.zalvania.exceptions.UpdateDeviceException;
import com.zalvania.frameworks.dao.dto.Device;
import com.zalvania.frameworks.dao.dto.LuceneResult;
import com.zalvania.frameworks.dao.dto.Rows;
import com.zalvania.frameworks.exception.exceptions.CollaborationException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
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

public class DeviceSessionService implements IDeviceManager {
	Logger logger = Logger.getLogger(DeviceSessionService.class);
	
	public DeviceSessionService(){
		logger.info("DeviceSessionService.DeviceSessionService()");
	}

	/**
	 * Saves the device as a new document built from its bean properties and returns the fixed text
	 * SUCCESS; failures surface only as exceptions.
	 */
	@Override
	public String createDevice(Device device) throws CollaborationException {
		logger.info("DeviceSessionBean.createDevice()");
		try {
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
			Database devicedb = s.getDatabase("devices");
			if(devicedb ==null){
				throw new DatabaseNotFoundException("Database devices is not available");
			}
			JSONObject jsonObject = net.sf.json.JSONObject.fromObject(device);
			Document newdoc = new Document(jsonObject);
			devicedb.saveDocument(newdoc);
			return "SUCCESS";
		} catch (IOException e) {
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}catch (NullPointerException e){
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
	}

	/**
	 * A missing document throws ProtocolNotFoundException rather than returning null, and
	 * searchDevice lets that escape for any hit whose document is gone.
	 */
	@Override
	public Device getDevice(String deviceId) throws CollaborationException {
		logger.info("ProtocolSessionBean.downloadProtocol()");
		try {
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
			Database devicesdb = s.getDatabase("devices");
			if(devicesdb==null){
				throw new DatabaseNotFoundException("Database devices is not available");
			}
			Document doc = devicesdb.getDocument(deviceId);
			if (doc == null) {
				throw new ProtocolNotFoundException("Device with id " + deviceId
						+ " is not available");
			}
			Gson gson = new Gson();
			Device device = gson.fromJson(doc.getJSONObject()
					.toString(), Device.class);
			return device;
		} catch (IOException e) {
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}catch (NullPointerException e){
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
	
	}

	/**
	 * Loads the device, calls each matching public setter with newValue as a String, and saves it
	 * back. When no setter matches, the unchanged document is still saved and SUCCESS returned.
	 */
	@Override
	public String updateDeviceProperties(String deviceId,String property,String newValue) throws CollaborationException {
		logger.info("DeviceSessionBean.updateDeviceProperties()");
		try {
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
			Database devicedb = s.getDatabase("devices");
			if(devicedb==null){
				throw new DatabaseNotFoundException("Database devices is not available");
			}
			Document doc = devicedb.getDocument(deviceId);
			if (doc == null) {
				throw new ProtocolNotFoundException("Device with id " + deviceId
						+ " is not available");
			}
			Gson gson = new Gson();
			Device device = gson.fromJson(doc.getJSONObject().toString(), Device.class);
			
			for(Method method  : device.getClass().getDeclaredMethods()){
				
				method.setAccessible(true);
				// The method name is lowercased but property is not, so property must be
				// lowercase: mac matches setMac, while Mac matches nothing. It is a prefix test,
				// so a short property can select several setters, and every one is called. A
				// setter whose parameter is not a String throws, which becomes
				// UpdateDeviceException.
				if(method.getName().toLowerCase().startsWith("set"+property) && Modifier.isPublic(method.getModifiers())){
					try {
						method.invoke(device, newValue);
					} catch (Exception e) {
						throw new UpdateDeviceException("Failed to update device with id "+deviceId + " property "+ property + "does not exist");
					} 
				}
				
			}
			JSONObject jsonObject = net.sf.json.JSONObject.fromObject(device);
			Document newdoc = new Document(jsonObject);
			devicedb.saveDocument(newdoc);
			return "SUCCESS";
		} catch (IOException e) {
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}catch (NullPointerException e){
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
	}

	/**
	 * Returns the devices for the ids the full-text index reports for queryString, in the order
	 * the index lists them.
	 */
	@Override
	public List<Device> searchDevice(String queryString, String limit,
			String skipBy) throws CollaborationException {
		logger.info("DeviceSessionBean.searchDevice()" + queryString
				+ skipBy);
		List<Device> devices = null;
		if(queryString==null){
			throw new SearchFailedException("QueryString cannot be null");
		}
		String limitResearchers = NTMEJBConstants.LUCENE_DEFAULT_RESULT_LENGTH;
		if(PropertySingleton.getInstance().getProperties().
				get("NO_OF_RESEARCHERS")==null){
			StatisticsSessionService statisticsService = 
					new StatisticsSessionService();
			statisticsService.getCollaborationStatistics();
		}else{
			limitResearchers=(String)PropertySingleton.getInstance().getProperties().
					get("NO_OF_RESEARCHERS");
		}
		// limit stays text: null takes the default, zero and positive numbers pass, and both "-1"
		// and "ten" throw SearchFailedException.
		if(limit!=null){
			try{
				if(Integer.parseInt(limit)<0){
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
		StringBuffer result = new StringBuffer("");
		try {
			if(PropertySingleton.getInstance().getProperties().
					get("NO_OF_DEVICES")==null){
				StatisticsSessionService statisticsService = 
						new StatisticsSessionService();
				statisticsService.getCollaborationStatistics();
			}
			client = new DefaultHttpClient();
			URIBuilder builder = new URIBuilder();
			// URIBuilder encodes q and limit as query parameters, so the query may contain spaces
			// or colons.
			builder.setScheme("http").setHost(NTMEJBConstants.LUCENE_CONFIG_HOST).setPort(NTMEJBConstants.LUCENE_CONFIG_PORT)
					.setPath("/_fti/local/devices/_design/lucene/by_field")
					.setParameter("q", queryString)
					.setParameter("limit", limit);
			URI uri = builder.build();

			HttpGet request = new HttpGet(uri);

			logger.info(request.getURI());
			// The status code is only logged; an error body is still read and handed to Gson, and
			// the search fails when it gives no rows.
			HttpResponse response = client.execute(request);
			logger.info("Response Code : "
					+ response.getStatusLine().getStatusCode());

			in = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String line = "";
			while ((line = in.readLine()) != null) {
				result.append(line);
			}
			Gson gson = new Gson();
			LuceneResult resultJSON = gson.fromJson(result.toString(),
					LuceneResult.class);
			// A body that maps to null or lacks a rows field is treated as the index being
			// unreachable; an empty rows array yields an empty list.
			if (resultJSON == null || resultJSON.getRows() == null) {
				throw new SearchFailedException(
						"Cannot connect to lucene server for "
								+ queryString);
			}
			devices = new ArrayList<Device>();

			for (Rows row : resultJSON.getRows()) {
				devices.add(getDevice(row.getId()));
			}

		} catch (MalformedURLException e) {
			// MalformedURLException is a subclass of IOException, so it must be caught first, both
			// to compile and to keep its own tag.
			throw new SearchFailedException(
					"Failed to search protocols with query {malformedurl} "	+ queryString);

		} catch (IOException e) {
			throw new SearchFailedException(
					"Failed to search protocols with query {io}"+ queryString);

		} catch (URISyntaxException e) {
			throw new SearchFailedException(
					"Failed to search protocols with query {urisyntax} "+ queryString);
		} finally {
			// Runs on every exit: it closes the reader and shuts down the client's connection
			// manager. An IOException while closing replaces any exception already thrown.
			try {
				if (in != null) {
					in.close();
				}
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			} catch (IOException e) {
				throw new SearchFailedException(
						"Failed to search protocols with query {io@closure}"+ queryString);
			}

		}
		return devices;
	}

	/**
	 * Parses the raw JSON text and saves it as given, without mapping it to Device, so its fields
	 * are not checked against the Device type.
	 */
	@Override
	public void updateDevice(String deviceData) throws CollaborationException {
		Document newdoc = null;
		logger.info("DeviceSessionBean.updateDevice()");
		try{
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);

			Database devicesdb = s.getDatabase("devices");

			if (devicesdb == null) {
				throw new DatabaseNotFoundException(
						"Database devices is not available");
			}

			JSONObject jsonObject = net.sf.json.JSONObject
					.fromObject(deviceData);
			logger.info("UserSessionBean.uploadProtocol()" + deviceData);
			newdoc = new Document(jsonObject);
			devicesdb.saveDocument(newdoc);
			logger.info("Udpated");
		} catch(IOException e){
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}catch (NullPointerException e){
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
		
	
	}

	
}
