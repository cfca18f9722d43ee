/*
 * Declares user operations: adding a User, fetching one by id, checking whether an id is
 * available, searching by field with a limit text, and updating from a String.
 */
package com.zalvania.ejbs.intf;

import com.zalvania.frameworks.dao.dto.User;
import com.zalvania.frameworks.exception.exceptions.CollaborationException;

import java.util.List;

public interface IUserManager {
	
public void addUser(User userData) throws CollaborationException;
	
	public User getUserInfo(String userId)throws CollaborationException;
	
	/**
	 * Answers with a boolean, but may still throw CollaborationException.
	 */
	public boolean checkIfUserAvailable(String userId)throws CollaborationException;
	
	public List<User> searchUserByField(String queryString,String fieldName,String limitText)throws CollaborationException;
	
	public void updateUser(String userData) throws CollaborationException;
	

}
