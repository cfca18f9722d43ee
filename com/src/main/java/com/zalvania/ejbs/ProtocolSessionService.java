/*
 * Reads, searches, creates and updates protocol records stored as JSON documents in a CouchDB
 * database named "protocols", and stores and returns base64 image text as attachments on those
 * documents. Each CouchDB method opens its own Session to the configured host and port. The two
 * search methods first query a Lucene full-text endpoint over HTTP and then load each hit through
 * downloadProtocol, so callers get full Protocol objects. Gson maps stored JSON to Protocol, while
 * writes build net.sf.json JSONObjects from a Protocol. Apart from the logger the class holds no
 * fields, and only updateProtocol locks the instance.
 */
package com.zalvania.ejbs;

import com.seltavel.couchdb.Database;
import com.seltavel.couchdb.Document;
import com.seltavel.couchdb.Session;
import com.google.gson.Gson;
import com.zalvania.config.NTMEJBConstants;
import com.zalvania.config.PropertySingleton;
import com.zalvania.ejbs.intf.IProtocolManager;
import com.zalvania.exceptions.CouchNotReachableException;
import com.zalvania.exceptions.DatabaseNotFoundException;
import com.zalvania.exceptions.ProtocolNotFoundException;
import com.zalvania.exceptions.SearchFailedException;
import com.zalvania.frameworks.dao.dto.LuceneResult;
import com.zalvania.frameworks.dao.dto.Protocol;
import com.zalvania.frameworks.dao.dto.Rows;
import com.zalvania.frameworks.exception.exceptions.CollaborationException;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.sf.json.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.log4j.Logger;

public class ProtocolSessionService implements IProtocolManager{
	
	
	Logger logger = Logger.getLogger(ProtocolSessionService.class);
	
	public ProtocolSessionService(){
		logger.info("ProtocolSessionService.ProtocolSessionService()");
	}
	

	@Override
	public Protocol downloadProtocol(String protocolId)
			throws CollaborationException {
		logger.info("ProtocolSessionBean.downloadProtocol()");
		try{
			// A new Session is created on every call, so no connection is reused between methods.
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
			Database protocolsdb = s.getDatabase("protocols");
			if(protocolsdb == null){
				throw new DatabaseNotFoundException("Database protocols is not available");
			}
			Document doc = protocolsdb.getDocument(protocolId);
			if(doc==null){
				throw new ProtocolNotFoundException("Protocol with id "+protocolId + " is not available");
			}
			Gson gson = new Gson();
            // Gson fills only the Protocol fields whose names match keys in the stored JSON; other
            // keys are ignored.
            Protocol protocol = gson.fromJson(doc.getJSONObject().toString(),Protocol.class);
            return protocol;
		}catch (IOException e){
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}catch (NullPointerException e){
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
		
	}

	@Override
	public List<Protocol> searchProtocolByField(String queryString,String limit, String skipBy) throws CollaborationException {
		logger.info("ProtocolSessionBean.searchProtocolByField()"+queryString + skipBy);
		List<Protocol> protocols=null;
		// A null query is rejected before any HTTP or statistics work is done.
		if(queryString==null){
			throw new SearchFailedException("QueryString cannot be null");
		}
		// Only negative or non-numeric limits are rejected: "10" and "0" pass, "-1" fails the
		// check, and "abc" fails through NumberFormatException. The SearchFailedException thrown
		// inside the try is not a NumberFormatException, so it propagates unchanged.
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
			// When the NO_OF_PROTOCOLS property is absent, the statistics service runs before the
			// search; its return value is discarded, so only its side effects matter.
			if(PropertySingleton.getInstance().getProperties().
					get("NO_OF_PROTOCOLS")==null){
				StatisticsSessionService statisticsService = 
						new StatisticsSessionService();
				statisticsService.getCollaborationStatistics();
			}
			client = new DefaultHttpClient();
			URIBuilder builder = new URIBuilder();
			// URIBuilder escapes the q and limit values, so queries containing spaces or colons
			// are sent as valid query parameters.
			builder.setScheme("http").setHost(NTMEJBConstants.LUCENE_CONFIG_HOST).setPort(NTMEJBConstants.LUCENE_CONFIG_PORT)
					.setPath("/_fti/local/protocols/_design/lucene/by_field")
					.setParameter("q", queryString)
					.setParameter("limit", limit);
			URI uri = builder.build();
			
			HttpGet request = new HttpGet(uri);

			logger.info(request.getURI());
			// The status code is only logged. The body is parsed whatever the status, and an error
			// body without rows is caught by the rows check below.
			HttpResponse response = client.execute(request);
			logger.info("Response Code : "
					+ response.getStatusLine().getStatusCode());
			in = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String line = "";
			// Lines are joined without separators, which leaves a JSON body parseable.
			while ((line = in.readLine()) != null) {
				result.append(line);
			}
			Gson gson = new Gson();
			LuceneResult resultJSON = gson.fromJson(result.toString(),
					LuceneResult.class);
			// A missing or unparseable result, or one without a rows array, ends the search. An
			// empty rows array instead yields an empty list.
			if(resultJSON==null || resultJSON.getRows() ==null){
				throw new SearchFailedException(
						"Cannot connect to lucene server for "
								+ queryString);
			}
			protocols = new ArrayList<Protocol>();
			// Hits are loaded in Lucene's order with one CouchDB read each. If any hit id no
			// longer exists, downloadProtocol's ProtocolNotFoundException aborts the whole search.
			for (Rows row : resultJSON.getRows()) {
				protocols.add(downloadProtocol(row.getId()));
			}

		} catch (MalformedURLException e) {
			throw new SearchFailedException(
					"Failed to search protocols with query {malformedurl} "
							+ queryString);

		} catch (IOException e) {
			throw new SearchFailedException(
					"Failed to search protocols with query {io}"
							+ queryString);

		} catch (URISyntaxException e) {
			throw new SearchFailedException(
					"Failed to search protocols with query {urisyntax} "
							+ queryString);
		} finally {
			// The reader is closed before the client shuts down. An IOException thrown here
			// replaces any exception already propagating from the try block.
			try {
				if (in != null) {
					in.close();
				}
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			} catch (IOException e) {
				throw new SearchFailedException(
						"Failed to search protocols with query {io@closure}"
								+ queryString);
			}

		}
		return protocols;
	}
	@Override
	public List<Protocol> searchProtocolByText(String queryString, String limit, String skipBy)
			throws CollaborationException {
		// Apart from the log text and the by_all index path, this works the same way as
		// searchProtocolByField.
		logger.info("ProtocolSessionBean.searchProtocolByText()"+queryString + skipBy);
		List<Protocol> protocols=null;
		if(queryString==null){
			throw new SearchFailedException("QueryString cannot be null");
		}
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
					get("NO_OF_PROTOCOLS")==null){
				StatisticsSessionService statisticsService = 
						new StatisticsSessionService();
				statisticsService.getCollaborationStatistics();
			}
			client = new DefaultHttpClient();
			URIBuilder builder = new URIBuilder();
			builder.setScheme("http").setHost(NTMEJBConstants.LUCENE_CONFIG_HOST).setPort(NTMEJBConstants.LUCENE_CONFIG_PORT)
					.setPath("/_fti/local/protocols/_design/lucene/by_all")
					.setParameter("q", queryString)
					.setParameter("limit", limit);
			URI uri = builder.build();
			HttpGet request = new HttpGet(uri);

