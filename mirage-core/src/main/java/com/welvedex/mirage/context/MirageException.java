/*
 * Unchecked error that carries a message code plus the arguments used to format that code's text.
 */
package com.welvedex.mirage.context;

public class MirageException extends RuntimeException {

	private static final long serialVersionUID = 2406370912335183455L;

	// 错误码
	private String code;
	// 错误信息参数
	private Object[] args;

	public MirageException(String code, Object... args) {
		// The code also serves as the exception message; MirageUtils.buildFailResult(ex) builds
		// the localized text from code and args.
		super(code);
		this.code = code;
		this.args = args;
	}

	public String getCode() {
		return code;
	}

	public Object[] getArgs() {
		return args;
	}

}
