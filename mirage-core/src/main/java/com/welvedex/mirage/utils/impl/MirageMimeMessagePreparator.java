/*
 * Collects mail fields through setters and copies them into a MimeMessage encoded as UTF-8 when a
 * Spring mail sender calls prepare.
 */
package com.welvedex.mirage.utils.impl;

import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.mail.javamail.MimeMessagePreparator;

public class MirageMimeMessagePreparator implements MimeMessagePreparator {

	private String[] address;
	private String from;
	private String personal;
	private String subject;
	private String text;
	// 是否为HTML内容
	private boolean html;

	@Override
	public void prepare(MimeMessage mimeMessage) throws Exception {
		MimeMessageHelper helper = new MimeMessageHelper(mimeMessage, "UTF-8");
		// address, subject and text go to MimeMessageHelper unchecked, so they should be set
		// before prepare runs.
		helper.setTo(address);
		// A blank from leaves the sender unset on the message, and a blank personal becomes null,
		// which gives an address with no display name.
		if (StringUtils.isNotBlank(from))
			helper.setFrom(from, StringUtils.trimToNull(personal));
		helper.setSubject(subject);
		helper.setText(text, html);
	}

	public void setAddress(String... address) {
		this.address = address;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setPersonal(String personal) {
		this.personal = personal;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Text and format are set together, so whichever of setPlainText or setHtmlText is called last
	 * decides whether the body is HTML.
	 */
	public void setPlainText(String text) {
		this.text = text;
		this.html = false;
	}

	public void setHtmlText(String text) {
		this.text = text;
		this.html = true;
	}

}