			logger.info(request.getURI());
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
			if(resultJSON==null || resultJSON.getRows() ==null){
				throw new SearchFailedException(
						"Cannot connect to lucene server for "
								+ queryString);
			}
			protocols = new ArrayList<Protocol>();
			for (Rows row : resultJSON.getRows()) {
				Protocol protocol = downloadProtocol(row.getId());
				protocols.add(protocol);
			}

		} catch (MalformedURLException e) {
			throw new SearchFailedException(
					"Failed to search protocols with query {malformedurl} "
							+ queryString);

		} catch (IOException e) {
			throw new SearchFailedException(
					"Failed to search protocols with query {io}"
							+ queryString);

		} catch (URISyntaxException e) {
			throw new SearchFailedException(
					"Failed to search protocols with query {urisyntax} "
							+ queryString);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			} catch (IOException e) {
				throw new SearchFailedException(
						"Failed to search protocols with query {io@closure}"
								+ queryString);
			}

		}
		return protocols;
	}

	@Override
	public synchronized String updateProtocol(String protocolData) throws CollaborationException {
		try {
			logger.info("ProtocolSessionBean.uploadProtocol()");
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
			Database protocolsdb = s.getDatabase("protocols");
			if (protocolsdb == null) {
				throw new DatabaseNotFoundException(
						"Database protocols is not available");
			}
			// A null or empty string parses to a null Protocol. The setType call then throws
			// NullPointerException, which is reported as CouchNotReachableException.
			Protocol protocol = generateProtocol(protocolData);
			protocol.setType("protocol");
			// A null categories list becomes an empty list, so the saved document always carries a
			// categories value.
			if(protocol.getCategories()==null ||
					protocol.getCategories().size()==0){
				protocol.setCategories(new ArrayList<>());
			}
			// The client ID is checked through its toString form, so a value that is only
			// whitespace is rejected like a missing one.
			if(protocol.getClientID() == null || 
				protocol.getClientID().toString().trim().length()==0){
				throw new CollaborationException(
						"Client ID for protocol data is missing");
			}
			Document returneddoc = null;
			if(protocol.get_id()!=null){
				returneddoc = protocolsdb.getDocument(protocol.get_id());
			}
			
			//Create a new document
			if(protocol.get_id() == null||
					returneddoc ==null){
				protocol.set_id(UUID.randomUUID().toString());
				// New protocols without a status are stored as "Archived".
				if(protocol.getStatus() == null||
						protocol.getStatus().trim().length()==0){
					protocol.setStatus("Archived");
				}
				JSONObject jsonObject = net.sf.json.JSONObject
						.fromObject(protocol);
				Document doc = new Document(jsonObject);
                // Removing _rev makes CouchDB treat the save as a create rather than an update of
                // an existing revision.
                doc.remove("_rev");
                protocolsdb.saveDocument(doc);
				// The result has the form "clientID:id", for example "c1:3f2a…".
				return protocol.getClientID()+":"+protocol.get_id();
				
			}
			//Update an already existing document
			protocol.set_rev(returneddoc.getRev());
			// The check reads the stored status, not the incoming one, so a published protocol
			// cannot be overwritten even when the caller sends another status.
			if("Published"
					.equals(returneddoc.get("status"))){
				throw new CollaborationException("File uploading is already published, cannot re-publish");
			}
			JSONObject jsonObject = net.sf.json.JSONObject
					.fromObject(protocol);
			protocolsdb.saveDocument(new Document(jsonObject));
			return protocol.getClientID()+":"+protocol.get_id();
		} catch (IOException e) {
				throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}catch (NullPointerException e){
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}

	}

	private Protocol generateProtocol(String protocolStr){
		Gson gson = new Gson();
        Protocol protocol = gson.fromJson(protocolStr,Protocol.class);
	    return protocol;
	}


	@Override
	public String uploadImage(String protocolId,String fileName,String imageData) throws CollaborationException {
		logger.info("ProtocolSessionBean.uploadImage()");
		try {
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
			Database protocolsdb = s.getDatabase("protocols");
			if (protocolsdb == null) {
				throw new DatabaseNotFoundException(
						"Database protocols is not available");
			}
			// Images can only be attached to an existing protocol document.
			Document doc = protocolsdb.getDocument(protocolId);
			if (doc == null) {
				throw new ProtocolNotFoundException("Protocol with id "
						+ protocolId + " is not available");
			}
			// The attachment's content is the base64 text itself; CouchDB takes inline content base64-encoded
			JSONObject attachment = new JSONObject();
			attachment.put("content_type", "text/plain");
			// The bytes of imageData in the platform default charset are base64-encoded again. The
			// attachment body CouchDB stores is therefore the original base64 text, which
			// downloadImage decodes.
			attachment.put("data", Base64.getEncoder().encodeToString(imageData.getBytes(Charset.defaultCharset())));
			// A document without attachments gets an empty _attachments object first, so the put
			// below has a parent to write into.
			if (!doc.getJSONObject().has("_attachments")) {
				doc.getJSONObject().put("_attachments", new JSONObject());
			}
			// Reusing a fileName replaces the earlier attachment with that name.
			doc.getJSONObject().getJSONObject("_attachments").put(fileName, attachment);
			// Saving the fetched document carries its current _rev, so the save is an update and
			// fails if another writer has changed the document since the read.
			protocolsdb.saveDocument(doc);
			return "SUCCESS";
		} catch (IOException e) {
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}catch (NullPointerException e){
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
	}

	@Override
	public String downloadImage(String protocolId,String fileName) throws CollaborationException {
		logger.info("ProtocolSessionBean.downloadImage()");
		try {
			Session s = new Session(NTMEJBConstants.DBHost, NTMEJBConstants.DBPort);
			Database protocolsdb = s.getDatabase("protocols");
			if (protocolsdb == null) {
				throw new DatabaseNotFoundException(
						"Database protocols is not available");
			}
			Document doc = protocolsdb.getDocument(protocolId);
			if (doc == null) {
				throw new ProtocolNotFoundException("Protocol with id "
						+ protocolId + " is not available");
			}
			// The attachment body comes back as the base64 text that uploadImage stored. The MIME
			// decoder below accepts it even when it contains line breaks.
			String attachmentBody = protocolsdb.getAttachment(protocolId, fileName);
			BufferedImage image = null;
			try {
				// ImageIO picks a reader from the decoded bytes, so any format it can read is
				// accepted on input.
				image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(attachmentBody)));
				ByteArrayOutputStream os = new ByteArrayOutputStream();
			    // Whatever format was uploaded, the image is written out as GIF, and the caller
			    // receives that GIF as base64.
			    ImageIO.write(image, "gif", os);
			    return Base64.getEncoder().encodeToString(os.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
				throw new CouchNotReachableException("IO exception" +e);
			}
		} catch (IOException e) {
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}catch (NullPointerException e){
			throw new CouchNotReachableException("CouchDB with localhost:5984 is not available");
		}
	}

	

}
