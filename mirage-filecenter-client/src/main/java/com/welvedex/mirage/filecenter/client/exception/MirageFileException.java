/*
 * Checked exception whose result, error code and error message are all filled through setters
 * rather than a constructor.
 */
package com.welvedex.mirage.filecenter.client.exception;

/**
 * 文件处理平台异常
 * 
 */
public class MirageFileException extends Exception {

	private static final long serialVersionUID = -4419519402384537093L;

	private String result;
	private String errorCode;
	private String errorMessage;

	/**
	 * Returns only errorMessage, so the message stays null until setErrorMessage is called,
	 * whatever errorCode holds.
	 */
	@Override
	public String getMessage() {
		return errorMessage;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
