/*
 * Declares protocol operations: downloading one Protocol by id, searching by field or by text,
 * updating from a String, and uploading or downloading a named image tied to a protocol id.
 */
package com.zalvania.ejbs.intf;

import com.zalvania.frameworks.dao.dto.Protocol;
import com.zalvania.frameworks.exception.exceptions.CollaborationException;

import java.util.List;

public interface IProtocolManager {
	
	public Protocol downloadProtocol(String protocolID)throws CollaborationException;
	
	/**
	 * Both searches take the same query, field and limit text arguments, so callers can switch
	 * between them without changing what they pass.
	 */
	public List<Protocol> searchProtocolByField(String queryString,String fieldName, String limitText)throws CollaborationException;
	
	public List<Protocol> searchProtocolByText(String queryString, String fieldName,String limitText) throws CollaborationException;
	
	public String updateProtocol(String protocolData)throws CollaborationException;
	
	/**
	 * Image data travels as a String, not as bytes.
	 */
	public String uploadImage(String fileName,String imageData,String protocolID)throws CollaborationException;
	
	public String downloadImage(String fileName,String protocolID)throws CollaborationException;
	
}
