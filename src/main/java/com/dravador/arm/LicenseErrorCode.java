package com.dravador.arm;

/**
 * Failure categories; the prefixes group C as connection and S as request-data problems.
 */
public enum LicenseErrorCode {
	/** Unknown error occurred */
	UNKNOWN_ERROR,
    /** Connection failed */	
	C_CONNECTION_FAILED,
    /** Invalid Request message (version) */
	S_INVALID_MSG_VERSION,
    /** Invalid Request message (data) */
	S_INVALID_DATA,
    /** Invalid App ID */
	S_INVALID_APP_ID,
    /** Invalid App Version */
	S_INVALID_APP_VERSION,
    /** Invalid Device ID */
	S_INVALID_DEVICE_ID, 
    /** Invalid User ID */
	S_INVALID_USER_ID
;}
