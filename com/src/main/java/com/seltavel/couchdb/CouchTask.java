/*
 * Holds one task's type, task, status and pid as strings, filled in by the constructor and read
 * through getters; there are no setters.
 */
package com.seltavel.couchdb;

public class CouchTask
{
	/**
	 * Key strings named after the four fields; nothing in this class uses them itself.
	 */
	public static final String TASK_TYPE_KEY = "type";
    public static final String TASK_TASK_KEY = "task";
    public static final String TASK_STATUS_KEY = "status";
    public static final String TASK_PID_KEY = "pid";
	
    protected String type;
    protected String task;
    protected String status;
    protected String pid;
    
	public CouchTask(String type, String task, String status, String pid)
	{
		this.type = type;
		this.task = task;
		this.status = status;
		this.pid = pid;
	}

	public String getType() {
		return type;
	}

	public String getTask() {
		return task;
	}

	public String getStatus() {
		return status;
	}

	public String getPid() {
		return pid;
	}
}
