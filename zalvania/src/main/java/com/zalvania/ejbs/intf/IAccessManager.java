/*
 * Declares access checks: authenticating a name, password and domain, validating a token within a
 * domain, and authorizing a list of user tokens.
 */
package com.zalvania.ejbs.intf;

import com.zalvania.frameworks.dao.dto.User;
import com.zalvania.frameworks.exception.exceptions.CollaborationException;

import java.util.List;

public interface IAccessManager {
	
	/**
	 * Returns a User for valid credentials, or throws CollaborationException.
	 */
	public User authenticate(String userName,String password,String domain)throws CollaborationException;
	
	public User validateToken(String token,String domain)throws CollaborationException;
	
	public List<String> authorize(List<String> userTokens) throws CollaborationException;
	
}
